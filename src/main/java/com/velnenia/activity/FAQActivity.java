/*
 * Shows a static frequently-asked-questions screen from the activity_faq layout, sets its header
 * text in logicDispose, and closes when the back image is tapped.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.brarodor.sjyyt.R;

public class FAQActivity extends DefaultActivity implements View.OnClickListener {

	private ImageView tv_commonback;
	private TextView  tv_commontitle;
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_faq);
	}

	@Override
	public void initView() {
		tv_commonback  = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView)  findViewById(R.id.tv_commontitle);
		
	}

	@Override
	public void listener() {
		// Needs initView to have assigned tv_commonback first.
		tv_commonback.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		// The header text is fixed here rather than taken from an intent extra.
		tv_commontitle.setText("常见问题");
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.tv_commonback:
			finish();
			break;
	}

  }
}
