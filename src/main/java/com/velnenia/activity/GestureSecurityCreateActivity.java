/*
 * Sets up or confirms the user's security question and answer through the PswdProtect.do endpoint.
 * With a network available, check() asks the server (action 1) for the question list and any saved
 * masked answer. If none is saved, or the page was started with type change_security, the user can
 * pick a question through GestureSecurityChooseActivity, and sendData() posts a new answer (action
 * 3). If an answer exists, the page turns read-only and btn_ok just closes it. The question list
 * is static so the chooser screen can read it.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.PwdProtect;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.PwdProtectParser;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MD5Utils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.velnenia.widget.SimConfirmDialog;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 创建密保页面
 */
public class GestureSecurityCreateActivity extends DefaultActivity implements View.OnClickListener {
	private View tv_commonback;
	private View btn_ok;
	/**
	 * Static and shared with GestureSecurityChooseActivity. It is filled from the first successful
	 * check whose list is non-empty and never cleared, so later checks reuse that list.
	 */
	public static List<PwdProtect.PwdProtectQuestion> question_list = new ArrayList<PwdProtect.PwdProtectQuestion>();
	int question_id;// 密保问题的id

	TextView question_text;// 密保问题展示文本
	EditText answer;// 密保答案文本
	TextView choose;// 选择密保文本
	TextView tv_commontitle;// 标题
	TextView hint_text;// 提示输入密保的文本
	View arrow;// 选择密保控件右侧的箭头
	/**
	 * Set once the server reports a saved answer and type is not change_security; it makes btn_ok
	 * close the page instead of sending.
	 */
	boolean hasSet = false;// 已经设置了密保
	/**
	 * Intent extra "type", or an empty string when absent; only the value change_security changes
	 * behaviour.
	 */
	String type;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_gesture_security_create);
	}

	@Override
	public void initView() {
		tv_commonback=findViewById(R.id.tv_commonback);
		btn_ok=findViewById(R.id.btn_ok);
		choose=(TextView) findViewById(R.id.choose);
		tv_commontitle=(TextView) findViewById(R.id.tv_commontitle);
		tv_commontitle.setText("设置密保问题");

		question_text=(TextView) findViewById(R.id.question_text);
		hint_text=(TextView) findViewById(R.id.hint_text);
		answer=(EditText) findViewById(R.id.answer);
		arrow=findViewById(R.id.arrow);
	}

	@Override
	public void listener() {
		tv_commonback.setVisibility(View.INVISIBLE);

		choose.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		if(!Tools.isNetworkAvailable(this)){
			// Without a network no questions can be loaded. The dialog shows only a confirm
			// button, cannot be cancelled by back or an outside touch, and closes the activity.
			final  SimConfirmDialog dialog = new SimConfirmDialog(this,"请检查您的网络");
			dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
					GestureSecurityCreateActivity.this.finish();

				}
			});
			dialog.hideCancel(true);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} else {
			type = getIntent().getStringExtra("type");
			if (type == null){
				type = "";
			}
			check();
		}
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				if (hasSet) {
					Utils.showToast(this,"设置成功");
					finish();
				} else {
					sendData();
				}
				break;
			case R.id.choose:
				// Request code 10 is matched in onActivityResult; the current question_id is
				// passed so the chooser starts from the present choice.
				startActivityForResult(new Intent(this, GestureSecurityChooseActivity.class).putExtra("question_id", question_id), 10);
				break;
			default:
				break;
		}

	}

	private void check() {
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
			public void processData(PwdProtect paramObject, boolean paramBoolean)
					throws Exception {
				if (paramBoolean) {
					List<PwdProtect.PwdProtectQuestion> questions = paramObject.getData()
							.getQuestions();
					// Copies only when the list is empty, so a later visit keeps the earlier list
					// rather than appending duplicates.
					if (question_list.size() <= 0) {
						for (PwdProtect.PwdProtectQuestion question : questions) {
							question_list.add(question);
						}
					}
					// The null test comes after the equals call, which is fine because
					// "".equals(null) is false. An empty or null answer, or change_security, leads
					// to the editable branch.
					if ("".equals(paramObject.getData().getMyStarAnswer())
							|| paramObject.getData().getMyStarAnswer() == null || "change_security".equals(type)) {
						// Defaults to the first question; get(0) throws if the list is empty.
						question_text.setText(question_list.get(0)
								.getContent());
						question_id = question_list.get(0).getId();
						choose.setVisibility(View.VISIBLE);
						arrow.setVisibility(View.VISIBLE);
					} else {
						// Finds the saved question by id; if none matches, question_text and
						// question_id keep their previous values.
						for (PwdProtect.PwdProtectQuestion question : question_list) {
							if (question.getId() == paramObject.getData()
									.getMyQuestion()) {
								question_text.setText(question.getContent());
								question_id = question.getId();
							}
						}
						tv_commontitle.setText("确认密保问题");
						answer.setText(paramObject.getData().getMyStarAnswer());
						// Removing the key listener makes the answer field read-only while it
						// shows the masked saved answer.
						answer.setKeyListener(null);
						hint_text.setText("请确认您的密保问题及答案");
						choose.setVisibility(View.INVISIBLE);
						hasSet = true;
						arrow.setVisibility(View.INVISIBLE);

					}
				}
			}
		});
	}

	private void sendData() {
		String answerText = answer.getText().toString().trim();
		// \w{2,38} requires 2 to 38 word characters, which also guarantees at least two characters
		// for the masking below.
		Pattern pattern = Pattern.compile("\\w{2,38}");
		if(answerText.length()<=0){
			Utils.showToast(this,"请填写密保答案");
		}else if(!pattern.matcher(answerText).matches()){
			Utils.showToast(this,"请输入2-38个中英文或数字");

		}else{

		TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("mobilePhone", SPUtils.getPhoneNo(this));
			treeMap.put("imei", FunctionUtils.getIMEI(this));
			treeMap.put("channel", "1");
			treeMap.put("version", SPUtils.getVersionId(this));
			treeMap.put("myQuestion", "" + question_id);
			// myAnswer carries an MD5 hash of the answer with a fixed suffix appended, not the
			// typed text.
			treeMap.put("myAnswer", MD5Utils.md5(answerText+"rix"));
			// The masked copy keeps the first and last characters, so "hello" becomes "h****o";
			// any length shows exactly four stars.
			treeMap.put("myStarAnswer",
					answerText.charAt(0) + "****"
							+ answerText.charAt(answerText.length() - 1));
			treeMap.put("action", "3");

			DataRequest dr = new DataRequest();
			dr.url = Constants.APP_DOMAIN + "PswdProtect.do";
			dr.showDialgFlag = true;
			dr.jsonParse = new BaseDataParse();
			dr.requestParams = new RequestParams(treeMap);
			buildData(dr, new DataCallback<Base>() {

				@Override
				public void processData(Base paramObject, boolean paramBoolean)
						throws Exception {
					if (paramBoolean) {
						finish();
						Utils.showToast(GestureSecurityCreateActivity.this,"设置成功");
					}else{
						// On failure the message from the parsed Base is shown and the page stays
						// open for another try.
						Utils.showToast(GestureSecurityCreateActivity.this,paramObject.getMsg());
					}
				}
			});
		}

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 10:
				// A cancelled chooser is ignored and the previous question stays selected; data is
				// read only with RESULT_OK.
				if (resultCode == RESULT_OK) {
					String question = data.getStringExtra("question_text");
					question_id = data.getIntExtra("question_id", 0);
					question_text.setText(question);
				}
				break;

			default:
				break;
		}
	}
}
