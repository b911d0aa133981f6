package com.velnenia.utils;

import android.util.Log;

/**
 * 日志工具，统一的标签
 */
public class MyLogUtil {

	private static final String TAG = "sjyyt";

	public static void LogD(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void LogD(String tag, String msg) {
		Log.d(TAG, tag + " " + msg);
	}

	public static void LogV(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void LogV(String tag, String msg) {
		Log.v(TAG, tag + " " + msg);
	}

	public static void LogI(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void LogW(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void LogE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
