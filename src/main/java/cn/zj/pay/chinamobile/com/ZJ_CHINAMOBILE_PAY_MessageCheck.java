/*
 * Runs the SMS verification step of a payment or contract flow. On creation it reads card data
 * from the launching Intent, masks the phone number and requests a verification code at once,
 * while a background countdown thread ticks the resend button through the handler. Submitting the
 * entered code sends a binding request through BindTask when isQianyue is set, and a quick-payment
 * request through mBankPayTask otherwise. All three AsyncTasks build their JSON by re-parsing an
 * Intent string into jsonobject and post it with PhoneAppPayUtil.HttpPostHelper through one shared
 * HttpRequestResultUtil field. Replies are shown in alert dialogs whose buttons move to other
 * screens or finish; backKeyDown picks the previous screen from static fields of other activities.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.zj.pay.chinamobile.com.adapter.listview_adapter_lanjie;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogNew;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;
import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnovia.zjchinamobile.uitl.HttpRequestResultUtil;
import com.jalnovia.zjchinamobile.uitl.MResource;
import com.jalnovia.zjchinamobile.uitl.PhoneAppPayUtil;
import com.jalnovia.zjchinamobile.uitl.buttonUtils;

public class ZJ_CHINAMOBILE_PAY_MessageCheck extends Activity implements View.OnClickListener {
	/**
	 * Message codes the countdown thread sends to the handler: TIME_STARTING on every tick, and
	 * TIME_END once the count has run out.
	 */
	private final int TIME_STARTING = 0;
	private final int TIME_END = 1;
	/**
	 * Public message codes that the handler turns into navigation. The handler is handed to the
	 * ZJ_CHINAMOBILE_PAY_AlertDialogNew built after a payment, so code outside this class can send
	 * these codes.
	 */
	public static final int YEWUJIESHAO = 2;
	public static final int YEWUBANLI = 3;
	private TextView zjchinamobilepay_tv_msg;
	private Button zjchinamobilepay_bt_getmsg;
	private Button zjchinamobilepay_pay_submit;
	private EditText zjchinamobilepay_et_msg;
	/**
	 * Scratch request object. It is replaced by a fresh parse of an Intent string before each
	 * request is built, so fields set for one request do not carry into the next.
	 */
	private JSONObject jsonobject=new JSONObject();
	/**
	 * Shared by all three tasks. doInBackground puts the outgoing JSON in rusultdata, then
	 * replaces the field with what HttpPostHelper returns; a null rusultdata marks a failed call
	 * for onPostExecute.
	 */
	private HttpRequestResultUtil httprequestresult=new HttpRequestResultUtil();
	/**
	 * Countdown seconds. The timer thread writes it, and so does the error dialog's button on the
	 * UI thread. It is volatile so each side sees the other's writes, and it is reset to 60 when a
	 * countdown ends.
	 */
	private volatile int nowtime=60;
	private String qianyue;
	private String tongyistr;
	/**
	 * Base JSON for the code request and the payment request, and the source of the masked phone
	 * number.
	 */
	private String cardinfostr;
	private ImageButton ib_back;
	/**
	 * Latest dialog created. The anonymous button listeners dismiss it through this field, so each
	 * new dialog overwrites the reference to the previous one.
	 */
	private ZJ_CHINAMOBILE_PAY_AlertDialogOne adone=null;
	private ZJ_CHINAMOBILE_PAY_AlertDialogNew adnew=null;
	/**
	 * Filled from Intent extras. isChecked defaults to true and selects HandleQuicklyPay;
	 * isQianyue chooses the binding flow over the payment flow; isAddCard selects the
	 * back-navigation target.
	 */
	private boolean isChecked;
	private boolean isQianyue;
	private String phone;
	private boolean isAddCard;
	/**
	 * Order matters here. InitView must run first because InitData writes into the views it looks
	 * up, and getMessage needs cardinfostr from InitData. As a result, the first code request goes
	 * out as soon as the screen opens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
		InitData();
		getMessage();
	}
	/**
	 * 初始化数据
	 */
	public void InitData(){
		qianyue=getIntent().getStringExtra("qianyue");
		tongyistr=getIntent().getStringExtra("tongyi");
		cardinfostr=getIntent().getStringExtra("cardinfostr");
		isChecked = getIntent().getBooleanExtra("isCheckbox", true);
		isQianyue = getIntent().getBooleanExtra("isQianyue", false);
		isAddCard = getIntent().getBooleanExtra("isAddCard", false);
		// Expects cardinfostr to contain AdvPay.BusiData.ExtMobile.
		phone = JSON.parseObject(cardinfostr).getJSONObject("AdvPay").getJSONObject("BusiData").getString("ExtMobile");
		// Keeps the first three and last four characters of an 11-character number and masks the
		// middle: "12345678901" becomes "123****8901". A string shorter than 11 characters makes
		// substring throw.
		phone=phone.substring(0, 3)+"****"+phone.substring(7, 11);
		zjchinamobilepay_tv_msg.setText("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5df2\u901a\u8fc710658653\u4ee3\u7801\u53d1\u9001\u81f3\u60a8"+phone+"\u7684\u624b\u673a\uff0c\u8bf7\u8f93\u5165\u52a8\u6001\u9a8c\u8bc1\u7801\u3002");
		// In the binding flow the submit button gets a different label.
		if(isQianyue){
			zjchinamobilepay_pay_submit.setText("\u786e\u8ba4\u5f00\u901a");
		}
		zjchinamobilepay_et_msg.requestFocus();
	}
	/**
	 * 初始化控件
	 */
	public void InitView (){
		// requestWindowFeature has to be called before setContentView, and setFeatureInt after it,
		// for the custom title bar to take effect. Layout and view ids are resolved by name
		// through MResource.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_pay_messagecheck"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
		
		TextView headText=(TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		headText.setText("\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801");
		ib_back=(ImageButton)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		// The title back button and the hardware back key both go through backKeyDown.
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		
		 zjchinamobilepay_tv_msg=(TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_tv_msg"));
		 zjchinamobilepay_bt_getmsg=(Button)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_msg"));
		 zjchinamobilepay_pay_submit=(Button)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_pay_submit"));
		 zjchinamobilepay_et_msg=(EditText)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_et_msg"));
		 // Both buttons share this activity's onClick, which tells them apart by resolved id.
		 zjchinamobilepay_bt_getmsg.setOnClickListener(this);
		 zjchinamobilepay_pay_submit.setOnClickListener(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the default handling is skipped. backKeyDown
		// starts the previous screen explicitly and then finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				backKeyDown();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View arg0) {
		// Ignores a click that buttonUtils reports as a rapid repeat, so one tap cannot send two
		// requests.
		if(buttonUtils.isFastDoubleClick()){
			return;
		}
		// Ids are resolved by name on every click and compared with the clicked view's id.
		if(arg0.getId()==MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_bt_msg")){
			getMessage();
		}else if(arg0.getId()==MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_pay_submit")){
			String msgstr=zjchinamobilepay_et_msg.getText().toString().trim();
			// Only emptiness after trimming is checked here; the content of the code is not
			// validated.
			if(msgstr.length()==0){
				Toast.makeText(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801",Toast.LENGTH_LONG).show();
				return;
			}
			if(isQianyue){
				// Binding flow. It prefers the "qianyuestr" extra and falls back to "cardinfostr"
				// when that extra is absent. It then adds the entered code and sets BusiCode to
				// "3025" before handing the JSON to BindTask.
				String qianyuestr=getIntent().getStringExtra("qianyuestr");
				if(qianyuestr==null){
					qianyuestr=getIntent().getStringExtra("cardinfostr");
				}
				jsonobject=JSON.parseObject(qianyuestr);
				(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("MsgVerifyCode", msgstr);
				jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3025");
				// An exception raised while starting the task builds an alert. Its button returns
				// to ZJ_CHINAMOBILE_PAY_mainactivity with the kuaijiecheck extra and closes this
				// screen.
				try{
					new BindTask().execute(jsonobject.toJSONString());					
				}catch(Exception e)
				{
					adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
					adone.setTitle("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
					adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
					@Override
					public void onClick(View arg1) {
						adone.dismiss();					
						Intent intent=new Intent();
						intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
						intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
						startActivity(intent);	
						finish();
					}
					});
				}
				
				
			}else{
				// Payment flow. It starts from a fresh parse of cardinfostr, sets BusiCode "3023"
				// and BankCode "10", copies DoneSeq into PaySeq, and adds the entered code.
				jsonobject=JSON.parseObject(cardinfostr);
					
				jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3023");
				(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("BankCode", "10");
				(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("PaySeq", jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").getString("DoneSeq"));
				(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("MsgVerifyCode", msgstr);
				// HandleQuicklyPay is "0" when isChecked is set, which is the default, and "1"
				// otherwise.
				if (isChecked) {
					(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("HandleQuicklyPay", "0");
				} else {
					(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("HandleQuicklyPay", "1");
				}
				new mBankPayTask().execute(jsonobject.toJSONString());
			}
		}
	}
	
	
	/**
	 * Background countdown. Each pass decrements nowtime, posts TIME_STARTING so the handler
	 * redraws the label on the UI thread, then sleeps one second. Starting from 60, the label
	 * reads 60 (set by getMessage), then 59 down to 0. After that, nowtime is reset to 60 and
	 * TIME_END re-enables the button.
	 */
	public void startTime(){
			new Thread(new Runnable() {			
			@Override
			public void run() {
				while(nowtime>0){
				// The check and the decrement run under the activity lock, which the error
				// dialog's reset to zero also takes. A reset that lands between the loop test and
				// the decrement therefore cannot push the count to -1.
				synchronized(ZJ_CHINAMOBILE_PAY_MessageCheck.this){
					if(nowtime>0){
						nowtime--;
					}
				}
				handler.sendEmptyMessage(TIME_STARTING);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Log.e("0.0", e.toString());
				}
				}
				// Reset before TIME_END so the next getMessage starts again from 60.
				nowtime=60;
				handler.sendEmptyMessage(TIME_END);
			}
		}).start();
	}
	
	/**
	 * Returns to the screen that led here, passing back extras read from static fields of that
	 * activity, and always finishes this one. Both isAddCard branches go to
	 * ZJ_CHINAMOBILE_PAY_AddBankCard with the same extras.
	 */
	public void backKeyDown(){
		Intent intent=new Intent();
		if(isQianyue){
			if(isAddCard){
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				intent.putExtra("qianyue",ZJ_CHINAMOBILE_PAY_AddBankCard.qianyue);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_AddBankCard.tongyistr);
				intent.putExtra("BankCardType", ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardType);
				intent.putExtra("isQianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				intent.putExtra("cardinfostr", cardinfostr);
				intent.putExtra("ContractNo", ZJ_CHINAMOBILE_PAY_AddBankCard.ContractNo);
				intent.putExtra("isUpdata", ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdata);
				intent.putExtra("BankCardNo", ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo);
				startActivity(intent);				
			}else{
				// Binding without adding a card returns to ZJ_CHINAMOBILE_PAY_noterecharge with
				// its stored bank data and strings.
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_noterecharge.class);
				intent.putExtra("bankdata",ZJ_CHINAMOBILE_PAY_noterecharge.Bankdata);
				intent.putExtra("qianyue",ZJ_CHINAMOBILE_PAY_noterecharge.FromAppmsg);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_noterecharge.TongyiStr);
				startActivity(intent);
			}
		}else{
			if(isAddCard){
				intent.setClass(this, ZJ_CHINAMOBILE_PAY_AddBankCard.class);
				intent.putExtra("qianyue",ZJ_CHINAMOBILE_PAY_AddBankCard.qianyue);
				intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_AddBankCard.tongyistr);
				intent.putExtra("BankCardType", ZJ_CHINAMOBILE_PAY_AddBankCard.bankCardType);
				intent.putExtra("isQianyue", ZJ_CHINAMOBILE_PAY_AddBankCard.isQianyue);
				intent.putExtra("cardinfostr", cardinfostr);
				intent.putExtra("ContractNo", ZJ_CHINAMOBILE_PAY_AddBankCard.ContractNo);
				intent.putExtra("isUpdata", ZJ_CHINAMOBILE_PAY_AddBankCard.isUpdata);
				intent.putExtra("BankCardNo", ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo);
				startActivity(intent);
			}else{
				// Payment without adding a card returns to the bank payment screen when it holds
				// remembered card info, and otherwise to the main activity.
				if(ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo!=null){
					intent.setClass(this, ZJ_CHINAMOBILE_PAY_BankPayNew.class);
					intent.putExtra("qianyue",ZJ_CHINAMOBILE_PAY_BankPayNew.qianyue);
					intent.putExtra("tongyi", ZJ_CHINAMOBILE_PAY_BankPayNew.tongyistr);
					intent.putExtra("cardinfo",ZJ_CHINAMOBILE_PAY_BankPayNew.remecardinfo);
					startActivity(intent);
				}else{
					intent.setClass(this, ZJ_CHINAMOBILE_PAY_mainactivity.class);
					intent.putExtra("test", ZJ_CHINAMOBILE_PAY_mainactivity.kuaijiecheck);
					startActivity(intent);
				}			
			}			
		}
		finish();
	}
	/**
	 * Created during construction on the UI thread, so handleMessage runs there. The countdown
	 * thread reports through it instead of touching the button directly.
	 */
	private Handler handler=new Handler (){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case TIME_STARTING:
					// Shows the current nowtime, which the timer thread has already decremented
					// for this tick.
					zjchinamobilepay_bt_getmsg.setText("\u91cd\u65b0\u83b7\u53d6("+nowtime+")");
					break;
				case TIME_END:
					zjchinamobilepay_bt_getmsg.setEnabled(true);
					zjchinamobilepay_bt_getmsg.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
					break;
				// Both navigation cases pass tongyistr and qianyue on and then finish. bankdata is
				// sent empty when isChecked or listview_adapter_lanjie.BankSelectFlag is set, and
				// is otherwise forwarded from this activity's Intent.
				case YEWUJIESHAO:
					Intent intent=new Intent();
					intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
					intent.putExtra("tongyi",  ZJ_CHINAMOBILE_PAY_MessageCheck.this.tongyistr);
					intent.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_MessageCheck.this.qianyue);
					if(isChecked||listview_adapter_lanjie.BankSelectFlag){
						intent.putExtra("bankdata","");
					}else{
						intent.putExtra("bankdata", ZJ_CHINAMOBILE_PAY_MessageCheck.this.getIntent().getStringExtra("bankdata"));
					}
					startActivity(intent);	
					finish();
					break;
				case YEWUBANLI:
					Intent in=new Intent();
					in.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this, ZJ_CHINAMOBILE_PAY_noterecharge.class);
					in.putExtra("tongyi",  ZJ_CHINAMOBILE_PAY_MessageCheck.this.tongyistr);
					in.putExtra("qianyue", ZJ_CHINAMOBILE_PAY_MessageCheck.this.qianyue);
					if(isChecked||listview_adapter_lanjie.BankSelectFlag){
						in.putExtra("bankdata","");
					}else{
						in.putExtra("bankdata", ZJ_CHINAMOBILE_PAY_MessageCheck.this.getIntent().getStringExtra("bankdata"));
					}
					startActivity(in);					
					finish();
					break;
			}
		}
	};
	
	/**
	 * Builds the code request from a fresh parse of cardinfostr: BusiCode "3031", BankId "10" and
	 * Amount "10". CheckType is "1" for binding, with DoneSeq taken from ContractSeq, and "2" for
	 * payment.
	 */
	public void getMessage(){
		jsonobject=JSON.parseObject(cardinfostr);
		jsonobject.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3031");
		(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("BankId", "10");
		if(isQianyue){
			(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("CheckType", "1");
			(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("DoneSeq", jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData").getString("ContractSeq"));
		}else{
			(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("CheckType", "2");
		}
		(jsonobject.getJSONObject("AdvPay").getJSONObject("BusiData")).put("Amount", "10");
			new MessageCheckTask().execute(jsonobject.toJSONString());
			// Disabling the button stops a second countdown thread from starting while one runs;
			// TIME_END enables it again.
			zjchinamobilepay_bt_getmsg.setEnabled(false);
			zjchinamobilepay_bt_getmsg.setText("\u91cd\u65b0\u83b7\u53d6("+nowtime+")");
			startTime();
	}
	/**
	 * 获取短信验证
	 */
	private	class MessageCheckTask extends AsyncTask<String, Void, HttpRequestResultUtil> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		/**
		 * Sends the JSON in params[0] and returns the shared result object. On any exception the
		 * stack trace is printed and rusultdata is set to null, so onPostExecute can tell a
		 * failure from a reply.
		 */
		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			httprequestresult.rusultdata=params[0];
			try {
				httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult,ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			}catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				httprequestresult.rusultdata=null;
				return httprequestresult;
			}
			return httprequestresult;
		}
		
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			super.onPostExecute(result);
			// Three outcomes are handled here. With no reply, an alert finishes the screen on
			// confirm. A ReturnCode containing "0000" needs no action because the countdown is
			// already running. Any other code shows ReturnMsg, and confirming zeroes nowtime so
			// the countdown ends at its next tick and the button comes back.
			if(result.rusultdata==null){
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("\u670d\u52a1\u5668\u672a\u77e5\u5f02\u5e38");
				adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
				@Override
				public void onClick(View arg1) {
					adone.dismiss();
					finish();
				}
				});
			}else if(JSON.parseObject(result.rusultdata)
					                .getJSONObject("AdvPay")
					                .getJSONObject("PubInfo")
					                .getString("ReturnCode")
					                .contains("0000")){
			
			}else{
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
				adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
				@Override
				public void onClick(View arg1) {
					adone.dismiss();
					synchronized(ZJ_CHINAMOBILE_PAY_MessageCheck.this){
						nowtime=0;
					}
				}
				});
			}
		}
		
	}
	/**
	 * 开通业务
	 */
	private class BindTask extends AsyncTask<String, Void, HttpRequestResultUtil>{

		/**
		 * Progress dialog created in onPreExecute and dismissed first in onPostExecute.
		 */
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			dialog.setTitle("\u6c38\u4e0d\u505c\u673a\u7b7e\u7ea6\u8fde\u63a5\u4e2d...      ");
		}
		
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if(dialog!=null){
	    		dialog.dismiss();
	    	}
			// Success needs both checkstatus and a ReturnCode containing "0000"; it opens
			// ZJ_CHINAMOBILE_PAY_noterechargemsg and finishes. A server error only dismisses its
			// alert, so the code can be entered again. No reply finishes the screen on confirm.
			if(result.rusultdata==null)
			{
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("\u670d\u52a1\u5668\u672a\u77e5\u5f02\u5e38");
				adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
				@Override
				public void onClick(View arg1) {
					adone.dismiss();
					finish();
				}
				});
				}
			else if(result.checkstatus && JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnCode").contains("0000")){
						Intent intent=new Intent(ZJ_CHINAMOBILE_PAY_MessageCheck.this,ZJ_CHINAMOBILE_PAY_noterechargemsg.class);
						startActivity(intent);
						finish();
			}else{
						adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
						adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("ReturnMsg"));
						adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
						@Override
						public void onClick(View arg1) {
						adone.dismiss();					
						}
						});
	    	}
			
			
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// Same request pattern as MessageCheckTask: the request goes out in the shared result
			// object, and a null rusultdata signals failure.
			httprequestresult.rusultdata=params[0];
			try {
				httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult,ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception e) {
				e.printStackTrace();
				httprequestresult.rusultdata=null;
				return httprequestresult;
			}
			return httprequestresult;
		}
		
	}
	
	/**
	 * 快捷支付流水申请
	 */
	private class mBankPayTask extends
			AsyncTask<String, Void, HttpRequestResultUtil> {
		/**
		 * Progress dialog shown while the payment request runs, and dismissed first in
		 * onPostExecute.
		 */
		private ZJ_CHINAMOBILE_PAY_ProgressBar dialog;
		private SpannableString msp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=new ZJ_CHINAMOBILE_PAY_ProgressBar(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			dialog.setTitle("\u5feb\u6377\u652f\u4ed8\u8fde\u63a5\u4e2d...         ");
		}
		
		@Override
		protected void onPostExecute(HttpRequestResultUtil result) {
			if(dialog!=null){
				dialog.dismiss();
			}
			// No reply finishes on confirm. On a ReturnCode containing "0000", the outcome is
			// chosen by BusiData.Status, and a missing BusiData gives a generic alert that
			// finishes.
			if(result.rusultdata==null){
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle("\u670d\u52a1\u5668\u672a\u77e5\u5f02\u5e38");
				adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
				@Override
				public void onClick(View arg1) {
					adone.dismiss();
					finish();
				}
				});
			}else if(JSON.parseObject(result.rusultdata)
			                .getJSONObject("AdvPay")
			                .getJSONObject("PubInfo")
			                .getString("ReturnCode")
			                .contains("0000")){
						if(JSON.parseObject(result.rusultdata)
							       .getJSONObject("AdvPay")
							       .getJSONObject("BusiData")!=null){
							 // For Status "0", a follow-up AdvPay object is built from the reply.
							 // It takes TransactionId from PaySeq in cardinfostr, copies the
							 // reply's Status, sets BusiCode "3027" and clears AppSignature. The
							 // result is stored, wrapped as {"AdvPay":...}, in the shared result's
							 // rusultdata.
							 if(JSON.parseObject(result.rusultdata)
									.getJSONObject("AdvPay")
									.getJSONObject("BusiData")
									.getString("Status").equals("0")){
									JSONObject json=JSON.parseObject(result.rusultdata).getJSONObject("AdvPay") ;
									// cardinfostr is only assigned in InitData, and requests edit
									// parsed copies of it. This PaySeq is therefore whatever the
									// launching Intent carried.
									String cardinfostrasJsonObj = cardinfostr;
									String trasactionid = com.alibaba.fastjson.JSON.parseObject(
																							cardinfostrasJsonObj)
																							.getJSONObject("AdvPay")
																							.getJSONObject("BusiData")
																							.getString("PaySeq");
									json.getJSONObject("BusiData").put("TransactionId", trasactionid);
									// 将验证结果放入到json中
									json.getJSONObject("BusiData").put("Status",
											com.alibaba.fastjson.JSON
													.parseObject(result.rusultdata)
													.getJSONObject("AdvPay")
													.getJSONObject("BusiData")
													.getString("Status"));
									json.getJSONObject("PubInfo").put("BusiCode", "3027");
									json.getJSONObject("BusiData").put("AppSignature",null);
									httprequestresult.rusultdata = "{\"AdvPay\":"+json.toJSONString()+"}"; 
									// When listview_adapter_lanjie.BindStateflag is set, a
									// one-button dialog finishes on confirm. Otherwise a
									// two-button dialog receives the handler and offers either the
									// recharge screen, using the same bankdata rule as
									// handleMessage, or finishing.
									if (listview_adapter_lanjie.BindStateflag){
										adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
										adone.setTitle("\u652f\u4ed8\u6210\u529f");
										adone.setTitleText();
										adone.setTitleSize(24);
										adone.setPositiveButton(
												"\u786e\u5b9a", new View.OnClickListener() {
													@Override
													public void onClick(View arg1) {
														adone.dismiss();
														finish();
													}
												});
									}else{
										adnew=new ZJ_CHINAMOBILE_PAY_AlertDialogNew(ZJ_CHINAMOBILE_PAY_MessageCheck.this,handler);
										adnew.setTitle("\u652f\u4ed8\u6210\u529f");
										adnew.setPositiveButton("\u5f00\u901a\u4e1a\u52a1", new View.OnClickListener() {					
											@Override
											public void onClick(View arg1) {
												Intent intent = new Intent();
												intent.setClass(ZJ_CHINAMOBILE_PAY_MessageCheck.this,
														ZJ_CHINAMOBILE_PAY_noterecharge.class);
												intent.putExtra("tongyi", tongyistr);
												intent.putExtra("qianyue", qianyue);
												if(isChecked||listview_adapter_lanjie.BankSelectFlag){
													intent.putExtra("bankdata","");
												}else{
													intent.putExtra("bankdata", getIntent().getStringExtra("bankdata"));
												}
												adnew.dismiss();
												startActivity(intent);	
												finish();	
											}
										});
										adnew.setNegativeButton("\u8fd4\u56de\u5145\u503c\u9996\u9875", new  View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												adnew.dismiss();
												finish();
											}
										});
									}
							}else if(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status").equals("1")){
								adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
								adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"));
								adone.setPositiveButton(
										"\u786e\u5b9a", new View.OnClickListener() {
											@Override
											public void onClick(View arg1) {
												adone.dismiss();
												finish();
											}
										});	
							}else if(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status").equals("2")){
								adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
								adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"));
								adone.setPositiveButton(
										"\u786e\u5b9a", new View.OnClickListener() {
											@Override
											public void onClick(View arg1) {
												adone.dismiss();
												finish();
											}
										});	
							}else if(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("Status").equals("3")){
								adone = new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
								adone.setTitle(JSON.parseObject(result.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("StatusInfo"));
								adone.setPositiveButton(
										"\u786e\u5b9a", new View.OnClickListener() {
											@Override
											public void onClick(View arg1) {
												adone.dismiss();
												finish();
											}
										});	
							}
						}else{
							adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
							adone.setTitle("\u7cfb\u7edf\u672a\u77e5\u5f02\u5e38");
							adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
							@Override
							public void onClick(View arg1) {
								adone.dismiss();		
								finish();
							}
							});
						}
			}else{
				// A ReturnCode without "0000" shows ReturnMsg. Confirming only dismisses, so the
				// screen stays open for another attempt.
				adone=new ZJ_CHINAMOBILE_PAY_AlertDialogOne(ZJ_CHINAMOBILE_PAY_MessageCheck.this);
				adone.setTitle(JSON.parseObject(result.rusultdata)
				               .getJSONObject("AdvPay")
				               .getJSONObject("PubInfo")
				               .getString("ReturnMsg"));
				adone.setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {					
				@Override
				public void onClick(View arg1) {
					adone.dismiss();					
				}
				});
			}
		}

		@Override
		protected HttpRequestResultUtil doInBackground(String... params) {
			// Same pattern as the other tasks: any exception is printed, rusultdata is nulled, and
			// the shared object is returned.
			httprequestresult.rusultdata=params[0];
			try {
				httprequestresult=PhoneAppPayUtil.HttpPostHelper(httprequestresult,ZJ_CHINAMOBILE_PAY_MessageCheck.this);
			} catch (Exception e) {
				try {
					throw e;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				httprequestresult.rusultdata=null;
				return httprequestresult;
			}
			return httprequestresult;
		}
	
	}
}
