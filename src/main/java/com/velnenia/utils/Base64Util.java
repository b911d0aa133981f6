package com.velnenia.utils;

import android.util.Base64;

public class Base64Util {
	/**
	 * 对字符串进行base64编码
	 * @param str
	 * @return 编码后的字符串
	 */
	public static String encode(String str) {
		// Encodes the bytes from the default charset. Base64.DEFAULT inserts line breaks into long
		// output.
		return Base64.encodeToString(str.getBytes(),Base64.DEFAULT);
	}
	
	/**
	 * 对字符串进行base64解码
	 * @param encodeStr
	 * @return
	 */
	public static String decode(String encodeStr) {
		return new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
	}
	
}
