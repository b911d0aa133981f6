/*
 * Static helpers that turn strings into encoded, encrypted, hashed or signed strings and back:
 * Base64, hex, DES with Base64 text, AES and RSA with hex text, SHA1withRSA signatures, and MD5
 * and SHA-1 digests. Keys and binary results cross the public API as hex strings, so
 * decodeHexString2Byte and encodeByte2HexString sit at both ends of the AES, RSA and signature
 * paths. Most public methods catch every exception and return null (or false), so a caller must
 * treat null as failure. The DES string methods instead let exceptions reach the caller. No state
 * is shared except the DES algorithm name constant.
 */
package com.jalnovia.zjchinamobile.uitl;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class SecurityCodecUtil {

	/**
	 * 进行BASE64编码 使用的时候可以这样使用：String enc =
	 * SecurityCodecUtil.encryptBase64("FDS*6yhj"); 返回字符串为编码过后的字符串
	 * 
	 * @param strData
	 * @return
	 */
	public static String encryptBase64(String strData) {
		// Null or empty input skips the encoding and returns null, and any exception also yields
		// null, so callers cannot tell the two cases apart.
		String str = null;
		try {
			if (strData != null && strData.length() > 0) {
				byte[] btyeData = null;
				// Delegates to the private byte[] overload, which does the Base64 work with
				// commons-codec.
				btyeData = encryptBase64(strData.getBytes(""));
				str = new String(btyeData, "");
			}
		} catch (Exception e) {
			str = null;
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 进行BASE64解码 使用的时候可以这样使用：String dec =
	 * SecurityCodecUtil.decryptBase64("ilNr1gXIOhKAmdevibpf7w==");
	 * 返回字符串为解码过后的字符串
	 * 
	 * @param encStrData
	 * @return
	 */
	public static String decryptBase64(String encStrData) {
		// Mirrors encryptBase64: null or empty input, or any failure, returns null.
		String str = null;
		try {
			if (encStrData != null && encStrData.length() > 0) {
				byte[] btyeData = null;
				btyeData = decryptBase64(encStrData.getBytes(""));
				str = new String(btyeData, "");
			}
		} catch (Exception e) {
			str = null;
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 将byte转换为十六进制形式显示 使用的时候可以这样使用：String enc =
	 * SecurityCodecUtil.encodeByte2HexString(byte[]);
	 * 
	 * @param data
	 *            二进制数组
	 * @return 结果十六进制，字符串类型
	 */
	public static String encodeByte2HexString(byte[] data) {
		// Hex.encodeHex gives two lowercase hex digits per byte, e.g. {0x0A, 0xFF} becomes "0aff".
		// Null or empty input returns null, not an empty string.
		String strResult = null;
		try {
			if (data != null && data.length > 0) {
				strResult = new String(Hex.encodeHex(data));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return strResult;
	}

	/**
	 * DES加密，密文BASE64编码方式
	 * 使用的时候可以这样使用：String enc
	 * =SecurityCodecUtil.encryptDESC("admin","11111111","UTF-8")
	 * 
	 * @param data
	 *            为所要加密的字符串原文
	 * @param key
	 *            为所指定加密算法所需的密钥
	 * @param charset
	 *            为指定的字符集，一般使用UTF-8
	 * @return String
	 * @throws Exception
	 */
	public static String encryptDESC(String data, String key, String charset) throws Exception {
		// The data bytes use the given charset but the key bytes use the platform default charset.
		// DESKeySpec reads only the first 8 key bytes, so "11111111" and "11111111abc" give the
		// same key, and fewer than 8 bytes throws.
		byte[] bt = encrypt(data.getBytes(charset), key.getBytes());
		String strs = new BASE64Encoder().encode(bt);
		return strs;
	}

	/**
	 * 将十六进制转换为二进制 使用的时候可以这样使用：byte[] enc =
	 * SecurityCodecUtil.decodeHexString2Byte(String s);
	 * 
	 * @param sHexString
	 *            字符串形式的16进制
	 * @return 16进制转换下来的二进制数组
	 */
	public static byte[] decodeHexString2Byte(String sHexString) {
		byte[] bt = null;
		try {
			if (sHexString != null && sHexString.length() > 0) {
				// Hex.decodeHex needs an even number of hex digits. An odd length or a non-hex
				// character throws, which is caught here, so null comes back. The AES, RSA and
				// signature methods pass that null into a key spec, where it fails inside their
				// own try blocks.
				bt = Hex.decodeHex(sHexString.toCharArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bt;
	}

	/**
	 * 基于MD5算法的散列 使用的时候可以这样使用：String enc =
	 * SecurityCodecUtil.md5Hex("tiankong");
	 * 
	 * @param strData
	 *            待散列的字符串原文
	 * @return 基于MD5算法的散列后的字符串结果
	 */
	public static String md5Hex(String strData) {
		String str = null;
		try {
			if (strData != null && strData.length() > 0) {
				// DigestUtils.md5Hex returns 32 lowercase hex characters; null or empty input
				// returns null without hashing.
				str = DigestUtils.md5Hex(strData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return str;
	}

	/**
	 * AES加密，密文十六进制编码方式
	 * 
	 * @param strData
	 *            要加密的字符串
	 * @param strKey
	 *            十六进制编码的密钥Key
	 * @return
	 */
	public static String encryptAES128_ECB_PKCS7Padding(String strData, String strKey) throws Exception {
		// The hex key is decoded to raw bytes. A 32-digit key gives 16 bytes and so AES-128, while
		// 48 or 64 digits select AES-192 or AES-256 whatever the method name says. ECB with PKCS7
		// padding rounds the ciphertext up to the next multiple of 16 bytes, adding a full block
		// when already aligned. For example, 20 bytes of text give 32 bytes, that is 64 hex
		// characters.
		String str = null;
		try {
			if (strData != null && strData.length() > 0 && strKey != null && strKey.length() > 0) {
				Key keyFromString = new SecretKeySpec(decodeHexString2Byte(strKey), "AES");
				// Security.addProvider leaves the list unchanged when a provider with the same
				// name is already installed, so repeated calls do not stack.
				Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
				Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", "");
				c.init(Cipher.ENCRYPT_MODE, keyFromString);
				byte[] encryptedData = c.doFinal(strData.getBytes(""));
				str = encodeByte2HexString(encryptedData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null on empty input or on any failure; the declared exception is never thrown
		// from here.
		return str;
	}

	/**
	 * AES解密，密文十六进制编码方式
	 * 
	 * @param enc_hexstrData
	 *            要解密的字符串,密文十六进制编码方式
	 * @param strKey
	 *            十六进制编码的密钥Key
	 * @return
	 */
	public static String decryptAES128_ECB_PKCS7Padding(String enc_hexstrData, String strKey) throws Exception {
		// Reverses encryptAES128_ECB_PKCS7Padding with the same key decoding and transformation.
		// If a wrong key or altered ciphertext breaks the padding, doFinal throws, the exception
		// is caught and null is returned.
		String str = null;
		try {
			if (enc_hexstrData != null && enc_hexstrData.length() > 0 && strKey != null && strKey.length() > 0) {
				Key keyFromString = new SecretKeySpec(decodeHexString2Byte(strKey), "AES");
				Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
				Cipher c = Cipher.getInstance("AES/ECB/PKCS7Padding", "");
				c.init(Cipher.DECRYPT_MODE, keyFromString);
				byte[] decryptedData = c.doFinal(decodeHexString2Byte(enc_hexstrData));
				str = new String(decryptedData, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * RSA加密，密文十六进制编码方式
	 * 
	 * @param strData
	 *            要加密的字符串原文
	 * @param strHexPublicKey 公钥十六进制编码方式
	 * @return 加密后的密文十六进制编码方式组成的字符串
	 * @throws Exception
	 */
	public static String encryptRSA(String strData, String strHexPublicKey) throws Exception {
		String str = null;
		try {
			if (strData != null && strData.length() > 0 && strHexPublicKey != null && strHexPublicKey.length() > 0) {
				// The public key must be hex of an X.509 SubjectPublicKeyInfo encoding, which is
				// the form generateRSAKey produces from getPublic().getEncoded().
				KeyFactory factory = KeyFactory.getInstance("RSA");
				RSAPublicKey pubKey = (RSAPublicKey) factory
						.generatePublic(new X509EncodedKeySpec(decodeHexString2Byte(strHexPublicKey)));
				// A bare "RSA" transformation takes the provider default, which under the standard
				// JDK provider is RSA/ECB/PKCS1Padding. One doFinal then accepts at most the key
				// size in bytes minus 11, e.g. 117 bytes for a 1024-bit key. Longer input throws
				// and null is returned.
				Cipher cipher = Cipher.getInstance("RSA");
				cipher.init(Cipher.ENCRYPT_MODE, pubKey);
				byte[] cache = cipher.doFinal(strData.getBytes(""));
				str = encodeByte2HexString(cache);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * RSA解密，密文十六进制编码方式
	 * 
	 * @param enc_hexstrData
	 *            要解密的字符串十六进制编码组成的字符串
	 * @param strHexPrivateKey
	 *            私钥16进制编码方式
	 * @return 解密后的字符串原文
	 * @throws Exception
	 */
	public static String decryptRSA(String enc_hexstrData, String strHexPrivateKey) throws Exception {
		String str = null;
		try {
			if (enc_hexstrData != null && enc_hexstrData.length() > 0 && strHexPrivateKey != null
					&& strHexPrivateKey.length() > 0) {
				// The private key must be hex of a PKCS#8 encoding, matching generateRSAKey's
				// privateKey. The cipher defaults here must match those encryptRSA used.
				KeyFactory factory = KeyFactory.getInstance("RSA");
				RSAPrivateKey priKey = (RSAPrivateKey) factory
						.generatePrivate(new PKCS8EncodedKeySpec(decodeHexString2Byte(strHexPrivateKey)));
				Cipher cipher = Cipher.getInstance("RSA");
				cipher.init(Cipher.DECRYPT_MODE, priKey);
				byte[] cache = cipher.doFinal(decodeHexString2Byte(enc_hexstrData));
				str = new String(cache, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 生成RSA密钥，采用十六进制编码方式 返回值为对象，对象中分别包含公钥与私钥
	 * 使用的时候可以这样使用：RSAHexKey enc = SecurityCodecUtil.generateRSAKey();
	 * 
	 * @throws Exception
	 */
	public static RSAHexKey generateRSAKey() throws Exception {
		// Builds a 1024-bit pair and stores both encodings as hex. The private key is PKCS#8 and
		// the public key is X.509, the formats that decryptRSA and the signing methods and
		// encryptRSA and verification expect. On failure the method returns null.
		RSAHexKey rsaKey = null;
		try {
			KeyPairGenerator caKeyPairGen = KeyPairGenerator.getInstance("RSA");
			caKeyPairGen.initialize(1024, new SecureRandom());
			KeyPair keypair = caKeyPairGen.genKeyPair();
			rsaKey = new RSAHexKey();
			rsaKey.privateKey = encodeByte2HexString(keypair.getPrivate().getEncoded());
			rsaKey.publicKey = encodeByte2HexString(keypair.getPublic().getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rsaKey;
	}

	/**
	 * 利用RSA私钥签名，值为十六进制编码方式存储
	 * 
	 * @param strData
	 *            原文
	 * @param strPrivateKey
	 *            私钥，十六进制编码方式
	 * @return 签名的字串，按hex形式返回。
	 */
	public static String sign_SHA1WithRSA(String strData, String strPrivateKey) throws Exception {
		// Unlike most methods there is no null or empty check: null data or key throws inside the
		// try and yields null. The data is signed as UTF-8 bytes, the same encoding
		// signVerify_SHA1WithRSA uses. A 1024-bit key gives a 128-byte signature, that is 256 hex
		// characters.
		String str = null;
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			RSAPrivateKey priKey = (RSAPrivateKey) factory
					.generatePrivate(new PKCS8EncodedKeySpec(decodeHexString2Byte(strPrivateKey)));
			Signature sigEng = Signature.getInstance("SHA1WithRSA");
			sigEng.initSign(priKey);
			sigEng.update(strData.getBytes("utf-8"));
			byte[] signature = sigEng.sign();
			str = encodeByte2HexString(signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 利用RSA公钥校验签名
	 * 
	 * @param strData
	 *            原文
	 * @param strHexPublicKey
	 *            公钥，十六进制编码方式
	 * @param strSign
	 *            签名（hex编码方式）
	 * @return 校验正确则返回true,否则返回false
	 * @throws Exception
	 */
	public static boolean signVerify_SHA1WithRSA(String strData, String strHexPublicKey, String strSign)
			throws Exception {
		// Returns false both for a signature that does not match and for any exception, such as
		// bad hex or the wrong key format, so callers cannot tell these apart.
		boolean checkResult = false;
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			RSAPublicKey pubKey = (RSAPublicKey) factory
					.generatePublic(new X509EncodedKeySpec(decodeHexString2Byte(strHexPublicKey)));

			Signature sigEng = Signature.getInstance("SHA1WithRSA");
			sigEng.initVerify(pubKey);
			sigEng.update(strData.getBytes("utf-8"));
			if (sigEng.verify(decodeHexString2Byte(strSign))) {
				checkResult = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checkResult;
	}

	/**
	 * 生成AES密钥，可以用于AES的加密和解密
	 * 使用的时候可以这样使用：String enc=SecurityCodecUtil.generateAESKey_128();
	 * 
	 * @return 密钥， hex形式的
	 */
	public static String generateAESKey_128() throws Exception {
		// A 128-bit key is 16 bytes, that is 32 hex characters, exactly the strKey format the AES
		// methods decode.
		String strAESKey = null;
		try {
			Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
			KeyGenerator kg = KeyGenerator.getInstance("AES", "");
			kg.init(128);
			SecretKey key = kg.generateKey();
			strAESKey = encodeByte2HexString(key.getEncoded());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAESKey;
	}

	/**
	 * 对二进制数据进行BASE64编码
	 * 
	 * @param btyesData
	 *            原文data，byte[]
	 * @return BASE64编码后的byte[]
	 */
	private static byte[] encryptBase64(byte[] btyesData) {
		// Null or empty input returns null rather than an empty array.
		byte[] encBytes64 = null;
		try {
			if (btyesData != null && btyesData.length > 0) {
				encBytes64 = Base64.encodeBase64(btyesData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encBytes64;
	}

	/**
	 * 对BASE64编码的二进制数据进行解码
	 * 
	 * @param byteBase64Data
	 *            所要解码的数据
	 * @return 解码后的byte[]
	 */
	private static byte[] decryptBase64(byte[] byteBase64Data) {
		// Null or empty input returns null rather than an empty array.
		byte[] decyptBytes64 = null;
		try {
			if (byteBase64Data != null && byteBase64Data.length > 0) {
				decyptBytes64 = Base64.decodeBase64(byteBase64Data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decyptBytes64;
	}

	/**
	 * Used for both the key factory and the cipher. A bare "DES" cipher takes the provider's
	 * default mode and padding, which under the standard JDK provider is DES/ECB/PKCS5Padding.
	 */
	private static final String DES = "DES";

	/**
	 * DES算法加密
	 * 
	 * @param data
	 *            --byte[] 待加密的数据
	 * @param key
	 *            --byte[] 秘钥
	 * @return byte[] 返回加密后的数据
	 */
	private static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		// Exceptions from the key spec, factory or cipher are not caught and go straight to the
		// caller.
		SecureRandom sr = new SecureRandom();// 生成一个可信任的随机数据源
		DESKeySpec dks = new DESKeySpec(key);// 从原始数据key的数据创建DESKeySpec对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);// 创建一个密匙工厂
		SecretKey securekey = keyFactory.generateSecret(dks);// 将DESKeySpec对象转换成SecretKey对象
		Cipher cipher = Cipher.getInstance(DES);// 创建加密对象
		// Under ECB there is no IV, so the SecureRandom does not vary the output: the same data
		// and key always give the same ciphertext.
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cipher.doFinal(data);
	}

	/*
	 * 
	 * DES算法解密
	 * 
	 * @param data --byte[] 待解密的数据
	 * @param key --byte[] 秘钥
	 * @return byte[] 解密后的数据
	 */

	private static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		// Mirrors encrypt in DECRYPT_MODE. The key bytes and the cipher defaults must match those
		// used to encrypt, or doFinal throws.
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(DES);
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		return cipher.doFinal(data);
	}

	/**
	 * 
	 * DES加密，密文BASE64编码方式
	 * 
	 * @param data
	 *            待加密数据
	 * 
	 * @param key
	 *            密钥,DES需要至少8个字节
	 * 
	 * @return 返回加密后的数据
	 */
	public static String encryptDESC(String data, String key) throws Exception {
		// Same as the three-argument overload with the charset fixed to UTF-8.
		byte[] bt = encrypt(data.getBytes("utf-8"), key.getBytes());
		String strs = new BASE64Encoder().encode(bt);
		return strs;
	}

	/**
	 * Null data returns null, but a null key throws. The plaintext is decoded as UTF-8, matching
	 * the two-argument encryptDESC, so text encrypted with another charset may not round-trip.
	 */
	public static String decryptDESC(String data, String key) throws IOException, Exception {
		if (data == null)
			return null;
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] buf = decoder.decodeBuffer(data);
		byte[] bt = decrypt(buf, key.getBytes());
		return new String(bt, "utf-8");
	}

	/**
	 * Encodes the 20-byte SHA-1 digest by hand into 40 lowercase hex characters. The input is read
	 * in the platform default charset, and any failure returns null without a trace.
	 */
	public static String getSha1(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
			mdTemp.update(str.getBytes());

			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is first promoted to a sign-extended int, so "& 0xf" is needed after
				// the shift. For example, 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA and
				// masks to 10, giving 'a'; the next line then gives 'b'.
				buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(buf);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * 获取当前时间戳
	 */

	public static String getTimeStamp() {
		// Whole seconds since the Unix epoch, truncated by integer division, e.g. 1700000000999 ms
		// gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 通用接口测试工具
	 */
	public static void main(String[] args) throws Exception {
		// Round-trips a sample JSON payload through encryptDESC and decryptDESC with the same key,
		// printing the text, the ciphertext and their lengths.
		String key = "";
		String data = "{\"AccountCode\":\"13800000000\",\"AccountName\":\"abc\",\"AccountType\":\"1\",\"ChargeAmount\":\"0.01\",\"OrderId\":\"10202112\",\"PayAmount\":\"0.01\",\"PayInfo\":{\"Count\":\"1\",\"Freight\":\"3\",\"GoodsColor\":\"red\",\"GoodsMode\":\"1\",\"GoodsName\":\"apple\",\"OrderId\":\"102212\",\"Price\":\"27\",\"TotalFee\":\"30\"},\"PayItemType\":\"2\",\"PayPeriod\":\"4D\"}";
		System.out.println("" + data);
		System.out.println("" + data.length());
		System.out.println("" + key);

		String dat = SecurityCodecUtil.encryptDESC(data, key);
		System.out.println("" + dat);
		System.out.println("" + dat.length());
		String kk = SecurityCodecUtil.decryptDESC(dat, key);
		System.out.println("" + kk);
		System.out.println("" + kk.length());

	}
}
