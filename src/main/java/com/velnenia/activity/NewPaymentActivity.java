/*
 * Phone-credit top-up screen: the user enters or picks a mobile number, chooses an amount in yuan,
 * and submits a payment request; NodeSUtil then opens the payment page address the server returns.
 * initView binds the views and attaches the two text watchers, listener routes clicks to onClick,
 * and logicDispose reads the launch intent, preselects an amount and, for a logged-in user, loads
 * points and balance. The number field drives a location lookup that turns the pay button blue or
 * gray. The amount field and the preset buttons both go through setSelectedButton, which keeps the
 * shared amount field and the price label in step. Contact picks come back through
 * onActivityResult, which filters the numbers and either fills the field or shows a chooser
 * dialog.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.AccountBalanceService;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewPayment;
import com.velnenia.model.NumLocationService;
import com.velnenia.model.PaymentInfo;
import com.velnenia.model.UserPointService;
import com.velnenia.model.parser.AccountBalanceServiceParser;
import com.velnenia.model.parser.Advert;
import com.velnenia.model.parser.NewPaymentParser;
import com.velnenia.model.parser.NumLocationServiceParser;
import com.velnenia.model.parser.UserPointServiceParser;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.PanelManager;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.UpdateManager;
import com.velnenia.utils.Utils;
import com.velnenia.widget.DialogContainerFromXML;
import com.custom.view.ViewAdaptation;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.TreeMap;

@SuppressLint("ResourceAsColor")
public class NewPaymentActivity extends DefaultActivity implements
		View.OnClickListener {

	// 左上角公用返回按钮
	private ImageView mIvBack;

	// 公用头部标题
	private TextView tv_commontitle;

	// 页面广告
	private Button btn_ad_switch = null;
	private RelativeLayout rl_advert = null;
	private ImageView ad;
	private ImageView tv_ad;
	private  RelativeLayout layout_payment_record;
	private  RelativeLayout layout_point;
	// 联系人
	private Button btn_linkers = null;
	// 充值按钮
	private Button btn_payment = null;
	// 号码
	private AutoCompleteTextView et_phoneNum = null;
	/**
	 * Read from the launch extras; when true, leaving through the header back button or the back
	 * key starts NewMainActivity before this screen finishes.
	 */
	private boolean isBack = false;
	private boolean is0or11 = true;

	private TextView tv_balance;
	private TextView tv_point;
	// 地区
	private TextView tv_city;
	private LayoutInflater inflater = null;
	private DialogContainerFromXML mDialog = null;

	/**
	 * Request code for the contact picker; onActivityResult handles only results that carry this
	 * code.
	 */
	private int REQUEST_CONTACT = 1;
	private ArrayList<String> moneyList = new ArrayList<String>();
	private EditText et_amount;
	private Button mBtMoney10;
	private Button  mBtMoney20;
	private Button  mBtMoney30;
	private Button  mBtMoney50;
	private Button  mBtMoney100;
	private Button  mBtMoney200;
	private Button  mBtMoney300;
	private Button  mBtMoney500;
	private TextView tv_pay_amount;
	/**
	 * Selected top-up amount in whole yuan, written only by setSelectedButton; goToPay multiplies
	 * it by 100 before sending.
	 */
	private int amount;
	/**
	 * Trimmed number taken from the field when the charge button is pressed, then passed to
	 * goToPay once all checks pass.
	 */
	private String charge_num;

	@Override
	public void logicDispose() {
		// When checkUpdate returns false the screen closes without reading the intent or loading
		// user data.
		boolean isFinish = UpdateManager.getInstance().checkUpdate(this, this);
		if (!isFinish) {
			finish();
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				// Only an intent with extras sets isBack and registers this screen with the screen
				// manager; without extras isBack stays false.
				if (intent.getExtras() != null) {
					isBack = intent.getExtras().getBoolean("isBack");
					ActivityManager.getScreenManager().pushActivity(this);
				}
				// 获取默认选中的金额
				amount =intent.getIntExtra("amount", 100);
				// A missing amount extra falls back to 100, so the 100 button starts highlighted;
				// setSelectedButton touches the money buttons, so initView must have bound them
				// first.
				setSelectedButton(amount);
			}
			getUserInfos();
		}
	}

	private void getUserInfos(){
		String num = SPUtils.getStringPreference(this, "user", "account", "");
		// The stored account serves as the login marker here; an empty value skips both queries
		// and leaves the points and balance labels as laid out.
		if (num == null || num.length() == 0) {
			return; // 未登录
		}
		// 查询用户积分、剩余话费
		int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
		// Both queries run only when bsession is 1, and they share one parameter map holding the
		// account and the stored session.
		if (bsession == 1) {// 判断是否登录
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num", num);
			treeMap.put("session",
					SPUtils.getStringPreference(this, "user", "session", ""));

			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "UserPoint.do";
			// No progress dialog is shown for these background lookups.
			dr.showDialgFlag = false;
			dr.jsonParse = new UserPointServiceParser();
			dr.requestParams = new RequestParams(treeMap);
			// The points and balance callbacks are independent, so one label can be filled while
			// the other request fails.
			buildData(dr, new DataCallback<UserPointService>() {
				@Override
				public void processData(UserPointService data, boolean success)
						throws Exception {
					if (success) {
						tv_point.setText(data.getTotalscore());
					} else {
						MyLogUtil.LogE("用户积分" + data.getTotalscore());
					}
				}
			});
			DataRequest dr1 = new DataRequest();
			dr1.url = Constants.APP_DOMAIN + "AccountBalance.do";
			dr1.showDialgFlag = false;
			dr1.jsonParse = new AccountBalanceServiceParser();
			dr1.requestParams = new RequestParams(treeMap);
			buildData(dr1, new DataCallback<AccountBalanceService>() {
				@Override
				public void processData(AccountBalanceService data,
										boolean success) throws Exception {
					if (success) {
						tv_balance.setText(data.getRealbalance());
					} else {
						MyLogUtil.LogE("本月话费、剩余话费" + data);
					}
				}
			});
		}
	}

	@Override
	public void setupViewLayout() {
		this.setContentView(R.layout.activity_new_payment);
	}

	@Override
	public void initView() {
		layout_payment_record = (RelativeLayout)this.findViewById(R.id.layout_payment_record);
		layout_point=(RelativeLayout)this.findViewById(R.id.layout_point);
		tv_balance = (TextView) this.findViewById(R.id.tv_balance);
		tv_point = (TextView) this.findViewById(R.id.tv_point);
		btn_linkers = (Button) this.findViewById(R.id.btn_linkers);
		btn_payment = (Button) this.findViewById(R.id.button_charge);
		// The pay button starts gray and turns blue only after a successful lookup in getNumArea.
		btn_payment.setBackgroundResource(R.color.zjchinamobilepay_back_gray);
		et_phoneNum = (AutoCompleteTextView) this.findViewById(R.id.et_phoneNum);
		tv_city = (TextView) this.findViewById(R.id.tv_city);
		String num = SPUtils.getStringPreference(this, "user", "userName", "");
		// The stored user name is looked up and placed in the field before the number watcher is
		// attached below, so this setText does not start a second lookup.
		getNumArea(num);
		et_phoneNum.setText("" + num);
		et_amount = (EditText) this.findViewById(R.id.editText_amount);
		mBtMoney10 = (Button) this.findViewById(R.id.button_money_10);
		mBtMoney20 = (Button) this.findViewById(R.id.button_money_20);
		mBtMoney30 = (Button) this.findViewById(R.id.button_money_30);
		mBtMoney50 = (Button) this.findViewById(R.id.button_money_50);
		mBtMoney100 = (Button) this.findViewById(R.id.button_money_100);
		mBtMoney200 = (Button) this.findViewById(R.id.button_money_200);
		mBtMoney300 = (Button) this.findViewById(R.id.button_money_300);
		mBtMoney500 = (Button) this.findViewById(R.id.button_money_500);

		tv_pay_amount = (TextView) this.findViewById(R.id.textView_pay_amount);

		// 公用返回(View)
		mIvBack = (ImageView) this.findViewById(R.id.tv_commonback);

		// 公用头部标题
		tv_commontitle = (TextView) this.findViewById(R.id.tv_commontitle);
		tv_commontitle.setText("话费充值");

		// 金额输入框添加监听器
		et_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 监听金额输入框中的字符串变化
				int money;
				// An empty field resets the selection to 0, which shows ￥0.00 and makes the charge
				// button refuse the amount.
				if (et_amount.getText().toString().equals("")
						|| et_amount.getText().toString().length() <= 0) {
					setSelectedButton(0);
				} else {
					money = Integer.valueOf(et_amount.getText().toString());
					// Values over 500 are clamped: setText("500") fires this watcher again, which
					// then sees 500 and only selects the 500 button, so it stops after one extra
					// round. Typing 800, for example, ends with 500 selected.
					if (money > 500) {
						et_amount.setText("500");
						money = 500;
						setSelectedButton(money);
					} else {
						setSelectedButton(money);
					}
				}

			}
		});

		// edittext添加监听器
		et_phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 监听手机号输入框中的字符串变化
				if (et_phoneNum.getText().toString().length() == 11) {
					getNumArea(et_phoneNum.getText().toString());
				} else {
					tv_city.setVisibility(View.GONE);
					btn_payment
							.setBackgroundResource(R.color.zjchinamobilepay_back_gray);
				}
			}
		});
	}

	/**
	 * Description: 作用:根据电话号码获取地区
	 * <p>
	 * 参数：
	 * 
	 * @param phoneNo
	 */
	private void getNumArea(String phoneNo) {
		// Nothing happens unless bsession is 1, so for a logged-out user the city stays hidden and
		// the button keeps its current color.
		int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
		if (bsession == 1) {// 判断是否登录
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("num", phoneNo);

			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "NumLocation.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new NumLocationServiceParser();
			dr.requestParams = new RequestParams(treeMap);
			buildData(dr, new DataCallback<NumLocationService>() {
				@Override
				public void processData(NumLocationService data, boolean success)
						throws Exception {
					// Success makes the pay button clickable and blue and shows the area; failure
					// disables the button, hides the city and toasts the server message.
					if (success) {
						btn_payment.setClickable(true);
						btn_payment.setBackgroundResource(R.color.comm_text_blue);
						tv_city.setVisibility(View.VISIBLE);
						tv_city.setText(data.getArea());
					} else {
						btn_payment.setClickable(false);
						btn_payment
								.setBackgroundResource(R.color.zjchinamobilepay_back_gray);
						tv_city.setVisibility(View.GONE);
						Utils.showToast(context, data.getMsg());
					}
				}
			});
		}
	}

	@Override
	public void listener() {
		// 10元充值按钮
		mBtMoney10.setOnClickListener(this);
		// 20元充值按钮
		mBtMoney20.setOnClickListener(this);
		// 30元充值按钮
		mBtMoney30.setOnClickListener(this);
		// 50元充值按钮
		mBtMoney50.setOnClickListener(this);
		// 100元充值按钮
		mBtMoney100.setOnClickListener(this);
		// 200元充值按钮
		mBtMoney200.setOnClickListener(this);
		// 300元充值按钮
		mBtMoney300.setOnClickListener(this);
		// 500元充值按钮
		mBtMoney500.setOnClickListener(this);
		// 公用头部返回按钮监听器
		mIvBack.setOnClickListener(this);
		// The contact button, the charge button and the two record and points panels are all
		// handled by onClick below, told apart by view id.
		btn_linkers.setOnClickListener(this);
		btn_payment.setOnClickListener(this);
		layout_payment_record.setOnClickListener(this);
		layout_point.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Description: 关闭软键盘
	 * <p>
	 * 参数：
	 * 
	 * @param v
	 */
	public void closeKeyboard(View v) {
		MyLogUtil.LogD("输出关闭软键盘", ">>>>>>>>>>>>>" + v);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {// 需要判断输入法是否已经弹出来了，不然有可能把背景图片隐藏，不弹出输入法
			inputMethodManager.hideSoftInputFromWindow(
					v.getApplicationWindowToken(), 0);
		}
	}

	public void openKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to show the keyboard even though the user did not
		// explicitly request it.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	private void goToPay(int amount,String charge_num) {
		// 参数（金额以分为单位）
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		// The request sends the logged-in account as caller, the target number as mobileId and the
		// amount in fen, so 50 yuan goes out as "5000".
		treeMap.put("calling",
				SPUtils.getStringPreference(context, "user", "account", ""));
		treeMap.put("amount", "" + amount * 100);
		treeMap.put("mobileId", charge_num);

		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "PayMentServlet.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new NewPaymentParser();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<NewPayment>() {
			@Override
			public void processData(NewPayment data, boolean success) throws Exception {
				MyLogUtil.LogD("goToPay data:", data.getMsg() + "," + data.getPay());
				// The result code in the response is checked, not the success flag. Result 0 means
				// a payment page address came back and NodeSUtil opens it; any other value toasts
				// the server message.
				if (data.getResult() == 0) {
					// 成功，打开支付页面
					String url = data.getPay();
					NodeSUtil.afterViewClick(NewPaymentActivity.this, "1", "2", "", "",url,
							"话费充值", "", 8, 0);
				}else{
					Utils.showToast(NewPaymentActivity.this, data.getMsg());
				}
			}
		});

	}

	/**
	 * Stores money as the current amount, resets all eight preset buttons to the plain background
	 * and gray text, then highlights the one with the same value. A hand-typed value with no
	 * preset, such as 45, leaves every button plain but still sets amount and shows ￥45.00.
	 */
	private void setSelectedButton(int money) {
		amount = money;
		int textColor = getResources().getColor(R.color.comm_text_blue);
		int textColorGray = getResources().getColor(R.color.common_text);

		mBtMoney10.setBackgroundResource(R.drawable.payment_btn);
		mBtMoney20.setBackgroundResource(R.drawable.payment_btn);
		mBtMoney30.setBackgroundResource(R.drawable.payment_btn);
		mBtMoney50.setBackgroundResource(R.drawable.payment_btn);
		mBtMoney100.setBackgroundResource(R.drawable.payment_btn);
		mBtMoney200.setBackgroundResource(R.drawable.payment_btn);
		mBtMoney300.setBackgroundResource(R.drawable.payment_btn);
		mBtMoney500.setBackgroundResource(R.drawable.payment_btn);

		mBtMoney10.setTextColor(textColorGray);
		mBtMoney20.setTextColor(textColorGray);
		mBtMoney30.setTextColor(textColorGray);
		mBtMoney50.setTextColor(textColorGray);
		mBtMoney100.setTextColor(textColorGray);
		mBtMoney200.setTextColor(textColorGray);
		mBtMoney300.setTextColor(textColorGray);
		mBtMoney500.setTextColor(textColorGray);

		tv_pay_amount.setText("￥" + amount + ".00");
		switch (money) {
			case 10:
				mBtMoney10.setTextColor(textColor);
				mBtMoney10.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			case 20:
				mBtMoney20.setTextColor(textColor);
				mBtMoney20.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			case 30:
				mBtMoney30.setTextColor(textColor);
				mBtMoney30.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			case 50:
				mBtMoney50.setTextColor(textColor);
				mBtMoney50.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			case 100:
				mBtMoney100.setTextColor(textColor);
				mBtMoney100.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			case 200:
				mBtMoney200.setTextColor(textColor);
				mBtMoney200.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			case 300:
				mBtMoney300.setTextColor(textColor);
				mBtMoney300.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			case 500:
				mBtMoney500.setTextColor(textColor);
				mBtMoney500.setBackgroundResource(R.drawable.payment_btn_sel);
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View v) {

		Intent it;
		switch (v.getId()) {

			case R.id.rl_all:
				// 关闭键盘
				FunctionUtils.HideInputMethod();// 关闭系统输入法
				break;
			// 通讯录
			case R.id.btn_linkers:
				if (is0or11) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_PICK);
						intent.setData(ContactsContract.Contacts.CONTENT_URI);
						// Opens the system contact picker; the chosen contact comes back to
						// onActivityResult under REQUEST_CONTACT.
						startActivityForResult(intent, REQUEST_CONTACT);
					} catch (Exception e) {
						MyLogUtil.LogE("btn_linkers=" + e.toString());
					}
				} else {
					et_phoneNum.setText("");
				}
				break;
			case R.id.button_money_10:
				setSelectedButton(10);
				break;
			case R.id.button_money_20:
				setSelectedButton(20);
				break;
			case R.id.button_money_30:
				setSelectedButton(30);
				break;
			case R.id.button_money_50:
				setSelectedButton(50);
				break;
			case R.id.button_money_100:
				setSelectedButton(100);
				break;
			case R.id.button_money_200:
				setSelectedButton(200);
				break;
			case R.id.button_money_300:
				setSelectedButton(300);
				break;
			case R.id.button_money_500:
				setSelectedButton(500);
				break;
			case R.id.layout_payment_record:
				it = new Intent(this,WebviewActivity.class);
				// The recharge history page opens in WebviewActivity after Tools.createNewUrl has
				// built the final address.
				String url = Tools.createNewUrl(this,"http://portal.example/shop/service/queryother/RechargeHistory?channel=007");
				it.putExtra("url", url);
				it.putExtra("title", "充值记录");
				startActivity(it);

				break;
			case R.id.layout_point://点了我的积分
				it = new Intent(this,WebviewActivity.class);
				// The points page opens the same way, with its own address and title.
				String url_point = Tools.createNewUrl(this,"http://portal.example/shop/service/operateother/IntegralExchanged?channel=007");
				it.putExtra("url", url_point);
				it.putExtra("title", "我的积分");
				startActivity(it);

				break;
			// 充值
			case R.id.button_charge:
				// Checks run in order. An empty field only shows a prompt. A length other than 11,
				// or a first digit other than 1, clears the field. Only then must the amount be at
				// least 10 before goToPay runs.
				charge_num = et_phoneNum.getText().toString().trim();
				int len = charge_num.length();
				if (0 == len) {
					Utils.showToast(this, "手机号码不能为空");
				} else if (11 != len) {
					et_phoneNum.setText("");
					Utils.showToast(this, "请输入正确的手机号码");
				} else if (!charge_num.startsWith("1")) {
					et_phoneNum.setText("");
					Utils.showToast(this, "请输入正确的手机号码");
				} else {
					if (amount >= 10){
						goToPay(amount,charge_num);
					}else{
						Utils.showToast(this, "请输入正确的金额");
					}

				}

				break;
			case R.id.tv_commonback:
				// With isBack set, the main screen starts before this one finishes; onKeyDown does
				// the same for the hardware back key.
				if (isBack) {
					it = new Intent(this, NewMainActivity.class);
					startActivity(it);
				}
				this.finish();
				break;
			default:
				break;
		}
	}

	private void showPhoneNumChooseDialog(String name,
										  final ArrayList<String> numList) {
		// A new dialog is built only when none is showing, so a second call while the chooser is
		// open adds nothing.
		if (mDialog == null || !mDialog.isShowing()) {
			inflater = LayoutInflater.from(this);
			mDialog = new DialogContainerFromXML(this,
					R.layout.payment_selectchargenum);
			mDialog.show();
			TextView tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
			LinearLayout parentView = (LinearLayout) mDialog
					.findViewById(R.id.ll_parent);
			MyLogUtil.LogE("name=" + name);
			if (name != null && name.length() > 0) {
				tv_title.setText("请选择" + name + "充值号码");
			}
			for (int i = 0; i < numList.size(); i++) {
				MyLogUtil.LogE(numList.get(i) + "\n");
				final View childView = inflater.inflate(
						R.layout.payment_selectchargenum_item, null);
				final RelativeLayout item = (RelativeLayout) childView
						.findViewById(R.id.item);
				TextView tv_phonenum = (TextView) childView
						.findViewById(R.id.tv_phonenum);
				TextView tv_phonename = (TextView) childView
						.findViewById(R.id.tv_phonename);

				// Rows are numbered from 1, so the third number is labelled 号码3:.
				tv_phonename.setText("号码" + (i + 1) + ":");
				tv_phonenum.setText("" + numList.get(i));

				final int currPos = i;
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageView view = (ImageView) v
								.findViewById(R.id.iv_state);
						String simNum = numList.get(currPos);
						// Setting the text fires the number watcher, so choosing an 11-digit
						// number starts the location lookup.
						et_phoneNum.setText(simNum);
						et_phoneNum
								.setSelection(et_phoneNum.getText().toString()
										.length());

						// Dismissal waits 100 ms on the inherited handler, and the check inside
						// skips it if the dialog is already gone.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (mDialog != null && mDialog.isShowing()) {
									mDialog.dismiss();
								}
							}
						}, 100);
					}
				});
				parentView.addView(childView);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONTACT) {
			// A null result intent, as when nothing is picked, ends handling here.
			if (data == null) {
				return;
			}
			try {
				Uri uri = data.getData();
				StringBuilder nameBuilder = new StringBuilder();
				ArrayList<String> numList = new ArrayList<String>();
				ArrayList<String> numList2 = new ArrayList<String>();
				getPhoneContacts(uri, nameBuilder, numList);
				String name = nameBuilder.toString();
				int numCount = numList.size();
				for (int i = 0; i < numCount; i++) {
					String simNum = numList.get(i);
					// Dashes and spaces are removed before the length checks, so grouped display
					// formats still count only their digits.
					simNum = simNum.replaceAll("-", "").trim()
							.replace(" ", "");

					// An 11-character number is kept only if it starts with 1. Longer entries keep
					// their last 11 characters, found by reversing, taking the first 11 and
					// reversing back, so a 14-character entry loses its first 3 characters before
					// the same leading-1 check.
					if (simNum.length() == 11) {
						if (simNum.startsWith("1")) {
							numList2.add(simNum);
						}
					} else if (simNum.length() > 11) {
						// 取号码的最后11位
						StringBuffer stringBuffer = new StringBuffer(simNum);
						String simNum1 = new String(stringBuffer.reverse())
								.substring(0, 11);
						StringBuffer stringBuffer1 = new StringBuffer(simNum1);
						String simNum2 = new String(stringBuffer1.reverse());
						if (simNum2.startsWith("1")) {
							numList2.add(simNum2);
						}
					}
				}

				int nCount = numList2.size();
				if (nCount > 0) {
					// A single valid number goes straight into the field with the cursor at the
					// end. Several open the chooser titled with the contact name. None produces a
					// toast.
					if (nCount == 1) {
						String simNum = numList2.get(0);
						et_phoneNum.setText(simNum);
						et_phoneNum
								.setSelection(et_phoneNum.getText().toString()
										.length());
						if (moneyList.size() > 0) {
							String s = moneyList.get(moneyList.size() - 1);
						}
					} else {
						showPhoneNumChooseDialog(name, numList2);
					}
				} else {
					Utils.showToast(this, "请选择正确的手机号码", true);
				}
			} catch (Exception e) {
				MyLogUtil.LogE("onActivityResult.REQUEST_CONTACT="
						+ e.toString());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clears numList, reads the picked contact's display name into nameBuilder, then queries the
	 * phone data table by that contact's id and appends every number found. A null list returns at
	 * once; any exception is only logged, leaving whatever was collected so far.
	 */
	private void getPhoneContacts(Uri uri, StringBuilder nameBuilder,
								  ArrayList<String> numList) {
		if (numList == null) {
			return;
		}
		try {
			// 得到ContentResolver对象
			numList.clear();
			ContentResolver cr = getContentResolver();
			// 取得电话本中开始一项的光标
			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null) {
				Cursor phone = null;
				try {
				cursor.moveToFirst();
				// 取得联系人姓名
				int nameFieldColumnIndex = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				nameBuilder.append(cursor.getString(nameFieldColumnIndex));

				// 取得电话号码
				String ContactId = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				phone = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=" + ContactId, null, null);
				// The do-while runs only when the phone query has rows, since moveToFirst is
				// called just before it.
				if ((phone != null) && (phone.getCount() > 0)) {
					phone.moveToFirst();
					do {
						String strPhoneNumber = phone
								.getString(phone
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						numList.add(strPhoneNumber);

					} while (phone.moveToNext());
				}
				} finally {
				// The finally block closes both cursors even when a column read throws.
				if (phone != null) {
					phone.close();
				}
				cursor.close();
				}
			} else {
				MyLogUtil.LogD("pym", "get Contacts is fail");
			}
		} catch (Exception e) {
			MyLogUtil
					.LogE("onActivityResult.REQUEST_CONTACT=" + e.toString());
		}
	}

	/**
	 * Writes the item's price onto btn. When an image address is present, iv gets its background
	 * either from the bitmap that loadImageAsyn returns at once or later from its callback.
	 */
	@SuppressLint("NewApi")
	private void toDealPaymentItemInfo(final Button btn, final ImageView iv,
									   PaymentInfo.PaymentItemInfo iteminfo) {
		if (btn == null || iteminfo == null) {
			return;
		}
		btn.setText("" + iteminfo.getPrice());
		String imgUrl = iteminfo.getImage();
		if (imgUrl == null || imgUrl.length() <= 0) {
			return;
		}
		AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
		Bitmap bitmap = asynImageLoader.loadImageAsyn(imgUrl,
				new AsynImageLoader.ImageCallback() {
					@SuppressLint("NewApi")
					@Override
					public void loadImage(String path, Bitmap bitmap) {
						if (bitmap != null) {
							iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}
					}
				}, 2);
		if (bitmap != null) {
			iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
	}

	private void setAdvertImg(Bitmap bmp, final Advert advert) {
		try {
			int bmpH = bmp.getHeight();
			int bmpW = bmp.getWidth();
			int ivWidth = ViewAdaptation.screenWidth();
			// The advert views take the screen width and keep the bitmap's aspect ratio: a 600x200
			// bitmap on a 1080-wide screen gives 1080x360.
			int ivHeight = ivWidth * bmpH / bmpW;
			MyLogUtil.LogD("ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);
			// 按照长宽比例对广告图片进行调整
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv_ad
					.getLayoutParams();
			params1.width = ivWidth;
			params1.height = ivHeight;
			tv_ad.setLayoutParams(params1);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad
					.getLayoutParams();
			params.width = ivWidth;
			params.height = ivHeight;
			ad.setLayoutParams(params);
			ad.setImageBitmap(bmp);
			// 广告图片的点击事件
			ad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = advert.getData();
					if (url != null && url.length() > 0) {
						// 广告图片跳转
						Intent intent = new Intent(NewPaymentActivity.this,
								WebviewActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("title", advert.getName());
						startActivity(intent);
					}
				}
			});

			// 广告的关闭按钮
			if ("1".equalsIgnoreCase(advert.getCloseable())) {
				// 可以关闭
				btn_ad_switch.setVisibility(View.VISIBLE);
				btn_ad_switch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rl_advert.setVisibility(View.GONE);
					}
				});
			}
		} catch (Exception e) {
			MyLogUtil.LogE(e.toString());
		}
	}

	@Override
	protected void showProgressDialog() {
		// While the activity is finishing, the panel is not shown and a log line is written
		// instead.
		if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
			MyLogUtil.LogD("输出是否有运行到显示对话框", ">>>>>>>>>>>>>>>>>");
		} else {
			PanelManager.getInstance().show(context);
		}
	}

	@Override
	protected void closeProgressDialog() {
		PanelManager.getInstance().close();
	}

	// 点击系统返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// The back key behaves like the header back button: it returns to the main screen when
		// isBack is set, then finishes and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isBack) {
				Intent it = new Intent(this, NewMainActivity.class);
				startActivity(it);
			}
			this.finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
