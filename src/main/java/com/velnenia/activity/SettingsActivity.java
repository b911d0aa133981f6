/*
 * Settings menu that routes each row to its screen or action. The environment-switch row is shown
 * only when Constants.environment is 1. Each time the screen comes to the front, onResume re-reads
 * preferences: it toggles the update badge from SPUtils.hasUpdate and shows the password row only
 * when an account is stored.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.UpdateManager;
import com.brarodor.sjyyt.R;

public class SettingsActivity extends DefaultActivity implements View.OnClickListener {

    private RelativeLayout password_layout;

    private RelativeLayout message_layout;

    private RelativeLayout update_layout;

    private RelativeLayout faq_layout;

    private RelativeLayout about_layout;

    private RelativeLayout change_account;

    private RelativeLayout change_environment;

    private ImageView tv_commonback;

    private TextView tv_commontitle;

    private ImageView has_update;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void initView() {
        password_layout = (RelativeLayout) findViewById(R.id.password_layout);
        message_layout = (RelativeLayout) findViewById(R.id.message_layout);
        update_layout = (RelativeLayout) findViewById(R.id.update_layout);
        faq_layout = (RelativeLayout) findViewById(R.id.faq_layout);
        about_layout = (RelativeLayout) findViewById(R.id.about_layout);
        change_account = (RelativeLayout) findViewById(R.id.change_account);
        change_environment = (RelativeLayout) findViewById(R.id.change_environment);
        // Visibility is decided once, during view setup, so a change to Constants.environment
        // shows up only the next time initView runs.
        if (1 == Constants.environment) {
            change_environment.setVisibility(View.VISIBLE);
        } else {
            change_environment.setVisibility(View.GONE);
        }
        tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
        tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
        has_update = (ImageView) findViewById(R.id.has_update);
    }

    @Override
    public void listener() {
        password_layout.setOnClickListener(this);
        message_layout.setOnClickListener(this);
        update_layout.setOnClickListener(this);
        faq_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        change_account.setOnClickListener(this);
        change_environment.setOnClickListener(this);
        tv_commonback.setOnClickListener(this);
        // The shared title text is set here, along with the listeners.
        tv_commontitle.setText("设置");

    }

    @Override
    public void logicDispose() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.password_layout:
                startActivity(new Intent(this, PwdActivity.class));
                break;
            case R.id.tv_commonback:
                finish();
                break;
            case R.id.faq_layout:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.message_layout:
                startActivity(new Intent(this, MsgSettingActivity.class));
                break;
            case R.id.update_layout:
                // The update check runs in place instead of opening a screen. This activity is
                // passed both as the context and as the second argument.
                UpdateManager.getInstance().checkUpdate(this, this, 1);
                break;
            case R.id.about_layout:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.change_account:    //切换账号
                // NewLoginActivity receives the change_account flag set to true, and this screen
                // is not finished, so it stays on the back stack.
                intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("change_account", true);
                startActivity(intent);
                break;
            case R.id.change_environment:
                startActivity(new Intent(this, ChangeEnvironmentActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {

        // INVISIBLE keeps the badge's space, so the row layout does not shift when the badge
        // appears.
        if (SPUtils.hasUpdate(this)) {
            has_update.setVisibility(View.VISIBLE);
        } else {
            has_update.setVisibility(View.INVISIBLE);
        }

        // Reading the account on every resume refreshes the row after a login or an account switch
        // made on another screen.
        String num = SPUtils.getStringPreference(this, "user", "account", "");
        if (num != null && num.length() != 0) {
            password_layout.setVisibility(View.VISIBLE);
        } else {
            password_layout.setVisibility(View.GONE);
        }
        super.onResume();

    }

}
