/*
 * Relays a navigation request. It reads skip extras from the starting Intent and passes them to
 * NodeSUtil.afterViewClick with this activity as context. With no Intent extras, or on any
 * exception, it finishes at once. When skipdest or skiptype is null or empty, it stays open and
 * does nothing.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.brarodor.sjyyt.R;

public class TransmitFloatActivity extends DefaultActivity {
	private RelativeLayout viewbg;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.newtransmit);

		// DataManager.initAll runs on each creation, before logicDispose uses NodeSUtil.
		DataManager.initAll();
	}

	@Override
	public void initView() {
		viewbg = (RelativeLayout) findViewById(R.id.viewbg);
	}

	@Override
	public void listener() {

	}

	@Override
	public void logicDispose() {
		try {
			Intent intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
		        String skiptype = intent.getExtras().getString("skiptype");
		        String skipdest = intent.getExtras().getString("skipdest");
		        String skipparams = intent.getExtras().getString("skipparams");
		        String skiptitle = intent.getExtras().getString("skiptitle");
		        // need_gesture defaults to 0 and isBack to false when the extras lack them.
		        int needGesture = intent.getIntExtra("need_gesture",0);
		        boolean isBack = intent.getExtras().getBoolean("isBack");

		        
		        // Both skipdest and skiptype must be non-null and non-empty before anything is
		        // forwarded.
		        if(skipdest!=null) {
		        	if(skipdest.length()>0) {
		        		if(skiptype!=null) {
			        		if(skiptype.length()>0) {
			        			// skipdest and skipparams are each passed in two argument
			        			// positions, with "1" and Integer.MAX_VALUE as fixed values.
			        			NodeSUtil.afterViewClick(
									this
									,"1"
									, skiptype
									, skipdest
									, skipparams
									, skipdest
									, skiptitle
									, skipparams
									, Integer.MAX_VALUE
									, needGesture
									, isBack
							);
			        		}
			        	}
		        	}
		        }
			} else {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
