package cn.zj.pay.chinamobile.com;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cashier (5003): the platforms the gateway allows, the number and the amounts; a refused order;
 * a start without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest extends PayTestBase {

	@Test
	public void showsThePlatformsTheNumberAndTheAmounts() throws Exception {
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashierReady();
		assertEquals(4, list(cashier).getAdapter().getCount());
		assertEquals(ACCOUNT, text(cashier, R.id.zjchinamobilepay_appnew_chongzhihaoma_textview));
		assertEquals("11", text(cashier, R.id.zjchinamobilepay_appnew_chongzhijine_textview));
		assertEquals("10", text(cashier, R.id.zjchinamobilepay_appnew_zhifujine_text));
	}

	@Test
	public void aRefusedOrderShowsTheGatewaysMessage() throws Exception {
		cashier("0");
		awaitDialog("充值或支付金额有误");
	}

	@Test
	public void aStartWithoutARequestSaysSo() throws Exception {
		Robolectric.buildActivity(ZJ_CHINAMOBILE_PAY_mainactivity.class).setup();
		awaitDialog("传入参数有误");
	}

	static String text(ZJ_CHINAMOBILE_PAY_mainactivity cashier, int id) {
		return ((TextView) cashier.findViewById(id)).getText().toString();
	}
}
