/*
 * Screen for the automatic power on/off schedule of the assist number held in
 * DataManager.safeNumInfo. initData reads the stored flag and times to set up the switch, the time
 * rows and the labels. Tapping the switch, or confirming a time in either picker, goes through
 * operate, which builds a signed OpAssistBills.do request. Only a successful switch request flips
 * isAuto, redraws, resets the labels and starts MyTimer. For about ten seconds MyTimer swaps the
 * switch's listener for one that only shows a wait message. Leaving by the back arrow or the Back
 * key returns RESULT_OK.
 */
package com.velnenia.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.parser.SafeNumInfoParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyRelativeLayout;
import com.brarodor.sjyyt.R;

import java.text.SimpleDateFormat;
import java.util.TreeMap;

public class AutoActivity extends DefaultActivity implements View.OnClickListener {

	private TextView state_text;//状态的文字提示
	private MyLinearLayout state_switch;//开关
	private TextView ticker_circle;//圆中文字
	private MyImageView auto_open;//开
	private TextView auto_open_time;//开时间
	private MyImageView auto_close;//关
	private TextView auto_close_time;//关时间
	
	private ImageView iv_back;//返回键
	private TextView num_desc;//辅助号码描述
	private TextView copy;//复制
	private TextView safe_num;//辅助号码
	
	private MyRelativeLayout open_time;
	private MyRelativeLayout close_time;
	
	private boolean isAuto;//自动开关机的状态
	/**
	 * apply_type codes: "3" asks to enable the schedule and "4" to disable it; OPEN_OR_CLOSE is
	 * the separate "action" value, which also equals "4".
	 */
	private final static String CLOSE = "4";//关机
	private final static String OPEN = "3";//开机
	/**
	 * Number shown in the circle during the lock-out; onTick shows it and then decrements it, and
	 * onFinish resets it to 10.
	 */
	private int count = 10;
	private MyTimer timer ;
	/**
	 * Server times are four digits and are shown with a colon: "0730" is parsed by
	 * formatWithoutColon and printed by formatWithColon as "07:30".
	 */
	public final static SimpleDateFormat formatWithoutColon = new SimpleDateFormat("HHmm");
	public final static SimpleDateFormat formatWithColon = new SimpleDateFormat("HH:mm");
	private static final String OPEN_OR_CLOSE= "4";//手机开关机
	/**
	 * Set when a picker opens and cleared after that picker's first onTimeSet, so one dialog sends
	 * at most one request.
	 */
	private boolean open_set ;//是否设置关开时间
	private boolean close_set;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and uses views found in initView, so those fields must already
		// be assigned by then.
		initData();
	}
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_auto);
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		state_text = (TextView) findViewById(R.id.state_text);
		
		state_switch = (MyLinearLayout) findViewById(R.id.state_switch);
		ticker_circle = (TextView) findViewById(R.id.ticker_circle);
		
		auto_open = (MyImageView) findViewById(R.id.auto_open);		
		auto_open_time = (TextView) findViewById(R.id.auto_open_time);	
			
		auto_close = (MyImageView) findViewById(R.id.auto_close);		
		auto_close_time = (TextView) findViewById(R.id.auto_close_time);
		
		open_time = (MyRelativeLayout) findViewById(R.id.open_time);
		close_time = (MyRelativeLayout) findViewById(R.id.close_time);
		copy = (TextView) findViewById(R.id.copy);
		safe_num = (TextView) findViewById(R.id.safe_num);
		num_desc = (TextView) findViewById(R.id.num_desc);
	}

	@Override
	public void listener() {
		iv_back.setOnClickListener(this);
		state_switch.setOnClickListener(this);
		auto_open_time.setOnClickListener(this);
		auto_close_time.setOnClickListener(this);
		close_time.setOnClickListener(this);
		open_time.setOnClickListener(this);
		
	}
	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// Only "1" counts as enabled; null or any other value leaves the schedule off.
		isAuto = "1".equals(DataManager.safeNumInfo.getIs_set_timing());
		copy.setVisibility(View.INVISIBLE);
		safe_num.setText(DataManager.safeNumInfo.getAssist_bill());
		num_desc.setText(DataManager.safeNumInfo.getDetail());
		changeState();
		setVisibility();
		setTime(true);
		// Created here but started only after a successful switch request in operate.
		timer = new MyTimer(10500, 1000);
	}

	@Override
	public void logicDispose() {
		
	}
	/**
	 * 以下是点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			setResult();
			finish();
			break;
		case R.id.state_switch:
			// Requests the opposite of the current state. isAuto itself changes only when the
			// server reports success.
			operate(isAuto?CLOSE:OPEN,false);
			break;
		case R.id.open_time:
		case R.id.auto_open_time:
			String open = auto_open_time.getText().toString();
			// Expects the label in HH:mm form, as setTime and trans leave it; the two parts become
			// the picker's initial hour and minute.
			String[] strs = open.split(":");
			open_set = true;
			TimePickerDialog openDialog = new TimePickerDialog(AutoActivity.this, new TimePickerDialog.OnTimeSetListener() {				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if(open_set){
							auto_open_time.setText(trans(hourOfDay)+":"+trans(minute));
							operate(OPEN,true);										
							open_set = false;
					}
					
				}
			},Integer.parseInt(strs[0]), Integer.parseInt(strs[1]), true);
			openDialog.show();
			break;
		case R.id.close_time:
		case R.id.auto_close_time:
			String close = auto_close_time.getText().toString();
			String[] temp = close.split(":");
			close_set = true;
			TimePickerDialog closeDialog = new TimePickerDialog(AutoActivity.this, new TimePickerDialog.OnTimeSetListener() {				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if(close_set){
							auto_close_time.setText(trans(hourOfDay)+":"+trans(minute));	
							// Both pickers send apply_type OPEN, because an OPEN request carries
							// both the on and the off time read from the labels; with setTime
							// true, a success changes no state.
							operate(OPEN,true);	
							close_set = false;
					}															
				}
			},Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), true);	
			closeDialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * 把数字换成两位的字符串
	 * @param n
	 * @return
	 */
	private String trans(int n){
		// Zero-pads to two digits: 7 becomes "07" and 12 stays "12".
		return n<10?("0"+n):(""+n);
	}
	/**
	 * 
	 * @param apply_type 3开机，4关机
	 * @param setTime 是否只是设置时间
	 */
	private void operate(String apply_type,final boolean setTime){
		String num = SPUtils.getStringPreference(this, "user", "userName","");
		String session = SPUtils.getStringPreference(this, "user", "session","");
		
		String channel = "1";
			
		// TreeMap keeps the parameters ordered by key name.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("num", num);
		treeMap.put("session", session);
		treeMap.put("action", OPEN_OR_CLOSE);
		treeMap.put("channel", channel);
		treeMap.put("assist_bill_id", DataManager.safeNumInfo.getAssist_bill()); 
		
		treeMap.put("apply_type", apply_type);
		
		// Signing input: action, assist number and apply_type, plus the on and off times without
		// colons for OPEN. Enabling from the off state uses the defaults, e.g. "4" + number + "3"
		// + "0800" + "2300".
		String other = OPEN_OR_CLOSE+DataManager.safeNumInfo.getAssist_bill()+apply_type;
		if(OPEN.equals(apply_type)){
			treeMap.put("open_time", isAuto?(auto_open_time.getText().toString().replaceAll(":","")):"0800");		
			treeMap.put("close_time", isAuto?auto_close_time.getText().toString().replaceAll(":",""):"2300");
			other += (isAuto?auto_open_time.getText().toString().replaceAll(":",""):"0800")
					+(isAuto?auto_close_time.getText().toString().replaceAll(":",""):"2300");
		}		
		
		String vcode = Tools.getvcode(context, other);
		// The unhashed vcode is stored under the preference key "OpAssistBills.do" before it is
		// SHA-hashed for the request.
		SPUtils.setStringPreferences(context,"user","OpAssistBills.do",vcode);
		MyLogUtil.LogD("zyf","未加密vcode字段："+vcode);
		try {
			vcode = SHAUtil.shaEncode(vcode);
			MyLogUtil.LogD("zyf","加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN+"OpAssistBills.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new SafeNumInfoParse();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DefaultActivity.DataCallback<SafeNumInfo>() {

			@Override
			public void processData(SafeNumInfo paramObject, boolean paramBoolean)
					throws Exception {
				// Result 0 means success; a successful time-only request ends here, keeping the
				// labels as the user picked them.
				if(paramObject != null && paramObject.getResult() == 0 ){
					if(!setTime){
						timer.start();
						isAuto = !isAuto;//状态变反
						changeState();
						setVisibility();
						// Passing false sets the labels to 08:00 and 23:00, the same defaults the
						// request sent when enabling from the off state.
						setTime(false);//不是第一次
					}				
				}else{
					// Falls back to a fixed message when no reply object was parsed.
					Utils.showToast(context, paramObject == null?"自动开关机失败":paramObject.getMsg(), false);
				}
			}
		});
	}
	/**
	 * The time rows show only while the schedule is enabled; INVISIBLE keeps their space in the
	 * layout.
	 */
	private void setVisibility(){
		open_time.setVisibility(isAuto?View.VISIBLE:View.INVISIBLE);
		close_time.setVisibility(isAuto?View.VISIBLE:View.INVISIBLE);
	}
	
	private void changeState(){
		state_switch.setGravity(isAuto?Gravity.RIGHT:Gravity.LEFT);
	}
	
	private void setTime(boolean first){//是不是第一次进来
		try {
			// If a saved time fails to parse, the exception is swallowed and the label keeps its
			// layout text; a failure on this line also skips the close-time line.
			auto_open_time.setText((isAuto&&first)?(formatWithColon.format(formatWithoutColon.parse(DataManager.safeNumInfo.getOpen_time()))):"08:00");
			auto_close_time.setText((isAuto&&first)?(formatWithColon.format(formatWithoutColon.parse(DataManager.safeNumInfo.getClose_time()))):"23:00");
		} catch (Exception e) {
		}		
	}
	
	private void setResult(){
		// Both the back arrow and the Back key report RESULT_OK, whether or not anything changed.
		setResult(RESULT_OK);
	}
	
	@Override
	public void onBackPressed() {
		setResult();
		super.onBackPressed();
	}
	/**
	 * 定时器
	 *
	 */
	class MyTimer extends CountDownTimer{

	public MyTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		/**
		 * 计时完成时触发
		 */
		@Override
		public void onFinish() {
			// Reinstalls the activity as the switch's listener and clears the countdown text,
			// which ends the lock-out.
			state_switch.setOnClickListener(AutoActivity.this);
			state_text.setText("");
			ticker_circle.setText("");
			count = 10;
		}

		/**
		 * 计时过程显示
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick replaces the switch's listener with one that only shows a wait message, so
			// taps during the countdown send no request.
			state_switch.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					state_text.setText("不要任性，等会儿再点吧");					
				}
			});
			// Shows the count and then decrements it, so the circle reads 10, 9, 8 … on successive
			// ticks.
			ticker_circle.setText(count+"");
			--count;
		}
	
	}

	
}
