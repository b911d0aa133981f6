package com.jalnovia.zjchinamobile.uitl;

import android.content.Context;

/**
 * 按名称取资源id：支付模块不使用R，在运行中的应用包里按类型和名称查找资源
 */
public class MResource {

	/**
	 * @param context 上下文
	 * @param className 资源类型，如 layout、id、drawable、color、array、anim
	 * @param name 资源名称
	 * @return 资源id，找不到时为0
	 */
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
