/*
 * Lists the security questions held in the static GestureSecurityCreateActivity.question_list and
 * returns the tapped one to its caller. The caller passes the current question id as question_id.
 * A tap sends back question_text and question_id with RESULT_OK and closes the screen.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.QuestionListAdapter;
import com.brarodor.sjyyt.R;

public class GestureSecurityChooseActivity extends Activity implements View.OnClickListener, 
		AdapterView.OnItemClickListener
{
	private View tv_commonback;
	private QuestionListAdapter adapter;
	/**
	 * Holds a question id, not a list position: it is seeded from the caller's question_id extra
	 * (0 when there are no extras) and replaced by the tapped question's id.
	 */
	private int cur_pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_security_choose);
		if (getIntent().getExtras() != null) {
			cur_pos = getIntent().getIntExtra("question_id",0);
		}
		tv_commonback=findViewById(R.id.tv_commonback);
		tv_commonback.setOnClickListener(this);
		((TextView)findViewById(R.id.tv_commontitle)).setText("选择密保问题");
		ListView questions=(ListView) findViewById(R.id.questions);
		// The adapter reads the static list filled by GestureSecurityCreateActivity's check; if
		// that list is still empty, no rows appear.
		adapter=new QuestionListAdapter(GestureSecurityCreateActivity.question_list, this);
		questions.setOnItemClickListener(this);
		questions.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view , int position, long id) {
		cur_pos = GestureSecurityCreateActivity.question_list.get(position).getId();
		// Refreshes the rows for the new cur_pos before the result is set and the screen finishes.
		adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		intent.putExtra("question_text", GestureSecurityCreateActivity.question_list.get(position).getContent());
		intent.putExtra("question_id", GestureSecurityCreateActivity.question_list.get(position).getId());
		setResult(RESULT_OK, intent);
		finish();
	}

	public int getCur_pos() {
		return cur_pos;
	}
}
