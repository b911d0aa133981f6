/*
 * Change-password screen. The send button checks that the old, new and confirmation inputs are
 * each six characters long and that the two new ones match, and only then calls changePassword.
 * changePassword draws a fresh 16-character nonce and encodes the phone number and both passwords
 * with it through Tools.encodeNumber. From the three encoded strings it derives a vcode, stores it
 * in preferences and sends its SHA hash. The response callback closes the screen on success or
 * shows the server message; a tap on the background layout hides the keyboard.
 */
package com.velnenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.util.TreeMap;

/**
 * 密码管理-->重置密码
 */
public class ResetPwdActivity extends DefaultActivity implements View.OnClickListener{
	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private Button send;
	private LinearLayout ll_main;
	private EditText existing_pwd,new_pwd,confirm_pwd;
	/**
	 * Nonce of the latest request; replaced on each changePassword call.
	 */
	private String mRandomStr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_reset_pwd);
	}

	@Override
	public void initView() {
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		existing_pwd = (EditText) findViewById(R.id.existing_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
		send = (Button) findViewById(R.id.send);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		send.setOnClickListener(this);
		ll_main.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		tv_commontitle.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.ll_main:
			FunctionUtils.HideInputMethod();
			break;
		case R.id.send:
			// The checks run in order and stop at the first failure, so a tap shows at most one
			// toast. On a mismatch only the two new-password fields are cleared; the old password
			// is kept.
			if(existing_pwd.getText().length() != 6){
				Utils.showToast(context, "请输入6位老密码");
			}else if(new_pwd.getText().length() != 6){
				Utils.showToast(context, "请输入6位新密码");
			}else if(confirm_pwd.getText().length() != 6){
				Utils.showToast(context, "请再次输入6位新密码");
			}else if(!new_pwd.getText().toString().equals(confirm_pwd.getText().toString())){
				Utils.showToast(context, "两次输入的新密码不一致，请重新输入");
				new_pwd.setText("");
				confirm_pwd.setText("");
			}else {
				changePassword();
			}
			break;
		}
		
	}
	
	/**
	 * 传入手机号
	 * 传入原密码
	 * 传入新密码
	 */
	private void changePassword(){
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "OpChangePassword.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new BaseDataParse();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		// A new nonce is drawn for each request and sent in plain form as "nonce" alongside the
		// encoded values.
		mRandomStr = Tools.getRandomStr16();
		
		String num = SPUtils.getStringPreference(context, "user", "userName", "");
        boolean rem = SPUtils.getBooleanPreference(this, "user", "remember_pass", false);
        // When remember_pass is false, the encoded phone number is built from an empty string. The
        // plain "num" parameter below is read from preferences again and is not affected.
        if(!rem){
        	num = "";
        }
        MyLogUtil.LogD("zyf", "未加密num："+num);
		treeMap.put("num", SPUtils.getStringPreference(context, "user", "userName", ""));//手机号
		treeMap.put("nonce", mRandomStr);
		String enc_phonenum = Tools.encodeNumber(mRandomStr, num, "YOUR_ENCODE_KEY");
		String enc_oldpassword = Tools.encodeNumber(mRandomStr, existing_pwd.getText().toString(), "YOUR_ENCODE_KEY");
		String enc_newpassword = Tools.encodeNumber(mRandomStr, new_pwd.getText().toString(), "YOUR_ENCODE_KEY");
		treeMap.put("enc_phonenum", enc_phonenum);
		treeMap.put("enc_oldpassword", enc_oldpassword);
		treeMap.put("enc_newpassword", enc_newpassword);
		 // The vcode input joins the three encoded strings in phone, old, new order; changing that
		 // order changes the vcode.
		 String s= enc_phonenum + enc_oldpassword + enc_newpassword;
		 String vcode = Tools.getvcode(context,s);
		 // The pre-hash vcode is kept in the "user" preferences under the request's name.
		 SPUtils.setStringPreferences(context, "user", "OpChangePassword.do", vcode);
		 MyLogUtil.LogD("zyf", "未加密vcode字段已生成");
		 // If hashing throws, the exception is only printed, and vcode keeps its pre-hash value,
		 // which is then sent.
		 try {
			vcode = SHAUtil.shaEncode(vcode);
			MyLogUtil.LogD("zyf", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", vcode);
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<Base>() {

			@Override
			public void processData(Base paramObject, boolean paramBoolean) throws Exception {
				// Clears the base class's mInProcessing flag before handling the outcome.
				mInProcessing = false;
				MyLogUtil.LogD("cmwap return", dr.content);
				// paramBoolean marks success. Otherwise the message from the parsed Base is shown;
				// concatenation prints a null message as "null".
				if(paramBoolean){
					Utils.showToast(context, "密码修改成功！");
					finish();
				}else {
					Utils.showToast(context, paramObject.getMsg()+"");
				}
			}
			
			// The failure callbacks only defer to the base DataCallback behaviour.
			@Override
			public void onNetFailed() {
				super.onNetFailed();
			}
			
			@Override
			public void onFailed(Throwable error) {
				super.onFailed(error);
			}
			
			@Override
			public void onError() {
				super.onError();
			}
			
		});
	}

}
