package com.velnenia.utils;

import java.security.MessageDigest;

/**
 * SHA-1摘要，40位小写十六进制，用于请求的vcode
 */
public class SHAUtil {

	public static String shaEncode(String content) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA").digest(content.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
