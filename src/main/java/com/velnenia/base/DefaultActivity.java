/*
 * Serves as the abstract base for screens. onCreate runs a fixed setup sequence, and subclasses
 * send server requests through buildData, which adds session, version and channel parameters
 * before handing off to getDataFromServer. Requests that need a session are parked in requestmap,
 * keyed by URL, while an automatic login runs through a loginforsession overload; on success
 * requestAgain refreshes their session and vcode fields and resends every parked entry, and on
 * failure the login screen opens. A result of 9999 re-parks the request and repeats this cycle a
 * limited number of times, while bLogining, bToLoginActivity and afterLogin carry state into
 * onResume.
 */
package com.velnenia.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;

import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewRequestUnit;
import com.velnenia.sync.http.AsyncHttpClient;
import com.velnenia.sync.http.AsyncHttpResponseHandler;
import com.velnenia.sync.http.MyRequestUtil;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PanelManager;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.ToastManager;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brarodor.sjyyt.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本Activity操作实现
 */
public abstract class  DefaultActivity extends BaseActivity {
	public Bundle bundle;
	public Intent intent;
	/**
	 * Requests waiting for a session, keyed by URL, so a second pending request to the same URL
	 * replaces the first. Entries are added before an auto-login or on result 9999, and removed on
	 * an accepted response, on the retry limit, or when sent directly.
	 */
	public LinkedHashMap<String,NewRequestUnit> requestmap =new LinkedHashMap<String,NewRequestUnit>();
	public LayoutInflater layoutInflater;
	/**
	 * Static, so each onCreate replaces the shared handler and messages reach processHandler of
	 * the most recently created instance.
	 */
	public static Handler handler;
	private ProgressDialog progressDialog;
	public static boolean mInProcessing = false;
	private long lastclick;
	/**
	 * Set just before the auto-login request starts and cleared by the wrapper callback in
	 * loginforsession; while true, no second auto-login is started.
	 */
	public boolean bLogining=false; //是否自动登录流程中...
	private DoAfterLogin afterLogin; //login() 打开登录界面后，回到本页时执行
	/**
	 * Keeps toLoginActivity from opening the login screen twice; reset on the next onResume of
	 * this activity.
	 */
	private boolean bToLoginActivity=false; //是否到了自动登录UI中...
	public Context context = DefaultActivity.this;
	/**
	 * Drops every parked request, so a later requestAgain resends nothing.
	 */
	public void clearRequestMap(){
		if(requestmap!=null){
			requestmap.clear();
		}
	}
	public abstract void setupViewLayout();

	public abstract void initView();

	public abstract void listener();

	public abstract void logicDispose();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before any content view is set, which is why it comes
		// ahead of setupViewLayout; initEnv runs before the subclass hooks so bundle, handler and
		// layoutInflater already exist when they use them.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initEnv();
		PanelManager.init(this);
		setupViewLayout();
		initView();
		listener();
		logicDispose();
	}

	protected void initEnv() {
		bundle = new Bundle();
		// Every message is routed to processHandler, which does nothing unless a subclass
		// overrides it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				processHandler(msg);
			}
		};
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MyLogUtil.LogD("touchEvent", getClass().toString());
		return super.onTouchEvent(event);
	}

	/**
	 * 处理Handler消息，子类按需重写
	 */
	protected void processHandler(Message msg) {
	}


	/**
	 * 显示进度对话框.
	 */
	protected void showProgressDialog() {
		// No panel is shown for an activity that is finishing; only a log line is written.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			MyLogUtil.LogD("输出是否有运行到显示对话框", ">>>>>>>>>>>>>>>>>");
		} else {
			PanelManager.getInstance().show(context);
		}
	}

	/**
	 * 关闭进度对话框.
	 */
	protected void closeProgressDialog() {
		// Only dismisses progressDialog; the PanelManager panel opened by showProgressDialog is
		// closed by the DataCallback defaults and after a request is dispatched.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Fills in request parameters, calls callback.onStart, then either parks the request and
	 * starts an auto-login or sends it at once. dataRequest and callback must not be null: the
	 * null check below only guards the parameter filling. The session is added only when absent
	 * and stored non-empty, versionid only when absent, while channel and channelid are
	 * overwritten every time.
	 */
	public void buildData(final DataRequest dataRequest,final DataCallback callback) {
        MyLogUtil.LogD("devlog","测试登陆4");

		if (dataRequest != null && dataRequest.requestParams != null) {
            MyLogUtil.LogD("devlog","测试登陆5");
			ConcurrentHashMap<String, String> params = dataRequest.requestParams.getUrlParams();
			if (params != null && !params.containsKey("session")) {
				String session = SPUtils.getStringPreference(this, "user",
                        "session", "");
				if (session != null && session.length() > 0) {
					params.put("session", session);
				}
			}
			
			if (params != null && !params.containsKey("versionid")) {
				String versionid = SPUtils.getVersionId(this);
				params.put("versionid", versionid);
			}
			if(params != null){
				params.put("channel", "1");
			}
			if(params != null){
				params.put("channelid", SPUtils.getChannelId(context));
			}
		}
		callback.onStart();

		// bsession 1 means the stored session is taken as valid and no login is attempted;
		// getDataFromServer writes 2 on result 9999. Example: bCheckSession true, stored session
		// non-empty, bsession 0, so the request is parked and a login may start.
		int bsession = SPUtils.getIntPreference(this, "user",
                "bsession", 0);
		String session = SPUtils.getStringPreference(this, "user",
				"session", "");
		if (dataRequest.bCheckSession && session != null && session.length() > 0&&bsession!=1) {
            MyLogUtil.LogD("devlog","测试登陆6");
			NewRequestUnit requestunit = new NewRequestUnit(dataRequest, callback,0);
			// Parked with repeat count 0; it is resent by requestAgain once the auto-login
			// succeeds.
			requestmap.put(dataRequest.url,requestunit);
            MyLogUtil.LogD("devlog","测试登陆13");
			// Only one auto-login runs at a time, and none starts without a network or while the tracked context is the
			// login screen. Otherwise the request is taken out of the queue and sent as is.
			if(!bLogining&&NetworkUtils.getNetworkState(context)!=0&&ToastManager.context!=null&&!(ToastManager.context instanceof NewLoginActivity)){
                MyLogUtil.LogD("devlog","测试登陆12");
				// On success every parked request is resent, not just this one; on failure the
				// login screen is opened and the requests stay parked.
				loginforsession(this, new DoAfterLogin(){

					@Override
					public void doAfterLogin(final boolean bsucess) {
						if (bsucess) {
                            MyLogUtil.LogD("devlog","测试登陆7");
							requestAgain();
						}else{
                            MyLogUtil.LogD("devlog","测试登陆8");
							toLoginActivity(null);
						}	
					}
					
				},new Intent(), true);
			}else{
				// The request is removed from the queue before sending so a later requestAgain
				// does not send it a second time.
				NewRequestUnit unit = null;
				try {
					MyLogUtil.LogD("devlog","测试登陆9-");
					unit = requestmap.get(dataRequest.url);
					if(unit!=null)
					{
						requestmap.remove(dataRequest.url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				MyLogUtil.LogD("devlog","测试登陆10-");
				
				getDataFromServer(dataRequest, callback,0);
				MyLogUtil.LogD("devlog","测试登陆11-");
			}
		} else {
			// No session check applies here, so any parked copy for this URL is dropped and the
			// request goes straight out.
			NewRequestUnit unit = null;
			try {
				MyLogUtil.LogD("devlog","测试登陆9");
				unit = requestmap.get(dataRequest.url);
				if(unit!=null)
				{
					requestmap.remove(dataRequest.url);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			MyLogUtil.LogD("devlog","测试登陆10");
			
			getDataFromServer(dataRequest, callback,0);
			MyLogUtil.LogD("devlog","测试登陆11");
		}
	}
	
	//重新发送所有保存的请求
	private void requestAgain() {
		try {
			Iterator iter = requestmap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String,NewRequestUnit> entry = (Map.Entry<String,NewRequestUnit>) iter.next();
				try {
				entry.getKey();
				Object val = entry.getValue();
				if (val != null) {
					
						NewRequestUnit unit =(NewRequestUnit) val;
					if(unit!=null&&unit.dataRequest!=null&&unit.dataRequest.requestParams!=null){
						ConcurrentHashMap<String, String> params = unit.dataRequest.requestParams.getUrlParams();
						//是否包含session字段，如果包含，需要进行重新赋值
						if(params.containsKey("session"))
						{							
							// The auto-login stores a fresh session in preferences; if none is
							// stored the field is sent as an empty string rather than the stale
							// value.
							String session = SPUtils.getStringPreference(this, "user",
									"session", "");
							if (session != null && session.length() > 0){
								params.put("session", session);
							}else
							{
								params.put("session", "");
							}
						}
						//是否包含vcode字段，如果包含，需要进行重新赋值
						if (params.containsKey("vcode")) {
							// The stored vcode is kept in preferences under the URL with
							// APP_DOMAIN removed, used as a key.
							String url = unit.dataRequest.url;
							if (url != null && url.length() > 0) {
								url = url.replaceAll(Constants.APP_DOMAIN, "");
								String vcode = SPUtils.getStringPreference(context,"user", url, "");
								
								// Used only when the stored value contains userName. The part from
								// the first userName occurrence on is prefixed with rondomcode and
								// skey, then hashed. Example: stored "pq13800", userName "13800",
								// rondomcode "r", skey "k" gives "rk13800" before hashing.
								if (vcode != null && !"".equals(vcode) && vcode.indexOf(SPUtils.getStringPreference(context, "user","userName", "")) >= 0) {
									String rondomcode = SPUtils.getStringPreference(context, "user","rondomcode", "");
									String skey = SPUtils.getStringPreference(context, "user","skey", "");
									String num = SPUtils.getStringPreference(context, "user","userName", "");
									vcode = vcode.substring(vcode.indexOf(num));
									vcode = rondomcode+skey+vcode;
									// If shaEncode throws, vcode keeps the unhashed concatenation
									// and that is what gets put.
									try {
										vcode = SHAUtil.shaEncode(vcode);
										MyLogUtil.LogD("devlog","加密后vcode字段："+vcode);
									} catch (Exception e) {
										e.printStackTrace();
									}
									params.put("vcode", vcode);
								}else
								{
									// No usable stored vcode for this path means the field is sent empty.
									params.put("vcode", "");
								}
							}
						}
					}
						// Carrying the unit's repeatnum forward keeps the 9999 retry limit
						// counting across resends.
						getDataFromServer(unit.dataRequest, unit.callback,unit.repeatnum);
				}
				} catch (Exception e) {
					// A failure on one entry reports onError to that entry's callback and the loop
					// moves on to the next entry.
					MyLogUtil.LogE("requestAgain="+e.toString());
					NewRequestUnit failed = entry.getValue();
					if (failed != null && failed.callback != null) {
						failed.callback.onError();
					}
				}
			}
		
		} catch (Exception e) {
			// A failure of the iteration itself ends the loop; entries not yet reached are not
			// sent.
			MyLogUtil.LogE("requestAgain="+e.toString());
		}
	}
	
	/**
	 * Sends one request asynchronously and routes the outcome to callback. Without network only
	 * onNetFailed runs and nothing is parked. repeatnum counts how often the request has already
	 * been re-parked after result 9999.
	 */
	public void getDataFromServer(final DataRequest dataRequest,final DataCallback callback, final int repeatnum){
		int netstate = NetworkUtils.getNetworkState(context);
		if (netstate != 0) {
			AsyncHttpClient client = new AsyncHttpClient();
			if(dataRequest.requestParams != null){
				MyLogUtil.LogD("url", dataRequest.url+"?"+dataRequest.requestParams.toString());
			}
			AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
					// The progress panel is shown only for requests that ask for it.
					if(dataRequest.showDialgFlag){
						showProgressDialog();
					}
				}
				
				@Override  
		        public void onFinish() {
					callback.onFinish();
					closeProgressDialog();  
		        }
				
				@Override
				public void onFailure(Throwable error) {
					callback.onFailed(error);
					closeProgressDialog();
				}
				@Override
				public void onSuccess(String content) {
					// Logs the URL, parameters and full response body.
					MyLogUtil.LogI("==="+dataRequest.url+"?"+dataRequest.requestParams+"\n"+"---"+content);
					try {
						Object obj = null;
						// Without a parser the callback receives the raw response string. The body
						// is parsed before the result check, so a parse error goes to onError even
						// for an accepted response.
						if(dataRequest.jsonParse == null){
							obj = content;
						}else{
							obj = dataRequest.jsonParse.parseJSON(content);
						}
						dataRequest.content = content;
						// An empty body or a result of 0 or missing counts as accepted;
						// processData then gets true as its second argument.
						if(DefaultActivity.checkJson(content)){
							//成功，移除这条未操作消息
							requestmap.remove(dataRequest.url);
							callback.processData(obj,true);
						}else{
							GsonBuilder builder = new GsonBuilder();
							Gson gson = builder.create();
							Base base = gson.fromJson(content, Base.class);
							MyLogUtil.LogD("auto_login.parse protocol url : "+dataRequest.url);
								// Result 9999 marks the session as expired. Other non-zero results
								// go to processData with false.
								if(base.getResult()==9999){
									//会话失效，标记session状态
									SPUtils.setIntPreferences(DefaultActivity.this,"user",
											"bsession",2);
								// Limits re-parking: repeatnum 0 becomes 1, 1 becomes 2, and at 2
								// the sum 3 fails the test, so the entry is dropped after three
								// sends in all.
								if(repeatnum+1<3){
									requestmap.put(dataRequest.url, new NewRequestUnit(dataRequest, callback,repeatnum+1));
									
									// With a login already running or the login screen tracked,
									// the request only stays parked until a later requestAgain.
									if(!bLogining&&ToastManager.context!=null&&!(ToastManager.context instanceof NewLoginActivity)){
										// The boolean overload with bCompatible true opens the
										// login screen through login() when no session is stored.
										loginforsession(DefaultActivity.this, new DoAfterLogin(){

											@Override
											public void doAfterLogin(final boolean bsucess) {
													if (bsucess) {
														requestAgain();
													}else{
														toLoginActivity(null);
														}	
													}
											
										},new Intent(), true,true);
									}
								}else{
									//不让再次请求了，删除这个消息
									requestmap.remove(dataRequest.url);
								}
							}else{					
								callback.processData(obj,false);
							}
					}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onError();
						closeProgressDialog();
					}
					// Runs after both branches and after the catch, so progressDialog is released
					// whatever the outcome.
					stopProgress();
				}
			};
			// 0 sends GET, 1 sends POST, and any other value falls back to GET.
			switch(dataRequest.requestMethod){
			case 0: 
				client.get(context, dataRequest.url, dataRequest.requestParams, httpResponseHandler);
				break;
				
			case 1: 
				client.post(context, dataRequest.url, dataRequest.requestParams, httpResponseHandler);
				break;
				
			default:
				client.get(context, dataRequest.url, dataRequest.requestParams, httpResponseHandler);
				break;
			}
			// The panel is closed as soon as the request is handed to the client, not when it
			// completes.
			PanelManager.getInstance().close();
		} else {
			callback.onNetFailed();
			closeProgressDialog();
		}
	}
	@Override
	protected void onDestroy() {
		// 关闭的界面移出界面栈，不再被持有
		ActivityManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		//从登录界面返回且session已可用时，重新发送保存的请求
		try {
			// Resends parked requests only when this is not the main screen, the tracked context
			// is the login screen, bsession is 1, and this activity itself opened the login
			// screen.
			if(!(context instanceof NewMainActivity)&&
					ToastManager.context!=null&&ToastManager.context instanceof NewLoginActivity&&SPUtils.getIntPreference(this,
						"user",
						"bsession", 0)==1&&bToLoginActivity){
				
				bToLoginActivity = false;
				MyLogUtil.LogD("toLoginActivity.bToLoginActivity3="+bToLoginActivity);
				requestAgain();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Cleared in every case, so a later failure can open the login screen again.
		if(bToLoginActivity){
			bToLoginActivity = false;
		}
		// 从登录界面返回：执行 login() 留下的后续操作
		if(afterLogin!=null){
			// The pending callback is taken and cleared before it runs, so a callback that calls
			// login() again keeps its new pending work.
			DoAfterLogin pending = afterLogin;
			afterLogin = null;
			pending.doAfterLogin(Tools.isLogin(this));
		}
		super.onResume();
		
	}

	/**
	 * Opens the login screen at most once until the next onResume of this activity. A supplied
	 * intent is reused and retargeted; exceptions are swallowed, and if startActivity throws the
	 * flag stays set until then.
	 */
	private void toLoginActivity(Intent tintent){
		try {
		if(bToLoginActivity==false)
		{
			bToLoginActivity = true;
			Intent intent = null;
			if(tintent==null){
				intent = new Intent();
			}else
			{
				intent = tintent;
			}
			intent.setClass(DefaultActivity.this, NewLoginActivity.class);
			intent.putExtra("not_mobile", true);
			startActivity(intent);
			// A TransmitFloatActivity finishes itself instead of playing the slide animation.
			if (this instanceof TransmitFloatActivity) {
				this.finish();
			} else {
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out );
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 静态方法判断Json数据是否正确.
	 * @param resp Json数据
	 * @return 该Json数据是否正确
	 * @throws JSONException
	 */
	public  static boolean checkJson(String resp) throws JSONException {
		if (resp == null || "".equals(resp)) {
			return true;
		}
		boolean result = true;
		// 转化成JSONObject
		JSONObject jsonObject = new JSONObject(resp);
		if ("".equals(jsonObject.optString("result"))) {
			
		} else {
			int state = Integer.parseInt(jsonObject.optString("result"));
			if (state == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Nulling the field after dismiss and cancel makes repeated calls do nothing.
	 */
	private void stopProgress() {
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	/**
	 * Receives whether the login succeeded.
	 */
	public interface DoAfterLogin{
		public void doAfterLogin(boolean bsucess);
	}
	/**
	 * 有网络时跳转到登录界面，否则提示网络不可用
	 * @param context
	 * @param intent
	 * @param doAfterLogin
	 */
	public void login(final DefaultActivity context,Intent intent,final DoAfterLogin doAfterLogin){
		if(Tools.isNetworkAvailable(context))
		{
			afterLogin = doAfterLogin;
			toLoginActivity(intent);
		}else
		{
			Utils.showToast(context, "网络君不见了，稍后再试试吧！");
		}
	}
	/**
	 * 向服务器请求前，检查session状态是否OK
	 * @param context
	 * @param doAfterLogin
	 * @param intent
	 * @param bProgress
	 */
	public void loginforsession(final DefaultActivity context,final DoAfterLogin doAfterLogin,final Intent intent,boolean bProgress){
		int netstate = NetworkUtils.getNetworkState(context);
		if (netstate != 0) {
			// Wraps the caller's callback so bLogining is cleared before the result is passed on.
			DoAfterLogin tdAfterLogin = new DoAfterLogin(){

				@Override
				public void doAfterLogin(boolean bsucess) {
					bLogining = false;
					if(doAfterLogin!=null)
					{
						doAfterLogin.doAfterLogin(bsucess);
					}
				}
				
			};
			String account = SPUtils.getStringPreference(context, "user", "account", "");
			String session = SPUtils.getStringPreference(context, "user", "session", "");
			String userPwd = SPUtils.getStringPreference(context,
					"user", "userPwd", "");
			boolean auto_login = SPUtils.getBooleanPreference(context, "user", "auto_login", false);
			if (session != null && session.length() > 0) {
				if (userPwd != null&&userPwd.length() != 0) {
					if(auto_login)
					{
						MyLogUtil.LogD("devlog","测试登陆33");
					bLogining = true;
					MyRequestUtil.getNance(context, null, account,tdAfterLogin,bProgress);
					}else
					{
						// Reduces to: the tracked context is not the login screen, with null
						// counting as not.
						if(ToastManager.context==null||(ToastManager.context!=null&&!(ToastManager.context instanceof NewLoginActivity))){
							toLoginActivity(intent);
						}
					}
				}else
				{
					if(ToastManager.context==null||(ToastManager.context!=null&&!(ToastManager.context instanceof NewLoginActivity))){
						toLoginActivity(intent);
					}
				}
			}else
			{
				if(doAfterLogin!=null)
				{
					doAfterLogin.doAfterLogin(false);
				}
			}
		} else {
			Utils.showToast(context, "网络君不见了，稍后再试试吧！");

		}
	}
	/**
	 * 向服务器请求前，检查session状态是否OK
	 * @param context
	 * @param doAfterLogin
	 * @param intent
	 * @param bProgress
	 * @param bToLoginUI  是否需要切换为UI界面
	 */
	public void loginforsession(final DefaultActivity context,final DoAfterLogin doAfterLogin,final Intent intent,boolean bProgress, final int bToLoginUI){
		int netstate = NetworkUtils.getNetworkState(context);
		if (netstate != 0) {
			DoAfterLogin tdAfterLogin = new DoAfterLogin(){

				@Override
				public void doAfterLogin(boolean bsucess) {
					bLogining = false;
					if(doAfterLogin!=null)
					{
						doAfterLogin.doAfterLogin(bsucess);
					}
				}
				
			};
			String account = SPUtils.getStringPreference(context, "user", "account", "");
			String session = SPUtils.getStringPreference(context, "user", "session", "");
			String userPwd = SPUtils.getStringPreference(context,
					"user", "userPwd", "");
			boolean auto_login = SPUtils.getBooleanPreference(context, "user", "auto_login", false);
			if (session != null && session.length() > 0) {
				if (userPwd != null&&userPwd.length() != 0) {
					if(auto_login)
					{
						MyLogUtil.LogD("devlog","测试登陆31");
					bLogining = true;
					MyRequestUtil.getNance(context, null, account,tdAfterLogin,bProgress);
					}else
					{
						if(ToastManager.context==null||(ToastManager.context!=null&&!(ToastManager.context instanceof NewLoginActivity))){
							if(bToLoginUI==1)
							toLoginActivity(intent);
							else
							{
								if(doAfterLogin!=null)
								{
									doAfterLogin.doAfterLogin(false);
								}
							}
						}
					}
				}else
				{
					if(ToastManager.context==null||(ToastManager.context!=null&&!(ToastManager.context instanceof NewLoginActivity))){
						if(bToLoginUI==1)
						toLoginActivity(intent);
						else
						{
							if(doAfterLogin!=null)
							{
								doAfterLogin.doAfterLogin(false);
							}
						}
					}
				}
			}else
			{
				if(doAfterLogin!=null)
				{
					doAfterLogin.doAfterLogin(false);
				}
			}
		} else {
			Utils.showToast(context, "网络君不见了，稍后再试试吧！");

		}
	}
	/**
	 * 向服务器请求前，检查session状态是否OK
	 * @param context
	 * @param doAfterLogin
	 * @param intent
	 * @param bProgress
	 * @param bCompatible  无session时是否跳转登录界面
	 */
	public void loginforsession(final DefaultActivity context,final DoAfterLogin doAfterLogin,final Intent intent,boolean bProgress, boolean bCompatible){
		int netstate = NetworkUtils.getNetworkState(context);
		if (netstate != 0) {
			DoAfterLogin tdAfterLogin = new DoAfterLogin(){

				@Override
				public void doAfterLogin(boolean bsucess) {
					bLogining = false;
					if(doAfterLogin!=null)
					{
						doAfterLogin.doAfterLogin(bsucess);
					}
				}
				
			};
			String account = SPUtils.getStringPreference(context, "user", "account", "");
			String session = SPUtils.getStringPreference(context, "user", "session", "");
			String userPwd = SPUtils.getStringPreference(context,
					"user", "userPwd", "");
			boolean auto_login = SPUtils.getBooleanPreference(context, "user", "auto_login", false);
			if (session != null && session.length() > 0) {
				if (userPwd != null&&userPwd.length() != 0) {
					if(auto_login)
					{
						MyLogUtil.LogD("devlog","测试登陆32");
					bLogining = true;
					MyRequestUtil.getNance(context, null, account,tdAfterLogin,bProgress);
					}else
					{
						if(ToastManager.context==null||(ToastManager.context!=null&&!(ToastManager.context instanceof NewLoginActivity))){
							toLoginActivity(intent);
						}
					}
				}else
				{
					if(doAfterLogin!=null)
					{
						doAfterLogin.doAfterLogin(false);
					}
				}
			}else
			{
				if(bCompatible){
					context.login(context,null, new DoAfterLogin(){

						@Override
						public void doAfterLogin(boolean bsucess) {
							if(doAfterLogin!=null)
							{
								doAfterLogin.doAfterLogin(bsucess);
							}
						}});
				}else
				{
					if(doAfterLogin!=null)
					{
						doAfterLogin.doAfterLogin(false);
					}
				}
			}
		} else {
			Utils.showToast(context, "网络君不见了，稍后再试试吧！");

		}
	}
	/**
	 * Non-static, so each callback is bound to an enclosing DefaultActivity whose progress state
	 * its defaults release. The defaults stop progress and close the panel; onNetFailed also shows
	 * a toast.
	 */
	public abstract class DataCallback<T>{
		public void onStart() {
		}

		public void onFinish() {
			stopProgress();
			PanelManager.getInstance().close();
		}

		public void onFailed(Throwable error) {
			error.printStackTrace();
			stopProgress();
			PanelManager.getInstance().close();
		}

		/**
		 * The second argument is true only when checkJson accepted the response. Anything thrown
		 * here is caught by the response handler and turned into onError.
		 */
		public abstract void processData(T data,boolean bCache) throws Exception;
		public void onError() {
			stopProgress();
			PanelManager.getInstance().close();
		}

		public void onNetFailed() {
			stopProgress();
			PanelManager.getInstance().close();
			Utils.showToast(context, "网络君不见了，稍后再试试吧！",false);
		}
	}
}
