package cn.evledex.pns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.evledex.pns.data.ServerAddress;

/**
 * 应用的推送账号，来自 AndroidManifest.xml 的 meta-data: PNS_APPID, PNS_APPSECRET, PNS_APPKEY
 */
public class AppIdUtil {

	public static String getAppId(Context context) {
		return getMetaData(context, "PNS_APPID");
	}

	public static String getAppSecret(Context context) {
		return getMetaData(context, "PNS_APPSECRET");
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "PNS_APPKEY");
	}

	/**
	 * assets/properties 缺失时使用的推送服务器地址
	 */
	public static ServerAddress getDefaultServerAddress(Context context) {
		return new ServerAddress("push-svc.example", 8000);
	}

	public static String getIdPrefix(Context context) {
		return getAppId(context);
	}

	public static String getIdSuffix(Context context) {
		return context.getPackageName();
	}

	private static String getMetaData(Context context, String key) {
		ApplicationInfo info = PackageUtils.getApplicationInfo(context, context.getPackageName());
		if (info == null || info.metaData == null) {
			return "";
		}
		Object value = info.metaData.get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
