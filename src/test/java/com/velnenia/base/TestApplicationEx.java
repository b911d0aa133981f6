package com.velnenia.base;

import java.lang.reflect.Field;

import cn.evledex.pns.control.ServiceManager;

import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.NewHotFragment;
import com.velnenia.enterance.Fragment.NewQueryFragment;

/**
 * The app under test. Robolectric keeps static fields from one test to the next, so the push SDK's
 * singletons, which hold the previous test's context, are cleared, and the app's static state is set as
 * a new process has it, before the app starts again.
 * The app's backend is the local portal stand-in (stubs/portal).
 */
public class TestApplicationEx extends ApplicationEx {

	private static final String[] SINGLETONS = { "cn.evledex.pns.sdk.PushManager", "cn.evledex.pns.sdk.HeartbeatAlarm",
			"cn.evledex.pns.report.ReportManager", "cn.evledex.pns.control.AppRecordStore",
			"cn.evledex.pns.bind.TagManager", "cn.evledex.pns.status.StatusManager" };

	public static final String PORTAL = "http://127.0.0.1:17080/web/";

	@Override
	public void onCreate() {
		Constants.APP_DOMAIN = PORTAL;
		// the app's own static state, as a new process starts it
		DataManager.nLoginRefreshNewMain = 0;
		DataManager.loginRefreshHotList = 0;
		DataManager.bNetRefreshNewMain = true;
		NewHotFragment.data1 = NewHotFragment.data2 = NewHotFragment.data3 = null;
		NewHotFragment.type = 1;
		NewHotFragment.refreshLong = 0;
		NewMainActivity.mMainPageIndex = 0;
		NewHomeFragment.instance = null;
		NewQueryFragment.instance = null;
		NewHotFragment.instance = null;
		DataManager.TargetActivity = DataManager.TargetType = "";
		ServiceManager.shutdown();
		try {
			for (String name : SINGLETONS) {
				Field field = Class.forName(name).getDeclaredField("instance");
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
