/*
 * Reads and writes sync fields in a per-package "<package>.push_sync" preferences file, opened in
 * multi-process mode. The fields are the timestamp, priority, rp, the legacy user list u and the
 * encoded user list u2. u2 goes through CodecUtils on setU2 and getU2, so callers of those methods
 * handle the plain comma-separated list; DeviceInfoHelper uses them to add and remove users.
 */
package cn.evledex.pns.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.evledex.pns.codec.CodecUtils;

/**
 * 同步字段的配置存取类
 * 
 * <pre>
 * 关键字段:
 * - priority:优先级
 * - timesamp:时间戳
 * </pre>
 * 
 * 
 */
public final class PushSyncPrefs {

	public static SharedPreferences getPushPrefs(Context context) {
		String fileName = context.getPackageName() + ".push_sync";
		return context.getSharedPreferences(fileName,
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * 设置新的时间戳
	 * 
	 * @param context
	 * @param timestamp
	 */
	public static void setTimestamp(Context context, long timestamp) {
		// The key is spelled "timesamp"; every reader must use the same spelling.
		PnsHelper.putLong(getPushPrefs(context), "timesamp", timestamp);
	}

	/**
	 * 获取存储的时间戳
	 * 
	 * @param context
	 * @return 返回戳
	 */
	public static long getTimestamp(Context context) {
		return getPushPrefs(context).getLong("timesamp", 0);
	}

	/**
	 * 获取priority字段
	 * 
	 * @param context
	 * @return
	 */
	public static long getPriority(Context context) {
		// There is no setter here; a missing value reads as 0.
		return getPushPrefs(context).getLong("priority", 0);
	}

	public static String getRpOrNull(Context context) {
		return getRp(context, null);
	}

	public static String getRp(Context context, String defaultValue) {
		return getPushPrefs(context).getString("rp", defaultValue);
	}

	/**
	 * 
	 * @param context
	 * @param rp
	 *            rp字段
	 */
	public static void setRp(Context context, String rp) {
		PnsHelper.putString(getPushPrefs(context), "rp", rp);
	}

	/**
	 * 设置用户列表,编码后存入u2字段
	 * 
	 * @param context
	 * @param users
	 */
	public static void setU2(Context context, String users) {
		String encrypUsers = CodecUtils.encode(users);
		PnsHelper.putString(getPushPrefs(context), "u2", encrypUsers);
	}

	/**
	 * 获取u2字段中的用户列表,非空时解码后返回
	 * 
	 * @param context
	 * @return
	 */
	public static String getU2(Context context) {
		String cryptoUsers = getPushPrefs(context).getString("u2", "");
		// A missing or empty u2 is returned as an empty string without decoding.
		if (!TextUtils.isEmpty(cryptoUsers)) {
			cryptoUsers = CodecUtils.decode(cryptoUsers);
		}
		return cryptoUsers;
	}

	public static String getU(Context context) {
		return getPushPrefs(context).getString("u", "");
	}

	/**
	 * Clears u and stores users into u2 as given, without encoding. Callers must pass an already
	 * encoded value, as DeviceInfoHelper.restoreUserList does.
	 */
	public static void replaceUsers(Context context, String users) {
		PnsHelper.putString(getPushPrefs(context), "u", "");
		PnsHelper.putString(getPushPrefs(context), "u2", users);
	}
}
