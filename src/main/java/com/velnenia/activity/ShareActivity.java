package com.velnenia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.AllShareDialog;
import com.velnenia.utils.SPUtils;
import com.brarodor.sjyyt.R;

/**
 * 分享客户端：把推荐语和下载地址通过分享框(短信或系统分享)发给好友
 */
public class ShareActivity extends DefaultActivity implements View.OnClickListener {

	private static final String SHARE_URL = "http://share.example/app";

	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private TextView tv_share_content;
	private Button btn_share;
	private String content;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_share);
	}

	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		tv_share_content = (TextView) findViewById(R.id.tv_share_content);
		btn_share = (Button) findViewById(R.id.btn_share);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
		tv_commontitle.setText("分享");
		content = "我在用" + getString(R.string.app_name) + "客户端，查话费、办业务随时随地，推荐你也试试，下载地址：";
		tv_share_content.setText(content + SHARE_URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.btn_share:
			String num = SPUtils.getStringPreference(this, "user", "account", "");
			new AllShareDialog(this, R.style.update_dialog, null, num, content,
					getString(R.string.app_name), SHARE_URL, null).show();
			break;
		}
	}
}
