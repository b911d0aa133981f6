/*
 * Checks a drawn gesture pattern against the stored one. On a match it acts on the "type" extra:
 * "change" opens gesture re-creation, "close" clears the stored gesture, and "skip" forwards to a
 * native or web page. logicDispose first reloads the persisted failure count and lock time, and
 * shows a blocking dialog while a lock is still in force. The pattern listener shares the static
 * failure counter with SPUtils: each wrong pattern increments and persists it, and the fifth
 * records a lock time and shows the lockout dialog. A correct pattern resets the persisted count
 * and closes the screen.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.widget.LockPatternView;
import com.velnenia.widget.SimConfirmDialog;
import com.brarodor.sjyyt.R;

import java.util.List;

/**
 * 验证手势密码
 */
public class UnlockGesturePasswordActivity extends DefaultActivity implements View.OnClickListener {
    private View tv_commonback;
    private View tv_commontitle;
    private View gesturepwd_unlock_forget;
    /**
     * Holds the single dialog built by showAlert; its click listeners read it back to dismiss it.
     */
    SimConfirmDialog dialog = null;

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    /**
     * Static, so every instance shares the value; logicDispose reloads it from SPUtils each time
     * the screen opens, and the pattern listener writes each increment back.
     */
    public static int mFailedPatternAttemptsSinceLastTimeout = 0;
    private CountDownTimer mCountdownTimer = null;
    private Handler mHandler = new Handler();
    private Animation mShakeAnim;
    /**
     * Values of the "skip_type" extra: NATIVE routes to a native page, and any other value, WEB
     * included, routes to a web page.
     */
    public final static int NATIVE = 0x98;
    public final static int WEB = 0x99;
    private Toast mToast;
    private String type;

    /**
     * Posted one second after a wrong pattern, so the wrong pattern stays visible briefly before
     * it is wiped.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commonback:
                finish();
                break;
            // Forgotten gesture: hands over to security checking with type "changeGesture" and
            // finishes, so back does not return here.
            case R.id.gesturepwd_unlock_forget:
                Intent change = new Intent(this, CheckGestureSecurityActivity.class);
                change.putExtra("type", "changeGesture");
                startActivity(change);
                finish();
                break;
        }
    }

    /**
     * Reuses one Toast, so repeated messages replace the text instead of queueing new toasts.
     */
    private void showToast(CharSequence message) {
        if (null == mToast) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_unlock_gesture);
    }

    @Override
    public void initView() {
        tv_commonback = findViewById(R.id.tv_commonback);
        tv_commontitle = findViewById(R.id.tv_commontitle);
        gesturepwd_unlock_forget = findViewById(R.id.gesturepwd_unlock_forget);
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
    }

    @Override
    public void listener() {
        tv_commonback.setOnClickListener(this);
        gesturepwd_unlock_forget.setOnClickListener(this);
        // Pattern results arrive through mPatternListener; the shake animation it plays on errors
        // is loaded in logicDispose.
        mLockPatternView.setTactileFeedbackEnabled(true);
        mLockPatternView.setOnPatternListener(mPatternListener);
    }

    /**
     * 手势正确：change 重新设置手势，close 清除手势；错误5次锁定1小时
     */
    private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending clear so that a pattern started within the one-second delay is not
            // wiped mid-draw.
            mHandler.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // Compares the string form of the drawn cells with the stored gesture; only an exact
            // string match counts as correct.
            if (LockPatternView.patternToString(pattern).equals(CreateGesturePasswordActivity.getGesture(UnlockGesturePasswordActivity.this))) {
                // Resets only the persisted count; the static field keeps its value until
                // logicDispose reloads it.
                SPUtils.setFailedPatternAttemptsSinceLastTimeout(0);
                if ("change".equals(type)) {
                    startActivity(new Intent(UnlockGesturePasswordActivity.this, CreateGesturePasswordActivity.class).putExtra("type", "changeGesture"));
                } else if ("close".equals(type)) {
                    // Overwrites the stored gesture with an empty string.
                    CreateGesturePasswordActivity.setGesture(UnlockGesturePasswordActivity.this, "");
                } else if ("skip".equals(type)) {
                    // 验证通过，继续打开要去的页面
                    Intent it = getIntent();
                    if (it.getIntExtra("skip_type", 0) == NATIVE) {
                        NodeSUtil.skipNativePage(UnlockGesturePasswordActivity.this, it.getStringExtra("target"), it.getStringExtra("params"), it.getBooleanExtra("isBack", false));
                    } else {
                        NodeSUtil.skipWebPage(UnlockGesturePasswordActivity.this, it.getStringExtra("url"), it.getStringExtra("params"), it.getStringExtra("title"), it.getBooleanExtra("isBack", false));
                    }
                }
                // Every matching pattern ends here, whatever the type, including an empty or
                // unknown one.
                finish();
                return;
            }
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // Pre-increments the static counter and persists the new value in one step; for
            // example, a third wrong pattern stores 3.
            SPUtils.setFailedPatternAttemptsSinceLastTimeout(++mFailedPatternAttemptsSinceLastTimeout);
            // At five failures the lock starts now; the stored lock time makes logicDispose show
            // the locked dialog on later opens until the lock period has passed.
            if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
                SPUtils.setLockTime(UnlockGesturePasswordActivity.this, System.currentTimeMillis());
                showAlert(1);
            } else {
                // Remaining tries are 5 minus the failures so far; after 3 failures the text says
                // 2.
                mHeadTextView.setText("密码错误，还可以再输入" + (5 - mFailedPatternAttemptsSinceLastTimeout) + "次");
                mHeadTextView.startAnimation(mShakeAnim);
                mHandler.postDelayed(mClearPatternRunnable, 1000);
            }
        }
    };

    @Override
    public void logicDispose() {
        //初始化手势登录验证次数  单位:次
        mFailedPatternAttemptsSinceLastTimeout = SPUtils.getFailedPatternAttemptsSinceLastTimeout();

        // Milliseconds since the stored lock time; with no lock stored (0) this equals the current
        // epoch time, so the first branch is skipped.
        long internal = getInternal();
        // Example: a lock set 30 minutes ago gives 1,800,000 ms, which is under 3,600,000, so the
        // locked dialog is shown.
        if (SPUtils.getLockTime(this) > 0 && internal > 0) {
            if (internal < 60 * 60 * 1000) {//<1h  显示已锁定
                showAlert(0);
            } else {
                // After a security reset the lock lasts 24 hours, and past that both the lock time
                // and the reset flag are cleared. An interval of exactly 24 hours matches neither
                // branch and leaves both values as they are.
                if (SPUtils.hasResetSecurity(this)) {//已重置安全验证方式但未设置新的手势密码
                    if (internal < 24 * 60 * 60 * 1000) {//<24h  显示已锁定
                        showAlert(0);
                    } else if (internal > 24 * 60 * 60 * 1000) {//>24h  解锁 清空重新设置手势
                        SPUtils.setLockTime(this, 0);
                        SPUtils.setResetSecurity(this, false);
                    }
                } else {
                    // No security reset and over an hour gone: the lock expires by clearing the
                    // stored time.
                    SPUtils.setLockTime(this, 0);
                }

            }
        } else if (internal < 0) {
            showAlert(0);
        }

        type = getIntent().getStringExtra("type");
        // Turns a missing extra into "", so the equals checks in the listener need no null test.
        type = type == null ? "" : type;
        ((TextView) tv_commontitle).setText("验证手势密码");

        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    /**
     * Type 0 reports a lock already in force; type 1 reports a lock just triggered and also resets
     * the persisted failure count when confirmed.
     */
    private void showAlert(int type) {
        switch (type) {
            case 0:
                dialog = new SimConfirmDialog(this, "手势密码已被锁定");
                dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
            case 1:
                dialog = new SimConfirmDialog(this, "多次输入错误，请1小时后再试。");
                dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        SPUtils.setFailedPatternAttemptsSinceLastTimeout(0);
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
        }

        // The cancel button is hidden and back and outside taps are disabled, so the only way out
        // is the confirm button, which closes the screen.
        dialog.hideCancel(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private long getInternal() {
        return System.currentTimeMillis() - SPUtils.getLockTime(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }
}
