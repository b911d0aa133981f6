package cn.evledex.pns.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 本地存储的用户列表编码 (Base64)
 */
public class CodecUtils {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String encode(String value) {
		return Base64.encodeToString(value.getBytes(UTF_8), Base64.NO_WRAP);
	}

	/**
	 * 不是合法编码时返回空串
	 */
	public static String decode(String value) {
		try {
			return new String(Base64.decode(value, Base64.NO_WRAP), UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
