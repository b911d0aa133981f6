package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarodor.sjyyt.R;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.SPUtils;

import portal.PortalServer;

/**
 * Changing the service password, sending feedback, the points record and the message switch, against
 * stubs/portal.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndFeedbackTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalServer();
		portal.start(17080);
		// logged in as the portal's first subscriber
		LoginTest.logIn("13800000001", "111111");
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private void change(String oldPassword, String newPassword) {
		ResetPwdActivity screen = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.existing_pwd)).setText(oldPassword);
		((EditText) screen.findViewById(R.id.new_pwd)).setText(newPassword);
		((EditText) screen.findViewById(R.id.confirm_pwd)).setText(newPassword);
		screen.findViewById(R.id.send).performClick();
	}

	@Test
	public void passwordChangesOnlyWithTheRightOldPassword() throws Exception {
		change("111111", "2222");
		assertEquals("请输入6位新密码", ShadowToast.getTextOfLatestToast());
		change("000000", "222222");
		LoginTest.await(() -> "原服务密码错误".equals(ShadowToast.getTextOfLatestToast()));
		change("111111", "222222");
		LoginTest.await(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));

		// the new password logs in
		LoginTest.logIn("13800000001", "222222");
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefusedByTheScreen() throws Exception {
		OpinionFeedbackActivity screen = Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.et_edit)).setText("希望增加流量提醒");
		screen.findViewById(R.id.btn_commit).performClick();
		LoginTest.await(() -> portal.feedback().size() == 1);
		assertTrue(portal.feedback().get(0).endsWith("希望增加流量提醒"));
	}

	@Test
	public void theFeedbackScreenSendsTheChosenTypeAndRefusesAnEmptyText() throws Exception {
		FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_desc)).setText("  ");
		screen.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.tv_type).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick();
		((EditText) screen.findViewById(R.id.et_desc)).setText("字体太小");
		screen.findViewById(R.id.btn_commit).performClick();
		LoginTest.await(() -> portal.feedback().size() == 1);
		assertEquals("13800000001:界面建议:字体太小", portal.feedback().get(0));
	}

	@Test
	public void pointsRecordListsTheExchangesOrSaysThereAreNone() throws Exception {
		PointChangeRecordActivity record = Robolectric.buildActivity(PointChangeRecordActivity.class).setup().get();
		final ListView list = (ListView) record.findViewById(R.id.list_change_record);
		LoginTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		LoginTest.logIn("13800000002", "222222");
		final PointChangeRecordActivity none = Robolectric.buildActivity(PointChangeRecordActivity.class).setup().get();
		LoginTest.await(() -> none.findViewById(R.id.ly_no_list).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theMessageSwitchStoresWhatThePushReceiverReads() {
		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		CheckBox messages = (CheckBox) settings.findViewById(R.id.cb_message);
		boolean before = SPUtils.getBooleanPreference(app, "user", "ismessage", false);
		messages.performClick();
		assertEquals(!before, SPUtils.getBooleanPreference(app, "user", "ismessage", false));
	}

	@Test
	public void theLoginSmsSettingIsReadAndChangedOnThePortal() throws Exception {
		// the portal has the notice off for this number, as the screen shows before its query returns
		MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
		settings.findViewById(R.id.img_message).performClick();
		LoginTest.await(() -> "1".equals(portal.loginSms("13800000001")));

		// a switch not offered yet is blocked for a second, then freed on the UI thread
		View soon = settings.findViewById(R.id.img_llyj);
		soon.performClick();
		assertEquals("该功能敬请期待", ShadowToast.getTextOfLatestToast());
		Thread.sleep(1500);
		assertFalse(soon.isClickable());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(soon.isClickable());
	}

	@Test
	public void eachSettingsRowOpensItsScreen() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		int[] rows = { R.id.password_layout, R.id.faq_layout, R.id.message_layout, R.id.about_layout, R.id.change_account };
		Class<?>[] screens = { PwdActivity.class, FAQActivity.class, MsgSettingActivity.class, AboutUsActivity.class,
				NewLoginActivity.class };
		shadowOf(app).clearNextStartedActivities();
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void logoutFromTheSettingsLogsOutAsTheSideMenuDoes() {
		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		View logout = settings.findViewById(R.id.logout_layout);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_now).performClick();
		assertEquals("", SPUtils.getStringPreference(app, "user", "account", ""));
		assertTrue(settings.isFinishing());

		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		assertEquals("", SPUtils.getStringPreference(app, "user", "userPwd", ""));
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_account).getVisibility());
		assertEquals(View.GONE, Robolectric.buildActivity(MessageSettingActivity.class).setup().get()
				.findViewById(R.id.logout_layout).getVisibility());
	}

	@Test
	public void choosingAnEnvironmentChangesTheAppDomain() {
		Constants.environment = 1;
		String local = Constants.APP_DOMAIN;
		try {
			SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			settings.findViewById(R.id.change_environment).performClick();
			Intent next = shadowOf(settings).getNextStartedActivity();
			ChangeEnvironmentActivity screen = Robolectric.buildActivity(ChangeEnvironmentActivity.class, next).setup().get();
			Spinner spinner = (Spinner) screen.findViewById(R.id.spinner);
			spinner.setSelection(2);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("准发布", ShadowToast.getTextOfLatestToast());
			assertTrue(!Constants.APP_DOMAIN.startsWith("http://127.0.0.1"));
		} finally {
			// nothing is sent to the address the environment names
			Constants.APP_DOMAIN = local;
			Constants.environment = 0;
		}
	}
}
