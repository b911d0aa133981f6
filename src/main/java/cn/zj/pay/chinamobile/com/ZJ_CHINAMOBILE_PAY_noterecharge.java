/*
 * Lets the user pick a bank card and an automatic top-up amount, then starts signing that card for
 * automatic recharge when the phone account runs low. onCreate reads three JSON strings from the
 * launching intent (qianyue, tongyi, bankdata) and sends a card query built from qianyue through
 * mBankQuery. That task fills the card list from the response, merged with the bankdata entry. The
 * bind button checks the selection, builds a card check request from tongyi and posts it with
 * checkCardTask. On success that task builds the signing request and passes it to the message
 * check screen. The bind handler and checkCardTask both read listItemAdapter and the array field,
 * which exist only after the query has filled the list, and both index them by the adapter's
 * clickposition.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter_lanjie;
import cn.zj.pay.chinamobile.com.view.InnerListView;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogTwo;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ZJ_CHINAMOBILE_PAY_noterecharge extends Activity {
	private ZJ_CHINAMOBILE_PAY_AlertDialogOne adone = null;
	private ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo = null;
	/**
	 * Static copies of the intent extras. onCreate overwrites them on each launch, and the
	 * handlers read them when building requests and the extras for the next screen.
	 */
	public static String FromAppmsg, Bankdata, TongyiStr;
	/**
	 * AutoAmount holds the chosen amount as the radio button's text. backCardNo holds the selected
	 * card's displayed digits once a check is sent. Both are static and so outlive an activity
	 * instance, which is why viewinit resets them.
	 */
	public static String AutoAmount = "50", backCardNo = null;
	listview_adapter_lanjie listItemAdapter;
	private TextView tv_jiebangtishi;
	private SpannableString msp;
	/**
	 * Reused as scratch: it holds the query request in onCreate, the response BusiData after
	 * updatalistview, and the card check request in the bind handler.
	 */
	private JSONObject jsonobject = new JSONObject();
	/**
	 * Each holder carries the request body in rusultdata into HttpPostHelper and is replaced by
	 * the returned result; qianyuehttpresult serves the card query, httprequestresult the card
	 * check.
	 */
	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil(), qianyuehttpresult = new HttpRequestResultUtil();
	InnerListView listview;
	/**
	 * BindInfo entries of the merged query response. The bind handler and checkCardTask index it
	 * with the adapter's clickposition, so its order must match the list rows.
	 */
	private JSONArray array = new JSONArray();
	RadioButton AutoAmount_10, AutoAmount_20, AutoAmount_50, AutoAmount_100, AutoAmount_200, AutoAmount_500;
	private ImageButton PAY_noterechargebutton;
	private TextView mTextView;
	private Resources res;
	private Button zjchinamobilepay_yinlianpay_addback;
	private LinearLayout item;
	private int clicknum = 0;
	private ScrollView noterecharge_scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds content, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_noterecharge"));
		// The custom title layout can only be installed after the content view is set.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
		((TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"))).setText("浙江移动统一支付");
		PAY_noterechargebutton = (ImageButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		PAY_noterechargebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});

		mTextView = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_yuebuzutishi"));
		tv_jiebangtishi = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "tv_jiebangtishi"));
		msp = new SpannableString("亲爱的客户：当您的账户余额不足时，我们将自动从您的签约银行卡扣除指定金额的话费，以保障您的手机正常使用。");
		noterecharge_scrollview = (ScrollView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_noterecharge_scrollview"));
		mTextView.setText(msp);
		// The spans mark characters 13 to 15 (the two letters "ZX") and 16 to 24 (the eight digits
		// after "到"), enlarging them by 1.5 and colouring them; editing the sentence moves these
		// offsets.
		msp = new SpannableString("签约支付功能解绑方法：发送ZX到10086515");
		msp.setSpan(new RelativeSizeSpan(1.5f), 13, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new RelativeSizeSpan(1.5f), 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#90C1E1")), 13, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#90C1E1")), 16, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_jiebangtishi.setText(msp);
		Bankdata = getIntent().getStringExtra("bankdata");
		FromAppmsg = getIntent().getStringExtra("qianyue");
		TongyiStr = getIntent().getStringExtra("tongyi");
		// Only this parsed copy gets AccountType "1" and BusiCode "3026". FromAppmsg stays
		// unchanged, so later code that parses FromAppmsg again does not see these edits.
		jsonobject = JSON.parseObject(FromAppmsg);
		jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
		jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3026");
		viewinit();
		try {
			// The list, the bind button and the selected card all depend on this query's response,
			// handled in mBankQuery.onPostExecute.
			new mBankQuery().execute(jsonobject.toJSONString());
		} catch (Exception e2) {
			// If starting the task throws, a network error dialog is built whose button closes it
			// and ends the screen.
			adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(this);
			adone.setTitle("网络连接错误");
			adone.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View arg1) {
					adone.dismiss();
					finish();
				}
			});
		}
	}

	private void viewinit() {
		// Reset because the static values may still hold a previous instance's choice; "50"
		// matches the default amount.
		AutoAmount = "50";
		backCardNo = null;
		res = getResources();
		AutoAmount_10 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_10"));
		AutoAmount_20 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_20"));
		AutoAmount_50 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_50"));
		AutoAmount_100 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_100"));
		AutoAmount_200 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_200"));
		AutoAmount_500 = (RadioButton) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_autoamount_500"));
		zjchinamobilepay_yinlianpay_addback = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_yinlianpay_addback"));
		// Adding a new card hands over the original qianyue and tongyi strings and the current
		// amount, with isUpdata false, and closes this screen.
		zjchinamobilepay_yinlianpay_addback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(ZJ_CHINAMOBILE_PAY_noterecharge.this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				in.putExtra("qianyue", FromAppmsg);
				in.putExtra("tongyi", TongyiStr);
				in.putExtra("AutoAmount", AutoAmount);
				in.putExtra("isUpdata", false);
				in.putExtra("isQianyue", true);
				startActivity(in);
				finish();

			}
		});

		// Each amount button first clears all six through InitRaidoButton, then checks itself and
		// turns blue, so exactly one amount looks selected.
		AutoAmount_10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InitRaidoButton();
				AutoAmount_10.setChecked(true);
				AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				// The amount is the button's label text, so a label of "20" sends "20" as
				// AutoAmount in the later signing request.
				AutoAmount = (String) AutoAmount_10.getText();
			}
		});

		AutoAmount_20.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InitRaidoButton();
				AutoAmount_20.setChecked(true);
				AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_20.getText();
			}
		});

		AutoAmount_50.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InitRaidoButton();
				AutoAmount_50.setChecked(true);
				AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_50.getText();
			}
		});

		AutoAmount_100.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InitRaidoButton();
				AutoAmount_100.setChecked(true);
				AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_100.getText();
			}
		});

		AutoAmount_200.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InitRaidoButton();
				AutoAmount_200.setChecked(true);
				AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_200.getText();
			}
		});

		AutoAmount_500.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InitRaidoButton();
				AutoAmount_500.setChecked(true);
				AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_back_blue")));
				AutoAmount = (String) AutoAmount_500.getText();
			}
		});

		TextView Bindphonenum = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_BindPhoneNum"));
		// Shows the account code from the original qianyue message.
		Bindphonenum.setText(JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode"));
		listview = (InnerListView) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_listview_kahao"));
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Stores the tapped row as the selection and redraws so the adapter can show which
				// row is chosen.
				if (listItemAdapter.clickposition != arg2) {
					listItemAdapter.clickposition = arg2;
				}
				listItemAdapter.notifyDataSetChanged();

			}
		});

		listview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down or moving, the outer scroll view is told not to steal the
				// gesture so the inner list can scroll; lifting the finger gives it back.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					noterecharge_scrollview.requestDisallowInterceptTouchEvent(false);
				} else {
					noterecharge_scrollview.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event to the list, so item clicks still work.
				return false;
			}
		});
		Button bindbutton = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_BindButton"));
		bindbutton.setOnClickListener(new bindOnClickListener());

	}

	/**
	 * Builds the card list adapter from qianyuehttpresult, which mBankQuery has already merged
	 * with the bankdata entry. It also stores BusiData in jsonobject and BindInfo in array, which
	 * the bind handler and checkCardTask later index by clickposition.
	 */
	public listview_adapter_lanjie updatalistview() {
		jsonobject = JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData");
		array = jsonobject.getJSONArray("BindInfo");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < array.size(); i++) {
			// Null entries get no row.
			if (array.getJSONObject(i) != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_yhk"));
				map.put("zjchinamobilepay_textview_01", array.getJSONObject(i).getString("BankCardNo")
						.substring(array.getJSONObject(i).getString("BankCardNo").length() - 4, array.getJSONObject(i).getString("BankCardNo").length()));
				map.put("ContractNo", array.getJSONObject(i).getString("ContractNo"));
				map.put("AgreementTypeId", array.getJSONObject(i).getString("AgreementTypeId"));
				map.put("BankCardType", array.getJSONObject(i).getString("BankCardType"));
				map.put("BindElementValue", array.getJSONObject(i).getJSONObject("BindElementInfo").getString("BindElementValue"));
				// Replaces the value set above: a number longer than four characters shows its
				// last four, for example "6222000012345678" becomes "5678".
				if (array.getJSONObject(i).getString("BankCardNo").length() > 4) {
					String s = array.getJSONObject(i).getString("BankCardNo");
					String s1 = (String) s.subSequence(s.length() - 4, s.length());
					map.put("zjchinamobilepay_textview_01", s1);
				} else {
					map.put("zjchinamobilepay_textview_01", array.getJSONObject(i).getString("BankCardNo"));
				}
				String bankcardtypt_str;
				// Card type "1" is labelled debit card; any other value is labelled credit card.
				if (array.getJSONObject(i).getString("BankCardType").equals("1")) {
					bankcardtypt_str = "(借记卡)";
				} else {
					bankcardtypt_str = "(信用卡)";
				}
				map.put("zjchinamobilepay_textview_02", bankcardtypt_str);
				map.put("zjchinamobilepay_imageView_03", MResource.getIdByName(getApplication(), "drawable", "zjchinamobilepay_choose"));
				listItem.add(map);
			}
		}

		// The adapter also receives the parsed qianyue message, the list view and the FLAG_Noter
		// mode.
		listItemAdapter = new listview_adapter_lanjie(this, listItem, JSON.parseObject(FromAppmsg), listview, listview_adapter_lanjie.FLAG_Noter);

		return listItemAdapter;
	}

	/**
	 * Unchecks all six amount buttons and paints them black. The amount click handlers call this
	 * before marking their own button.
	 */
	public void InitRaidoButton() {
		AutoAmount_10.setChecked(false);
		AutoAmount_20.setChecked(false);
		AutoAmount_50.setChecked(false);
		AutoAmount_100.setChecked(false);
		AutoAmount_200.setChecked(false);
		AutoAmount_500.setChecked(false);
		AutoAmount_10.setTextColor(AutoAmount_10.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_20.setTextColor(AutoAmount_20.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_50.setTextColor(AutoAmount_50.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_100.setTextColor(AutoAmount_100.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_200.setTextColor(AutoAmount_200.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));
		AutoAmount_500.setTextColor(AutoAmount_500.getResources().getColor(MResource.getIdByName(getApplication(), "color", "zjchinamobilepay_textcolor_black")));

	}

	public class bindOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Repeated taps within isFastDoubleClick's window are ignored, so one press sends one
			// check.
			if (!buttonUtils.isFastDoubleClick()) {
				// A negative clickposition or an empty list means no card is selected, and only a
				// dialog is shown.
				if (listItemAdapter.clickposition < 0 || listItemAdapter.getData().size() == 0) {
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
					adone.setTitle("没有选中的卡");
					adone.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg1) {
							adone.dismiss();
						}
					});
				} else if (!listItemAdapter.getData().get(listItemAdapter.clickposition).get("BindElementValue").equals(ZJ_CHINAMOBILE_PAY_mainactivity.accountCode)) {
					// Reached when the selected card's bound mobile (BindElementValue) differs
					// from the account code kept by the main activity; the user is only advised to
					// pick another card.
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
					adone.setTitle("您登录的手机号码与银行卡预留手机号码不一致，建议更换银行卡。");
					adone.setTextLeft();
					adone.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg1) {
							adone.dismiss();
						}
					});
				} else {
					// The card check request starts from the tongyi message with BusiCode "3032".
					// Its BusiData is replaced by a new object that keeps only PaySeq from the
					// original.
					jsonobject = JSON.parseObject(TongyiStr);
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3032");
					JSONObject advPay = jsonobject.getJSONObject("AdvPay");
					JSONObject busidata = new JSONObject();
					busidata.put("PaySeq", advPay.getJSONObject("BusiData").getString("PaySeq"));
					// A row without ContractNo has no existing contract, so the full card details
					// from array are sent instead of a contract number.
					if (listItemAdapter.getData().get(listItemAdapter.clickposition).get("ContractNo") == null) {
						busidata.put("AccountName", array.getJSONObject(listItemAdapter.clickposition).getString("BankCustName"));
						busidata.put("BankCustName", array.getJSONObject(listItemAdapter.clickposition).getString("BankCustName"));
						busidata.put("CardId", array.getJSONObject(listItemAdapter.clickposition).getString("CardId"));
						busidata.put("ExtMobile", array.getJSONObject(listItemAdapter.clickposition).getJSONObject("BindElementInfo").getString("BindElementValue"));
						busidata.put("CardType", "1");
						busidata.put("BankCardType", array.getJSONObject(listItemAdapter.clickposition).getString("BankCardType"));
						// Type "2" cards send number, SafeCode and ExpireDate; type "1" cards send
						// only the number; any other type sends none of these.
						if (array.getJSONObject(listItemAdapter.clickposition).getString("BankCardType").equals("2")) {
							busidata.put("BankCardNo", array.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
							busidata.put("SafeCode", array.getJSONObject(listItemAdapter.clickposition).getString("SafeCode"));
							busidata.put("ExpireDate", array.getJSONObject(listItemAdapter.clickposition).getString("ExpireDate"));
						} else if (array.getJSONObject(listItemAdapter.clickposition).getString("BankCardType").equals("1")) {
							busidata.put("BankCardNo", array.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
						}
					} else {
						busidata.put("ContractNo", listItemAdapter.getData().get(listItemAdapter.clickposition).get("ContractNo"));
					}
					// These fields and both keys come from qianyue, not tongyi.
					busidata.put("AccountType", "1");
					busidata.put("AccountCode", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode"));
					busidata.put("PayItemType", "2");
					busidata.put("privateKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
					busidata.put("publicKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));
					advPay.put("BusiData", busidata);
					jsonobject.put("AdvPay", advPay);
					// Only the AdvPay member is sent; any other top-level keys of the tongyi
					// message are left out.
					String cardinfostr = "{\"AdvPay\":" + advPay.toJSONString() + "}";
					// Keeps the displayed digits of the chosen card.
					backCardNo = listItemAdapter.getData().get(listItemAdapter.clickposition).get("zjchinamobilepay_textview_01").toString();
					try {
						// The outcome is handled in checkCardTask.onPostExecute, which also reads
						// the selection again.
						new checkCardTask().execute(cardinfostr);
					} catch (Exception e) {
						adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
						adone.setTitle("网络连接错误");
						adone.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View arg1) {
								adone.dismiss();
								finish();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Posts the card check request. A successful check with a ContractSeq leads to the message
	 * check screen; an empty ContractSeq offers to re-enter the card; other return codes show the
	 * server's message.
	 */
	private class checkCardTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_noterecharge.this);
			dialog.setTitle("银行卡信息校验连接中...");
			super.onPreExecute();
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The shared holder carries the request body in and is replaced by the returned
			// result.
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(httprequestresult, ZJ_CHINAMOBILE_PAY_noterecharge.this);
			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					// Any failure of the post becomes a null rusultdata, which onPostExecute
					// treats as a server error.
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
			// A null response shows a server error and ends the screen.
			if (result.rusultdata == null) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg1) {
						adone.dismiss();
						finish();
					}
				});
			} else if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")) {
				// "contains" matches any return code with "0000" in it, so "0000" and "00000" both
				// count as success.
				String contractSeq = JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("ContractSeq");
				// A null or empty ContractSeq counts as wrong card details.
				if (contractSeq != null && contractSeq.length() > 0) {
					JSONObject busidata = new JSONObject();
					JSONObject advpay = JSON.parseObject(TongyiStr).getJSONObject("AdvPay");
					// The signing request uses BusiCode "3025" on a fresh parse of tongyi.
					// AutoAmount is read when the response arrives, so a change made while the
					// check runs is included.
					advpay.getJSONObject("PubInfo").put("BusiCode", "3025");
					busidata.put("IsAuto", "1");
					busidata.put("AccountType", "1");
					busidata.put("PayItemType", "2");
					busidata.put("AccountCode", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("AccountCode"));
					busidata.put("ContractSeq", contractSeq);
					busidata.put("AutoAmount", AutoAmount);
					// qianyuehttpresult still holds the merged response that updatalistview read,
					// so clickposition points at the same BindInfo entry here as in array.
					busidata.put("BankCardType", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo")
							.getJSONObject(listItemAdapter.clickposition).getString("BankCardType"));
					busidata.put("BankCardNo", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo")
							.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
					// As in the check request, a card without ContractNo sends holder name and ID,
					// while a contracted card sends its ContractNo.
					if (listItemAdapter.getData().get(listItemAdapter.clickposition).get("ContractNo") == null) {
						busidata.put("BankCustName", array.getJSONObject(listItemAdapter.clickposition).getString("BankCustName"));
						busidata.put("CardId", array.getJSONObject(listItemAdapter.clickposition).getString("CardId"));
						busidata.put("CardType", "1");
					} else {
						busidata.put("ContractNo", array.getJSONObject(listItemAdapter.clickposition).getString("ContractNo"));
					}
					busidata.put("SafeCode", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo")
							.getJSONObject(listItemAdapter.clickposition).getString("SafeCode"));
					busidata.put("ExpireDate", JSON.parseObject(qianyuehttpresult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo")
							.getJSONObject(listItemAdapter.clickposition).getString("ExpireDate"));
					busidata.put("ExtMobile", listItemAdapter.getData().get(listItemAdapter.clickposition).get("BindElementValue"));
					busidata.put("privateKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey"));
					busidata.put("publicKey", JSON.parseObject(FromAppmsg).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey"));
					advpay.put("BusiData", busidata).toString();
					// The same string is passed as both cardinfostr and qianyuestr to the next
					// screen.
					String qianyuestr = "{\"AdvPay\":" + advpay.toJSONString() + "}";
					Intent in = new Intent(ZJ_CHINAMOBILE_PAY_noterecharge.this, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
					in.putExtra("qianyue", FromAppmsg);
					in.putExtra("tongyi", TongyiStr);
					in.putExtra("cardinfostr", qianyuestr);
					in.putExtra("isCheckbox", false);
					in.putExtra("isQianyue", true);
					in.putExtra("qianyuestr", qianyuestr);
					startActivity(in);
					finish();
				} else {
					// The two-button dialog lets the user re-enter the card or stay on this
					// screen.
					adtwo = new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(ZJ_CHINAMOBILE_PAY_noterecharge.this);
					adtwo.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
					adtwo.setTextLeft();
					adtwo.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg1) {
							adtwo.dismiss();
							backCardNo = null;
							// Opens the add-card screen in update mode, passing type 1 for a row
							// of type "1" and 2 otherwise, plus the card number and ContractNo
							// from array.
							Intent in = new Intent(ZJ_CHINAMOBILE_PAY_noterecharge.this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
							in.putExtra("qianyue", FromAppmsg);
							in.putExtra("tongyi", TongyiStr);
							if (listItemAdapter.getData().get(listItemAdapter.clickposition).get("BankCardType").equals("1")) {
								in.putExtra("BankCardType", 1);
							} else {
								in.putExtra("BankCardType", 2);
							}
							in.putExtra("AutoAmount", AutoAmount);
							in.putExtra("isUpdata", true);
							in.putExtra("isQianyue", true);
							in.putExtra("BankCardNo", array.getJSONObject(listItemAdapter.clickposition).getString("BankCardNo"));
							in.putExtra("ContractNo", array.getJSONObject(listItemAdapter.clickposition).getString("ContractNo"));
							startActivity(in);
							finish();
						}
					});
					adtwo.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adtwo.dismiss();
						}
					});
				}
			} else {
				// Any other return code shows the server's ReturnMsg and leaves the user on this
				// screen to try again.
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
				adone.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg1) {
						adone.dismiss();
					}
				});
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Posts the card query. On success it merges the bankdata entry into the bound cards and
	 * builds the list.
	 */
	private class mBankQuery extends AsyncTask<String, Void, HttpRequestResultUtil> {
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_noterecharge.this);
			dialog.setTitle("永不停机签约连接中...");
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result.rusultdata == null) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg1) {
						adone.dismiss();
						finish();
					}
				});
			} else if (result.checkstatus) {
				// Success needs a "0000"-containing code and a BusiData object.
				if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")
						&& JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData") != null) {
					if (Bankdata.length() == 0 || Bankdata.toString() == null) {
					} else {
						// Inserts the parsed bankdata entry at index 0 of BindInfo. BusiData is
						// rebuilt with only BindInfo, so other BusiData fields are dropped from
						// the stored response.
						JSONObject jsondata = JSON.parseObject(qianyuehttpresult.rusultdata);
						JSONArray array = jsondata.getJSONObject("AdvPay").getJSONObject("BusiData").getJSONArray("BindInfo");
						JSONObject busidata = new JSONObject();
						array.add(0, JSONObject.parse(Bankdata));
						busidata.put("BindInfo", array);
						jsondata.getJSONObject("AdvPay").put("BusiData", busidata);
						qianyuehttpresult.rusultdata = jsondata.toJSONString();
					}
				} else {
					// On failure or a missing BusiData, the list holds only the bankdata entry.
					JSONObject jsondata = JSON.parseObject(qianyuehttpresult.rusultdata);
					JSONObject busidata = new JSONObject();
					JSONArray jsonarray = new JSONArray();
					jsonarray.add(JSONObject.parse(Bankdata));
					busidata.put("BindInfo", jsonarray);
					jsondata.getJSONObject("AdvPay").put("BusiData", busidata);
					qianyuehttpresult.rusultdata = jsondata.toJSONString();
				}
				// Must follow the merge, because updatalistview reads qianyuehttpresult.
				listview.setAdapter(updatalistview());
				// 滑动到顶部
				noterecharge_scrollview.scrollTo(0, 0);
				// The list sits inside a scroll view, so its height is set from its rows after the
				// adapter is attached.
				listview_adapter_lanjie.setListViewHeightBasedOnChildren(listview);
				listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			} else {
				// A false checkstatus shows a generic error and ends the screen.
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_noterecharge.this);
				adone.setTitle("错误");
				adone.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View arg1) {
						adone.dismiss();
						finish();
					}
				});
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The shared holder carries the request in; its replacement is what onPostExecute and
			// updatalistview read.
			qianyuehttpresult.rusultdata = params[0];
			try {
				qianyuehttpresult = PhoneAppPayUtil.HttpPostHelper(qianyuehttpresult, ZJ_CHINAMOBILE_PAY_noterecharge.this);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure becomes a null rusultdata, reported as a server error.
				qianyuehttpresult.rusultdata = null;
			}
			return qianyuehttpresult;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back is consumed and routed to backKeyDown so it behaves like the title bar's back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void backKeyDown() {
		// Only when the launching intent set isYewujieshao is that screen started again, with the
		// original three extras read from the intent rather than the static copies.
		boolean isYewujieshao = getIntent().getBooleanExtra("isYewujieshao", false);
		if (isYewujieshao) {
			Intent intent = new Intent();
			intent.setClass(ZJ_CHINAMOBILE_PAY_noterecharge.this, ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
			intent.putExtra("tongyi", getIntent().getStringExtra("tongyi"));
			intent.putExtra("qianyue", getIntent().getStringExtra("qianyue"));
			intent.putExtra("bankdata", getIntent().getStringExtra("bankdata"));
			startActivity(intent);
		}
		// Finishing happens in both cases.
		finish();

	}

}
