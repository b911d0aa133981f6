/*
 * Lists the bank cards found in the "cardinfo" intent extra, lets the user pick one, and either
 * opens the add-card screen or sends the picked card to the server for a check. onCreate runs
 * InitView to inflate the layout and wire the buttons, then InitData copies the three intent
 * strings into static fields, and InitListView builds the adapter through updatalistview. Pressing
 * button2 rebuilds the "tongyi" JSON around the chosen card and posts it with checkCardTask, whose
 * onPostExecute picks the message-check screen, the add-card screen or an error dialog. The static
 * array and the adapter's clickposition share one index space, because each BindInfo element
 * becomes exactly one row, in order.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ZJ_CHINAMOBILE_PAY_BankPayNew extends Activity implements OnClickListener {

	/**
	 * Shared by every checkCardTask run: doInBackground puts the request body in rusultdata and
	 * replaces the object with whatever the post helper returns.
	 */
	public static HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil();
	/**
	 * Request body built in onClick; it is also forwarded to the message-check screen when the
	 * check succeeds.
	 */
	private String cardinfostr;
	private JSONObject jsonobject = new JSONObject();
	/**
	 * These three are filled from the intent in InitData and read later by onClick and by the task
	 * callbacks.
	 */
	public static String qianyue;
	public static String tongyistr;
	public static String remecardinfo;
	/**
	 * The BindInfo array from cardinfo; the failure dialog reads ContractNo and BankCardNo from it
	 * at clickposition, matching the adapter row of the same index.
	 */
	public static JSONArray array = new JSONArray();

	private ZJ_CHINAMOBILE_PAY_AlertDialogTwo adtwo = null;
	private ZJ_CHINAMOBILE_PAY_AlertDialogOne adone = null;

	private listview_adapter_lanjie listItemAdapter;
	private InnerListView zjchinamobilepay_listview_yinhangka;
	private ImageButton ib_back;
	private Button zjchinamobilepay_yinlianpay_button1;
	private Button zjchinamobilepay_yinlianpay_button2;
	private ScrollView bankpay_scrollview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InitView();
		InitData();
	}

	public void InitView() {
		// The custom-title feature must be requested before setContentView, and setFeatureInt
		// after it, or Android rejects the title layout.
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Resource ids are looked up by type and name strings at runtime, so each of these names
		// must exist in the app's resources.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_bankpaynew"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));

		TextView zjchinamobilepay_titleCenterView = (TextView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_titleCenterView"));
		zjchinamobilepay_titleCenterView.setText("选择银行卡");

		ib_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		ib_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});

		zjchinamobilepay_listview_yinhangka = (InnerListView) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_listview_yinhangka"));
		bankpay_scrollview = (ScrollView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_bankpay_scrollview"));
		zjchinamobilepay_yinlianpay_button1 = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_yinlianpay_button1"));
		zjchinamobilepay_yinlianpay_button2 = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_yinlianpay_button2"));

		// 注册按钮监听
		zjchinamobilepay_yinlianpay_button1.setOnClickListener(this);
		zjchinamobilepay_yinlianpay_button2.setOnClickListener(this);

	}

	public void InitData() {

		qianyue = getIntent().getStringExtra("qianyue");
		tongyistr = getIntent().getStringExtra("tongyi");
		// updatalistview needs this string to hold AdvPay.BusiData.BindInfo; InitListView must run
		// after these fields are set.
		remecardinfo = getIntent().getStringExtra("cardinfo");
		InitListView();

	}

	public void InitListView() {

		// Static adapter flag; it is set true here and on each row click, and cleared before
		// leaving for the add-card screen.
		listview_adapter_lanjie.BankSelectFlag = true;
		zjchinamobilepay_listview_yinhangka.setAdapter(updatalistview());
		listview_adapter_lanjie
				.setListViewHeightBasedOnChildren(zjchinamobilepay_listview_yinhangka);
		zjchinamobilepay_listview_yinhangka
				.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// While a finger is down or moving, the scroll view is told not to steal events so the
		// inner list can handle them; ACTION_UP hands control back. Returning false lets the list
		// still process clicks and its own scrolling.
		zjchinamobilepay_listview_yinhangka
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							bankpay_scrollview
									.requestDisallowInterceptTouchEvent(false);
						} else {
							bankpay_scrollview
									.requestDisallowInterceptTouchEvent(true);
						}
						return false;
					}
				});

		zjchinamobilepay_listview_yinhangka
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Keeps a single selection: a new row stores its index, a repeat click
						// leaves it unchanged, and notifyDataSetChanged redraws rows so the
						// adapter can mark the chosen one.
						if (listItemAdapter.clickposition != arg2) {
							listItemAdapter.clickposition = arg2;
							listview_adapter_lanjie.BankSelectFlag = true;

						} else {
							if (listItemAdapter.clickposition == arg2) {

							}

						}
						listItemAdapter.notifyDataSetChanged();
					}
				});

	}

	public listview_adapter_lanjie updatalistview() {
		// Static, so it is reset before the loop; it ends true only if at least one card has
		// AgreementTypeId "7".
		listview_adapter_lanjie.BindStateflag = false;
		jsonobject = JSON.parseObject(remecardinfo);
		jsonobject = jsonobject.getJSONObject("AdvPay").getJSONObject(
				"BusiData");

		array = jsonobject.getJSONArray("BindInfo");
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < array.size(); i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_yhk"));
			// Shows only the last four characters, e.g. "1234567890123456" gives "3456"; a number
			// shorter than four characters makes substring throw.
			map.put(
					"zjchinamobilepay_textview_01",
					array.getJSONObject(i)
							.getString("BankCardNo")
							.substring(
									array.getJSONObject(i)
											.getString("BankCardNo").length() - 4,
									array.getJSONObject(i)
											.getString("BankCardNo").length()));
			map.put("ContractNo", array.getJSONObject(i).getString("ContractNo"));
			map.put("AgreementTypeId", array.getJSONObject(i).getString("AgreementTypeId"));
			map.put("BankCardType", array.getJSONObject(i).getString("BankCardType"));
			// This nested value is sent later as ExtMobile when the card is checked.
			map.put("BindElementValue", array.getJSONObject(i).getJSONObject("BindElementInfo").getString("BindElementValue"));
			
			String bankcardtypt_str;
			// "1" gets the debit-card label; any other value gets the credit-card label.
			if (array.getJSONObject(i).getString("BankCardType").equals("1")) {
				bankcardtypt_str = "(借记卡)";
			} else {
				bankcardtypt_str = "(信用卡)";
			}
			map.put("zjchinamobilepay_textview_02", bankcardtypt_str);
			map.put("zjchinamobilepay_imageView_03", MResource.getIdByName(
					getApplication(), "drawable", "zjchinamobilepay_choose"));
			if (array.getJSONObject(i).getString("AgreementTypeId")
					.equals("7")) {
				listview_adapter_lanjie.BindStateflag = true;

			}
			listItem.add(map);
		}

		// The adapter receives the rows, the parsed "qianyue" object, the list view itself and the
		// FLAG_BackPayActivity mode.
		listItemAdapter = new listview_adapter_lanjie(this, listItem,
				JSON.parseObject(qianyue),
				zjchinamobilepay_listview_yinhangka,
				listview_adapter_lanjie.FLAG_BackPayActivity);

		return listItemAdapter;
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * Back is consumed (returns true) and sent to backKeyDown; other keys keep default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyDown();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View arg0) {

		if (arg0.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_yinlianpay_button1")) {
			// Finishing afterwards keeps this screen off the back stack; the add-card screen gets
			// the same two JSON strings.
			listview_adapter_lanjie.BankSelectFlag = false;
			Intent in = new Intent(ZJ_CHINAMOBILE_PAY_BankPayNew.this,ZJ_CHINAMOBILE_PAY_AddBankCard.class);
			// 银行卡输出到添加银行卡里面
			in.putExtra("qianyue", qianyue);
			in.putExtra("tongyi", tongyistr);
			startActivity(in);
			ZJ_CHINAMOBILE_PAY_BankPayNew.this.finish();
		}

		if (arg0.getId() == MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_yinlianpay_button2")) {
			// A negative clickposition or an empty list means no card can be submitted, so only a
			// notice dialog appears.
			if (listItemAdapter.clickposition < 0
					|| listItemAdapter.getData().size() == 0) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
				adone.setTitle("没有选中的卡");
				adone.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View arg1) {
						adone.dismiss();

					}
				});
			} else {
				// Parsed fresh from the string on every click, so the edits below never pile up
				// across repeated presses.
				jsonobject = JSON.parseObject(tongyistr);
				JSONObject pubinfo = jsonobject.getJSONObject("AdvPay")
						.getJSONObject("PubInfo");
				// pubinfo is a child of the AdvPay object fetched next, so this change is carried
				// into the request body.
				pubinfo.put("BusiCode", "3030");
				JSONObject pay = jsonobject.getJSONObject("AdvPay");
				JSONObject jsonbusidata = new JSONObject();
				// PaySeq must be read before BusiData is replaced a few steps below, since the
				// replacement drops it.
				jsonbusidata.put("DoneSeq", pay.getJSONObject("BusiData")
						.getString("PaySeq"));
				// clickposition indexes the adapter's row maps, which hold ContractNo and
				// BindElementValue copied in updatalistview.
				jsonbusidata.put("ContractNo",
						((HashMap) listItemAdapter.getData().get(
								listItemAdapter.clickposition))
								.get("ContractNo"));
				jsonbusidata.put("ExtMobile",((HashMap) listItemAdapter.getData().get(listItemAdapter.clickposition)).get("BindElementValue"));
				jsonbusidata
						.put("privateKey",
								JSON.parseObject(qianyue).getJSONObject("AdvPay")
										.getJSONObject("BusiData")
										.getString("privateKey"));
				jsonbusidata.put("publicKey", JSON
								.parseObject(qianyue).getJSONObject("AdvPay")
								.getJSONObject("BusiData")
								.getString("publicKey"));
				pay.put("BusiData", jsonbusidata);
				jsonobject.put("AdvPay", pay);
				// The body wraps only the rebuilt AdvPay object, e.g.
				// {"AdvPay":{"PubInfo":{...},"BusiData":{...}}}.
				cardinfostr="{\"AdvPay\":"+pay.toJSONString()+"}";
				try {
					// Network failures are caught inside doInBackground; this catch only sees
					// exceptions thrown while starting the task.
					new checkCardTask().execute(cardinfostr);
				} catch (Exception e1) {
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
					adone.setTitle("网络连接错误");
					adone.setPositiveButton("确定", new OnClickListener() {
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

	/**
	 * Used by both the title back button and the hardware back key; it passes kuaijiecheck as
	 * "test" and closes this screen.
	 */
	public void backKeyDown() {
		Intent intent = new Intent();
		intent.setClass(this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
		intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
		startActivity(intent);
		this.finish();
	}

	// 校验客户录入的银行信息
	private class checkCardTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {

		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		/**
		 * The progress dialog is created before the background work and dismissed first thing in
		 * onPostExecute.
		 */
		protected void onPreExecute() {
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
			dialog.setTitle("银行卡信息校验连接中...");
			super.onPreExecute();
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// The request body travels in rusultdata; onPostExecute later parses the same field as
			// the response.
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil.HttpPostHelper(
						httprequestresult, ZJ_CHINAMOBILE_PAY_BankPayNew.this);
			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
					// A null rusultdata is the failure signal that onPostExecute turns into the
					// server-error dialog.
					httprequestresult.rusultdata = null;
					return httprequestresult;

				}
			}
			return httprequestresult;
		}

		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
				dialog.dismiss();

			// Dialogs use adone or adtwo fields so their button listeners can dismiss the same
			// instance.
			if (result.rusultdata == null) {
				adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
				adone.setTitle("服务器未知异常");
				adone.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View arg1) {
						adone.dismiss();
					}
				});
			} else {

				// Success requires ReturnCode to contain "0000"; then BusiData.Result decides: "1"
				// goes to the message-check screen, "0" offers re-entry, and any other value shows
				// ReturnMsg. A ReturnCode without "0000" also shows ReturnMsg.
				if (JSON.parseObject(result.rusultdata).getJSONObject("AdvPay")
						.getJSONObject("PubInfo").getString("ReturnCode")
						.contains("0000")) {
					if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Result").equals("1")) {
						// 校验成功跳转短信验证码页面
						Intent in = new Intent(ZJ_CHINAMOBILE_PAY_BankPayNew.this,
								ZJ_CHINAMOBILE_PAY_MessageCheck.class);
						in.putExtra("qianyue", qianyue);
						in.putExtra("tongyi", tongyistr);
						in.putExtra("cardinfostr", cardinfostr);
						// isCheckbox is sent as false from this screen.
						in.putExtra("isCheckbox", false);
						ZJ_CHINAMOBILE_PAY_BankPayNew.this.startActivity(in);
						ZJ_CHINAMOBILE_PAY_BankPayNew.this.finish();

					} else if (JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("BusiData")
							.getString("Result").equals("0")) {
						adtwo = new ZJ_CHINAMOBILE_PAY_AlertDialogTwo(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
						adtwo.setTitle("抱歉，您输入的银行卡信息有误，请重新输入！");
						adtwo.setTextLeft();
						adtwo.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View arg1) {
								adtwo.dismiss();
								// Confirming opens the add-card screen in update mode with the
								// full card number and ContractNo from array; BankCardType "1"
								// maps to 1 and anything else to 2, and isUpdata is true either
								// way.
								Intent in = new Intent(ZJ_CHINAMOBILE_PAY_BankPayNew.this,ZJ_CHINAMOBILE_PAY_AddBankCard.class);
								// 银行卡输出到添加银行卡里面
								in.putExtra("qianyue", qianyue);
								in.putExtra("tongyi", tongyistr);
								in.putExtra(
										"ContractNo",
										array.getJSONObject(
												listItemAdapter.clickposition)
												.getString("ContractNo"));
								in.putExtra(
										"BankCardNo",
										array.getJSONObject(
												listItemAdapter.clickposition)
												.getString("BankCardNo"));
								if (((HashMap) listItemAdapter.getData().get(listItemAdapter.clickposition)).get("BankCardType").equals("1")) {
									in.putExtra("BankCardType", 1);
									in.putExtra("isUpdata", true);
								} else {
									in.putExtra("BankCardType", 2);
									in.putExtra("isUpdata", true);
								}
								startActivity(in);
								ZJ_CHINAMOBILE_PAY_BankPayNew.this.finish();
							}
						});
						// Cancel only closes the dialog, leaving the current selection so the user
						// can pick again.
						adtwo.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
								adtwo.dismiss();
							}
						});
					} else {
						adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
						adone.setTitle(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay")
								.getJSONObject("PubInfo")
								.getString("ReturnMsg"));
						adone.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View arg1) {
								adone.dismiss();
							}
						});
					}
				} else {
					adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_BankPayNew.this);
					adone.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					adone.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View arg1) {
							adone.dismiss();
						}
					});
				}
			}
			// Called after all branches, so every result path ends here whether it navigated or
			// showed a dialog.
			super.onPostExecute(result);
		}
	}
}
