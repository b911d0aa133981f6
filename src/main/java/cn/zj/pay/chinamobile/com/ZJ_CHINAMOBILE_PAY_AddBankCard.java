/*
 * Collects a bank card for a payment flow and sends it for verification. The user picks credit or
 * debit, then enters the card number (plus expiry and CVV2 for credit), the holder name, an ID
 * number and a phone number. InitView binds the views, InitData reads intent extras and may switch
 * to a mode for editing an existing card, and onResume refills the fields from a "cardinfostr"
 * extra when one is present. Pressing next rebuilds a request from the "tongyi" JSON, adds the
 * keys from the "qianyue" JSON, validates the input and runs checkCardTask. That task posts the
 * request off the UI thread and either opens ZJ_CHINAMOBILE_PAY_MessageCheck or shows a dialog.
 */
package cn.zj.pay.chinamobile.com;

import static com.jalnovia.zjchinamobile.uitl.MResource.getIdByName;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

/**
 * Acts as the shared OnClickListener for the credit tab, the debit tab and the next button. The
 * title back button and the hardware back key both go through backKeyDown.
 */
public class ZJ_CHINAMOBILE_PAY_AddBankCard extends Activity implements View.OnClickListener {

	// 0为信用卡，1为借记卡
	private int cardtype = 0;
	private Button zjchinamobilepay_addcard_next, zjchinamobilepay_bt_backcard,
			zjchinamobilepay_bt_creditcard;

	private CheckBox zjchinamobilepay_addcard_remeber;

	/**
	 * The card number, expiry and safe code fields sit in the credit layout, and bank_edit sits in
	 * the debit layout. The name, ID and phone fields are shared by both card types.
	 */
	private EditText zjchinamobilepay_credit_edit, zjchinamobilepay_expiredate_edit,
			zjchinamobilepay_safecode_edit,

			zjchinamobilepay_bank_edit,

			zjchinamobilepay_cardname_edit, zjchinamobilepay_cardID_edit,
			zjchinamobilepay_phone_edit
	;

	private ScrollView zjchinamobilepay_bankpay_scrollview;

	LinearLayout zjchinamobilepay_layout_choice;
	/**
	 * Scratch JSON, reassigned in onResume from cardinfostr and again on each next press from
	 * tongyistr.
	 */
	private JSONObject jsonobject = new JSONObject();

	/**
	 * This is a field that is never cleared, so keys put by an earlier submit stay in it unless
	 * overwritten. The debit branch removes ExpireDate and SafeCode left by a credit attempt.
	 */
	JSONObject Json_bankdata =new JSONObject();
	
	

	private TextView PAY_mianTheme;
	private ImageButton ib_back;
	/**
	 * Static and reset from the intent in every InitData call. When true, the activity edits an
	 * existing card: the type tabs and the remember checkbox are hidden, and the card number comes
	 * from the intent instead of the field.
	 */
	public static boolean isUpdata = false;
	public static int bankCardType; // 1为借记卡，2为信用卡
	/**
	 * Selects BusiCode 3032 rather than 3030 and the signing keys in busidata. It also hides the
	 * remember checkbox, forces isCheckbox to true and sends backKeyDown to the recharge screen.
	 */
	public static boolean isQianyue;
	/**
	 * Added to busidata as ContractNo only when it is not null.
	 */
	public static String ContractNo;

	/**
	 * Set on every next press to the number being submitted, before the field checks run.
	 */
	public static String backCardNo = null;


	private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

	/**
	 * Reused across tasks: doInBackground stores the request body in rusultdata, then replaces
	 * this reference with whatever HttpPostHelper returns.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();

	/**
	 * Raw JSON string whose AdvPay.BusiData supplies privateKey and publicKey to every request; it
	 * is also forwarded to the next screen.
	 */
	public static String qianyue;
	/**
	 * Template request JSON; its AdvPay is reused on each next press, with BusiData replaced.
	 */
	public static String tongyistr;
	/**
	 * Holds the prefill JSON read from the intent at first, and later the request string that is
	 * sent and forwarded.
	 */
	private String cardinfostr;

	/**
	 * InitView must run first, because InitData sets text and visibility on the views that
	 * InitView looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
		InitData();
	}

	public void InitData() {

		qianyue = getIntent().getStringExtra("qianyue");
		tongyistr = getIntent().getStringExtra("tongyi");
		bankCardType = getIntent().getIntExtra("BankCardType", 0);
		isQianyue=getIntent().getBooleanExtra("isQianyue", false);
		ContractNo=getIntent().getStringExtra("ContractNo");
		
		isUpdata = getIntent().getBooleanExtra("isUpdata", false);

		// 如果bankcardtype等于1，并且isupdate为true时，修改借记卡信息
		if (bankCardType == 1 && isUpdata) {
			cardtype = 1;
			PAY_mianTheme.setText("修改银行卡信息");
			zjchinamobilepay_layout_choice.setVisibility(View.GONE);
			findViewById(
					getIdByName(getApplication(), "id",
							"zjchinamobilepay_crditlayout"))
					.setVisibility(View.GONE);

			findViewById(
					getIdByName(getApplication(), "id",
							"zjchinamobilepay_banklayout"))
					.setVisibility(View.VISIBLE);

			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);

			zjchinamobilepay_bank_edit.requestFocus();
			zjchinamobilepay_bank_edit.setEnabled(false);

			String BankCardNo = getIntent().getStringExtra("BankCardNo");

			// Keeps the first and last four digits, so "6222021234567890" becomes "6222  ****
			// ****  7890". The full number is read again from the intent at submit time.
			zjchinamobilepay_bank_edit.setText(BankCardNo.substring(0, 4)
					+ "  ****  ****  "
					+ BankCardNo.substring(BankCardNo.length() - 4,
							BankCardNo.length()));

		} else if(bankCardType == 2 && isUpdata) {
			// Editing a credit card: unlike the debit branch, no layout visibility changes here;
			// only the credit number field is locked and masked.
			cardtype = 0;
			PAY_mianTheme.setText("修改银行卡信息");
			zjchinamobilepay_layout_choice.setVisibility(View.GONE);
			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);
			zjchinamobilepay_credit_edit.requestFocus();
			zjchinamobilepay_credit_edit.setEnabled(false);

			String BankCardNo = getIntent().getStringExtra("BankCardNo");

			zjchinamobilepay_credit_edit.setText(BankCardNo.substring(0, 4)
					+ "  ****  ****  "
					+ BankCardNo.substring(BankCardNo.length() - 4,
							BankCardNo.length()));

		}
		
		// In the signing flow the remember option is hidden whether or not a card is being edited.
		if(isQianyue){
			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);
		}
	}

	public void InitView() {
		// Android requires a custom title to be requested before setContentView. Resource IDs are
		// resolved by type and name at runtime through getIdByName.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(getIdByName(getApplication(), "layout",
				"zjchinamobilepay_addbankcard"));
		// Installs the title layout whose centre text and left button are looked up just below.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
		PAY_mianTheme = (TextView) findViewById(getIdByName(getApplication(),
				"id", "zjchinamobilepay_titleCenterView"));
		PAY_mianTheme.setText("添加银行卡");
		ib_back = (ImageButton) findViewById(getIdByName(getApplication(),
				"id", "zjchinamobilepay_titleLeftButton"));
		// The title back button behaves exactly like the hardware back key.
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				backKeyDown();

			}
		});

		zjchinamobilepay_layout_choice = (LinearLayout) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_layout_choice"));

		zjchinamobilepay_bt_creditcard = (Button) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_bt_creditcard"));

		zjchinamobilepay_bt_backcard = (Button) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_bt_backcard"));

		zjchinamobilepay_addcard_next = (Button) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_addcard_next"));

		zjchinamobilepay_addcard_remeber = (CheckBox) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_addcard_remeber"));


		zjchinamobilepay_bt_creditcard.setOnClickListener(this);
		zjchinamobilepay_bt_backcard.setOnClickListener(this);
		zjchinamobilepay_addcard_next.setOnClickListener(this);

		zjchinamobilepay_cardname_edit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_cardname_edit"));
		zjchinamobilepay_cardID_edit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_cardID_edit"));
		zjchinamobilepay_phone_edit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_phone_edit"));

		zjchinamobilepay_credit_edit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_credit_edit"));
		zjchinamobilepay_expiredate_edit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_expiredate_edit"));
		zjchinamobilepay_safecode_edit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_safecode_edit"));

		// Focus starts on the credit number, matching the default cardtype of 0.
		zjchinamobilepay_credit_edit.requestFocus();

		zjchinamobilepay_bank_edit = (EditText) findViewById(getIdByName(
				getApplication(), "id", "zjchinamobilepay_bank_edit"));

		zjchinamobilepay_bankpay_scrollview = (ScrollView) findViewById(getIdByName(
				getApplication(), "id",
				"zjchinamobilepay_bankpay_scrollview"));

		// 获得焦点时向下滚动，避免输入框被软键盘遮挡
		zjchinamobilepay_safecode_edit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View arg0, boolean arg1) {
						// Scrolls to three field heights; for a 48 px tall field the view scrolls
						// to y = 144.
						if (arg1) {
							zjchinamobilepay_bankpay_scrollview.scrollTo(0,
									zjchinamobilepay_safecode_edit.getHeight()
											* (3));
						}
					}
				});

		zjchinamobilepay_cardID_edit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Only the debit layout scrolls here, and it uses the ID field's own
						// height as the unit.
						if (hasFocus && cardtype == 1) {
							zjchinamobilepay_bankpay_scrollview.scrollTo(0,
									zjchinamobilepay_cardID_edit.getHeight()
											* (3));
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog created in onPreExecute so it does not outlive the
		// activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Returning true consumes back, so the default finish does not run; backKeyDown navigates
		// explicitly and then finishes.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			backKeyDown();
			result = true;
		} 
		
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Runs on every resume and refills from the same intent extra, so when cardinfostr is present
	 * it overwrites anything typed since.
	 */
	protected void onResume() {
		super.onResume();

		cardinfostr = getIntent().getStringExtra("cardinfostr");
		jsonobject = JSON.parseObject(cardinfostr);
		if (cardinfostr != null) {
			// A BankCardType of "2" selects the credit tab styling and layout; any other value
			// selects debit.
			if (jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getString("BankCardType").equals("2")) {

				zjchinamobilepay_bt_creditcard
						.setBackgroundResource(getIdByName(getApplication(),
								"drawable",
								"zjchinamobilepay_creditcard_clicked"));
				zjchinamobilepay_bt_backcard
						.setBackgroundResource(getIdByName(getApplication(),
								"drawable",
								"zjchinamobilepay_backcard_noclicked"));

				zjchinamobilepay_bt_creditcard
						.setTextColor(zjchinamobilepay_bt_creditcard
								.getResources().getColor(
										getIdByName(getApplication(), "color",
												"zjchinamobilepay_white")));
				zjchinamobilepay_bt_backcard.setTextColor(zjchinamobilepay_bt_backcard
						.getResources().getColor(
								getIdByName(getApplication(), "color",
										"zjchinamobilepay_back_blue")));

				findViewById(
						getIdByName(getApplication(), "id",
								"zjchinamobilepay_crditlayout"))
						.setVisibility(View.VISIBLE);

				findViewById(
						getIdByName(getApplication(), "id",
								"zjchinamobilepay_banklayout"))
						.setVisibility(View.GONE);

				zjchinamobilepay_credit_edit.setText(jsonobject
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("BankCardNo"));

				zjchinamobilepay_expiredate_edit.setText(jsonobject
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("ExpireDate"));

				zjchinamobilepay_safecode_edit.setText(jsonobject
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("SafeCode"));

				// Keeps cardtype in step with the visible tab, because onClick only restyles when
				// it sees a switch.
				cardtype = 0;
			} else {
				zjchinamobilepay_bt_creditcard
						.setBackgroundResource(getIdByName(getApplication(),
								"drawable",
								"zjchinamobilepay_creditcard_noclicked"));
				zjchinamobilepay_bt_backcard
						.setBackgroundResource(getIdByName(getApplication(),
								"drawable",
								"zjchinamobilepay_backcard_clicked"));

				zjchinamobilepay_bt_creditcard
						.setTextColor(zjchinamobilepay_bt_creditcard
								.getResources().getColor(
										getIdByName(getApplication(), "color",
												"zjchinamobilepay_back_blue")));
				zjchinamobilepay_bt_backcard.setTextColor(zjchinamobilepay_bt_backcard
						.getResources().getColor(
								getIdByName(getApplication(), "color",
										"zjchinamobilepay_white")));

				findViewById(
						getIdByName(getApplication(), "id",
								"zjchinamobilepay_crditlayout"))
						.setVisibility(View.GONE);

				findViewById(
						getIdByName(getApplication(), "id",
								"zjchinamobilepay_banklayout"))
						.setVisibility(View.VISIBLE);

				zjchinamobilepay_bank_edit.setText(jsonobject
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("BankCardNo"));

				cardtype = 1;
			}

			// Holder name, ID and phone are filled for both card types.
			zjchinamobilepay_cardname_edit.setText(jsonobject.getJSONObject(
					"AdvPay").getJSONObject("BusiData").getString(
					"BankCustName"));

			zjchinamobilepay_cardID_edit.setText(jsonobject.getJSONObject(
					"AdvPay").getJSONObject("BusiData").getString("CardId"));

			zjchinamobilepay_phone_edit.setText(jsonobject.getJSONObject(
					"AdvPay").getJSONObject("BusiData").getString("ExtMobile"));

		}

		// Reapplies the edit-mode title and hides the choice row and checkbox after the prefill.
		if (isUpdata) {
			PAY_mianTheme.setText("修改银行卡信息");
			zjchinamobilepay_layout_choice.setVisibility(View.GONE);

			zjchinamobilepay_addcard_remeber.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeat taps, which also stops a second task from being started by a double
		// tap on next.
		if (!buttonUtils.isFastDoubleClick()) {
			if (v.getId() == getIdByName(getApplication(), "id",
					"zjchinamobilepay_bt_creditcard")) {
				// Restyles and clears only when switching away from debit; tapping the tab that is
				// already active changes nothing visible.
				if (cardtype == 1) {
					zjchinamobilepay_bt_creditcard
							.setBackgroundResource(getIdByName(getApplication(),
									"drawable",
									"zjchinamobilepay_creditcard_clicked"));
					zjchinamobilepay_bt_backcard
							.setBackgroundResource(getIdByName(getApplication(),
									"drawable",
									"zjchinamobilepay_backcard_noclicked"));

					zjchinamobilepay_bt_creditcard
							.setTextColor(zjchinamobilepay_bt_creditcard
									.getResources().getColor(
											getIdByName(getApplication(),
													"color",
													"zjchinamobilepay_white")));
					zjchinamobilepay_bt_backcard.setTextColor(zjchinamobilepay_bt_backcard
							.getResources().getColor(
									getIdByName(getApplication(), "color",
											"zjchinamobilepay_back_blue")));

					findViewById(
							getIdByName(getApplication(), "id",
									"zjchinamobilepay_crditlayout"))
							.setVisibility(View.VISIBLE);

					findViewById(
							getIdByName(getApplication(), "id",
									"zjchinamobilepay_banklayout"))
							.setVisibility(View.GONE);
					zjchinamobilepay_credit_edit.requestFocus();
					// Clears every field so values typed for the other card type are not carried
					// over.
					zjchinamobilepay_credit_edit.setText(null);
					zjchinamobilepay_expiredate_edit.setText(null);
					zjchinamobilepay_safecode_edit.setText(null);
					zjchinamobilepay_cardname_edit.setText(null);
					zjchinamobilepay_cardID_edit.setText(null);
					zjchinamobilepay_phone_edit.setText(null);
				}
				cardtype = 0;
			} else if (v.getId() == getIdByName(getApplication(), "id",
					"zjchinamobilepay_bt_backcard")) {
				// The switch to debit clears the debit number and the shared holder fields; the
				// credit-only expiry and safe code are left as typed.
				if (cardtype == 0) {
					zjchinamobilepay_bt_creditcard
							.setBackgroundResource(getIdByName(getApplication(),
									"drawable",
									"zjchinamobilepay_creditcard_noclicked"));
					zjchinamobilepay_bt_backcard
							.setBackgroundResource(getIdByName(getApplication(),
									"drawable",
									"zjchinamobilepay_backcard_clicked"));

					zjchinamobilepay_bt_creditcard
							.setTextColor(zjchinamobilepay_bt_creditcard
									.getResources().getColor(
											getIdByName(getApplication(),
													"color",
													"zjchinamobilepay_back_blue")));
					zjchinamobilepay_bt_backcard.setTextColor(zjchinamobilepay_bt_backcard
							.getResources().getColor(
									getIdByName(getApplication(), "color",
											"zjchinamobilepay_white")));

					findViewById(
							getIdByName(getApplication(), "id",
									"zjchinamobilepay_crditlayout"))
							.setVisibility(View.GONE);

					findViewById(
							getIdByName(getApplication(), "id",
									"zjchinamobilepay_banklayout"))
							.setVisibility(View.VISIBLE);
					zjchinamobilepay_bank_edit.requestFocus();
					zjchinamobilepay_bank_edit.setText(null);
					zjchinamobilepay_cardname_edit.setText(null);
					zjchinamobilepay_cardID_edit.setText(null);
					zjchinamobilepay_phone_edit.setText(null);
				}
				cardtype = 1;
			} else if (v.getId() == getIdByName(getApplication(), "id",
					"zjchinamobilepay_addcard_next")) {
				
				 // Re-parsed from tongyistr on every press, so changes from an earlier attempt are
				 // discarded.
				 jsonobject= JSON.parseObject(tongyistr);
				 
				 if(isQianyue){
					 jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3032");
				 }else{
					 jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3030");
				 }
				JSONObject advPay = jsonobject.getJSONObject("AdvPay");
				// A fresh BusiData that replaces the template's at submit; only PaySeq is read
				// from the template.
				JSONObject busidata = new JSONObject();
				if(isQianyue){
					// When signing, PaySeq keeps its name and gains account fields; otherwise the
					// same value is sent as DoneSeq.
					busidata.put("PaySeq", advPay.getJSONObject("BusiData").getString("PaySeq"));
					busidata.put("AccountType", "1");
					busidata.put("PayItemType", "2");
					busidata.put("AccountCode", ZJ_CHINAMOBILE_PAY_mainactivity.accountCode);
					
				}else{
					busidata.put("DoneSeq", advPay.getJSONObject("BusiData").getString("PaySeq"));
				}

				// Both keys come from the qianyue JSON, which is parsed once for each key.
				busidata.put("privateKey",
						JSON.parseObject(qianyue).getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("privateKey"));
				busidata.put("publicKey",
						JSON.parseObject(qianyue).getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("publicKey"));

				// CardType is always 1 and is separate from BankCardType, which is set per branch
				// below.
				busidata.put("CardType", 1);

				// 如果等于0，点击的是信用卡
				if (cardtype == 0) {
					String creditnum = zjchinamobilepay_credit_edit.getText()
							.toString().trim();

					if (isUpdata) {
						// The field shows only a masked number in edit mode, so the full number is
						// taken from the intent.
						creditnum = getIntent().getStringExtra("BankCardNo");
					}
					backCardNo = creditnum;

					String creditdate = zjchinamobilepay_expiredate_edit
							.getText().toString().trim();
					String creditsafecode = zjchinamobilepay_safecode_edit
							.getText().toString().trim();

					// An early return here leaves the request unsent; backCardNo has already been
					// updated.
					if (creditnum.length() == 0) {
						Toast.makeText(this, "请输入信用卡卡号", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Only the length is checked: "1225" passes, while "12/25" (five characters)
					// fails.
					if ((creditdate.length() == 0 || creditdate.length() != 4)) {
						Toast.makeText(this, "请正确输入信用卡有效期",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// The CVV2 must be exactly three characters; its content is not checked.
					if ((creditsafecode.length() == 0 || creditsafecode
							.length() != 3)) {
						Toast.makeText(this, "请正确输入信用卡CVV2验证码",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// BankCardType is a number in busidata but a string in Json_bankdata.
					busidata.put("BankCardType", 2);
					busidata.put("BankCardNo", creditnum);
					busidata.put("ExpireDate", creditdate);
					busidata.put("SafeCode", creditsafecode);

					Json_bankdata.put("BankCardType", "2");
					Json_bankdata.put("BankCardNo",creditnum);
					Json_bankdata.put("ExpireDate",creditdate);
					Json_bankdata.put("SafeCode",creditsafecode);
		
				} else {
					String banknum = zjchinamobilepay_bank_edit.getText()
							.toString().trim();

					if (isUpdata) {
						banknum = getIntent().getStringExtra("BankCardNo");
					}
					backCardNo = banknum;

					if (banknum.length() == 0) {
						Toast.makeText(this, "请输入借记卡卡号", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					busidata.put("BankCardType", 1);
					busidata.put("BankCardNo", banknum);
					
					Json_bankdata.put("BankCardType", "1");
					Json_bankdata.put("BankCardNo", banknum);
					Json_bankdata.remove("ExpireDate");
					Json_bankdata.remove("SafeCode");
				}

				String cardname = zjchinamobilepay_cardname_edit.getText()
						.toString().trim();
				String cardID = zjchinamobilepay_cardID_edit.getText()
						.toString().trim();
				String phone = zjchinamobilepay_phone_edit.getText().toString()
						.trim();

				// The checks run in order and show a single toast; the request is built and sent
				// only in the final else branch.
				if (cardname.length() == 0) {
					Toast.makeText(this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
				} else if (!checkID(cardID)) {
					Toast.makeText(this, "请输入15位或18位身份证号码",
							Toast.LENGTH_SHORT).show();
				} else if (!checkPhone(phone)) {
					Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					busidata.put("BankCustName", cardname);
					busidata.put("CardId", cardID);
					busidata.put("ExtMobile", phone);
					
					// ContractNo comes from the intent extra read in InitData.
					if(ContractNo!=null){
						busidata.put("ContractNo", ContractNo);
					}

					
					Json_bankdata.put("BankCustName", cardname);
					Json_bankdata.put("CardId", cardID);
					
					// In the forwarded bank data the phone is nested as
					// BindElementInfo.BindElementValue, while the request carries it as ExtMobile.
					JSONObject phonejson = new JSONObject();
					phonejson.put("BindElementValue", phone);
					Json_bankdata.put("BindElementInfo", phonejson);

					advPay.put("BusiData", busidata);
					jsonobject.put("AdvPay", advPay);

					// The request string is built from advPay alone and wrapped in a new AdvPay
					// key, so only AdvPay is sent.
					cardinfostr = "{\"AdvPay\":" + advPay.toJSONString() + "}";

				// 点击下一步时去验证银行卡信息是否正确
				try {
						new checkCardTask().execute(cardinfostr);
				} catch (Exception e) {
					// If starting the task throws, the user sees a network error dialog, and
					// confirming it closes the activity.
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
					ad.setTitle("网络连接错误");
					ad.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();
							finish();
						}
					});
				}

					
			}
		}

	}
	}

	/**
	 * Posts the request off the UI thread. onPostExecute then reads AdvPay.PubInfo.ReturnCode and
	 * AdvPay.BusiData from the reply to decide between moving on and showing a dialog.
	 */
	private class checkCardTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before the background work starts; it is dismissed in
			// onPostExecute or in onDestroy.
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(
					ZJ_CHINAMOBILE_PAY_AddBankCard.this);

			dialog.setTitle("银行卡信息校验连接中...");
			super.onPreExecute();

		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The request body travels to HttpPostHelper inside the holder's rusultdata field, and
			// the reply returns in the same field.
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(
						httprequestresult, ZJ_CHINAMOBILE_PAY_AddBankCard.this);
			} catch (Exception e1) {
				// On any exception the stack trace is printed and rusultdata is set to null, which
				// onPostExecute treats as a server failure.
				try {
					throw e1;
				} catch (Exception e) {
					e.printStackTrace();
					httprequestresult.rusultdata = null;
				}

			}
			return httprequestresult;

		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			// With no reply, the dialog's confirm button closes the activity.
			if (result.rusultdata == null) {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
						ZJ_CHINAMOBILE_PAY_AddBankCard.this);
				ad.setTitle("服务器未知异常");
				ad.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
						finish();
					}
				});
			} else if (JSON.parseObject(result.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("PubInfo")
					.getString("ReturnCode").contains("0000")) {

				// A ContractSeq in the reply, or a Result of "1", moves the user on to the message
				// check screen.
				String contractSeq = JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("ContractSeq");

				// For example, a ReturnCode containing "0000" with no ContractSeq and a Result of
				// "0" shows the wrong-card-info dialog, and the user stays on this screen to
				// correct the input.
				if (contractSeq == null
						&& !JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("BusiData").getString("Result")
								.equals("1")) {
					if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay")
							.getJSONObject("BusiData").getString("Result")
							.equals("0")) {
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
								ZJ_CHINAMOBILE_PAY_AddBankCard.this);
						ad.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
						ad.setTextLeft();
						ad.setPositiveButton("确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ad.dismiss();
									}
								});
					} else {
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
								ZJ_CHINAMOBILE_PAY_AddBankCard.this);
						// Any other Result, including a missing one, shows the server's ReturnMsg.
						ad.setTitle(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("PubInfo")
								.getString("ReturnMsg"));
						ad.setPositiveButton("确定",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										ad.dismiss();
									}
								});
					}

				} else {
					// Forwards the qianyue and tongyi strings unchanged to the message check
					// screen.
					Intent in = new Intent(
							ZJ_CHINAMOBILE_PAY_AddBankCard.this,
							ZJ_CHINAMOBILE_PAY_MessageCheck.class);
					in.putExtra("qianyue", qianyue);
					in.putExtra("tongyi", tongyistr);
					
					if(isQianyue){
						// When signing, ContractSeq from the reply and AutoAmount from this
						// activity's intent are added to the forwarded request.
						JSONObject json=JSON.parseObject(cardinfostr);
						json.getJSONObject("AdvPay").getJSONObject("BusiData").put("ContractSeq",contractSeq);
						json.getJSONObject("AdvPay").getJSONObject("BusiData").put("AutoAmount",getIntent().getStringExtra("AutoAmount"));
						cardinfostr=json.toJSONString();
					}
					// Editing and signing always pass true; a new card passes the state of the
					// remember checkbox.
					if (isUpdata || isQianyue) {
						in.putExtra("isCheckbox", true);
					} else {
						in.putExtra("isCheckbox",
								zjchinamobilepay_addcard_remeber.isChecked());
					}

					in.putExtra("cardinfostr", cardinfostr);
					in.putExtra("isQianyue", isQianyue);
					in.putExtra("isAddCard", true);
					in.putExtra("bankdata",Json_bankdata.toJSONString());
					startActivity(in);
					// Finishing here means back from the next screen does not return to this form.
					finish();
				}

			} else {
				// A ReturnCode without "0000" shows ReturnMsg, and confirming the dialog keeps the
				// activity open.
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(
						ZJ_CHINAMOBILE_PAY_AddBankCard.this);
				ad.setTitle(JSON.parseObject(result.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("PubInfo")
						.getString("ReturnMsg"));
				ad.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
			}
			super.onPostExecute(result);
		}
	}

	// 验证身份证信息
	public boolean checkID(String strID) {
		// Checks only the trimmed length: an 18-character "11010119900307123X" passes and any
		// 17-character input fails.
		boolean flag = false;
		if (strID.trim().length() == 15 || strID.trim().length() == 18) {
			flag = true;
		}
		return flag;

	}

	// 验证手机信息
	public boolean checkPhone(String phone) {
		boolean flag = false;

		// Only the trimmed length is checked, so any 11 characters pass.
		if (phone.trim().length() == 11) {
			flag = true;
		}

		return flag;
	}

	/**
	 * Shared by every dialog in this class; each new dialog replaces the reference, and every
	 * dismiss listener acts on whichever dialog is current.
	 */
	private ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

	// 弹出的提示消息对话框
	public void showDialog(String msgDiglog) {
		// Shows a one-button dialog that only dismisses itself and does not finish the activity.
		ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
		ad.setTitle(msgDiglog);
		ad.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}

	public void backKeyDown() {
		Intent intent = new Intent();
		// Signing goes back to the recharge screen with its static values. Otherwise BankPayNew is
		// chosen when remecardinfo is set, and the main activity in any other case.
		if (isQianyue) {
			intent.setClass(this, ZJ_CHINAMOBILE_PAY_noterecharge.class);
			intent.putExtra("bankdata", ZJ_CHINAMOBILE_PAY_noterecharge.Bankdata);
			intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_noterecharge.FromAppmsg);
			intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_noterecharge.TongyiStr);

			startActivity(intent);
		} else {
			if (ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo != null) {
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_BankPayNew.class);
				intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_BankPayNew.qianyue);
				intent.putExtra("tongyi",
						ZJ_CHINAMOBILE_PAY_BankPayNew.tongyistr);
				intent.putExtra("cardinfo",
						ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo);
				startActivity(intent);

			} else {
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
				intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
				startActivity(intent);
			}

		}
		// Runs after every branch, so this form always closes once the previous screen has been
		// started.
		finish();

	}
}
