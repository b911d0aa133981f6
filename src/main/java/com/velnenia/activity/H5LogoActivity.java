/*
 * Shows a splash screen, works out where a deep link should lead, starts the analytics and probe
 * libraries, and then moves on to the guide or the main page. setupViewLayout clears and re-reads
 * the deep-link target into DataManager and records the first-install time. logicDispose picks the
 * background and starts a fade. When the fade ends, afterAnim either opens the guide screen or
 * shows an optional advert before skipPage opens NewMainActivity. viewbg is shared by every step:
 * each one swaps its background, and afterAnim also attaches a tap-to-skip listener to it.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cmcc.ueprob.agent.UEProbAgent;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.sync.http.MyRequestUtil;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.chinaMobile.MobileAgent;
import com.brarodor.sjyyt.R;

import java.util.Date;

import org.json.JSONObject;

public class H5LogoActivity extends DefaultActivity{

	/**
	 * Looked up in setupViewLayout. logicDispose and afterAnim change its background, startAnim
	 * fades it, and afterAnim makes it clickable.
	 */
	private View viewbg = null;
	private String datasdkappid = "YOUR_DATASDK_APPID";
	private String channelid ;
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.newlogo);
		viewbg = findViewById(R.id.viewbg);

		DataManager.initAll();

		getTargetActivity();

		initOtherJars();

		MyRequestUtil.toConfirmID(getApplicationContext());
	}

	@Override
	public void initView() {
	}

	@Override
	public void listener() {

	}

	@Override
	public void logicDispose() {
		// The start-page advert settings come from the "advert" preferences. An empty URL means no
		// advert is set up, so the default start_page drawable is shown instead.
		String beingStartUrl = SPUtils.getStringPreference(this, "advert", "beingStartUrl", "");
		String beingStartExpTime = SPUtils.getStringPreference(this, "advert", "beingStartExpTime", "");
		String beingStartEffTime = SPUtils.getStringPreference(this, "advert", "beingStartEffTime", "");
		if(!"".equals(beingStartUrl)){
			if(NewLogoActivity.judgeIsInExp(beingStartExpTime, beingStartEffTime)){
				AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
				// Only the bitmap returned by this call is used, and the callback is empty. An
				// image the loader cannot hand back at once leaves the default background, and a
				// later download does not change this screen.
				Bitmap bitmap = asynImageLoader.loadImageAsyn(beingStartUrl, new AsynImageLoader.ImageCallback() {
					@Override
					public void loadImage(String path, Bitmap bitmap) {
					}
				},2);
				if(bitmap!=null){
					viewbg.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					viewbg.setBackgroundResource(R.drawable.start_page);
				}
			}else{
				viewbg.setBackgroundResource(R.drawable.start_page);
			}
		}else{
			viewbg.setBackgroundResource(R.drawable.start_page);
		}
		// Fades viewbg from 70% to full opacity over 1500 ms. Action 1 makes the end of the fade
		// call afterAnim.
		startAnim(viewbg,1,0.7f,1f,1500);
	}
	
	private void getTargetActivity(){
		try{
			// These shared values are reset first so that a launch without a link does not keep a
			// target left over from an earlier launch.
			NewMainActivity.mMainPageIndex = 0;
			DataManager.TargetActivity = "";
			DataManager.TargetType = "";
			
			Intent i_getvalue = getIntent();
			if(i_getvalue!=null){
				String action = i_getvalue.getAction();
				// Only a VIEW intent with a data URI sets a target. For example,
				// "?addr=bill&type=2" gives TargetActivity "bill" and TargetType "2", and a
				// missing or empty parameter leaves its value as "".
				if(action!=null && Intent.ACTION_VIEW.equals(action)) {
					Uri uri = i_getvalue.getData();
					if(uri!=null){
						try{
							String addr = uri.getQueryParameter("addr");
							if(addr!=null && addr.length()>0){
								MyLogUtil.LogD("addr="+addr);
								DataManager.TargetActivity = addr;
							}else{
								MyLogUtil.LogD("addr=null");
							}
							
							String type = uri.getQueryParameter("type");
							if(type!=null && type.length()>0){
								MyLogUtil.LogD("type="+type);
								DataManager.TargetType = type;
							}else{
								MyLogUtil.LogD("type=null");
							}
						}catch(Exception e){
							// If parsing fails partway, both values are cleared so that the target
							// is never only half set.
							MyLogUtil.LogE("getTargetActivity="+e.toString());
							DataManager.TargetActivity ="";
							DataManager.TargetType = "";
						}
					}
				}
			}
		}catch(Exception e){
			MyLogUtil.LogE("getTargetActivity="+e.toString());
		}
	}
	
	// action 1: continue with afterAnim; action 2: go to the main page
	private void startAnim(View view,final int action,float p1,float p2,long duration){
		// With a null view there is no animation and no listener, so neither afterAnim nor the
		// move to the main page ever runs.
		if(view!=null){
			try{
				AlphaAnimation aa = new AlphaAnimation(p1,p2);
				aa.setDuration(duration);
				view.startAnimation(aa);
				aa.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation animation) {
						if(action==1){
							afterAnim();
						}else if(action==2){
							skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
						}
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
			}catch(Exception e){
				MyLogUtil.LogE(""+e.toString());
			}
		}
	}
	
	private void afterAnim(){
		try{
			// A non-empty "guide" preference means the guide has already been seen. An empty one
			// sends the user to SafeNumGuideActivity and closes this screen.
			String guide = SPUtils.getStringPreference(this, "sp", "guide", "");
			if(guide!=null && guide.length()>0){
				String beingAdvertUrl = SPUtils.getStringPreference(this, "advert", "beingAdvertUrl", "");
				String beingAdvertExpTime = SPUtils.getStringPreference(this, "advert", "beingAdvertExpTime", "");
				String beingAdvertEffTime = SPUtils.getStringPreference(this, "advert", "beingAdvertEffTime", "");
				boolean judge = false;
				if(!"".equals(beingAdvertUrl)){
					// The advert is shown only when the URL is set, the window check passes and a
					// bitmap comes back. Each failing case goes straight to the main page.
					judge = NewLogoActivity.judgeIsInExp(beingAdvertExpTime, beingAdvertEffTime);
					if(judge){
						AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
						Bitmap bitmap = asynImageLoader.loadImageAsyn(beingAdvertUrl, new AsynImageLoader.ImageCallback() {
							public void loadImage(String path, Bitmap bitmap) {
								MyLogUtil.LogV("afterAnim."+"beingAdvertUrl" + "下载完成");
							}
						},2);
						
						if(bitmap!=null){
							viewbg.setBackgroundDrawable(new BitmapDrawable(bitmap));
							// The 0.99 to 1 fade barely changes anything on screen. It keeps the
							// advert visible for 1500 ms, and action 2 then opens the main page.
							startAnim(viewbg,2,0.99f,1f,1500);
						}else{
							skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
						}
					}else{
						skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
					}
				}else{
					skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
				}
				// From here on, tapping the background opens the main page at once, without
				// waiting for the advert fade to finish.
				viewbg.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
					}
				});
			}else{
				Intent intent = new Intent(this,SafeNumGuideActivity.class);
				intent.putExtra("guidetype", "appguide");
				startActivity(intent);
				this.finish();
			}
		}catch(Exception e){
			MyLogUtil.LogE(""+e.toString());
		}
	}
	
	@Override
	public void onBackPressed() {	
		this.finish();
	}


	private void initOtherJars(){
		try{
			// Stored only once, as milliseconds since the epoch in decimal text (for example
			// 1500000000000 becomes "1500000000000"). Later launches find the value and leave it
			// unchanged.
			String firstSetupTime = SPUtils.getStringPreference(this, "sp", "firstSetupTime", "");
			if(firstSetupTime==null||firstSetupTime.length()==0){
				Date curDate = new Date(System.currentTimeMillis());
				SPUtils.setStringPreferences(this, "sp", "firstSetupTime", curDate.getTime()+"");
			}


			InitProb();

			InitDataSDK();

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	private void InitDataSDK(){
		try{
			// Any exception is ignored, so a failure in the analytics library never stops startup.
			MobileAgent.init(this,datasdkappid,channelid);
		}catch(Exception e){
		}
	}
	
	private void InitProb(){
		try{
			JSONObject config = new JSONObject();
			
			config.put("service_api",Constants.TrACE_APP_KEY);
			// org.json's put with a null value removes the key, so the config holds no proxy_addr
			// entry.
			config.put("proxy_addr", null);
			config.put("upload_policy", 29);
			config.put("batch_policy", 11);
			
			UEProbAgent.InitialConfig(config);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
