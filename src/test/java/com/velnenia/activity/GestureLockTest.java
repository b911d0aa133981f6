package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.velnenia.utils.MD5Utils;
import com.velnenia.utils.SPUtils;

import portal.PortalServer;

/**
 * The gesture lock: turning it on, drawing and confirming a pattern, the security question (PswdProtect.do),
 * unlocking, the countdown of wrong patterns and the lock, changing and turning it off, against stubs/portal.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

	private static final String NUM = "13800000001";
	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalServer();
		portal.start(17080);
		LoginTest.logIn(NUM, "111111");
		SPUtils.setPhoneNo(app, NUM);
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/** Draws the pattern ("1" top left to "9" bottom right) on a 300 x 300 pad. */
	private static void draw(View pad, String pattern) {
		pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pad.layout(0, 0, 300, 300);
		for (int i = 0; i < pattern.length(); i++) {
			int cell = pattern.charAt(i) - '1';
			pad.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					50 + 100 * (cell % 3), 50 + 100 * (cell / 3), 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 99, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void turningTheLockOnSetsAConfirmedPatternThenConfirmsTheSecurityQuestion() throws Exception {
		PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class).setup().get();
		View lockSwitch = pwd.findViewById(R.id.gesturepwd_switch);
		lockSwitch.performClick();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
		LoginTest.await(() -> portal.subscriber(NUM).has("gesture") && !portal.subscriber(NUM).get("gesture").getAsBoolean());
		lockSwitch.performClick();
		LoginTest.await(() -> portal.subscriber(NUM).get("gesture").getAsBoolean());

		Intent createIntent = shadowOf(pwd).getNextStartedActivityForResult().intent;
		CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class, createIntent).setup().get();
		View pad = create.findViewById(R.id.gesturepwd_create_lockview);
		draw(pad, "1235");
		draw(pad, "1236");
		assertEquals("两次绘制不一致，请重新绘制", text(create, R.id.gesturepwd_create_text));
		draw(pad, "1235");
		draw(pad, "1235");
		assertEquals("1235", CreateGesturePasswordActivity.getGesture(app));
		assertTrue(create.isFinishing());

		// the number already has a question: the screen shows it for confirmation
		Intent next = shadowOf(create).getNextStartedActivity();
		GestureSecurityCreateActivity security = Robolectric.buildActivity(GestureSecurityCreateActivity.class, next).setup().get();
		LoginTest.await(() -> "确认密保问题".equals(text(security, R.id.tv_commontitle)));
		assertEquals("您母亲的姓名是？", text(security, R.id.question_text));
		assertEquals("l****g", text(security, R.id.answer));
		security.findViewById(R.id.btn_ok).performClick();
		assertTrue(security.isFinishing());
	}

	@Test
	public void wrongPatternsCountDownThenLockAndTheRightOneChangesOrTurnsTheLockOff() {
		CreateGesturePasswordActivity.setGesture(app, "123");
		Intent close = new Intent(app, UnlockGesturePasswordActivity.class).putExtra("type", "close");
		UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, close).setup().get();
		View pad = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
		for (int i = 0; i < 4; i++) {
			draw(pad, "456");
		}
		assertEquals("密码错误，还可以再输入1次", text(unlock, R.id.gesturepwd_unlock_text));
		draw(pad, "456");
		assertTrue(SPUtils.getLockTime(app) > 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// while locked, the unlock screen and the password screen refuse
		Robolectric.buildActivity(UnlockGesturePasswordActivity.class, close).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class).setup().get();
		assertEquals(View.VISIBLE, pwd.findViewById(R.id.mask).getVisibility());

		// an hour later the lock has run out
		SPUtils.setLockTime(app, System.currentTimeMillis() - 3600001L);
		SPUtils.setFailedPatternAttemptsSinceLastTimeout(0);
		Intent change = new Intent(app, UnlockGesturePasswordActivity.class).putExtra("type", "change");
		unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, change).setup().get();
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), "123");
		Intent next = shadowOf(unlock).getNextStartedActivity();
		assertEquals(CreateGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("changeGesture", next.getStringExtra("type"));

		unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, close).setup().get();
		draw(unlock.findViewById(R.id.gesturepwd_unlock_lockview), "123");
		assertEquals("", CreateGesturePasswordActivity.getGesture(app));
		assertTrue(unlock.isFinishing());
	}

	@Test
	public void theSecurityQuestionIsCheckedChangedAndReset() throws Exception {
		Intent check = new Intent(app, CheckGestureSecurityActivity.class).putExtra("type", "change_security");
		CheckGestureSecurityActivity screen = Robolectric.buildActivity(CheckGestureSecurityActivity.class, check).setup().get();
		LoginTest.await(() -> "您母亲的姓名是？".equals(text(screen, R.id.question_text)));
		((EditText) screen.findViewById(R.id.answer)).setText("dalian");
		screen.findViewById(R.id.btn_ok).performClick();
		LoginTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sim_hint) != null);
		assertEquals("密保问题答案错误！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sim_hint)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) screen.findViewById(R.id.answer)).setText("liaoning");
		screen.findViewById(R.id.btn_ok).performClick();
		LoginTest.await(screen::isFinishing);

		// a new question and answer
		Intent next = shadowOf(screen).getNextStartedActivity();
		GestureSecurityCreateActivity create = Robolectric.buildActivity(GestureSecurityCreateActivity.class, next).setup().get();
		LoginTest.await(() -> "您母亲的姓名是？".equals(text(create, R.id.question_text)));
		create.findViewById(R.id.choose).performClick();
		Intent chooseIntent = shadowOf(create).getNextStartedActivityForResult().intent;
		GestureSecurityChooseActivity choose = Robolectric.buildActivity(GestureSecurityChooseActivity.class, chooseIntent).setup().get();
		ListView questions = (ListView) choose.findViewById(R.id.questions);
		questions.performItemClick(null, 1, 1);
		shadowOf(create).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		assertEquals("您的出生地是？", text(create, R.id.question_text));
		((EditText) create.findViewById(R.id.answer)).setText("x");
		create.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入2-38个中英文或数字", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.answer)).setText("shenyang");
		create.findViewById(R.id.btn_ok).performClick();
		LoginTest.await(create::isFinishing);
		assertEquals("2", portal.subscriber(NUM).get("myQuestion").getAsString());
		assertEquals(MD5Utils.md5("shenyangrix"), portal.subscriber(NUM).get("myAnswer").getAsString());
		assertEquals("s****g", portal.subscriber(NUM).get("myStarAnswer").getAsString());

		// forgotten: the reset is asked for and the lock holds for a day
		CheckGestureSecurityActivity forgot = Robolectric.buildActivity(CheckGestureSecurityActivity.class, check).setup().get();
		forgot.findViewById(R.id.security_forget).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
		LoginTest.await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(SPUtils.hasResetSecurity(app));
		assertTrue(!portal.subscriber(NUM).has("myAnswer"));
	}
}
