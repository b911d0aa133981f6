package cn.evledex.pns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 0 到 1 之间的随机系数，使各终端的心跳超时错开
	 */
	public static double getRandomRatio() {
		return Math.random();
	}

	/**
	 * 心跳间隔的倍数
	 */
	public static double getTimeFactor() {
		return 1.0;
	}
}
