/*
 * Shows a message's title and body in a detail screen. Both come from the "title" and "desc"
 * intent extras, and the back button closes the screen.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.model.PushMessage;
import com.brarodor.sjyyt.R;

public class MessageDetailActivity extends DefaultActivity {

	private PushMessage mMessage;
	private TextView mTvTitle;
	private Button mBtPrev;
	private Button mBtNext;
	private TextView mTvTime;
	private TextView mTvBody;
	private ImageView mIvBack;
	private long mMsgId ;
    private int mPrevId = -1;
    private int mNextId = -1;
    private TextView tv_commontitle;
    private ImageView tv_commonback;
    private TextView desc;

	@Override
	public void logicDispose() {
		
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_message_detail);
	}
	
	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		// The extras are read straight from getIntent, so the screen shows whatever text the
		// caller passed in. Nothing here fetches the message by ID.
		String title = getIntent().getStringExtra("title");
		tv_commontitle.setText(title);
		tv_commonback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		desc = (TextView) findViewById(R.id.desc);

		String message = getIntent().getStringExtra("desc");
		desc.setText(message);
		
	}

	@Override
	public void listener() {
		
	}
}
