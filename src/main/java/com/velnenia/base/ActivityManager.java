package com.velnenia.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：登记打开的界面，退出时统一关闭；界面销毁时移出
 */
public class ActivityManager {
	private static ActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 关闭并移出除栈顶（最后登记的界面）以外的所有界面
	 */
	public void popAllActivityExceptOne() {
		while (activityStack.size() > 1) {
			activityStack.remove(0).finish();
		}
	}
}
