package cn.zj.pay.chinamobile.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paygate.PayGateway;

/**
 * Bank-card payment: adding a card, the card check (3030), the SMS code (3031) with its countdown, the payment
 * (3023) and its result; bound cards (3026) and unbinding one (3029); the automatic top-up sign-up
 * (3032, 3031, 3025).
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends PayTestBase {

	private static final int BANK = 3;
	static final String CARD = "6222020200112233445", NAME = "王小明", CERT_ID = "330106199001011234";

	/** The cashier's bank-card choice: the add-card form, or the bound cards. */
	private ZJ_CHINAMOBILE_PAY_mainactivity bank() throws Exception {
		ZJ_CHINAMOBILE_PAY_mainactivity cashier = cashierReady();
		pay(cashier, BANK);
		return cashier;
	}

	/** Waits for the SMS code that the screen asked for. */
	private String readSms(String phone) throws Exception {
		final String[] code = new String[1];
		await(() -> (code[0] = gateway.readSms(phone)) != null);
		return code[0];
	}

	private static void enterCode(ZJ_CHINAMOBILE_PAY_MessageCheck sms, String code) {
		type(sms, R.id.zjchinamobilepay_et_msg, code);
		click(sms.findViewById(R.id.zjchinamobilepay_pay_submit));
	}

	@Test
	public void aNewDebitCardIsCheckedPaidByCodeAndRemembered() throws Exception {
		ZJ_CHINAMOBILE_PAY_AddBankCard form = next(bank(), ZJ_CHINAMOBILE_PAY_AddBankCard.class);
		click(form.findViewById(R.id.zjchinamobilepay_bt_backcard));
		type(form, R.id.zjchinamobilepay_bank_edit, CARD);
		type(form, R.id.zjchinamobilepay_cardname_edit, NAME);
		type(form, R.id.zjchinamobilepay_cardID_edit, CERT_ID);
		type(form, R.id.zjchinamobilepay_phone_edit, ACCOUNT);
		((CheckBox) form.findViewById(R.id.zjchinamobilepay_addcard_remeber)).setChecked(true);
		click(form.findViewById(R.id.zjchinamobilepay_addcard_next));

		ZJ_CHINAMOBILE_PAY_MessageCheck sms = next(form, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
		Button resend = (Button) sms.findViewById(R.id.zjchinamobilepay_bt_msg);
		assertFalse(resend.isEnabled());
		await(() -> resend.getText().toString().equals("重新获取(59)"));
		String code = readSms(ACCOUNT);
		enterCode(sms, code.equals("111111") ? "222222" : "111111");
		awaitDialog("短信验证码错误");
		dialogButton(R.id.zjchinamobilepay_alert_positive);
		assertFalse(sms.isFinishing());

		enterCode(sms, code);
		awaitDialog("银行卡扣款未成功，订单未支付");
		dialogButton(R.id.zjchinamobilepay_alert_positive);
		assertTrue(sms.isFinishing());

		// the remembered card is offered on the next payment
		ZJ_CHINAMOBILE_PAY_BankPayNew cards = next(bank(), ZJ_CHINAMOBILE_PAY_BankPayNew.class);
		ListView list = (ListView) cards.findViewById(R.id.zjchinamobilepay_listview_yinhangka);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aWrongCardIsRefusedByTheGateway() throws Exception {
		ZJ_CHINAMOBILE_PAY_AddBankCard form = next(bank(), ZJ_CHINAMOBILE_PAY_AddBankCard.class);
		type(form, R.id.zjchinamobilepay_credit_edit, CARD);
		type(form, R.id.zjchinamobilepay_expiredate_edit, "1399");
		type(form, R.id.zjchinamobilepay_safecode_edit, "123");
		type(form, R.id.zjchinamobilepay_cardname_edit, NAME);
		type(form, R.id.zjchinamobilepay_cardID_edit, CERT_ID);
		type(form, R.id.zjchinamobilepay_phone_edit, ACCOUNT);
		click(form.findViewById(R.id.zjchinamobilepay_addcard_next));
		awaitDialog("抱歉，您输入的银行卡信息有误，请重新输入！");
		assertFalse(form.isFinishing());
	}

	/** A bound card pays (the gateway set to paid); the success dialog leads on to the sign-up. */
	@Test
	public void aBoundCardPaysAndTheAccountSignsUpForAutomaticTopUp() throws Exception {
		gateway.bindCard(ACCOUNT, CARD, "1", ACCOUNT, NAME, CERT_ID);
		setPaid(PayGateway.class, true);
		ZJ_CHINAMOBILE_PAY_BankPayNew cards = next(bank(), ZJ_CHINAMOBILE_PAY_BankPayNew.class);
		click(cards.findViewById(R.id.zjchinamobilepay_yinlianpay_button2));
		ZJ_CHINAMOBILE_PAY_MessageCheck sms = next(cards, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
		enterCode(sms, readSms(ACCOUNT));
		awaitDialog("支付成功");

		// "更多业务介绍>>" in the success dialog, then "开通" on the introduction
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilepay_alert_message);
		Spanned text = (Spanned) message.getText();
		ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
		spans[spans.length - 1].onClick(message);
		ZJ_CHINAMOBILE_PAY_YewuJieshao intro = next(sms, ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
		intro.findViewById(R.id.zjchinamobilepay_pay_kaitong).performClick();
		ZJ_CHINAMOBILE_PAY_noterecharge signUp = next(intro, ZJ_CHINAMOBILE_PAY_noterecharge.class);
		ListView list = (ListView) signUp.findViewById(R.id.zjchinamobilepay_listview_kahao);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		signUp.findViewById(R.id.zjchinamobilepay_autoamount_100).performClick();
		click(signUp.findViewById(R.id.zjchinamobilepay_BindButton));

		ZJ_CHINAMOBILE_PAY_MessageCheck confirm = next(signUp, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
		enterCode(confirm, readSms(ACCOUNT));
		ZJ_CHINAMOBILE_PAY_noterechargemsg done = next(confirm, ZJ_CHINAMOBILE_PAY_noterechargemsg.class);
		assertEquals("绑定银行卡号：****   ****   ****   3445", text(done, R.id.zjchinamobilepay_tv_notecardno));
		assertEquals("绑定手机号码：138****0000", text(done, R.id.zjchinamobilepay_tv_notephone));
		assertEquals("绑定充值金额：100元", text(done, R.id.zjchinamobilepay_tv_noteamount));
	}

	@Test
	public void aBoundCardIsUnbound() throws Exception {
		gateway.bindCard(ACCOUNT, CARD, "1", ACCOUNT, NAME, CERT_ID);
		ZJ_CHINAMOBILE_PAY_BankPayNew cards = next(bank(), ZJ_CHINAMOBILE_PAY_BankPayNew.class);
		ListView list = (ListView) cards.findViewById(R.id.zjchinamobilepay_listview_yinhangka);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.ib_delete));
		awaitDialog("是否删除该银行卡信息？");
		dialogButton(R.id.zjchinamobilepay_alert_positive);
		await(() -> list.getAdapter().getCount() == 0);
		// the gateway has no card left: the next payment asks for one
		next(bank(), ZJ_CHINAMOBILE_PAY_AddBankCard.class);
	}

	/** The add-card form's own checks: nothing is sent until each passes. */
	@Test
	public void theCardFormChecksItsFields() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZJ_CHINAMOBILE_PAY_AddBankCard.class)
				.putExtra("qianyue", "{\"AdvPay\":{\"BusiData\":{}}}")
				.putExtra("tongyi", "{\"AdvPay\":{\"PubInfo\":{},\"BusiData\":{\"PaySeq\":\"P1\"}}}");
		ZJ_CHINAMOBILE_PAY_AddBankCard form = Robolectric.buildActivity(ZJ_CHINAMOBILE_PAY_AddBankCard.class, intent).setup().get();
		// credit card number, expiry, CVV2, holder, ID number, phone, and what the form says
		String[][] cases = { { "", "1230", "123", NAME, CERT_ID, ACCOUNT, "请输入信用卡卡号" },
				{ CARD, "123", "123", NAME, CERT_ID, ACCOUNT, "请正确输入信用卡有效期" },
				{ CARD, "1230", "12", NAME, CERT_ID, ACCOUNT, "请正确输入信用卡CVV2验证码" },
				{ CARD, "1230", "123", "", CERT_ID, ACCOUNT, "请输入持卡人姓名" },
				{ CARD, "1230", "123", NAME, "33010619900101", ACCOUNT, "请输入15位或18位身份证号码" },
				{ CARD, "1230", "123", NAME, CERT_ID, "1380000000", "请输入11位手机号码" } };
		for (String[] one : cases) {
			int[] fields = { R.id.zjchinamobilepay_credit_edit, R.id.zjchinamobilepay_expiredate_edit,
					R.id.zjchinamobilepay_safecode_edit, R.id.zjchinamobilepay_cardname_edit,
					R.id.zjchinamobilepay_cardID_edit, R.id.zjchinamobilepay_phone_edit };
			for (int i = 0; i < fields.length; i++) {
				type(form, fields[i], one[i]);
			}
			click(form.findViewById(R.id.zjchinamobilepay_addcard_next));
			assertEquals(one[6], ShadowToast.getTextOfLatestToast());
		}
		click(form.findViewById(R.id.zjchinamobilepay_bt_backcard));
		click(form.findViewById(R.id.zjchinamobilepay_addcard_next));
		assertEquals("请输入借记卡卡号", ShadowToast.getTextOfLatestToast());
		assertNull("no card check was sent", ShadowDialog.getLatestDialog());
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
