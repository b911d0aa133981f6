/*
 * Shows the success screen after binding, with a masked bank card, a masked phone number and the
 * recharge amount. All three values are read from static fields of other activities, so those
 * fields must already be set when this screen opens. InitView must run before InitData, because
 * InitData writes into the text views that InitView looks up. The title back button, the bottom
 * button and the Back key all just finish the activity.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_noterechargemsg extends Activity {

	private ImageButton ib_back;
	private TextView zjchinamobilepay_tv_notecardno;// 卡號
	private TextView zjchinamobilepay_tv_notephone;// 电话
	private TextView zjchinamobilepay_tv_noteamount;// 金额

	private Button zjchinamobilepay_pay_bt_noteback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
		InitData();

	}

	/**
	 * When noterecharge has no card number, the last four characters of AddBankCard's number are
	 * shown instead, e.g. 6222000000001234 gives 1234; that string needs at least four characters
	 * or substring throws. Otherwise noterecharge's value is appended unchanged after the mask.
	 */
	public void InitData() {
		if (ZJ_CHINAMOBILE_PAY_noterecharge.backCardNo == null) {
			zjchinamobilepay_tv_notecardno
					.setText("绑定银行卡号：****   ****   ****   "
							+ ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo
									.substring(
											ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo
													.length() - 4,
											ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo
													.length()));
		} else {
			zjchinamobilepay_tv_notecardno.setText("绑定银行卡号：****   ****   ****   "
					+ ZJ_CHINAMOBILE_PAY_noterecharge.backCardNo);
		}

		// Keeps characters 0–2 and 7–10 of the account code and masks the middle, e.g. 13812345678
		// shows as 138****5678; the code needs at least 11 characters or substring throws.
		zjchinamobilepay_tv_notephone.setText("绑定手机号码："
				+ ZJ_CHINAMOBILE_PAY_mainactivity.accountCode.substring(0, 3)
				+ "****"
				+ ZJ_CHINAMOBILE_PAY_mainactivity.accountCode.substring(7, 11));

		// The amount is appended exactly as stored in noterecharge's static field, followed by the
		// yuan unit.
		zjchinamobilepay_tv_noteamount.setText("绑定充值金额："
				+ ZJ_CHINAMOBILE_PAY_noterecharge.AutoAmount + "元");

	}

	public void InitView() {

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_noterechargemsg"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));
		TextView backmain = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		backmain.setText("永不停机开通成功");
		ib_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		ib_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});

		zjchinamobilepay_tv_notecardno = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_tv_notecardno"));

		zjchinamobilepay_tv_notephone = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_tv_notephone"));

		zjchinamobilepay_tv_noteamount = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_tv_noteamount"));

		zjchinamobilepay_pay_bt_noteback = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_pay_bt_noteback"));
		zjchinamobilepay_pay_bt_noteback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 返回上个页面
				backKeyDown();
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so Back is reported as handled after backKeyDown finishes the screen;
		// other keys defer to the superclass.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			backKeyDown();
			break;
		}
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * These lifecycle overrides add nothing beyond the superclass call.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void backKeyDown() {
		finish();
	}
}
