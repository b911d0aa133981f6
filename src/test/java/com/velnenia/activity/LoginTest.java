package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evledex.pns.control.PushSyncPrefs;

import com.brarodor.sjyyt.R;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.sync.http.MyRequestUtil;
import com.velnenia.utils.SPUtils;

import portal.PortalServer;

/**
 * Login, session expiry, logout and the update check, against stubs/portal.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static final String NUM = "13800000001";

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;
	private ActivityController<NewMainActivity> controller;
	private NewMainActivity main;

	@Before
	public void setUp() throws Exception {
		portal = new PortalServer();
		portal.start(17080);
		controller = Robolectric.buildActivity(NewMainActivity.class).setup();
		main = controller.get();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/** Runs the main looper until the condition holds (replies come on background threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Logs the number in through the login screen's own request and waits until the portal has answered. */
	public static NewLoginActivity logIn(String num, String password) throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		final boolean[] done = new boolean[2];
		MyRequestUtil.getNance(login, password, num, ok -> {
			done[0] = true;
			done[1] = ok;
		}, false);
		await(() -> done[0]);
		assertTrue("logged in", done[1]);
		return login;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** Opens the login screen from the side menu and logs in; returns it. */
	private NewLoginActivity login(String password) throws Exception {
		main.findViewById(R.id.layout_account).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(NUM);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_dologin).performClick();
		return login;
	}

	@Test
	public void loginShowsTheServersRefusalThenTheAccountOnTheMainScreen() throws Exception {
		login("000000");
		await(() -> "服务密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", SPUtils.getStringPreference(app, "user", "session", ""));

		NewLoginActivity login = login("111111");
		await(login::isFinishing);
		assertEquals(portal.session(NUM), SPUtils.getStringPreference(app, "user", "session", ""));
		assertEquals(1, SPUtils.getIntPreference(app, "user", "bsession", 0));
		assertTrue("push uid bound", PushSyncPrefs.getU2(app).startsWith(NUM));

		controller.pause().resume();
		await(() -> text(R.id.realbalance_str).equals("58.30"));
		assertEquals("41.70", text(R.id.realfee_str));
		await(() -> text(R.id.netage_str).equals("1260分"));
	}

	@Test
	public void expiredSessionLogsInAgainAndResendsOrOpensTheLoginScreen() throws Exception {
		await(login("111111")::isFinishing);
		controller.pause().resume();
		await(() -> text(R.id.realbalance_str).equals("58.30"));
		String first = portal.session(NUM);
		((TextView) main.findViewById(R.id.realbalance_str)).setText("");
		portal.expireSessions();
		main.getAccountBalance();
		await(() -> text(R.id.realbalance_str).equals("58.30"));
		assertNotEquals("logged in again", first, portal.session(NUM));
		assertEquals(portal.session(NUM), SPUtils.getStringPreference(app, "user", "session", ""));

		SPUtils.setStringPreferences(app, "user", "userPwd", "");
		portal.expireSessions();
		shadowOf(app).clearNextStartedActivities();
		main.getAccountBalance();
		await(() -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && NewLoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
	}

	@Test
	public void logoutClearsTheAccountAndUnbindsThePushUid() throws Exception {
		await(login("111111")::isFinishing);
		controller.pause().resume();
		main.findViewById(R.id.btn_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_now).performClick();
		assertEquals("", SPUtils.getStringPreference(app, "user", "account", ""));
		assertEquals("", SPUtils.getStringPreference(app, "user", "session", ""));
		assertFalse(PushSyncPrefs.getU2(app).contains(NUM));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_account).getVisibility());
	}

	@Test
	public void updateCheckOffersANewerVersionOrSaysItIsTheLatest() throws Exception {
		main.findViewById(R.id.item_update).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_now) != null);
		ShadowDialog.getLatestDialog().dismiss();

		portal.setVersion("1.0");
		main.findViewById(R.id.item_update).performClick();
		await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void onlyAResultOfZeroOrNoneCountsAsSuccess() throws Exception {
		assertTrue(DefaultActivity.checkJson("{\"result\":\"0\"}"));
		assertTrue(DefaultActivity.checkJson("{\"msg\":\"\"}"));
		assertFalse(DefaultActivity.checkJson("{\"result\":9999}"));
		assertFalse(DefaultActivity.checkJson("{\"result\":\"1\",\"msg\":\"x\"}"));
	}
}
