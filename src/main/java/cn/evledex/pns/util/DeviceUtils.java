/*
 * Reads device identifiers, namely the telephony device id, MAC, IMSI and model, and derives
 * hashed device tokens from them. getDeviceToken goes through getUniqueId, which SHA1-hashes an id
 * prefix, the getCid value and an id suffix into 40 hex digits. getCid takes part of an MD5 of the
 * first usable identifier. Each reader checks its permission through PackageUtils and returns an
 * empty string or "unknown" instead of throwing. Module settings come from one static Properties
 * object that is loaded lazily on first lookup and shared by all callers.
 */
package cn.evledex.pns.util;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 获取手机相关信息
 * 
 * 
 */
public class DeviceUtils {

	private static PowerManager.WakeLock wakeLock = null;

	private static WifiManager.WifiLock wifiLock = null;

	/**
	 * Shared cache for the module settings; it stays empty until getModuleProp triggers
	 * loadModuleProperties.
	 */
	private static Properties props = new Properties();

	/**
	 * Tries the sources in order: a device id longer than 6 chars, then a MAC of at least 9 chars,
	 * then a non-empty IMSI, else the model. The winning value is MD5-hashed, and the 18 chars
	 * from index 7 are kept, which are hex digits 7 to 24 of the 32. A MAC read as "unknown" has
	 * only 7 chars, so it never wins. Any exception, such as an empty digest being too short to
	 * slice, gives an empty string.
	 */
	public static String getCid(Context context) {
		String cid = "";
		try {
			String cid1 = getDeviceId(context);
			if (cid1 != null && cid1.length() > 6) {
				cid = String.valueOf(DeviceUtils.md5(cid1).toCharArray(), 7, 18);
			} else {
				cid1 = DeviceUtils.getMacAddress(context);
				if (cid1 != null && cid1.length() >= 9) {
					cid = String.valueOf(DeviceUtils.md5(cid1).toCharArray(), 7, 18);
				} else {
					cid1 = getImsi(context);
					if (cid1 == null || cid1.length() == 0) {
						cid1 =DeviceUtils.getModel();
						cid = String.valueOf(DeviceUtils.md5(cid1).toCharArray(), 7, 18);
					} else {
						cid = String.valueOf(DeviceUtils.md5(cid1).toCharArray(), 7, 18);
					}
				}
			}
			return cid;
		} catch (Exception e) {
			Log.e("getCid", "Get the only device is execption");
			return "";
		}
	}

	/**
	 * Returns "unknown" when the permission is missing, the read throws or the value is empty, so
	 * callers never get null.
	 */
	static String getMacAddress(Context context) {
		String mac = "";
		try {
			if (PackageUtils.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				mac = wifiInfo.getMacAddress();
				if (TextUtils.isEmpty(mac)) {
					mac = "unknown";
				}
			} else {
				Log.w("PNS_SDK",
						"Could not read MAC, forget to include ACCESS_WIFI_STATE permission?");
				mac = "unknown";
			}
		} catch (Exception e) {
			Log.e("PNS_SDK",
					"Could not read MAC, forget to include ACCESS_WIFI_STATE permission?", e);
			mac = "unknown";
		}

		mac = nullToEmpty(mac);
		return mac;
	}

	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			if (PackageUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			} else {
				Log.w("PNS_SDK",
						"Could not read DEVICE_ID, forget to include READ_PHONE_STATE permission?");
			}
		} catch (Exception e) {
			Log.e("PNS_SDK",
					"Could not read DEVICE_ID, forget to include READ_PHONE_STATE permission?", e);
		}

		// Turns a null id into an empty string and strips the separators, so the result is never
		// null.
		deviceId = sanitize(deviceId);
		return deviceId;
	}

	static String getImsi(Context context) {
		String imsi = "";
		try {
			if (PackageUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager manager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				imsi = manager.getSubscriberId();
			} else {
				Log.w("PNS_SDK", "can't not read imsi,forget to include READ_PHONE_STATE permission?");
			}
		} catch (Exception e) {
			Log.e("PNS_SDK", "can't not read imsi, forget some permission?", e);
		}
		imsi = nullToEmpty(imsi);
		return imsi;
	}

	static String getModel() {
		return sanitize(Build.MODEL);
	}

	// 截断过长的值并去掉 \ 和 |
	protected static String sanitize(String value) {
		if (value == null) {
			return "";
		} else {
			if (value.length() > 2000) {
				value = value.substring(0, 1999);
			}
			return value.replaceAll("\\\\|\\|", "");
		}
	}

	public static String sha1(String data) {
		return DeviceUtils.digest(data, "SHA1");
	}

	public static String md5(String data) {
		return DeviceUtils.digest(data, "MD5");
	}

	static String digest(String data, String algorithm) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			// Each char is cast to a byte, which keeps only its low 8 bits, so characters above
			// 255 lose their high byte before hashing.
			char[] dataArray = data.toCharArray();
			byte[] buffer = new byte[dataArray.length];

			for (int i = 0; i < dataArray.length; ++i) {
				buffer[i] = (byte) dataArray[i];
			}

			byte[] digested = md.digest(buffer);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digested.length; i++) {
				int token = digested[i] & 0xFF;
				// Pads each byte to two digits, so 10 becomes 0a, giving 32 hex chars for MD5 and
				// 40 for SHA1.
				if (token < 16)
					hexString.append("0");
				hexString.append(Integer.toHexString(token));
			}

			return hexString.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * StringBuffer.append writes a null argument as the text null, so a null part still changes
	 * the hash.
	 */
	public static String digestConcat(String s1, String s2, String s3) {
		StringBuffer tmpStrBuffer = new StringBuffer();
		tmpStrBuffer.append(s1).append(s2).append(s3);
		return sha1(tmpStrBuffer.toString());
	}

	public static String getUniqueId(Context context) {
		return digestConcat(AppIdUtil.getIdPrefix(context), getCid(context), AppIdUtil.getIdSuffix(context));
	}

	static String nullToEmpty(String s) {
		if (TextUtils.isEmpty(s))
			return "";
		return s;
	}

	private static boolean loadModuleProperties() {
		InputStream input = null;
		boolean success = false;
		try {
			input = DeviceUtils.class.getResourceAsStream("/assets/pnsModule.prop");
			if (input == null) {
				return false;
			}
			if (props == null) {
				props = new Properties();
			}
			props.load(input);
			success = true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	static String getModuleProp(String key) {
		boolean loaded = false;
		// A non-empty cache is reused; otherwise loading is retried on every call until it yields
		// entries, and a missing key returns null.
		if (props != null && !props.isEmpty()) {
			loaded = true;
		} else {
			loaded = loadModuleProperties();
		}
		return props.getProperty(key);
	}

	public static String getModule() {
		return getModuleProp("moulde");
	}

	/**
	 * 判断是否兼容某模块
	 */
	public static boolean isModule(String module) {
		String moduleStr = getModule();
		if (moduleStr == null) {
			return false;
		}
		// The setting holds module names separated by vertical bars, and the match is exact and
		// case sensitive.
		List<String> modules = Arrays.asList(moduleStr.split("\\|"));
		return modules.contains(module);
	}

	/**
	 * 推送绑定用的设备标识
	 */
	public static String getDeviceToken(Context context) {
		return getUniqueId(context);
	}

	/**
	 * 鉴权包中的设备信息：机型|系统版本|IMSI|MAC，各字段已去掉分隔符 |
	 */
	public static String getDeviceDetail(Context context) {
		return getModel() + "|" + sanitize(Build.VERSION.RELEASE) + "|" + sanitize(getImsi(context))
				+ "|" + sanitize(getMacAddress(context));
	}

	/**
	 * 模块配置中该串号的信息，补足 18 位，第 6 到 18 位为模块号
	 */
	public static String getModuleInfo(String moduleSerial) {
		// Longer values are kept whole, and a missing key pads an empty string to 18 spaces.
		return String.format("%-18s", nullToEmpty(getModuleProp(moduleSerial)));
	}

	public static String getSdcardPath() {
		File sdCard = getSdCard();
		return sdCard == null ? "" : sdCard.getAbsolutePath();
	}

	public static File getSdCard() {
		return isExternalStorageAvailable() ? Environment.getExternalStorageDirectory()
				: null;
	}

	private static final boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();

		// Only these four states count as unavailable; any other state, not just mounted, returns
		// true.
		return !(state.equals("removed") || state.equals("unmountable"))
				&& !(state.equals("unmounted") || state.equals("mounted_ro"));
	}

}
