package cn.evledex.pns.control;

import java.util.LinkedList;

/**
 * 最近收到的消息 id，先进先出，超过容量时丢弃最早的
 */
public class MessageIdCache {

	private final int size;
	private final LinkedList<String> ids = new LinkedList<String>();

	public MessageIdCache(int size) {
		this.size = size;
	}

	public synchronized boolean contains(String msgId) {
		return ids.contains(msgId);
	}

	public synchronized void add(String msgId) {
		ids.addLast(msgId);
		if (ids.size() > size) {
			ids.removeFirst();
		}
	}
}
