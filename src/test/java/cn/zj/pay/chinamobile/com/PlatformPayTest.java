package cn.zj.pay.chinamobile.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brarodor.sjyyt.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Alipay, WeChat and the wallet from the cashier, and the QR payment (3028): the 3023 order, the payment
 * service's answer, the 3027 notice and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformPayTest extends PayTestBase {

	private static final int ALIPAY = 0, WECHAT = 1, WALLET = 2;

	private JSONObject lastNotice() throws InterruptedException {
		await(() -> !gateway.notices.isEmpty());
		return gateway.notices.get(gateway.notices.size() - 1);
	}

	@Test
	public void alipayUnpaidIsReportedAndShown() throws Exception {
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashierReady();
		pay(cashier, ALIPAY);
		awaitDialog("用户取消支付");
		JSONObject notice = lastNotice();
		assertEquals("1", notice.getString("Status"));
		assertTrue(gateway.notices.get(0).getString("TransactionId").startsWith("P"));
		dialogButton(R.id.zjchinamobilepay_alert_positive);
		assertTrue(!cashier.isFinishing());
	}

	@Test
	public void alipayPaidIsReportedAndClosesTheCashier() throws Exception {
		setPaid(PayTask.class, true);
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashierReady();
		pay(cashier, ALIPAY);
		awaitDialog("支付成功");
		assertEquals("0", lastNotice().getString("Status"));
		dialogButton(R.id.zjchinamobilepay_alert_positive);
		assertTrue(cashier.isFinishing());
	}

	/** WeChat comes back to the app's WXPayEntryActivity, which sends the notice. */
	private WXPayEntryActivity wechat(ZJ_CHINAMOBILE_PAY_mainactivity cashier) throws Exception {
		pay(cashier, WECHAT);
		return next(cashier, WXPayEntryActivity.class);
	}

	@Test
	public void wechatUnpaidIsReported() throws Exception {
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashierReady();
		WXPayEntryActivity result = wechat(cashier);
		assertEquals("1", lastNotice().getString("Status"));
		await(result::isFinishing);
		assertTrue(!cashier.isFinishing());
	}

	@Test
	public void wechatPaidIsReportedAndClosesTheCashier() throws Exception {
		setPaid(WXAPIFactory.class, true);
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashierReady();
		WXPayEntryActivity result = wechat(cashier);
		assertEquals("0", lastNotice().getString("Status"));
		await(() -> result.isFinishing() && cashier.isFinishing());
	}

	@Test
	public void theWalletOpensItsPaymentPage() throws Exception {
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashierReady();
		pay(cashier, WALLET);
		ZJ_CHINAMOBILE_PAY_HebaoActivity wallet = next(cashier, ZJ_CHINAMOBILE_PAY_HebaoActivity.class);
		WebView page = (WebView) ((ViewGroup) wallet.findViewById(android.R.id.content)).getChildAt(0);
		await(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://127.0.0.1:17443/hebao?PaySeq=P"));
	}

	@Test
	public void aQrCodePaysThroughThePlatformItNames() throws Exception {
		AppMainActivity demo = demo();
		((EditText) demo.findViewById(R.id.et_qrcode)).setText(gateway.issueQrCode(ACCOUNT, "20", "AP"));
		demo.findViewById(R.id.bt_erweima).performClick();
		Intent intent = shadowOf(demo).getNextStartedActivityForResult().intent;
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = Robolectric.buildActivity(ZJ_CHINAMOBILE_PAY_mainactivity.class, intent).setup().get();
		awaitDialog("用户取消支付");
		assertEquals("1", lastNotice().getString("Status"));
		dialogButton(R.id.zjchinamobilepay_alert_positive);
		assertTrue(cashier.isFinishing());
	}

	@Test
	public void anUnknownQrCodeShowsTheGatewaysMessage() throws Exception {
		AppMainActivity demo = demo();
		((EditText) demo.findViewById(R.id.et_qrcode)).setText("md5=00&logId=1");
		demo.findViewById(R.id.bt_erweima).performClick();
		Intent intent = shadowOf(demo).getNextStartedActivityForResult().intent;
		Robolectric.buildActivity(ZJ_CHINAMOBILE_PAY_mainactivity.class, intent).setup();
		awaitDialog("无效的支付二维码");
	}
}
