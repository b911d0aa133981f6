package com.velnenia.base;

import android.app.Application;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

import cn.evledex.pns.sdk.PushManager;

import com.velnenia.utils.NetworkUtils;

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
		networkState = NetworkUtils.getNetworkState(this);
		// 存储已挂载时使用缓存目录，之后由 UsbBroadCastReceiver 跟随挂载与弹出
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(Environment.getExternalStorageDirectory(), "cmcc");
			if (dir.exists() || dir.mkdirs()) {
				appSdCardPath = dir.getAbsolutePath();
			}
		}
		// 启动推送：连接推送服务器并绑定已保存的用户
		PushManager.getInstance(this).init();
	}
}
