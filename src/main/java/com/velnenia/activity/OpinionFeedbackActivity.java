/*
 * Feedback form: the user picks a category in a spinner, types text and submits it. Non-empty text
 * is sent to FeedBack.do through buildData, together with the number field, the stored session and
 * the device IMEI. If the stored bsession is 1 and an account is saved, the number field is filled
 * with that account and made unfocusable.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.Base;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.UpdateDialog;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.util.TreeMap;

public class OpinionFeedbackActivity extends DefaultActivity implements
View.OnClickListener{
	private TextView tv_commontitle;
	private ImageView tv_commonback;
	private EditText tv_name1;
	private Spinner tv_name2;
	private Button btn_commit;
	private EditText et_edit;
	private String[] types;
	/**
	 * One-based category: spinner position 0 becomes 1. It stays 0 until a selection event fires.
	 */
	private int feedBackType;

	private UpdateDialog tipsDialog;

	/**
	 * Holds the saved account at start-up; toCommit overwrites it with whatever the number field
	 * holds when the form is sent.
	 */
	private String num;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_opinion_feedback);
	}

	@Override
	public void initView() {
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		tv_commontitle.setText("意见反馈");
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_name1 = (EditText)findViewById(R.id.tv_name1);
		tv_name2 = (Spinner)findViewById(R.id.tv_name2);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		et_edit = (EditText) findViewById(R.id.et_edit);

		num = SPUtils.getStringPreference(this, "user", "account", "");
		// Both conditions are needed: a saved account without bsession 1 leaves the field empty
		// and editable.
		if(SPUtils.getIntPreference(this, "user", "bsession", 0) == 1 && !num.equals("")){
			tv_name1.setText(num);
			tv_name1.setFocusable(false);
		}

		types = getResources().getStringArray(R.array.feed_back_type);


		tv_name2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				feedBackType = position+1;
				// The selected row view is cast to TextView and restyled each time the selection
				// changes.
				TextView textview = (TextView) view;
				textview.setTextColor(getResources().getColor(R.color.comm_text));
				textview.setTextSize(15);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.btn_commit:
			// Only an exactly empty string is refused; text made only of spaces is sent.
			if(!et_edit.getText().toString().equals("")){

				String imei = FunctionUtils.getIMEI(this);
				toCommit(feedBackType, et_edit.getText().toString(), imei);
			}else{
				Utils.showToast(this, "请输入反馈内容");
			}
			break;
		}
	}

	private void toCommit(int type, String content, String imei) {
		String session = SPUtils.getStringPreference(this, "user", "session", "");
		// A TreeMap keeps the request parameters sorted by key.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		num = tv_name1.getText().toString();
		treeMap.put("num", num);
		treeMap.put("session", session);
		treeMap.put("type", type+"");
		treeMap.put("content", content);
		treeMap.put("imei", imei);
		DataRequest dr = new DataRequest();
		dr.url = Constants.APP_DOMAIN + "FeedBack.do";
		dr.showDialgFlag = true;
		dr.jsonParse = new BaseDataParse();
		dr.requestParams = new RequestParams(treeMap);


		buildData(dr, new DataCallback<Base>() {

			@Override
			public void processData(Base paramObject, boolean paramBoolean)
					throws Exception {
				// On success the text is cleared and the hint restored so a new message can be
				// typed; on failure the text is kept.
				if (paramBoolean) {
					Utils.showToast(context, "您的建议已经提交成功！感谢您的支持！", false);
					et_edit.setText("");
					et_edit.setHint("请在此输入反馈意见");
				} else {
					Utils.showToast(context, "啊哦，连接失败了，稍后再试试吧！", true);
				}
			}

		});

	}
}
