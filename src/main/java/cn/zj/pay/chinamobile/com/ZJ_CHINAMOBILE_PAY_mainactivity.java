/*
 * Serves as the entry screen of a payment flow that another app starts with a JSON string in the
 * "test" extra. onCreate stamps a version into PubInfo and branches on PubInfo.BusiCode. "5003"
 * posts a function-switch request whose good response fills Tyzf_result and builds a list of
 * payment platforms. "3028" posts through the QR task and dispatches straight to the platform
 * named in BankCode. The field httprequestresult carries each request and response body between
 * steps, and every background task replaces it, so the order of writes to its rusultdata matters;
 * child activity results go back to the caller with code 20.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter;
import cn.zj.pay.chinamobile.com.adapter.listview_adapter_lanjie;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;
import com.jalnovia.zjchinamobile.uitl.ZhiFuBaoUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds both the payment-method list screen and the network steps that feed it; the three inner
 * AsyncTasks report back on the UI thread and call into the methods here.
 */
public class ZJ_CHINAMOBILE_PAY_mainactivity extends Activity {

	private ImageButton PAY_mianbutton;
	private ListView listview;
	private Button button;
	/**
	 * Static and set in onCreate from BusiData.AccountCode, so it keeps its value for as long as
	 * the class stays loaded, even after this activity finishes.
	 */
	public static String accountCode;
	/**
	 * Keeps the version-stamped caller request, so the bank-card branch can rebuild a query from
	 * it after rusultdata has been overwritten by server responses.
	 */
	public static String kuaijiecheck;
	private Resources res;
	private String[] funcDesc;
	private String[] recommend;
	private View placeholderView = null;
	/**
	 * Body of the successful function-switch or QR response; MainActivityInit and the confirm
	 * button read from it, and it is passed to child activities as "tongyi".
	 */
	private String Tyzf_result;
	/**
	 * Filled in MainActivityInit in the order alipay, weixin, hebao, yinhangka, matching the index
	 * constants below.
	 */
	private int[] img = null;
	/**
	 * Its clickposition is the selected row, which the confirm button uses as an index into
	 * PayPlatformList.
	 */
	private listview_adapter listItemAdapter;
	/**
	 * The AdvPay object of the caller request; it stays null when the "test" extra is missing or
	 * empty.
	 */
	private JSONObject advPay;

	/**
	 * 第一层中各种支付方式标识
	 */
	private final int zhifubao = 0; // 支付宝支付
	/**
	 * These constants index the funcDesc and recommend string arrays, so each value must match the
	 * position of its entry in those resources; zhifubao above is 0.
	 */
	private final int kuaijie = 3; // 银行卡支付
	private final int weixin = 1; // 微信支付
	private final int hebao = 2; // 合包支付
	private final int NONESELECT = -1; // 未选中

	private HttpRequestResultUtil httprequestresult = new HttpRequestResultUtil(); // 获取http返回
																					// 数据
	private JSONObject jsonobject = new JSONObject();
	/**
	 * Used only to check whether the WeChat client is installed before handing off to
	 * WeixinPayUtil.
	 */
	private IWXAPI api;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取到其他应用传入的参数 start
		Intent intent = getIntent();
		// At this point rusultdata holds the caller's raw JSON.
		httprequestresult.rusultdata = intent.getStringExtra("test");
		// 在PubInfo中写入版本号
		if (!TextUtils.isEmpty(httprequestresult.rusultdata)) {
			// PubInfo comes from a second parse, gets Version "1.1" and is put back into advpay,
			// then the body is rebuilt as {"AdvPay":...}. For example
			// {"AdvPay":{"PubInfo":{"BusiCode":"5003"}},"X":1} becomes
			// {"AdvPay":{"PubInfo":{"BusiCode":"5003","Version":"1.1"}}}, so top-level keys other
			// than AdvPay are dropped.
			JSONObject advpay=JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay");
			JSONObject pubinfo=JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo");
			pubinfo.put("Version", "1.1");
			advpay.put("PubInfo", pubinfo);
			httprequestresult.rusultdata="{\"AdvPay\":"+advpay.toJSONString()+"}";
		}
		
		// With no input, this dialog's button finishes the activity, and onCreate carries on with
		// advPay null, so BusiCode is null and neither branch below runs.
		if (intent.getStringExtra("test") == null
				|| intent.getStringExtra("test").length() == 0) {
			ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			ad.setTitle("传入参数有误");
			ad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					finish();
				}
			});
		} else {
			kuaijiecheck = httprequestresult.rusultdata;
			accountCode = JSON.parseObject(httprequestresult.rusultdata)
					.getJSONObject("AdvPay").getJSONObject("BusiData")
					.getString("AccountCode");
			
			// 若传入了RequestUrl则使用该地址作为请求地址
			advPay = JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay");
			// A non-empty RequestUrl overrides the static PhoneAppPayUtil.POST_URL, so later
			// requests in the same process also use it.
			String requestUrl = advPay.getJSONObject("PubInfo").getString("RequestUrl");
			if(!TextUtils.isEmpty(requestUrl)){
				PhoneAppPayUtil.POST_URL = requestUrl;
			}
		}
		// 获取BusiCode的值用于后续逻辑分支的判断
		String BusiCode = advPay == null ? null : advPay.getJSONObject("PubInfo").getString("BusiCode");
		// 获取到其他应用传入的参数 end
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title layout to apply.
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_main"));
		getWindow()
				.setFeatureInt(
						Window.FEATURE_CUSTOM_TITLE,
						MResource.getIdByName(getApplication(), "layout",
								"zjchinamobilepay_theme"));
		// 更改title栏标题信息
		TextView txview_title = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id",
				"zjchinamobilepay_titleCenterView"));
		txview_title.setText("浙江移动统一支付");
		PAY_mianbutton = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id",
				"zjchinamobilepay_titleLeftButton"));
		PAY_mianbutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ZJ_CHINAMOBILE_PAY_mainactivity.this.finish();

			}
		});
		RelativeLayout relayout_main = (RelativeLayout) findViewById(MResource.getIdByName(
				getApplication(), "id",
				"zjchinamobilepay_appnew_relativelayout01"));
		// "5003" shows the main layout and fetches the switches for the list screen. "3028" hides
		// it and goes through the QR request; the mode is recorded in ZhiFuBaoUtil.isQRpay. Any
		// other BusiCode sends no request at all.
		if ("5003".equals(BusiCode)) {
			relayout_main.setVisibility(View.VISIBLE);
			ZhiFuBaoUtil.isQRpay = false;
			check_fuction();
		} else if ("3028".equals(BusiCode)) {
			relayout_main.setVisibility(View.GONE);
			ZhiFuBaoUtil.isQRpay = true;
			QR_code();
		}
		placeholderView = new View(ZJ_CHINAMOBILE_PAY_mainactivity.this);
		placeholderView.clearAnimation();
		placeholderView.setVisibility(View.GONE);
		//微信支付新建api
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * 功能开关查询
	 */
	private void check_fuction() {
		// Adds BusiData.Version as "Android " plus the OS release (for example "Android 9"),
		// re-wraps the body and posts it. Exceptions from parsing or from execute show a dialog
		// that finishes the activity; failures inside the request are handled by the task.
		try {
			JSONObject advpay=JSON.parseObject(httprequestresult.rusultdata).getJSONObject("AdvPay");
			JSONObject pubinfo=advpay.getJSONObject("PubInfo");
			JSONObject busidata=advpay.getJSONObject("BusiData");
			busidata.put("Version", "Android "+Build.VERSION.RELEASE);
			advpay.put("PubInfo", pubinfo);
			advpay.put("BusiData", busidata);
			httprequestresult.rusultdata="{\"AdvPay\":"+advpay.toJSONString()+"}";
			new mHttpPostTask().execute(httprequestresult);
		} catch (Exception t) {
			ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			ad.setTitle("网络连接错误");
			ad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					finish();
				}
			});
		}

	}



	/**
	 * 把第一层页面初始化
	 */
	public void MainActivityInit() {
		// Parses Tyzf_result, so it must run only after mHttpPostTask has stored a successful
		// response.
		listview = (ListView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_appnew_listview"));
		// 下一步 确认支付
		button = (Button) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_appnew_button"));
		
		//根据不同的充值方式显示不同的充值帐号
		TextView PhoneNum = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_appnew_chongzhihaoma_textview"));
		// ChargeType "1" shows AgentAccount; any other value shows AccountCode. Both are read from
		// the original caller request, not the response.
		if("1".equals(advPay.getJSONObject("BusiData").getString("ChargeType"))){
			PhoneNum.setText(advPay.getJSONObject("BusiData").getString("AgentAccount"));
		}else{
			PhoneNum.setText(advPay.getJSONObject("BusiData").getString("AccountCode"));
		}
		
		TextView ChargeAmount = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_appnew_chongzhijine_textview"));
		ChargeAmount.setText(advPay.getJSONObject("BusiData")
				.getString("ChargeAmount"));
		TextView PayAmount = (TextView) findViewById(MResource.getIdByName(getApplication(), "id",
				"zjchinamobilepay_appnew_zhifujine_text"));
		PayAmount.setText(advPay.getJSONObject("BusiData")
				.getString("PayAmount"));
			RelativeLayout chongzhihaoma = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id",
					"zjchinamobilepay_appnew_relativelayout_chongzhihaoma"));
			RelativeLayout chongzhijine = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id",
					"zjchinamobilepay_appnew_relativelayout_chongzhijine"));
			RelativeLayout zhifujine = (RelativeLayout) findViewById(MResource.getIdByName(getApplication(), "id",
					"zjchinamobilepay_appnew_relativelayout_zhifujine"));
			
			// 根据tongyi中返回的信息对充值号码、充值金额和支付金额进行显示
			JSONObject BusiData = JSON.parseObject(Tyzf_result).getJSONObject("AdvPay").getJSONObject("BusiData");
			// Each Show*Element flag hides its row when it parses to 1 and shows it for any other
			// integer. A missing flag leaves the layout default, and a non-numeric value throws
			// NumberFormatException.
			if ((BusiData.getString("ShowRechargeElement")) != null){
				if(Integer.parseInt(BusiData.getString("ShowRechargeElement")) == 1)
				chongzhijine.setVisibility(View.GONE);
			else
				chongzhijine.setVisibility(View.VISIBLE);
			}
			if((BusiData.getString("ShowPaymentElement")) != null) {
				if(Integer.parseInt(BusiData.getString("ShowPaymentElement")) == 1)
				zhifujine.setVisibility(View.GONE);
			else
				zhifujine.setVisibility(View.VISIBLE);
			}
			if((BusiData.getString("ShowBillIdElement")) != null) {
				if (Integer.parseInt(BusiData.getString("ShowBillIdElement")) == 1)
				chongzhihaoma.setVisibility(View.GONE);
			else
				chongzhihaoma.setVisibility(View.VISIBLE);
			}
		
		// The string arrays must be loaded before updatalistview, which indexes them by the
		// platform constants.
		res = getResources();
		funcDesc = res.getStringArray(MResource.getIdByName(getApplication(), "array",
				"zjchinamobilepay_function_desc"));
		recommend = res.getStringArray(MResource.getIdByName(getApplication(), "array",
				"zjchinamobilepay_recommend"));
		img = new int[] {
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_zhifubao"),
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_weixin"),
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_hebao"),
				MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_yinhangka") };
		// updatalistview reads httprequestresult.rusultdata, which here holds the same response
		// body as Tyzf_result.
		listview.setAdapter(updatalistview());
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击未选中的项时更新选中位置并刷新列表
				if (listItemAdapter.clickposition != position) {
					// Only the adapter's clickposition records the choice; the confirm button
					// reads it back later.
					listItemAdapter.clickposition = position;
					listItemAdapter.notifyDataSetChanged();
				}
			}
		});
		// 确认支付按钮点击事件
		button.setOnClickListener(new OnClickListener() {
			// 根据所选的支付方式进入对应的支付流程
			public void onClick(View v) {
				// Ignores rapid repeat taps, so a double tap cannot start two payments.
				if (buttonUtils.isFastDoubleClick1()) {
					return;
				}
				Intent intent = new Intent();
				// 将Tyzf_result将这里的值赋回到之前的httprequestresult对象中,便于继续使用
				httprequestresult.rusultdata = Tyzf_result;
				// rusultdata is reset to Tyzf_result just before this, because earlier requests
				// may have left a different body in the shared object. PayPlatformList is split on
				// '^': "AP^WX^10" gives ["AP","WX","10"], so clickposition 2 takes the bank-card
				// branch.
				String[] PayPlatformList = JSON
						.parseObject(httprequestresult.rusultdata)
						.getJSONObject("AdvPay").getJSONObject("BusiData")
						.getString("PayPlatformList").split("\\^");
				if (PayPlatformList[listItemAdapter.clickposition].equals("AP")) {
					ZhiFuBaoUtil.ZhifubaoPayHelper(
							ZJ_CHINAMOBILE_PAY_mainactivity.this,
							httprequestresult);
				} else if (PayPlatformList[listItemAdapter.clickposition]
						.equals("MO")) {
					// The hebao activity gets the response and both keys; its result comes back
					// through onActivityResult with request code 102.
					intent.setClass(ZJ_CHINAMOBILE_PAY_mainactivity.this,
							ZJ_CHINAMOBILE_PAY_HebaoActivity.class);
					intent.putExtra("tongyi", httprequestresult.rusultdata);
					intent.putExtra("publickey", httprequestresult.keypublic);
					intent.putExtra("privatekey", httprequestresult.keyprivate);
					startActivityForResult(intent, 102);
				} else if (PayPlatformList[listItemAdapter.clickposition]
						.equals("10")) {
					// Starts from a fresh parse of kuaijiecheck, so the stored request string is
					// left unchanged. It sets AccountType "1" and BusiCode "3026", then queries
					// card bindings through mBankQueryTask.
					jsonobject = JSON.parseObject(kuaijiecheck);
					jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
					jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3026");
					try {
						new mBankQueryTask().execute(
								jsonobject.toJSONString());
					} catch (Exception acb) {
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
						ad.setTitle("网络连接错误");
						ad.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								ad.dismiss();
								finish();
							}
						});
					}
				}
				// 微信支付
				else if(PayPlatformList[listItemAdapter.clickposition]
						.equals("WX")){
					//判断是否安装了微信客户端
					if(api.isWXAppInstalled()){
						// Reached only when the WeChat client is installed; otherwise a centred
						// toast asks the user to install it.
						WeixinPayUtil.WeixinPayHelper(ZJ_CHINAMOBILE_PAY_mainactivity.this, httprequestresult);
					}else{
						Toast toast = Toast.makeText(
									ZJ_CHINAMOBILE_PAY_mainactivity.this, "请安装微信客户端",
									Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
				}
				else {
					// Reached for any list entry other than AP, MO, 10 or WX.
					Toast.makeText(ZJ_CHINAMOBILE_PAY_mainactivity.this,
							"请选择支付方式", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 从合包支付返回页面重写 回到外层商户app
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles every request code alike, including 101 from bank pay and 102 from hebao: it
		// forwards the child's data with result code 20 and closes, returning control to the
		// calling app.
		super.onActivityResult(requestCode, resultCode, data);
		setResult(20, data);
		finish();
	}

	/**
	 * 更新第一层listview
	 */
	private listview_adapter updatalistview() {
		// Adds one row for each PayPlatformList entry. An unknown code still gets a row with only
		// the choose image, so row positions stay aligned with the list the confirm button
		// indexes.
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		String[] PayPlatformList = JSON
				.parseObject(httprequestresult.rusultdata)
				.getJSONObject("AdvPay").getJSONObject("BusiData")
				.getString("PayPlatformList").split("\\^");
		List<Integer> imgid = new ArrayList<Integer>();
		for (int i = 0; i < PayPlatformList.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 根据返回的信息将对应的信息放进第一层listview中
			if (PayPlatformList[i].equals("AP")) {
				imgid.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_zhifubao"));
				map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(
						getApplication(), "drawable",
						"zjchinamobilepay_zhifubao"));
				map.put("zjchinamobilepay_textview_01", funcDesc[zhifubao]);
				map.put("zjchinamobilepay_textview_02", recommend[zhifubao]);
			} else if (PayPlatformList[i].equals("MO")) {
				imgid.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_hebao"));
				map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(
						getApplication(), "drawable",
						"zjchinamobilepay_hebao"));
				map.put("zjchinamobilepay_textview_01", funcDesc[hebao]);
				map.put("zjchinamobilepay_textview_02", recommend[hebao]);
			} else if (PayPlatformList[i].equals("WX")) {
				imgid.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_weixin"));
				map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(
						getApplication(), "drawable",
						"zjchinamobilepay_weixin"));
				map.put("zjchinamobilepay_textview_01", funcDesc[weixin]);
				map.put("zjchinamobilepay_textview_02", recommend[weixin]);
			} else if (PayPlatformList[i].equals("10")) {
				imgid.add(MResource.getIdByName(getApplication(), "drawable",
						"zjchinamobilepay_yinhangka"));
				map.put("zjchinamobilepay_imageView_01", MResource.getIdByName(
						getApplication(), "drawable",
						"zjchinamobilepay_yinhangka"));
				map.put("zjchinamobilepay_textview_01", funcDesc[kuaijie]);
				map.put("zjchinamobilepay_textview_02", recommend[kuaijie]);
			}
			map.put("zjchinamobilepay_imageView_03", MResource.getIdByName(
					getApplication(), "drawable",
					"zjchinamobilepay_choose"));
			listItem.add(map);
		}
		// The adapter gets the handler, so it can change the confirm button's label through the
		// messages handled below.
		listItemAdapter = new listview_adapter(
				ZJ_CHINAMOBILE_PAY_mainactivity.this, listItem, handler);
		return listItemAdapter;
	}

	/**
	 * handler接口将button中文字更换
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what 0 sets the label to "next step" and 1 sets it to "confirm payment"; other
			// values leave it unchanged.
			switch (msg.what) {
			case 0:
				button.setText("下一步");
				break;
			case 1:
				button.setText("确认支付");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 3028 二维码支付
	 */
	private void QR_code() {
		// Posts the caller request with only the version stamp. Unlike check_fuction, no
		// BusiData.Version is added.
		try {
			new mHttpPostQRTask().execute(httprequestresult);
		} catch (Exception t) {
			ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
			ad.setTitle("网络连接错误");
			ad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					finish();
				}
			});

		}
	}

	
	/**
	 * 初始化蓝芥子页面
	 */
	public void InitBankPay() {
		// These static flags and the remembered card info are reset so that a previous bank-pay
		// session does not carry over into this one.
		listview_adapter_lanjie.BindStateflag = false;
		listview_adapter_lanjie.BankSelectFlag = false;
		ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo = null;
		// rusultdata now holds the 3026 query response, and a plain substring match on "BindInfo"
		// decides whether a card is already bound.
		if (httprequestresult.rusultdata.contains("BindInfo")) {
			// 已绑定银行卡
			Intent intent = new Intent(ZJ_CHINAMOBILE_PAY_mainactivity.this, ZJ_CHINAMOBILE_PAY_BankPayNew.class);
			// Passes three JSON strings: the original request, the function-switch response and
			// the card query response.
			intent.putExtra("qianyue", kuaijiecheck);
			intent.putExtra("tongyi", Tyzf_result);
			intent.putExtra("cardinfo", httprequestresult.rusultdata);
			// 从蓝芥子支付返回页面重写 回到外层商户app
			startActivityForResult(intent, 101);
		} else {
			// 未绑定银行卡
			Toast toast = Toast.makeText(ZJ_CHINAMOBILE_PAY_mainactivity.this, "无绑定的银行卡,请添加", Toast.LENGTH_LONG);
			toast.show();
			// With no bound card, the flow goes to AddBankCard and this activity finishes, so that
			// screen's result is not forwarded by onActivityResult.
			Intent in = new Intent(ZJ_CHINAMOBILE_PAY_mainactivity.this,ZJ_CHINAMOBILE_PAY_AddBankCard.class);
			in.putExtra("qianyue", kuaijiecheck);
			in.putExtra("tongyi", Tyzf_result);
			startActivity(in);
			finish();
		}
	}
	
	/**
	 * Back finishes without calling setResult, so the caller receives the default cancelled
	 * result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	// dialog弹出定义
	private ZJ_CHINAMOBILE_PAY_AlertDialogOne ad = null;

	/**
	 * 银行卡绑定信息查询异步任务
	 */
	private class mBankQueryTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {

		/**
		 * 加载进度框
		 */
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		/**
		 * 功能：执行前创建进度框
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(
					ZJ_CHINAMOBILE_PAY_mainactivity.this);
			// The progress bar is created before the request and dismissed in onPostExecute.
			dialog.setTitle("银联支付连接中...      ");
		}

		/**
		 * 功能：执行后的回调方法 参数：result 后台耗时任务的执行结果
		 */
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
				dialog.dismiss();
			// A null body means doInBackground caught an exception. This dialog only dismisses,
			// leaving the user on the list to try again, unlike the other error dialogs, which
			// also finish.
			if (result.rusultdata == null) {

				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
				ad.setTitle("服务器未知异常");
				ad.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}

				});
			} else {
				// On a good checkstatus, InitBankPay decides between the bound-card and add-card
				// screens.
				if (result.checkstatus) {
					InitBankPay();
				} else {
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
					ad.setTitle("错误");
					ad.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							finish();
						}

					});

				}

			}

		}

		/**
		 * 功能：后台任务的执行体 参数：params 可变长的输入参数，与AsyncTask的第一个泛型参数一致
		 */
		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// Writes the request into the shared object, which HttpPostHelper's return value then
			// replaces. On an exception, the object from before the call is returned with a null
			// body.
			httprequestresult.rusultdata = params[0];
			try {
				httprequestresult = PhoneAppPayUtil
						.HttpPostHelper(httprequestresult,
								ZJ_CHINAMOBILE_PAY_mainactivity.this);
			} catch (Exception e) {
				e.printStackTrace();
				httprequestresult.rusultdata = null;
				return httprequestresult;
			}
			return httprequestresult;
		}
	}

	/**
	 * 二维码异步
	 */
	private class mHttpPostQRTask extends
			AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		/**
		 * 加载进度框
		 */
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		/**
		 * 功能：执行前创建进度框
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(
					ZJ_CHINAMOBILE_PAY_mainactivity.this);
			dialog.setTitle("正在连接...             ");
		}

		/**
		 * 功能：执行后的回调方法 参数：result 后台耗时任务的执行结果
		 */
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
				dialog.dismiss();
			// 服务器未知异常
			if (result.rusultdata == null) {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
				ad.setTitle("服务器异常");
				ad.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						finish();
					}
				});
			}

			else {
				if (result.checkstatus) {
					// 判断返回的ReturnCode，确定是否是成功连接
					if (!JSON.parseObject(result.rusultdata).getJSONObject("AdvPay")
							.getJSONObject("PubInfo").getString("ReturnCode")
							.contains("0000")) {
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
						ad.setTitle(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("PubInfo")
								.getString("ReturnMsg"));
						ad.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								ad.dismiss();
								finish();
							}
						});
					} else {
						// httprequestresult was replaced in doInBackground, so this stores the
						// same body that result holds.
						Tyzf_result = httprequestresult.rusultdata;
						// BankCode picks the payment channel directly: "AP" or "WX". Any other
						// value does nothing after the progress bar closes.
						String PayPlatformList1 = JSON
								.parseObject(httprequestresult.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("BusiData")
								.getString("BankCode");
						//调用支付接口
						if (PayPlatformList1.equals("AP")) {
							ZhiFuBaoUtil.ZhifubaoPayHelper(
									ZJ_CHINAMOBILE_PAY_mainactivity.this,
									httprequestresult);
						}
						else if (PayPlatformList1.equals("WX")) {
							if(api.isWXAppInstalled()){
								WeixinPayUtil.WeixinPayHelper(
										ZJ_CHINAMOBILE_PAY_mainactivity.this, httprequestresult);
							}else{
								Toast toast = Toast.makeText(
										ZJ_CHINAMOBILE_PAY_mainactivity.this, "请安装微信客户端",
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}
						}
					}

				} else {
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
					ad.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					ad.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							finish();
						}

					});
				}
			}

		}

		/**
		 * 功能：后台任务的执行体 参数：params 可变长的输入参数，与AsyncTask的第一个泛型参数一致
		 */
		@Override
		protected HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			// Any exception becomes a null body on the shared object, which onPostExecute reports
			// as a server error and then finishes.
			try {
				httprequestresult = PhoneAppPayUtil
						.HttpPostHelper(params[0],ZJ_CHINAMOBILE_PAY_mainactivity.this);
			} catch (Exception e) {
				httprequestresult.rusultdata = null;
				return httprequestresult;
			}
			return httprequestresult;
		}
	}

	/**
	 * 功能开关
	 * 
	 */
	private class mHttpPostTask extends
			AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {

		/**
		 * 加载进度框
		 */
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

		/**
		 * 功能：执行前创建进度框
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度框
			dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(
					ZJ_CHINAMOBILE_PAY_mainactivity.this);
			dialog.setTitle("正在连接...            ");
		}

		/**
		 * 功能：执行后的回调方法 参数：result 后台耗时任务的执行结果
		 */
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if (dialog != null)
				dialog.dismiss();
			if (result.rusultdata == null) {
				ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
				ad.setTitle("服务器异常");
				ad.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
						finish();
					}

				});
			} else {
				if (result.checkstatus) {
					// The same "0000" substring test as the QR task. A failure shows ReturnMsg and
					// finishes; success builds the list screen.
					if (!JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnCode").contains("0000")) {
						ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
						ad.setTitle(JSON.parseObject(result.rusultdata)
								.getJSONObject("AdvPay").getJSONObject("PubInfo")
								.getString("ReturnMsg"));
						ad.setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								ad.dismiss();
								finish();
							}

						});
					} else {
						// 访问基本页面,开始加载主页面
						// 连接成功,将返回到Tyzf_result里面，之后使用Tyzf_result内的数据
						Tyzf_result = httprequestresult.rusultdata;
						// Tyzf_result must be set before MainActivityInit, which parses it.
						placeholderView.setVisibility(View.VISIBLE);
						MainActivityInit();
					}
				} else {
					ad = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_mainactivity.this);
					ad.setTitle(JSON.parseObject(result.rusultdata)
							.getJSONObject("AdvPay").getJSONObject("PubInfo")
							.getString("ReturnMsg"));
					ad.setPositiveButton("确定", new OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.dismiss();
							finish();
						}

					});
				}
			}
		}

		/**
		 * 功能：后台任务的执行体 参数：params 可变长的输入参数，与AsyncTask的第一个泛型参数一致
		 */
		@Override
		protected HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			try {
				httprequestresult = PhoneAppPayUtil
						.HttpPostHelper(params[0],ZJ_CHINAMOBILE_PAY_mainactivity.this);
			} catch (Exception e) {
				// Logs the exception under the tag "0.0", then returns a null body so
				// onPostExecute shows the server-error dialog.
				Log.d("0.0", e + "");
				httprequestresult.rusultdata = null;
				return httprequestresult;
			}
			return httprequestresult;
		}
	}
}
