/*
 * Shows the launch screen, then routes the user onward. setupViewLayout binds views and starts
 * app-wide setup: heartbeat time, DataManager, the probe and MobileAgent SDKs, and ID
 * confirmation. logicDispose picks a stored start background when today falls inside its saved day
 * window, and fades the background in over 1500 ms. The end of that fade calls afterAnim.
 * afterAnim sends users with no saved guide preference to SafeNumGuideActivity. Otherwise it
 * either goes straight to NewMainActivity or shows a stored advert with a countdown run by
 * handler1 and a 2000 ms timer animation; the end of that animation, or a tap, opens
 * NewMainActivity. Static helpers check a date window, process foreground state and running
 * services.
 */
package com.velnenia.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.ueprob.agent.UEProbAgent;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.sync.http.MyRequestUtil;
import com.velnenia.utils.AsynImageLoader;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.TimeUtils;
import com.chinaMobile.MobileAgent;
import com.brarodor.sjyyt.R;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewLogoActivity extends DefaultActivity {
    private View viewbg = null;
    /**
     * Read from preferences in initOtherJars before InitDataSDK passes it to MobileAgent.init, so
     * it is null until then.
     */
    private String channelid;
    /**
     * App id passed together with channelid to MobileAgent.init in InitDataSDK.
     */
    private String datasdkappid = "YOUR_DATASDK_APP_ID";
    private TextView time_count;
    /**
     * Countdown value shown in time_count; handler1 lowers it once per second starting from 3.
     */
    private int recLen = 3;
    private LinearLayout layout_time_count;

    @Override
    public void setupViewLayout() {
        // viewbg, time_count and layout_time_count are bound here; logicDispose, afterAnim and
        // handler1 all dereference them.
        setContentView(R.layout.newlogo);
        viewbg = findViewById(R.id.viewbg);
        time_count = (TextView) findViewById(R.id.time_count);
        layout_time_count = (LinearLayout) findViewById(R.id.layout_time_count);
        FunctionUtils.CheckAndCreateHeartBeatTime(this);
        DataManager.initAll();
        clearTargetActivity();
        initOtherJars();
        MyRequestUtil.toConfirmID(getApplicationContext());
    }

    /**
     * Resets the DataManager target fields to empty strings on each launch, so no target left over
     * from earlier is acted on.
     */
    private void clearTargetActivity() {
        try {
            DataManager.TargetActivity = "";
            DataManager.TargetType = "";
        } catch (Exception e) {
            MyLogUtil.LogE("clearTargetActivity=" + e.toString());
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void listener() {

    }

    @Override
    public void logicDispose() {
        // Start background settings come from the "advert" preferences; an empty URL, a date
        // outside the window, or no bitmap returned all fall back to the bundled start_page
        // drawable.
        String beingStartUrl = SPUtils.getStringPreference(this, "advert", "beingStartUrl", "");
        String beingStartExpTime = SPUtils.getStringPreference(this, "advert", "beingStartExpTime", "");
        String beingStartEffTime = SPUtils.getStringPreference(this, "advert", "beingStartEffTime", "");
        if (!"".equals(beingStartUrl)) {//启动背景
            MyLogUtil.LogD("wdx", "beingStartUrl" + beingStartUrl);
            if (judgeIsInExp(beingStartExpTime, beingStartEffTime)) {
                AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
                // Only the bitmap returned directly by this call is used; the callback is empty,
                // so an image that arrives later is never applied to this screen.
                Bitmap obj = asynImageLoader.loadImageAsyn(beingStartUrl, new AsynImageLoader.ImageCallback() {
                    @Override
                    public void loadImage(String imageUrl, Bitmap obj) {
                    }
                }, 2);
                if (obj != null) {
                    viewbg.setBackgroundDrawable(new BitmapDrawable(obj));
                } else {
                    viewbg.setBackgroundResource(R.drawable.start_page);
                }
            } else {
                viewbg.setBackgroundResource(R.drawable.start_page);
            }
        } else {
            viewbg.setBackgroundResource(R.drawable.start_page);
        }
        // With action 1, the end of this 1500 ms fade from 0.7 to full opacity calls afterAnim, so
        // the rest of the launch flow waits for the fade.
        startAnim(viewbg, 1, 0.7f, 1.0f, 1500);
    }

    /**
     * Runs an alpha animation on view and uses its end as a timer: action 1 continues to
     * afterAnim, action 2 opens NewMainActivity, and any other value does nothing at the end. A
     * null view skips everything, so no follow-up step runs.
     */
    private void startAnim(final View view, final int action, float f, float t, long time) {
        if (view != null) {
            try {
                AlphaAnimation animation = new AlphaAnimation(f, t);
                animation.setDuration(time);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {

                        if (action == 1) {
                            afterAnim();
                        } else if (action == 2) {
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
            } catch (Exception e) {
                MyLogUtil.LogE("" + e.toString());
            }
        }
    }

    private void afterAnim() {
        try {
            // An empty guide preference sends the user to SafeNumGuideActivity with guidetype
            // "appguide" and finishes this screen instead of showing any advert.
            String guide = SPUtils.getStringPreference(this, "sp", "guide", "");
            if (guide != null && guide.length() > 0) {
                String beingAdvertUrl = SPUtils.getStringPreference(this, "advert", "beingAdvertUrl", "");
                String beingAdvertExpTime = SPUtils.getStringPreference(this, "advert", "beingAdvertExpTime", "");
                String beingAdvertEffTime = SPUtils.getStringPreference(this, "advert", "beingAdvertEffTime", "");
                // The advert is shown only when its URL is non-empty, today lies within its window
                // and the loader returns a bitmap at once; every other case opens NewMainActivity
                // and hides the countdown.
                if (!"".equals(beingAdvertUrl)) {
                    MyLogUtil.LogV("afterAnim.beingAdvertUrl=" + beingAdvertUrl);
                    if (judgeIsInExp(beingAdvertExpTime, beingAdvertEffTime)) {
                        AsynImageLoader asynImageLoader = AsynImageLoader.getInstance();
                        Bitmap obj = asynImageLoader.loadImageAsyn(beingAdvertUrl, new AsynImageLoader.ImageCallback() {

                            @Override
                            public void loadImage(String imageUrl, Bitmap obj) {
                                MyLogUtil.LogV("afterAnim.beingAdvertUrl下载完成");
                            }
                        }, 2);
                        if (obj != null) {
                            viewbg.setBackgroundDrawable(new BitmapDrawable(obj));
                            layout_time_count.setVisibility(View.VISIBLE);
                            // The message is obtained from the inherited handler, but
                            // sendMessageDelayed on handler1 makes handler1 its target, so
                            // handler1 case 1 starts the countdown one second from now.
                            Message msg1 = handler.obtainMessage(1);
                            handler1.sendMessageDelayed(msg1, 1000);
                            // The 0.99 to 1.0 alpha change is barely visible; the 2000 ms
                            // animation serves as the advert timer, and action 2 opens
                            // NewMainActivity when it ends.
                            startAnim(viewbg, 2, 0.99f, 1.0f, 2000);
                        } else {
                            skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
                            layout_time_count.setVisibility(View.GONE);
                        }
                    } else {
                        skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
                        layout_time_count.setVisibility(View.GONE);
                    }
                } else {
                    skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
                    layout_time_count.setVisibility(View.GONE);
                }
                // Tapping the background opens NewMainActivity at once, so the user can leave the
                // advert before the timer animation ends.
                viewbg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        skipPage(NewMainActivity.class, true, null, R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                });
            } else {
                Intent intent = new Intent(this, SafeNumGuideActivity.class);
                intent.putExtra("guidetype", "appguide");
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            MyLogUtil.LogE("" + e.toString());
        }
    }

    // 广告页倒计时
    final Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from recLen 3: the first message shows 2 and reschedules. The second
                    // shows 1 and stops, because 1 is not greater than 1. The two ticks span the
                    // same two seconds as the advert timer animation.
                    recLen--;
                    time_count.setText(recLen + "");
                    if (recLen > 1) {
                        Message msg1 = handler.obtainMessage(1);
                        handler1.sendMessageDelayed(msg1, 1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns true only when both bounds are non-empty and today, formatted as yyyyMMdd and
     * compared as a number, lies between beingAdvertExpTime as the lower bound and
     * beingAdvertEffTime as the upper bound, both inclusive. yyyyMMdd digits grow with the date,
     * so numeric order matches calendar order. A bound that does not parse as a number throws
     * inside the try and yields false.
     */
    public static boolean judgeIsInExp(String beingAdvertExpTime, String beingAdvertEffTime) {
        boolean flag = false;
        try {

            if (!"".equals(beingAdvertExpTime) && !"".equals(beingAdvertEffTime)) {
                String todayTime = TimeUtils.toString(new java.util.Date(System.currentTimeMillis()), "yyyyMMdd");
                if (Double.valueOf(todayTime) >= Double.valueOf(beingAdvertExpTime)
                        && Double.valueOf(todayTime) <= Double.valueOf(beingAdvertEffTime)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Back closes the launch screen with finish() without opening NewMainActivity.
        finish();
    }

    private void initOtherJars() {
        try {
            // firstSetupTime is written once, as epoch milliseconds in a string; on later launches
            // the non-empty value skips the write and the first value is kept.
            String strClock = SPUtils.getStringPreference(this, "sp", "firstSetupTime", "");
            if (strClock == null || strClock.length() == 0) {
                Date curDate = new Date(System.currentTimeMillis());
                SPUtils.setStringPreferences(this, "sp", "firstSetupTime", curDate.getTime() + "");
            }
            // channelid must be read before InitDataSDK runs, because MobileAgent.init receives it
            // there.
            channelid = SPUtils.getChannelId(NewLogoActivity.this.context);
            InitProb();
            InitDataSDK();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void InitDataSDK() {
        try {
            // Any exception is ignored, so startup continues without this SDK.
            MobileAgent.init(NewLogoActivity.this, datasdkappid, channelid);
        } catch (Exception e) {
        }
    }

    private void InitProb() {
        try {
            JSONObject config = new JSONObject();
            config.put("service_api", Constants.TrACE_APP_KEY);
            // org.json removes a key when put is given null, so proxy_addr is left out of the
            // config rather than stored with a null value.
            config.put("proxy_addr", null);
            config.put("upload_policy", 29);
            config.put("batch_policy", 11);
            UEProbAgent.InitialConfig(config);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    /**
     * Scans running processes for this package and returns true when its importance is anything
     * other than IMPORTANCE_FOREGROUND. The scan stops at the first match, and false is returned
     * when the package is not in the list.
     */
    public static boolean isBackground(Context context) {
        boolean istopActivity = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                MyLogUtil.LogD("pan", "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    istopActivity = true;
                    MyLogUtil.LogD("pan", "处于后台:" + appProcess.processName);
                } else {
                    MyLogUtil.LogD("pan", "处于前台:" + appProcess.processName);
                }
                break;
            } else {
                MyLogUtil.LogD("pan", "其他进程:" + appProcess.processName);
            }
        }
        return istopActivity;
    }

    /**
     * Asks for up to 2000 running services and returns true when any of them has the given class
     * name. The loop does not stop at a match, so every listed service is logged. An empty list
     * returns false at once.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(2000);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            MyLogUtil.LogD("pan", "服务:" + serviceList.get(i).service.getClassName());
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                MyLogUtil.LogD("pan", "推送服务:" + serviceList.get(i).service.getClassName());
                isRunning = true;
            }
        }
        return isRunning;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back key-down is reported as not handled and is not passed to super; all other
            // keys get the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
