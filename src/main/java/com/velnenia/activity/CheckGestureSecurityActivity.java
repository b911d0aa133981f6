/*
 * Verifies the user's security-question answer before they may change their gesture password or
 * their security question, and lets them request a reset instead. On start, getQuestionId asks the
 * server for the user's question, fills the question list shared with
 * GestureSecurityCreateActivity, and stores the question id in the id field. Pressing OK calls
 * submitToCheck, which sends that id with a hashed answer; the type extra decides where a correct
 * answer leads. The forget link confirms through a dialog and then calls resetSecurity. All three
 * requests go to the same endpoint and differ in the action value and extra fields.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.PwdProtect;
import com.velnenia.model.parser.PwdProtectParser;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MD5Utils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Utils;
import com.velnenia.widget.SimConfirmDialog;
import com.brarodor.sjyyt.R;

import java.util.List;
import java.util.TreeMap;

public class CheckGestureSecurityActivity extends DefaultActivity implements View.OnClickListener {

	private View tv_commonback;
	private TextView tv_commontitle;
	private View security_forget;
	private TextView question_text;
	private EditText answer;
	private View btn_ok;
	/**
	 * Question id sent with the answer; it stays 0 until the question request succeeds, so
	 * pressing OK earlier sends 0.
	 */
	private int id;
	private String type;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_check_security);
	}

	@Override
	public void initView() {
		tv_commonback = findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		security_forget = findViewById(R.id.security_forget);
		btn_ok = findViewById(R.id.btn_ok);
		question_text = (TextView) findViewById(R.id.question_text);
		answer = (EditText) findViewById(R.id.answer);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		security_forget.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		tv_commontitle.setText("验证密保问题");
		getQuestionId();
		type = getIntent().getStringExtra("type");
		// A missing extra becomes an empty string, which matches neither branch in submitToCheck,
		// so a correct answer then leaves the user on this screen.
		type = type == null ? "" : type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.security_forget:
			// The reset request runs only after the user confirms, and the dialog is dismissed
			// once the request has been started.
			final SimConfirmDialog dialog = new SimConfirmDialog(this, getResources().getString(R.string.gesture_forget_security));
			dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {
				
				@Override
				public void onClick() {
					resetSecurity();
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.btn_ok:
			submitToCheck();
			break;
		}
	}

	/**
	 * 获取密保问题Id
	 */
	private void getQuestionId() {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mobilePhone", SPUtils.getPhoneNo(this));
		treeMap.put("imei", FunctionUtils.getIMEI(this));
		treeMap.put("channel", "1");
		treeMap.put("version", SPUtils.getVersionId(this));
		treeMap.put("action", "1");
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "PswdProtect.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new PwdProtectParser();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<PwdProtect>() {
			@Override
			public void processData(PwdProtect paramObject, boolean paramBoolean) throws Exception {
				if (paramBoolean) {
					// The shared list is filled only while it is empty, so a list already loaded
					// is reused rather than appended to twice.
					if (GestureSecurityCreateActivity.question_list.size() <= 0) {
						List<PwdProtect.PwdProtectQuestion> questions = paramObject.getData().getQuestions();
						for (PwdProtect.PwdProtectQuestion question : questions) {
							GestureSecurityCreateActivity.question_list.add(question);
						}
					}
					id = paramObject.getData().getMyQuestion();
					// Each question whose id equals the stored one writes its text; with unique
					// ids exactly one matches, and with duplicates the last match wins.
					for (PwdProtect.PwdProtectQuestion question : GestureSecurityCreateActivity.question_list) {
						if (question.getId() == id)
							question_text.setText(question.getContent());
					}
					/**
					 * 未匹配到密保问题时默认使用第一个问题
					 */
					if (question_text.getText().length() == 0) {
						question_text.setText(GestureSecurityCreateActivity.question_list.get(0).getContent());
						// The id is replaced too, so the answer is checked against the question
						// actually shown.
						id = GestureSecurityCreateActivity.question_list.get(0).getId();
					}
				}
			}
		});
	}

	/**
	 * 提交答案验证
	 */
	private void submitToCheck() {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mobilePhone", SPUtils.getPhoneNo(this));
		treeMap.put("imei", FunctionUtils.getIMEI(this));
		treeMap.put("channel", "1");
		treeMap.put("version", SPUtils.getVersionId(this));
		treeMap.put("myQuestion", String.valueOf(id));
		// The typed answer gets a fixed suffix and is MD5-hashed, so only the hash appears in the
		// request.
		treeMap.put("myAnswer", MD5Utils.md5(answer.getText().toString() + "rix"));
		treeMap.put("action", "2");
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "PswdProtect.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new PwdProtectParser();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<PwdProtect>() {
			@Override
			public void processData(PwdProtect paramObject, boolean paramBoolean) throws Exception {
				if (paramBoolean) {
					// A correct answer opens gesture creation or security-question creation,
					// passing the type along, and closes this screen so back does not return here.
					if ("changeGesture".equals(type)) {
						Intent change = new Intent(CheckGestureSecurityActivity.this, CreateGesturePasswordActivity.class);
						change.putExtra("type", "changeGesture");
						startActivity(change);
						CheckGestureSecurityActivity.this.finish();
					} else if ("change_security".equals(type)) {
						startActivity(new Intent(CheckGestureSecurityActivity.this, GestureSecurityCreateActivity.class).putExtra("type",
								type));
						CheckGestureSecurityActivity.this.finish();
					}
				} else {
					final SimConfirmDialog dialog = new SimConfirmDialog(CheckGestureSecurityActivity.this, "密保问题答案错误！");
					dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					});
					// The error dialog keeps only its confirm button and ignores back presses and
					// outside taps, so the user must acknowledge it.
					dialog.hideCancel(true);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		});
	}

	/**
	 * 申请重置密保问题
	 */
	private void resetSecurity() {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("mobilePhone", SPUtils.getPhoneNo(this));
		treeMap.put("imei", FunctionUtils.getIMEI(this));
		treeMap.put("channel", "1");
		treeMap.put("version", SPUtils.getVersionId(this));
		treeMap.put("action", "4");
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "PswdProtect.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new PwdProtectParser();
		dr.requestParams = new RequestParams(treeMap);
		buildData(dr, new DataCallback<PwdProtect>() {
			@Override
			public void processData(PwdProtect paramObject, boolean paramBoolean) throws Exception {
				if (paramBoolean) {
					// The current time is saved as the lock time and the reset flag is set; on
					// failure the server's message is shown instead.
					long lockTime = System.currentTimeMillis();
					SPUtils.setLockTime(CheckGestureSecurityActivity.this, lockTime);
					SPUtils.setResetSecurity(CheckGestureSecurityActivity.this, true);
					Utils.showToast(CheckGestureSecurityActivity.this, "申请成功");
				} else {
					Utils.showToast(CheckGestureSecurityActivity.this, paramObject.getMsg());
				}
			}
		});
	}

}
