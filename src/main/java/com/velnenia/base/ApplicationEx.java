package com.velnenia.base;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 应用入口，保存全局状态
 */
public class ApplicationEx extends Application {

	public static ApplicationEx instance;
	/**
	 * 缓存目录，由 UsbBroadCastReceiver 在存储挂载时设置，null 时不缓存
	 */
	public static String appSdCardPath;
	public static int mScreenWidth;
	public static int mScreenHeight;
	/**
	 * 0 无网络, 1 WIFI, 2 移动网络
	 */
	public static int networkState;
	public static int statusHeight;
	public static float density;
	public static int widthPixels;
	public static int heightPixels;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}
}
