/*
 * Shows a business's title and one of three descriptions, taken from intent extras. Three text
 * tabs switch between them: business introduction, how to apply and fee introduction. The tab that
 * was tapped is highlighted, and the other two are reset to the normal colour.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.brarodor.sjyyt.R;

public class IntroduceBusinessActivity extends DefaultActivity implements
		View.OnClickListener {
	private TextView tv_business_intro;
	private TextView tv_banli_way;
	private TextView tv_cost_intro;
	/**
	 * These strings come from the intent extras "marketname", "longdesc", "feedesc" and
	 * "transactdesc". Any of them is null when its extra is missing.
	 */
	private String marketname;
	private String longdesc;
	private ImageView btn_back;
	private String feedesc;
	private String transactdesc;
	private TextView tv_describe;
	private TextView tv_title;
	@Override
	public void logicDispose() {
		// tv_title and tv_describe must already be set by initView, or the setText calls below
		// will fail.
		Intent intent = getIntent();
		if (intent != null) {
			marketname = intent.getStringExtra("marketname");
			longdesc = intent.getStringExtra("longdesc");
			feedesc = intent.getStringExtra("feedesc");
			transactdesc = intent.getStringExtra("transactdesc");
		}
		tv_title.setText(marketname);
		// The business introduction is shown first, but no tab is highlighted until one is tapped.
		tv_describe.setText(longdesc);
	}

	@Override
	public void setupViewLayout() {	
		setContentView(R.layout.activity_introduce_business);
	}

	@Override
	public void initView() {
		tv_business_intro = (TextView) findViewById(R.id.tv_business_intro);
		tv_banli_way = (TextView) findViewById(R.id.tv_banli_way);
		tv_cost_intro = (TextView) findViewById(R.id.tv_cost_intro);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Both views start blank until logicDispose fills them from the extras.
		tv_describe.setText("");
		tv_title.setText("");
	}

	@Override
	public void listener() {
		tv_cost_intro.setOnClickListener(this);
		tv_business_intro.setOnClickListener(this);
		tv_banli_way.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_cost_intro:
			banliShowBtn(tv_cost_intro);
			// With a missing extra, the tab is still highlighted but the text from the previous
			// tab stays on screen.
			if (feedesc != null) {
				tv_describe.setText(feedesc);
			}
			break;
		case R.id.tv_business_intro:
			banliShowBtn(tv_business_intro);
			if (longdesc != null) {
				tv_describe.setText(longdesc);
			}
			break;
		case R.id.tv_banli_way:
			banliShowBtn(tv_banli_way);
			if (transactdesc != null) {
				tv_describe.setText(transactdesc);
			}
			break;
		default:
			break;
		}
	}

	// highlights the selected tab and resets the others
	private void banliShowBtn(View view){
		// Views are compared by reference. Any view other than these three changes no colours.
		if (view == tv_cost_intro) {
			tv_cost_intro.setTextColor(getResources().getColor(R.color.menu_text_selected));
			tv_business_intro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			tv_banli_way.setTextColor(getResources().getColor(R.color.menu_text_normal));
		} else if (view == tv_business_intro) {
			tv_cost_intro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			tv_business_intro.setTextColor(getResources().getColor(R.color.menu_text_selected));
			tv_banli_way.setTextColor(getResources().getColor(R.color.menu_text_normal));
		}else if (view == tv_banli_way) {
			tv_cost_intro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			tv_business_intro.setTextColor(getResources().getColor(R.color.menu_text_normal));
			tv_banli_way.setTextColor(getResources().getColor(R.color.menu_text_selected));
		}
	}
}
