package cn.zj.pay.chinamobile.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.alipay.sdk.app.PayTask;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnenia.activity.LoginTest;

import paygate.PayGateway;

/**
 * The pay module from its demo start (AppMainActivity) against stubs/paygate. The demo's request template holds
 * placeholders for the merchant's keys and no gateway address: these are filled with the keys the gateway
 * issued and its local address, as a merchant configures the module.
 */
public abstract class PayTestBase {

	static final String ACCOUNT = "13800000000";

	PayGateway gateway;

	@Before
	public void startGateway() throws Exception {
		gateway = new PayGateway();
		gateway.start(17443);
	}

	@After
	public void stopGateway() throws Exception {
		gateway.stop();
		for (Class<?> billing : new Class<?>[] { PayTask.class, WXAPIFactory.class, PayGateway.class }) {
			setPaid(billing, false);
		}
	}

	/** Billing stand-ins answer unpaid; a test switches one to paid here. */
	static void setPaid(Class<?> billing, boolean paid) throws Exception {
		Field field = billing.getDeclaredField("paid");
		field.setAccessible(true);
		field.set(null, paid);
	}

	/** The demo screen with the merchant's keys and the gateway's address in its templates. */
	AppMainActivity demo() {
		AppMainActivity demo = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		demo.payJson = configure(demo.payJson, "5003");
		demo.qrstr = configure(demo.qrstr, "3028");
		return demo;
	}

	private String configure(String template, String busiCode) {
		return template.replace("YOUR_PRIVATE_KEY", gateway.merchantPrivateKey)
				.replace("YOUR_PUBLIC_KEY", gateway.gatewayPublicKey)
				.replace("\"BusiCode\":\"" + busiCode + "\",", "\"BusiCode\":\"" + busiCode + "\",\"RequestUrl\":\"" + gateway.url() + "\",");
	}

	/** Types the pay amount on the demo screen, sends the 5003 request and returns the cashier. */
	ZJ_CHINAMOBILE_PAY_mainactivity cashier(String payAmount) throws Exception {
		AppMainActivity demo = demo();
		((EditText) demo.findViewById(R.id.button_PayAmount)).setText(payAmount);
		demo.findViewById(R.id.button_test).performClick();
		Intent intent = shadowOf(demo).getNextStartedActivityForResult().intent;
		while (shadowOf(demo).getNextStartedActivity() != null) {
			// the started screens are kept app-wide: only the ones started from here on count
		}
		return Robolectric.buildActivity(ZJ_CHINAMOBILE_PAY_mainactivity.class, intent).setup().get();
	}

	/** The cashier once it lists the payment platforms. */
	ZJ_CHINAMOBILE_PAY_mainactivity cashierReady() throws Exception {
		final ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashier("10");
		await(() -> list(cashier).getAdapter() != null);
		return cashier;
	}

	static ListView list(Activity cashier) {
		return (ListView) cashier.findViewById(R.id.zjchinamobilepay_appnew_listview);
	}

	/** Chooses the platform row and taps the cashier's confirm button. */
	static void pay(ZJ_CHINAMOBILE_PAY_mainactivity cashier, int row) {
		ListView list = list(cashier);
		list.performItemClick(list.getChildAt(row), row, row);
		click(cashier.findViewById(R.id.zjchinamobilepay_appnew_button));
	}

	/** Taps a button that the module guards against fast repeats, as a user does some time after the last tap. */
	static void click(View button) {
		try {
			Field last = buttonUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.set(null, 0L);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		button.performClick();
	}

	/** Waits for the screen of this type to be started, and creates it with the intent it was started with. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		final Intent[] found = new Intent[1];
		await(() -> {
			for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null;) {
				if (intent.getComponent().getClassName().equals(type.getName())) {
					found[0] = intent;
				}
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		LoginTest.await(condition);
	}

	/** The title of the module's dialog on top, or null. */
	static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		TextView title = (TextView) dialog.findViewById(R.id.zjchinamobilepay_alert_title);
		return title == null ? null : title.getText().toString();
	}

	/** Waits for the module's dialog with this title. */
	static void awaitDialog(String title) throws InterruptedException {
		await(() -> title.equals(dialogTitle()));
	}

	/** Taps the button of the dialog on top. */
	static void dialogButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}
}
