/*
 * Shows the screen for a safe number the user already holds: the number, its description, the
 * on/off state, the auto power-on window and the billing labels, all read from the shared
 * DataManager.safeNumInfo when the view is built. Taps on its rows open other activities or ask
 * the hosting SafeNumMainActivity to send a request. The power toggle works in two steps: a tap on
 * the state row only asks the parent to query, and openOrClose then flips the local isOpen flag
 * and starts a countdown. While MyTimer runs, the state row's listener is swapped so that repeated
 * taps only show a warning; onFinish restores it.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.activity.AutoActivity;
import com.velnenia.activity.SafeNumDelayActivity;
import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumRecordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.DataManager;
import com.velnenia.constans.Constants;
import com.velnenia.utils.AllShareDialog;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.custom.view.MyImageView;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyRelativeLayout;
import com.brarodor.sjyyt.R;

public class SafeNumAppliedView extends LinearLayout implements View.OnClickListener {
    /**
     * Values of stop_state: "1" means powered on and "2" means powered off; updateStateSwitch
     * writes these same two strings back.
     */
    private static final String CLOSE = "2"; // 关机
    private static final String OPEN  = "1"; // 开机
    /**
     * Compared with is_set_timing; "1" means an auto power-on window exists and should be shown.
     */
    private static final String AUTO  = "1"; // 有自动开机信息

    private TextView    safe_num;           // 安心小号
    private TextView    copy;               // 复制
    private TextView    state_text;         // 开机or关机
    private TextView    ticker_circle;      // 倒计时
    private TextView    enable_time;        // 生效时间
    private TextView    limit_time;         // 限时特惠
    private TextView    charge_status;      // 收费状态
    private TextView    record_text;
    private TextView    num_desc;           // 功能描述
    private MyRelativeLayout auto_begin_layout;     // 自动开机
    private MyImageView     log_out;                // 注销
    private MyImageView     share;                  // 分享

    private MyLinearLayout  state_layout;   // 开机布局
    private MyLinearLayout  state_switch;   // 开/关机按钮

    /**
     * Local copy of the power state, flipped by openOrClose and copied back into the shared info
     * by updateStateSwitch.
     */
    private boolean     isOpen;             // 是否开机
    private MyRelativeLayout pay_delay_layout;      // 资费&我要续费
    private MyRelativeLayout record_layout;         // 安心小号记录
    private MyRelativeLayout faq_layout;            // FAQ
    private ImageView   iv_back;            // 返回
    /**
     * Number shown in ticker_circle during the countdown; it rests at 10, drops by one on each
     * tick and is reset to 10 in onFinish.
     */
    private int count;
    private MyTimer timer;
    private SafeNumMainActivity parent;
    public AllShareDialog allShareDialog;

    public SafeNumAppliedView(Context context) {
        super(context);
        // The context must be a SafeNumMainActivity or this cast throws; all navigation and
        // requests go through parent.
        parent = (SafeNumMainActivity)context;
        initViews();
        initData();
    }

    private void initViews() {
        LayoutInflater.from(parent).inflate(R.layout.activity_safenum_applied, this, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        copy = (TextView) findViewById(R.id.copy);
        safe_num = (TextView) findViewById(R.id.safe_num);
        num_desc = (TextView) findViewById(R.id.num_desc);
        copy.setOnClickListener(this);
        state_text = (TextView) findViewById(R.id.state_text);

        state_switch = (MyLinearLayout) findViewById(R.id.state_switch);
        state_layout = (MyLinearLayout) findViewById(R.id.state_layout);
        state_layout.setOnClickListener(this);
        ticker_circle = (TextView) findViewById(R.id.ticker_circle);
        enable_time = (TextView) findViewById(R.id.enable_time);
        auto_begin_layout = (MyRelativeLayout) findViewById(R.id.auto_begin_layout);
        auto_begin_layout.setOnClickListener(this);

        limit_time = (TextView) findViewById(R.id.limit_time);
        charge_status = (TextView) findViewById(R.id.charge_status);
        pay_delay_layout = (MyRelativeLayout) findViewById(R.id.pay_delay_layout);
        // When the user has no offer ("0"), no listener is attached, so tapping the fee row opens
        // nothing.
        pay_delay_layout.setOnClickListener("0".equals(DataManager.safeNumInfo.getIshasoffer()) ? null : this);
        record_text = (TextView) findViewById(R.id.record_text);
        record_layout = (MyRelativeLayout) findViewById(R.id.record_layout);
        record_layout.setOnClickListener(this);
        faq_layout = (MyRelativeLayout) findViewById(R.id.faq_layout);
        faq_layout.setOnClickListener(this);
        log_out = (MyImageView) findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
        share = (MyImageView) findViewById(R.id.share_to);
        share.setOnClickListener(this);
    }

    private void initData() {
        copy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        copy.getPaint().setAntiAlias(true);
        safe_num.setText(DataManager.safeNumInfo.getAssist_bill());
        num_desc.setText(DataManager.safeNumInfo.getDetail());
        // Any stop_state other than "1", including null, is treated as powered off.
        isOpen = OPEN.equals(DataManager.safeNumInfo.getStop_state());
        changeState();
        setTime();
        limit_time.setText(DataManager.safeNumInfo.getPrice_detail());
        if("1".equals(DataManager.safeNumInfo.getCharge_status()))
            charge_status.setText("延期续费");
        else
            charge_status.setText("费用累计");
        // A 10.5 s countdown with one tick per second, paired with count = 10, so the ticker
        // counts down from 10.
        timer = new MyTimer(10500, 1000);
        count = 10;
    }

    private void changeState() {
        // 5 and 3 are the values of Gravity.RIGHT and Gravity.LEFT, so the switch knob sits on the
        // right when on and on the left when off.
        state_switch.setGravity(isOpen ? 5 : 3);
        state_text.setText(isOpen?"已开机":"已关机");
    }

    public void setTime() {
        try {
            // Open and close times are parsed with the colon-free pattern and shown with the colon
            // pattern, joined as "open - close".
            if(AUTO.equals(DataManager.safeNumInfo.getIs_set_timing())) {
                enable_time.setText(AutoActivity.formatWithColon.format(AutoActivity.formatWithoutColon.parse(DataManager.safeNumInfo.getOpen_time()))
                        +" - "+AutoActivity.formatWithColon.format(AutoActivity.formatWithoutColon.parse(DataManager.safeNumInfo.getClose_time())));
            } else
                enable_time.setText("未设置");
        } catch (Exception e) {
            // A parse failure only prints the stack trace, and enable_time keeps whatever text it
            // had before.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                parent.finish();
                break;

            case R.id.state_layout: // 点击后发送请求
                // Only a request is sent here; the visible state does not change until openOrClose
                // is called.
                parent.querySafeNumInfo("4");
                break;

            case R.id.auto_begin_layout: // 进入自动开机设置界面
                MyLogUtil.LogD("auto_begin", "auto_begin");
                Intent intent = new Intent(parent, AutoActivity.class);
                // Request code 888 comes back to the parent's onActivityResult, not to this view.
                parent.startActivityForResult(intent, 888);
                break;

            case R.id.pay_delay_layout: // 资费/延期续费设置界面
                Intent intent2 = new Intent(parent, SafeNumDelayActivity.class);
                // Request code 777 tells this result apart from the auto power-on screen's 888.
                parent.startActivityForResult(intent2, 777);
                break;

            case R.id.record_layout: // 安心小号记录界面
                Intent intent3 = new Intent(parent, SafeNumRecordActivity.class);
                parent.startActivity(intent3);
                break;

            case R.id.faq_layout: // FAQ链接
                Intent intent4 = new Intent(parent, WebviewActivity.class);
                intent4.putExtra("url", Constants.APP_DOMAIN+"sjyyt/chongdingxiang/inside.html?v=2");
                intent4.putExtra("title", "安心小号");
                parent.startActivity(intent4);
                parent.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
                break;

            case R.id.log_out: // 注销

                // Cancellation is confirmed first; the cancel button only dismisses the dialog, so
                // no request is sent.
                final SimConfirmDialog dialog = new SimConfirmDialog(parent, "您将销号，销号后无法使用此小号。");
                dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The request is sent before the dialog is dismissed, because
                        // SimConfirmDialog never closes itself on OK.
                        parent.querySafeNumInfo("3"); // 发送请求注销
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.share_to: // 分享
                String text2 = "移动安心小号，您的隐私保护管家。随时开停、销号。免费领取试用猛戳下载 http://share.example/app";
                // The stored user name is passed to the share dialog; it is empty if none was
                // saved.
                String num = SPUtils.getStringPreference(parent, "user", "userName", "");
                allShareDialog = new AllShareDialog(parent, R.style.update_dialog,
                        new AllShareDialog.AllShareListener() {
                            @Override
                            public void onClick(View view, boolean isclose) {
                                switch (view.getId()) {
                                    case R.id.iv_back_other:
                                        allShareDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, num, text2,null,"");
                allShareDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Flips the state locally without a request and redraws the switch, then starts the cooldown
     * that blocks repeated toggles.
     */
    public void openOrClose() { // 无需请求直接改变状态
        isOpen = !isOpen;
        changeState();
        // The timer starts only while count is positive; onFinish sets it back to 10 for the next
        // toggle.
        if(count>0)
            timer.start();
    }

    public void updateStateSwitch() {
        // Writes the local flag back in the same "1"/"2" form that initData read.
        DataManager.safeNumInfo.setStop_state(isOpen?"1":"2");
    }

    /**
     * Cooldown after a toggle: it updates the ticker each second and keeps the state row from
     * sending new requests until it finishes.
     */
    class MyTimer extends CountDownTimer{
        /**
         *           在未来得millisInFuture毫秒内每隔countDownInterval毫秒会接受一次回调
         * @param millisInFuture
         * @param countDownInterval
         */
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            //剩余多少时间会回调的方法
            state_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    state_text.setText("不要任性，等会儿再点吧");
                }
            });
            ticker_circle.setText(count+"");
            // Decremented after display, so the first tick shows 10.
            count--;

        }
        @Override
        public void onFinish() {
            //倒计时结束回调的方法
            state_layout.setOnClickListener(SafeNumAppliedView.this);
            state_text.setText(isOpen?"已开机":"已关机");
            ticker_circle.setText("");
            count = 10;
        }
    }
}
