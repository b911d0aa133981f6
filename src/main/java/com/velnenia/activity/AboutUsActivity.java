package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.FunctionUtils;
import com.brarodor.sjyyt.R;

/**
 * 关于我们：显示应用名称和当前版本号
 */
public class AboutUsActivity extends DefaultActivity implements View.OnClickListener {

	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private TextView tv_version;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		tv_version = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		tv_commontitle.setText("关于我们");
		tv_version.setText("版本号：V" + FunctionUtils.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		}
	}
}
