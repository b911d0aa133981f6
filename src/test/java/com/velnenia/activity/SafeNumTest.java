package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;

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
import com.velnenia.base.DataManager;
import com.velnenia.base.TestApplicationEx;
import com.velnenia.utils.SPUtils;
import com.velnenia.widget.SafeNumAppliedView;
import com.velnenia.widget.SafeNumApplyView;
import com.ryanharter.viewpager.ViewPager;

import portal.PortalServer;

/**
 * The safe-number suite against stubs/portal (OpAssistBills.do): the tab host, the guide, applying, on/off,
 * the timetable, cancelling, extending and the history. Subscriber 13800000001 has no second number and
 * 58.30 on the balance; 13800000002 has one (on, timetable 08:00-22:00, 20 days left, trial used) and -3.20.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeNumTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalServer();
		portal.start(17080);
		DataManager.safeNumInfo = null;
		SafeNumMainActivity.isAppliedNum = false;
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	static void login(String num, String password) throws Exception {
		LoginTest.logIn(num, password);
	}

	/** The "mine" tab, past the guide, once its query has filled the container. */
	private SafeNumMainActivity mine() throws Exception {
		SPUtils.setStringPreferences(app, "sp", "safenumguide", "guide");
		final SafeNumMainActivity mine = Robolectric.buildActivity(SafeNumMainActivity.class).setup().get();
		LoginTest.await(() -> ((RelativeLayout) mine.findViewById(R.id.rl_container)).getChildCount() > 0);
		return mine;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Confirms the dialog that the last tap opened. */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
	}

	private static Object panel(Activity mine) {
		return ((RelativeLayout) mine.findViewById(R.id.rl_container)).getChildAt(0);
	}

	/** The offer views of an offer panel, in order. */
	private static TextView offer(Activity screen, int index) {
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.ll_timetype);
		return (TextView) ((LinearLayout) rows.getChildAt(index / 4)).getChildAt(index % 4);
	}

	@Test
	public void theSuiteOpensOnMineThroughTheGuideAndRefusesTheOtherTabsUntilANumberIsApplied() throws Exception {
		login("13800000001", "111111");
		SafeNumActivity suite = Robolectric.buildActivity(SafeNumActivity.class).setup().get();
		assertEquals("mine", suite.getTabHost().getCurrentTabTag());
		suite.findViewById(R.id.rl_0).performClick();
		assertEquals("请先开通安心小号功能", ShadowToast.getTextOfLatestToast());
		assertEquals("mine", suite.getTabHost().getCurrentTabTag());

		// first use: the guide comes first; backing out of it leaves the tab too
		SafeNumMainActivity first = Robolectric.buildActivity(SafeNumMainActivity.class).setup().get();
		Intent guide = shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals("safenumguide", guide.getStringExtra("guidetype"));
		shadowOf(first).receiveResult(guide, Activity.RESULT_CANCELED, null);
		assertTrue(first.isFinishing());

		final SafeNumMainActivity mine = Robolectric.buildActivity(SafeNumMainActivity.class).setup().get();
		guide = shadowOf(mine).getNextStartedActivityForResult().intent;
		SafeNumGuideActivity pages = Robolectric.buildActivity(SafeNumGuideActivity.class, guide).setup().get();
		((ViewPager) pages.findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		pages.findViewById(R.id.btn_enter).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pages).getResultCode());
		shadowOf(mine).receiveResult(guide, shadowOf(pages).getResultCode(), null);
		LoginTest.await(() -> panel(mine) instanceof SafeNumApplyView);
		assertEquals("7天", text(mine, R.id.tv_duration));
		assertEquals("免费", text(mine, R.id.tv_offer_fee));
		assertEquals("the guide is shown once", "guide", SPUtils.getStringPreference(app, "sp", "safenumguide", ""));
	}

	@Test
	public void applyingForANumberShowsTheAppliedPanelAndOpensTheTabs() throws Exception {
		login("13800000001", "111111");
		final SafeNumMainActivity mine = mine();
		mine.findViewById(R.id.item_duration).performClick();
		offer(mine, 1).performClick();
		assertEquals("30天", text(mine, R.id.tv_duration));
		assertEquals("5元", text(mine, R.id.tv_offer_fee));
		offer(mine, 0).performClick();
		mine.findViewById(R.id.btn_apply).performClick();
		confirm();
		LoginTest.await(() -> panel(mine) instanceof SafeNumAppliedView);
		assertEquals("17200000101", text(mine, R.id.safe_num));
		assertEquals("已开机", text(mine, R.id.state_text));
		assertEquals("未设置", text(mine, R.id.enable_time));
		assertEquals("延期续费", text(mine, R.id.charge_status));
		mine.findViewById(R.id.faq_layout).performClick();
		assertEquals(TestApplicationEx.PORTAL + "sjyyt/chongdingxiang/inside.html?v=2",
				shadowOf(app).getNextStartedActivity().getStringExtra("url"));

		SafeNumActivity suite = Robolectric.buildActivity(SafeNumActivity.class).setup().get();
		suite.findViewById(R.id.rl_1).performClick();
		assertEquals("sms", suite.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theNumberIsSwitchedOffAndOnAndCancelled() throws Exception {
		login("13800000002", "222222");
		final SafeNumMainActivity mine = mine();
		assertEquals("已开机", text(mine, R.id.state_text));
		mine.findViewById(R.id.state_layout).performClick();
		LoginTest.await(() -> "已关机".equals(text(mine, R.id.state_text)));
		// ten seconds before the next switch
		mine.findViewById(R.id.state_layout).performClick();
		assertEquals("不要任性，等会儿再点吧", text(mine, R.id.state_text));
		assertEquals("the portal keeps it", "已关机", text(mine(), R.id.state_text));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		mine.findViewById(R.id.state_layout).performClick();
		LoginTest.await(() -> "已开机".equals(text(mine, R.id.state_text)));

		mine.findViewById(R.id.log_out).performClick();
		confirm();
		LoginTest.await(() -> panel(mine) instanceof SafeNumApplyView);
		assertEquals("the trial is used: the first paid offer", "30天", text(mine, R.id.tv_duration));
	}

	@Test
	public void theTimetableIsSetByThePickersAndSwitchedOff() throws Exception {
		login("13800000002", "222222");
		final SafeNumMainActivity mine = mine();
		assertEquals("08:00 - 22:00", text(mine, R.id.enable_time));
		mine.findViewById(R.id.auto_begin_layout).performClick();
		Intent auto = shadowOf(mine).getNextStartedActivityForResult().intent;
		final AutoActivity timetable = Robolectric.buildActivity(AutoActivity.class, auto).setup().get();
		assertEquals("17200000100", text(timetable, R.id.safe_num));
		assertEquals("22:00", text(timetable, R.id.auto_close_time));

		timetable.findViewById(R.id.auto_open_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals("07:30", text(timetable, R.id.auto_open_time));
		timetable.onBackPressed();
		shadowOf(mine).receiveResult(auto, shadowOf(timetable).getResultCode(), null);
		LoginTest.await(() -> "07:30 - 22:00".equals(text(mine, R.id.enable_time)));

		AutoActivity again = Robolectric.buildActivity(AutoActivity.class, auto).setup().get();
		again.findViewById(R.id.state_switch).performClick();
		LoginTest.await(() -> again.findViewById(R.id.open_time).getVisibility() == View.INVISIBLE);
		mine.findViewById(R.id.auto_begin_layout).performClick();
		shadowOf(mine).receiveResult(auto, Activity.RESULT_OK, null);
		LoginTest.await(() -> "未设置".equals(text(mine, R.id.enable_time)));
	}

	@Test
	public void extendingAddsTheOffersDaysAndAPaidOfferNeedsTheBalance() throws Exception {
		login("13800000001", "111111");
		SafeNumMainActivity mine = mine();
		mine.findViewById(R.id.btn_apply).performClick();
		confirm();
		LoginTest.await(() -> panel(mine) instanceof SafeNumAppliedView);
		mine.findViewById(R.id.pay_delay_layout).performClick();
		Intent delay = shadowOf(mine).getNextStartedActivityForResult().intent;
		SafeNumDelayActivity extend = Robolectric.buildActivity(SafeNumDelayActivity.class, delay).setup().get();
		assertEquals("剩余7天", text(extend, R.id.tv_timeleft));
		assertEquals("17200000101", text(extend, R.id.safe_num));
		offer(extend, 3).performClick();
		assertEquals("365天", text(extend, R.id.tv_duration));
		extend.findViewById(R.id.btn_delay).performClick();
		confirm();
		LoginTest.await(extend::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(extend).getResultCode());
		shadowOf(mine).receiveResult(delay, Activity.RESULT_OK, null);
		LoginTest.await(() -> "剩余372天".equals(DataManager.safeNumInfo.getRemaind_time()));

		// 36 of 58.30 paid: the next 365 days are refused
		SafeNumDelayActivity again = Robolectric.buildActivity(SafeNumDelayActivity.class, delay).setup().get();
		assertEquals("剩余372天", text(again, R.id.tv_timeleft));
		offer(again, 3).performClick();
		again.findViewById(R.id.btn_delay).performClick();
		confirm();
		LoginTest.await(() -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
		assertEquals("费用累计", text(mine, R.id.charge_status));
	}

	@Test
	public void theHistoryListsTheNumbersHeldOrSaysThereAreNone() throws Exception {
		login("13800000002", "222222");
		SafeNumMainActivity mine = mine();
		mine.findViewById(R.id.record_layout).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		SafeNumRecordActivity record = Robolectric.buildActivity(SafeNumRecordActivity.class, next).setup().get();
		final ListView list = (ListView) record.findViewById(R.id.listview_safenum_record);
		LoginTest.await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("17200000100", ((TextView) row.findViewById(R.id.tv_assist_bill)).getText().toString());
		assertEquals("2026-04-01 - " + LocalDate.now().plusDays(20),
				((TextView) row.findViewById(R.id.tv_use_time)).getText().toString());

		login("13800000001", "111111");
		SafeNumMainActivity none = mine();
		none.findViewById(R.id.iv_history).performClick();
		final SafeNumRecordActivity empty = Robolectric.buildActivity(SafeNumRecordActivity.class,
				shadowOf(none).getNextStartedActivity()).setup().get();
		LoginTest.await(() -> empty.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
	}
}
