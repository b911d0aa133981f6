package cn.evledex.pns.cipher;

import cn.evledex.pns.util.DeviceUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 推送内容解密：AES/ECB/PKCS5Padding，密钥为 md5(appKey) 的 16 字节
 */
public class CipherHelper {

	private final byte[] key = new byte[16];

	public CipherHelper(String appKey) {
		String hex = DeviceUtils.md5(appKey == null ? "" : appKey);
		for (int i = 0; i < key.length; i++) {
			key[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
	}

	/**
	 * 解密失败返回 null
	 */
	public byte[] decrypt(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}
