package com.velnenia.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具
 */
public class Tools {

	private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * 今天，yyyyMMdd
	 */
	public static String getTodayStr() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * 昨天，yyyyMMdd
	 */
	public static String getYestodayStr() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	/**
	 * 不足两位时前面补0，如 5 → "05"
	 */
	public static String getTwoLengthValue(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * 流量显示：amount 的单位为 unit（"k" 即 KB），满1000进一级，保留一位小数，如 1536k → "1.5MB"
	 */
	public static String getFlowText(long amount, String unit) {
		String[] units = {"B", "KB", "MB", "GB"};
		int index = "bkmg".indexOf(unit.toLowerCase().charAt(0));
		double value = amount;
		while (value >= 1000 && index < units.length - 1) {
			value = value / 1024;
			index++;
		}
		return String.format("%.1f", value) + units[index];
	}

	/**
	 * 当前登录的号码
	 */
	public static String getLoginAccount(Context context) {
		return SPUtils.getPhoneNo(context);
	}

	/**
	 * 已登录：保存了号码且 session 有效（bsession 为 1）
	 */
	public static boolean isLogin(Context context) {
		return getLoginAccount(context).length() > 0
				&& SPUtils.getIntPreference(context, "user", "bsession", 0) == 1;
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.getNetworkState(context) != 0;
	}

	/**
	 * 状态栏高度（像素），取不到时为 0
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 悬浮窗开关，默认关闭
	 */
	public static boolean isShowFlowWindow(Context context) {
		return SPUtils.getBooleanPreference(context, "SmallView", "isShow", false);
	}

	public static void setShowFlowWindow(Context context, boolean show) {
		SPUtils.setBooleanPreferences(context, "SmallView", "isShow", show);
	}

	/**
	 * 未加密的vcode：rondomcode + skey + 用户号码 + other，与 DefaultActivity.requestAgain 重组的一致，
	 * 发送前由 SHAUtil.shaEncode 加密
	 */
	public static String getvcode(Context context, String other) {
		String rondomcode = SPUtils.getStringPreference(context, "user", "rondomcode", "");
		String skey = SPUtils.getStringPreference(context, "user", "skey", "");
		String num = SPUtils.getStringPreference(context, "user", "userName", "");
		return rondomcode + skey + num + other;
	}

	/**
	 * 16位随机串（数字和字母），用作一次性的 nonce
	 */
	public static String getRandomStr16() {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * 加密号码或密码：AES/CBC/PKCS5Padding，密钥为 key 的MD5摘要（16字节），向量为16位的 nonce，
	 * 结果为小写十六进制
	 */
	public static String encodeNumber(String nonce, String plain, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
					new IvParameterSpec(nonce.getBytes("UTF-8")));
			byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : encrypted) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * H5页面地址：已登录时附上 userphone、usercity 和签名 key（号码 + 盐 + 地市的MD5大写，
	 * 与 NewMarketFragment 通知H5登录时的 key 相同），未登录时原样返回
	 */
	public static String createNewUrl(Context context, String url) {
		if (!isLogin(context)) {
			return url;
		}
		String num = getLoginAccount(context);
		String cityid = SPUtils.getStringPreference(context, "user", "cityid", "");
		String key = MD5Utils.md5(num + "SIGN_SALT_PLACEHOLDER" + cityid).toUpperCase();
		return url + (url.contains("?") ? "&" : "?") + "userphone=" + num + "&usercity=" + cityid + "&key=" + key;
	}
}
