package com.velnenia.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具
 */
public class Tools {

	/**
	 * 今天，yyyyMMdd
	 */
	public static String getTodayStr() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * 当前登录的号码
	 */
	public static String getLoginAccount(Context context) {
		return SPUtils.getPhoneNo(context);
	}
}
