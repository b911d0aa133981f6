/*
 * Shows a business-introduction page under the shared custom title bar and hands off to the
 * recharge setup screen. The open button copies the tongyi, qianyue and bankdata extras from this
 * screen's own launching intent into a new intent for ZJ_CHINAMOBILE_PAY_noterecharge, sets
 * isYewujieshao to true, and then finishes. The title's back button just finishes.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_YewuJieshao extends Activity {

	private ImageButton ib_back;
	private Button zjchinamobilepay_pay_kaitong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
	}

	public void InitView() {

		// Requested before setContentView, as window features must be; the title layout is set
		// once content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"zjchinamobilepay_yewujieshao"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				MResource.getIdByName(getApplication(), "layout",
						"zjchinamobilepay_theme"));
		TextView backmain = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleCenterView"));
		backmain.setText("业务介绍");
		ib_back = (ImageButton) findViewById(MResource.getIdByName(
				getApplication(), "id", "zjchinamobilepay_titleLeftButton"));
		ib_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyDown();
			}
		});
		zjchinamobilepay_pay_kaitong = (Button) findViewById(MResource
				.getIdByName(getApplication(), "id",
						"zjchinamobilepay_pay_kaitong"));
		zjchinamobilepay_pay_kaitong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_PAY_YewuJieshao.this,
						ZJ_CHINAMOBILE_PAY_noterecharge.class);
				// Each extra is copied one by one from the intent that opened this screen; one
				// that was never supplied is forwarded as null.
				intent.putExtra("tongyi", getIntent().getStringExtra("tongyi"));
				intent.putExtra("qianyue",
						getIntent().getStringExtra("qianyue"));
				intent.putExtra("bankdata",
						getIntent().getStringExtra("bankdata"));
				intent.putExtra("isYewujieshao", true);
				startActivity(intent);
				// Finishing after the launch removes this page from the back stack, so backing out
				// of the next screen does not return here.
				finish();
			}
		});
	}

	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void backKeyDown() {
		finish();
	}
}
