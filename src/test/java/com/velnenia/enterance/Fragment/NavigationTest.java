package com.velnenia.enterance.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.brarodor.sjyyt.R;
import com.velnenia.activity.CreateGesturePasswordActivity;
import com.velnenia.activity.FAQActivity;
import com.velnenia.activity.H5LogoActivity;
import com.velnenia.activity.LoginTest;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.NewMoreActivity;
import com.velnenia.activity.UnlockGesturePasswordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.DataManager;
import com.velnenia.enterance.MainDataTest;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.SPUtils;

import portal.PortalServer;

/**
 * Where a tap on a floor cell, an entrance or a banner leads (NodeSUtil), and the deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private static final String FAQ = "com.velnenia.activity.FAQActivity";

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent next() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void nativeTargetsGetTheirParamsAndWebTargetsTheirAddress() {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		shadowOf(app).clearNextStartedActivities();

		NodeSUtil.afterViewClick(main, "0", "1", FAQ, "from=home&pos=3", "", "", "");
		Intent intent = next();
		assertEquals(FAQ, intent.getComponent().getClassName());
		assertEquals("home", intent.getStringExtra("from"));
		assertEquals("3", intent.getStringExtra("pos"));

		NodeSUtil.afterViewClick(main, "0", "2", "", "", "http://portal.example/flow", "流量专区", "channel=007");
		intent = next();
		assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://portal.example/flow?channel=007", intent.getStringExtra("url"));
		assertEquals("流量专区", intent.getStringExtra("title"));
	}

	@Test
	public void theHomeBalanceAndFeeOpenTheTopUpAndTheBillWhenLoggedIn() {
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		next();
		SPUtils.setStringPreferences(main, "user", "session", "s1");
		SPUtils.setIntPreferences(main, "user", "bsession", 1);
		shadowOf(app).clearNextStartedActivities();
		NewHomeFragment.instance.getView().findViewById(R.id.ly_balance).performClick();
		assertEquals("com.velnenia.activity.NewPaymentActivity", next().getComponent().getClassName());
		NewHomeFragment.instance.getView().findViewById(R.id.ly_fee).performClick();
		assertEquals("http://portal.example/shop/service/queryaccount/billquery?channel=007", next().getStringExtra("url"));
	}

	@Test
	public void aTargetThatNeedsLoginOpensAfterTheLogin() {
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		shadowOf(app).clearNextStartedActivities();
		NodeSUtil.afterViewClick(controller.get(), "1", "1", FAQ, "", "", "", "");
		assertEquals(NewLoginActivity.class.getName(), next().getComponent().getClassName());

		// the login screen stored a session, then closed
		SPUtils.setPhoneNo(app, "13800000001");
		SPUtils.setStringPreferences(app, "user", "session", "s1");
		SPUtils.setIntPreferences(app, "user", "bsession", 1);
		controller.pause().resume();
		assertEquals(FAQ, next().getComponent().getClassName());
	}

	/** The next started screen of that class, passing over the others. */
	private Intent started(String name) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			if (name.equals(started.getComponent().getClassName())) {
				return started;
			}
		}
		throw new AssertionError(name + " not started");
	}

	@Test
	public void deepLinkOpensItsTargetAfterTheStartAndTheLoginItNeeds() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sjyyt://open?addr=" + FAQ + "&type=fromvaluelink"));
		Robolectric.buildActivity(H5LogoActivity.class, link).setup();
		assertEquals(FAQ, DataManager.TargetActivity);

		shadowOf(app).clearNextStartedActivities();
		// the main screen's first resume takes up the target, which asks for a login
		ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		started(NewLoginActivity.class.getName());

		// the login screen stored a session, then closed
		SPUtils.setPhoneNo(app, "13800000001");
		SPUtils.setStringPreferences(app, "user", "session", "s1");
		SPUtils.setIntPreferences(app, "user", "bsession", 1);
		controller.pause().resume();
		assertEquals("link", started(FAQ).getStringExtra("from"));
	}

	@Test
	public void aGestureProtectedEntranceOpensAfterTheRightPattern() {
		SPUtils.setStringPreferences(app, "newmaindata", "spenter", "{\"result\":0,\"entrancelist\":[{\"m_id\":6,\"name\":\"常见问题\",\"image\":\"icon_tixing\","
				+ "\"type\":1,\"need_login\":1,\"need_gesture\":1,\"viewname\":\"" + FAQ + "\",\"native_args\":\"\"}]}");
		SPUtils.setPhoneNo(app, "13800000001");
		SPUtils.setStringPreferences(app, "user", "session", "s1");
		SPUtils.setIntPreferences(app, "user", "bsession", 1);
		CreateGesturePasswordActivity.setGesture(app, "123");
		Robolectric.buildActivity(NewMainActivity.class).setup();
		shadowOf(app).clearNextStartedActivities();
		View cell = (View) MainDataTest.shown(NewHomeFragment.instance.getView(), "常见问题").getParent();
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent unlock = next();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), unlock.getComponent().getClassName());

		UnlockGesturePasswordActivity screen = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, unlock).setup().get();
		View pad = screen.findViewById(R.id.gesturepwd_unlock_lockview);
		pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pad.layout(0, 0, 300, 300);
		// the top row, left to right: pattern "123"
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 50, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 250, 50, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 250, 50, 0));
		assertEquals(FAQ, next().getComponent().getClassName());
	}

	/** Taps the cell that shows the name; a cell acts when the finger lifts off it. */
	private static void tap(View root, String name) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void aNativeEntryOnTheMorePageThatNeedsLoginOpensWithItsParamsAfterTheLogin() throws Exception {
		PortalServer portal = new PortalServer();
		portal.start(17080);
		try {
			ActivityController<NewMoreActivity> more = Robolectric.buildActivity(NewMoreActivity.class).setup();
			shadowOf(app).clearNextStartedActivities();
			tap(more.get().getWindow().getDecorView(), "家庭网");
			assertEquals(NewLoginActivity.class.getName(), next().getComponent().getClassName());

			LoginTest.logIn("13800000001", "111111");
			shadowOf(app).clearNextStartedActivities();
			more.pause().resume();
			Intent intent = next();
			assertEquals("com.velnenia.activity.FamilyNetworkActivity", intent.getComponent().getClassName());
			assertEquals("F01", intent.getStringExtra("code"));
			assertEquals("1", intent.getStringExtra("serialid"));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void theMorePageOpensEachScreenThatThePortalNamesWithItsParams() throws Exception {
		PortalServer portal = new PortalServer();
		portal.start(17080);
		try {
			LoginTest.logIn("13800000001", "111111");
			NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
			LoginTest.await(() -> SPUtils.getStringPreference(app, "newmaindata", "spenter", "").contains("SafeNumActivity"));
			shadowOf(app).clearNextStartedActivities();
			tap(main.findViewById(R.id.ll_entrances), "更多");
			NewMoreActivity more = Robolectric.buildActivity(NewMoreActivity.class, next()).setup().get();
			String[][] entries = { { "家庭网", "FamilyNetworkActivity", "code", "F01", "serialid", "1" },
					{ "安心小号", "SafeNumActivity" }, { "业务办理", "BusinessPublicActivity", "title", "业务办理", "category", "1002" },
					{ "GPRS套餐", "BusinessEnsureActivity", "productshortid", "GPRS10", "marketid", "6010020140101003", "marketshortid", "GPRSTC" },
					{ "SIM卡备份", "SimCardActivity" }, { "密码管理", "PwdActivity" }, { "优惠", "NewHotActivity" },
					{ "兑换记录", "PointChangeRecordActivity" }, { "我的财富", "MyWalletActivity" } };
			for (String[] entry : entries) {
				tap(more.getWindow().getDecorView(), entry[0]);
				Intent intent = next();
				assertEquals("com.velnenia.activity." + entry[1], intent.getComponent().getClassName());
				for (int i = 2; i < entry.length; i += 2) {
					assertEquals(entry[i + 1], intent.getStringExtra(entry[i]));
				}
			}
		} finally {
			portal.stop();
		}
	}
}
