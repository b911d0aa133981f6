package cn.evledex.pns.control;

import android.content.Context;
import android.content.SharedPreferences;

import cn.evledex.pns.data.PNSApp;

import jsonlib.core.JsonException;
import jsonlib.core.JsonObject;

/**
 * 已绑定应用的记录 (appId, pkgName, uid)，以包名为键存为 JSON
 */
public class AppRecordStore {

	private static AppRecordStore instance = null;

	private final SharedPreferences prefs;

	private AppRecordStore(Context context) {
		prefs = context.getSharedPreferences("pns_apps", Context.MODE_MULTI_PROCESS);
	}

	public static synchronized AppRecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new AppRecordStore(context.getApplicationContext());
		}
		return instance;
	}

	public void save(PNSApp app) {
		prefs.edit().putString(app.getPkgName(), app.toJson()).commit();
	}

	public PNSApp findApp(String pkgName) {
		String json = prefs.getString(pkgName, null);
		if (json == null) {
			return null;
		}
		try {
			return new PNSApp(new JsonObject(json));
		} catch (JsonException e) {
			return null;
		}
	}

	/**
	 * 其他应用同步过来的记录：status 1 为绑定，其余为删除
	 */
	public void syncApp(int status, PNSApp app) {
		if (status == 1) {
			save(app);
		} else {
			prefs.edit().remove(app.getPkgName()).commit();
		}
	}
}
