/*
 * Settings screen with a floating-window switch, an SMS notification switch kept in step with the
 * server, a seek bar for a data warning threshold, and three switches that only show a coming-soon
 * toast. logicDispose reads the views that initView assigns, so initView must have run first. The
 * notification row appears only when an account number is stored. Its state is first taken from
 * preferences, then replaced by the answer of getIsSendMessage. Each change goes through
 * setSendMessage, which posts the inverse of isSendMessage and saves the outcome under the account
 * number.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SendMessage;
import com.velnenia.model.parser.SendMessageParser;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.UpdateManager;
import com.velnenia.utils.Utils;
import com.velnenia.utils.ViewClickManager;
import com.velnenia.widget.ToggleButton;
import com.brarodor.sjyyt.R;

import java.util.TreeMap;

public class MsgSettingActivity extends DefaultActivity implements View.OnClickListener, ToggleButton.OnToggleChanged {

    private ImageView tv_commonback;
    private TextView tv_commontitle;
    private TextView mTvValue;
    private SeekBar mSbFlowValue;
    private ToggleButton img_llyj;
    private ToggleButton img_hfcjxx;
    private ToggleButton img_tjhdxx;
    private ToggleButton img_message;
    private ToggleButton img_xuanfuchuang;
    /**
     * Cached notification state that setSendMessage inverts; it changes only after a server reply
     * or a preference read, not when the switch itself moves.
     */
    private boolean isSendMessage;
    /**
     * Time in milliseconds of the last accepted tap on the notification switch; starting at 0
     * means the first tap always passes the 10 second check.
     */
    private long lastclick;
    /**
     * Account number read in logicDispose; it is sent to the server and is also the key of the
     * "sendMessage" preference.
     */
    private String num = "";

    private RelativeLayout set_layout_message = null;

    @Override
    public void logicDispose() {
        tv_commontitle.setText("消息设置");
        // When checkUpdate returns false the activity closes at once and none of the settings are
        // loaded.
        boolean isFinish = UpdateManager.getInstance().checkUpdate(this, this);
        if (!isFinish) {
            finish();
        } else {
            if (Tools.isShowFlowWindow(this)) {
                img_xuanfuchuang.setToggleOn();
            } else {
                img_xuanfuchuang.setToggleOff();
            }
            num = SPUtils.getStringPreference(this, "user", "account", "");
            // An empty stored account hides the notification row and skips the server query, so
            // num is never empty in the two request methods.
            if (num != null && num.length() > 0) {
                set_layout_message.setVisibility(View.VISIBLE);
                // The locally stored state, default false, is shown straight away and is then
                // overwritten when the server query returns.
                isSendMessage = SPUtils.getBooleanPreference(context, "sendMessage", num, false);
                img_message.setOnClickListener(this);
                if (isSendMessage) {
                    img_message.setToggleOn();
                } else {
                    img_message.setToggleOff();
                }
                getIsSendMessage();
            } else {
                set_layout_message.setVisibility(View.GONE);
            }
            // Stored threshold, default 0; if this moves the bar and the listener is registered,
            // onProgressChanged runs with fromUser false, so the label is refreshed without
            // clearing haveWarning.
            int value = SPUtils.getIntPreference(this, "SmallView", "warningValue", 0);
            mSbFlowValue.setProgress(value);
        }

    }

    /**
     * Asks the server for the current notification state using action "0". The vcode is built from
     * "0", stored unhashed under the key "OpLoginSMS.do", and then SHA-hashed; if hashing throws,
     * the unhashed value is sent.
     */
    private void getIsSendMessage() {
        final TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("num", num);
        treeMap.put("action", "0");
        String other = "0";
        String vcode = Tools.getvcode(context, other);
        SPUtils.setStringPreferences(context, "user", "OpLoginSMS.do", vcode);
        MyLogUtil.LogD("zyf", "未加密vcode字段：" + vcode);
        try {
            vcode = SHAUtil.shaEncode(vcode);
            MyLogUtil.LogD("zyf", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeMap.put("vcode", vcode);

        DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + "OpLoginSMS.do";
        dr.showDialgFlag = true;
        dr.jsonParse = new SendMessageParser();
        dr.requestParams = new RequestParams(treeMap);

        buildData(dr, new DataCallback<SendMessage>() {

            @Override
            public void processData(SendMessage paramObject, boolean paramBoolean) throws Exception {
                if (paramBoolean) {
                    // Only the exact string "0" means off; any other notify value, including null,
                    // turns the switch on.
                    if ("0".equals(paramObject.getNotify())) {
                        isSendMessage = false;
                    } else {
                        isSendMessage = true;
                    }
                    if (isSendMessage) {
                        img_message.setToggleOn();
                    } else {
                        img_message.setToggleOff();
                    }
                } else {
                    // On failure the server message is shown and the stored state is used, here
                    // with default true, unlike the default false used in logicDispose.
                    Utils.showToast(context, "" + paramObject.getMsg());
                    isSendMessage = SPUtils.getBooleanPreference(context, "sendMessage", num, true);
                    if (isSendMessage) {
                        img_message.setToggleOn();
                    } else {
                        img_message.setToggleOff();
                    }
                }
            }
        });
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initView() {
        tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
        img_llyj = (ToggleButton) findViewById(R.id.img_llyj);
        img_hfcjxx = (ToggleButton) findViewById(R.id.img_hfcjxx);
        img_tjhdxx = (ToggleButton) findViewById(R.id.img_tjhdxx);
        mSbFlowValue = (SeekBar) findViewById(R.id.seekBar1);
        mTvValue = (TextView) findViewById(R.id.tv_more_item_value);
        // The bar runs from 0 to 200, and the label shows the value followed by "M", so progress
        // 50 reads "50M".
        mSbFlowValue.setMax(200);
        img_message = (ToggleButton) findViewById(R.id.img_message);
        img_xuanfuchuang = (ToggleButton) findViewById(R.id.img_xuanfuchuang);
        tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
        set_layout_message = (RelativeLayout) findViewById(R.id.set_layout_message);
    }

    @Override
    public void listener() {
        tv_commonback.setOnClickListener(this);
        img_llyj.setOnToggleChanged(this);
        img_hfcjxx.setOnToggleChanged(this);
        img_tjhdxx.setOnToggleChanged(this);
        img_message.setOnToggleChanged(this);
        img_xuanfuchuang.setOnToggleChanged(this);
        mSbFlowValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override///当停止滑动时；
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override///当开始滑动的时候
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(///监听滑动位置、
                                          SeekBar seekBar, int progress, boolean fromUser) {
                // Every movement is saved at once, so the stored value always matches the bar.
                SPUtils.setIntPreferences(MsgSettingActivity.this, "SmallView", "warningValue", progress);
                MyLogUtil.LogD(MsgSettingActivity.this.getClass().toString(), "progress : " + progress);
                // Zero shows the no-reminder text instead of "0M".
                if (progress == 0) {
                    mTvValue.setText("不提醒");
                } else {
                    mTvValue.setText(progress + "M");
                }

                // Only a drag by the user resets haveWarning; changes made from code keep it.
                if (fromUser) {
                    SPUtils.setBooleanPreferences(MsgSettingActivity.this, "SmallView", "haveWarning", false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commonback:
                finish();
                break;

            case R.id.img_message:
                // Debounce of 10 seconds: with lastclick at 0 the first tap is accepted, while a
                // second tap 3000 ms later fails 3000 > 10000 and only shows the toast.
                if ((System.currentTimeMillis() - lastclick) > 10 * 1000) {
                    // lastclick is updated before the request, so the 10 second window counts from
                    // the tap even if the server later rejects the change.
                    lastclick = System.currentTimeMillis();
                    img_message.toggle();
                } else {
                    Utils.showToast(context, "开关太频繁，请默数10秒后再试！");
                }
                break;
        }
    }

    /**
     * Requests the opposite of isSendMessage: notify is "1" when currently off and "0" when on.
     * other prefixes the action, giving "11" to turn on and "10" to turn off. The vcode is stored
     * and hashed the same way as in getIsSendMessage.
     */
    private void setSendMessage() {
        final TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("num", num);
        treeMap.put("action", "1");
        String notify;
        if (!isSendMessage) {
            notify = "1";
        } else {
            notify = "0";
        }
        treeMap.put("notify", notify);
        String other = "1" + notify;
        String vcode = Tools.getvcode(context, other);
        SPUtils.setStringPreferences(context, "user", "OpLoginSMS.do", vcode);
        MyLogUtil.LogD("zyf", "未加密vcode字段：" + vcode);
        try {
            vcode = SHAUtil.shaEncode(vcode);
            MyLogUtil.LogD("zyf", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeMap.put("vcode", vcode);

        DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + "OpLoginSMS.do";
        dr.showDialgFlag = true;
        dr.jsonParse = new SendMessageParser();
        dr.requestParams = new RequestParams(treeMap);

        buildData(dr, new DataCallback<SendMessage>() {

            @Override
            public void processData(SendMessage paramObject, boolean paramBoolean) throws Exception {
                if (paramBoolean) {
                    // On success the stored state flips and is saved under the account number. On
                    // failure a toast is shown and the switch is set back to the stored state.
                    if (isSendMessage) {
                        img_message.setToggleOff();
                        isSendMessage = false;
                    } else {
                        isSendMessage = true;
                        img_message.setToggleOn();
                    }
                    // The saved value is what logicDispose shows on the next visit, before the
                    // server query answers.
                    SPUtils.setBooleanPreferences(context, "sendMessage", num, isSendMessage);
                } else {
                    Utils.showToast(context, "" + paramObject.getMsg());
                    if (isSendMessage) {
                        img_message.setToggleOn();
                    } else {
                        img_message.setToggleOff();
                    }
                }
            }
        });
    }

    @Override
    public void onToggle(View view, boolean on) {
        switch (view.getId()) {
            case R.id.img_xuanfuchuang:
                // Flips the flag held by Tools instead of using on, so it relies on the switch and
                // that flag agreeing, which logicDispose ensures.
                Tools.setShowFlowWindow(this, !Tools.isShowFlowWindow(this));
                break;
            case R.id.img_message:
                // Each toggle of the notification switch sends one request; the switch is then set
                // from the reply.
                setSendMessage();
                break;
            // All three cases are the same: a toast, then ViewClickManager on the same switch.
            case R.id.img_llyj:
                Utils.showToast(this, "该功能敬请期待");
                ViewClickManager.setClickManager(img_llyj); //反向取消选中效果
                break;
            case R.id.img_hfcjxx:
                Utils.showToast(this, "该功能敬请期待");
                ViewClickManager.setClickManager(img_hfcjxx); //反向取消选中效果
                break;
            case R.id.img_tjhdxx:
                Utils.showToast(this, "该功能敬请期待");
                ViewClickManager.setClickManager(img_tjhdxx);//反向取消选中效果
                break;
            default:
                break;
        }
    }

}
