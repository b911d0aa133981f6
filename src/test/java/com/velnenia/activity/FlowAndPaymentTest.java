package com.velnenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Locale;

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
import com.chinamobile.n.flow.activity.BatteryActivity;
import com.chinamobile.n.flow.activity.FlowGuideActivity;
import com.chinamobile.n.flow.bean.FlowProduct;
import com.chinamobile.n.flow.tools.FlowConfirmDialogNew;
import com.chinamobile.n.flow.view.BatteryView;
import com.velnenia.base.TestApplicationEx;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.utils.SPUtils;

import portal.PortalServer;

/**
 * The data-flow screens and the phone top-up, against stubs/portal.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowAndPaymentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private PortalServer portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalServer();
		portal.start(17080);
		login("13800000001", "111111");
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private void login(String num, String password) throws Exception {
		LoginTest.logIn(num, password);
		shadowOf(app).clearNextStartedActivities();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static float progress(BatteryView view) throws Exception {
		Field field = BatteryView.class.getDeclaredField("mProgress");
		field.setAccessible(true);
		return field.getFloat(view);
	}

	@Test
	public void theBatteryShowsTheMonthsDataAndFillsToTheUsedShare() throws Exception {
		// the home page's data-left area
		Robolectric.buildActivity(NewMainActivity.class).setup();
		shadowOf(app).clearNextStartedActivities();
		NewHomeFragment.instance.getView().findViewById(R.id.ly_flow).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(BatteryActivity.class.getName(), opened.getComponent().getClassName());
		final BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class, opened).setup().get();
		LoginTest.await(() -> text(battery, R.id.tv_total).equals("1.00"));
		assertEquals("GB", text(battery, R.id.tv_total_unit));
		assertEquals("256.00", text(battery, R.id.tv_surplus));
		assertEquals("MB", text(battery, R.id.tv_surplus_unit));
		final BatteryView view = (BatteryView) battery.findViewById(R.id.battery_view);
		LoginTest.await(() -> {
			try {
				return progress(view) == 75;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		// all used: nothing left, the battery full; also where the decimal separator is a comma
		login("13800000002", "222222");
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			final BatteryActivity empty = Robolectric.buildActivity(BatteryActivity.class).setup().get();
			LoginTest.await(() -> text(empty, R.id.tv_surplus).equals("0.00"));
			assertEquals("KB", text(empty, R.id.tv_surplus_unit));
			assertEquals("300.00", text(empty, R.id.tv_total));
			assertEquals("MB", text(empty, R.id.tv_total_unit));
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void theFlowGuideStepsThroughItsFourOverlays() {
		FlowGuideActivity guide = Robolectric.buildActivity(FlowGuideActivity.class).setup().get();
		int[] taps = { R.id.iv_1_c, R.id.btn_22, R.id.btn_3 };
		int[] steps = { R.id.rl_2, R.id.rl_3, R.id.rl_4 };
		for (int i = 0; i < taps.length; i++) {
			guide.findViewById(taps[i]).performClick();
			assertEquals(View.VISIBLE, guide.findViewById(steps[i]).getVisibility());
		}
		assertEquals(View.GONE, guide.findViewById(R.id.rl_3).getVisibility());
		guide.findViewById(R.id.iv_4_c).performClick();
		assertTrue(guide.isFinishing());
		assertEquals("flowguide", SPUtils.getStringPreference(app, "guide", "flowguide", ""));
	}

	@Test
	public void theFlowConfirmDialogShowsItsLayoutNineTenthsOfTheScreenWide() {
		FlowGuideActivity host = Robolectric.buildActivity(FlowGuideActivity.class).setup().get();
		FlowConfirmDialogNew dialog = new FlowConfirmDialogNew(host, R.style.update_dialog, (FlowProduct) null);
		dialog.show();
		View layout = dialog.findViewById(R.id.layout_title);
		assertEquals(host.getResources().getDisplayMetrics().widthPixels * 9 / 10, layout.getLayoutParams().width);
		assertTrue(dialog.findViewById(R.id.btn_right) != null && dialog.findViewById(R.id.btn_left) != null);
	}

	@Test
	public void topUpLooksUpTheNumberClampsTheAmountAndOpensThePayPage() throws Exception {
		final NewPaymentActivity pay = Robolectric.buildActivity(NewPaymentActivity.class).setup().get();
		LoginTest.await(() -> text(pay, R.id.tv_point).equals("1260") && text(pay, R.id.tv_balance).equals("58.30")
				&& text(pay, R.id.tv_city).equals("浙江 杭州"));
		final View charge = pay.findViewById(R.id.button_charge);
		assertTrue(charge.isClickable());
		EditText phone = (EditText) pay.findViewById(R.id.et_phoneNum);
		phone.setText("13700000000");
		LoginTest.await(() -> !charge.isClickable());
		assertEquals("未查询到该号码的归属地", ShadowToast.getTextOfLatestToast());
		phone.setText("1380057");
		assertEquals(View.GONE, pay.findViewById(R.id.tv_city).getVisibility());
		assertFalse(charge.isClickable());
		phone.setText("13800570001");
		LoginTest.await(() -> charge.isClickable() && text(pay, R.id.tv_city).equals("浙江 宁波"));

		EditText amount = (EditText) pay.findViewById(R.id.editText_amount);
		amount.setText("800");
		assertEquals("500", amount.getText().toString());
		assertEquals("￥500.00", text(pay, R.id.textView_pay_amount));
		amount.setText("5");
		charge.performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.button_money_50).performClick();
		assertEquals("￥50.00", text(pay, R.id.textView_pay_amount));
		charge.performClick();
		LoginTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith(TestApplicationEx.PORTAL + "pay.html?orderid="));
		assertTrue("amount in fen", page.getStringExtra("url").endsWith("&amount=5000"));
		assertEquals("话费充值", page.getStringExtra("title"));

		PaymentResultActivity result = Robolectric.buildActivity(PaymentResultActivity.class).setup().get();
		result.findViewById(R.id.relativeLayout_view_charge_history).performClick();
		assertFalse(result.isFinishing());
	}

	@Test
	public void aPickedContactsNumbersAreCleanedAndSeveralOfferAChoice() {
		// the contacts the picker hands back: each one's numbers as they were typed into the phone book
		PhoneData.install();
		String[][] numbers = { { "0", "138-0057-0001" }, { "1", "+86 138 0000 0002" }, { "1", "139 0571 0003" }, { "1", "10086" },
				{ "2", "10086" } };
		for (String[] number : numbers) {
			PhoneData.contacts.add(new String[] { number[0], "联系人" + number[0], number[1] });
		}
		NewPaymentActivity pay = Robolectric.buildActivity(NewPaymentActivity.class).setup().get();
		EditText phone = (EditText) pay.findViewById(R.id.et_phoneNum);
		pay.findViewById(R.id.btn_linkers).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "0")));
		assertEquals("13800570001", phone.getText().toString());

		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals("请选择联系人1充值号码", ((TextView) chooser.findViewById(R.id.tv_title)).getText().toString());
		LinearLayout rows = (LinearLayout) chooser.findViewById(R.id.ll_parent);
		assertEquals(2, rows.getChildCount());
		assertEquals("13800000002", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_phonenum)).getText().toString());
		rows.getChildAt(1).findViewById(R.id.item).performClick();
		assertEquals("13905710003", phone.getText().toString());

		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
		assertEquals("请选择正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals("13905710003", phone.getText().toString());
	}
}
