package cn.evledex.pns.control;

import java.util.concurrent.ThreadFactory;

/**
 * 注册任务线程
 */
class TaskThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "Rich push task");
		thread.setDaemon(true);
		return thread;
	}
}
