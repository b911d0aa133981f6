package cn.evledex.pns.util;

import java.nio.charset.Charset;

/**
 * 包字节的读取工具
 */
public class StringCodec {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * 从 offset 处读取 2 字节无符号整数，大端字节序
	 */
	public static int readUnsignedShort(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
	}

	/**
	 * UTF-8 解码，null 返回 null
	 */
	public static String bytesToString(byte[] bytes) {
		return bytes == null ? null : new String(bytes, UTF_8);
	}
}
