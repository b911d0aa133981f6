package cn.evledex.pns.control;

import java.util.concurrent.ThreadFactory;

/**
 * 日志写文件线程
 */
class LogThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "Rich push log");
		thread.setDaemon(true);
		return thread;
	}
}
