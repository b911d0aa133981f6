/*
 * A task that sends the START intent through ServiceLauncher when run in the process whose name
 * equals the package name, and does nothing in any other process.
 */
package cn.evledex.pns.service.task;

import android.content.Context;
import android.content.Intent;

import cn.evledex.pns.control.ProcessUtil;
import cn.evledex.pns.control.ServiceLauncher;

public class PushStartTask implements Runnable {

	/**
	 * Supplies both the process and package names for the check and the context used to launch.
	 */
	private Context context;
	
	public PushStartTask(Context context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		// only the app's main process sends the start intent
		if (ProcessUtil.getCurrentProcessName(context).equals(context.getPackageName())) {
			Intent intent = new Intent("cn.evledex.pns.intent.START");
			ServiceLauncher.startService(context, intent);
		}
	}

}
