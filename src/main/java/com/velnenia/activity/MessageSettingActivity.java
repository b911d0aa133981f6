/*
 * A settings screen for message preferences and logout. Two of the check boxes are loaded from,
 * and written back to, the "user" preferences. The logout row appears only for a logged-in user
 * and opens a confirmation dialog. Confirming unbinds the push ID, clears the stored messages,
 * blanks the account and session and closes the screen.
 */
package com.velnenia.activity;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.pns.sdk.PushManager;

import com.velnenia.base.DataManager;
import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.UpdateDialog;
import com.brarodor.sjyyt.PNSSdkMsgReceiver;
import com.brarodor.sjyyt.R;

public class MessageSettingActivity extends DefaultActivity implements View.OnClickListener{
	private LinearLayout logout_layout;
	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private CheckBox cb_message;
	private CheckBox cb_balance_tips;
	private CheckBox cb_login_message;
	private boolean isMessage = false;
	private boolean isReceiverSms = true;
	private UpdateDialog exitDialog = null;

	@Override
	public void logicDispose() {

	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_message_settings);
	}

	@Override
	public void initView() {
		isMessage = SPUtils.getBooleanPreference(this, "user", "ismessage",false);
		// "ismessage" defaults to off and "isReceiverSms" defaults to on when they have never been
		// saved.
		isReceiverSms = SPUtils.getBooleanPreference(context, "user", "isReceiverSms",true);
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);

		cb_message = (CheckBox)findViewById(R.id.cb_message);
		// The stored state is set before any change listener is attached, so loading it does not
		// trigger a write back to the preferences.
		cb_message.setChecked(isMessage);

		cb_balance_tips = (CheckBox)findViewById(R.id.cb_balance_tips);

		cb_login_message = (CheckBox)findViewById(R.id.cb_login_message);
		cb_login_message.setChecked(isReceiverSms);

		logout_layout = (LinearLayout) findViewById(R.id.logout_layout);

		tv_commontitle.setText("设置");
		// The logout row is hidden when the user is not logged in, which keeps its click handler
		// out of reach.
		if(!Tools.isLogin(this)){
			logout_layout.setVisibility(LinearLayout.GONE);
		}else{
			logout_layout.setVisibility(LinearLayout.VISIBLE);
		}

		cb_login_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				// Each toggle is saved as soon as it changes. There is no save step when the
				// screen closes.
				SPUtils.setBooleanPreferences(context, "user", "isReceiverSms", isChecked);
			}
		});

		cb_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
				SPUtils.setBooleanPreferences(context, "user", "ismessage", isChecked);
				SPUtils.getStringPreference(MessageSettingActivity.this, "user", "account", "");
				PushManager.getInstance(MessageSettingActivity.this);
				getSystemService(TELEPHONY_SERVICE);
			}
		});

		cb_balance_tips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
			}
		});

	}
	

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		logout_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.logout_layout:
			// The dialog is kept in a field so that the listener inside it can dismiss it.
			// "btn_update_later" cancels, and "btn_update_now" goes ahead with the logout.
			exitDialog = new UpdateDialog(context, R.style.update_dialog,
					"quit", new UpdateDialog.UpdateListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.btn_update_later) {
								exitDialog.dismiss();
							} else if (v.getId() == R.id.btn_update_now) {
								exitDialog.dismiss();
								String account = SPUtils.getStringPreference(MessageSettingActivity.this, "user", "account", "");
								PushManager pm = PushManager.getInstance(MessageSettingActivity.this);
						    	TelephonyManager systemService =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
						    	// The push ID to unbind is the stored account followed directly by
						    	// the device ID. For example, account "abc" with device "123"
						    	// gives "abc123".
						    	pm.unBindUid(""+account+(systemService.getDeviceId()));

								PNSSdkMsgReceiver.clearAll();
								// The account and session are cleared only after unbinding,
								// because the unbind reads the account first. nLoginRefreshNewMain
								// is then set to 2 before the screen finishes.
								SPUtils.setStringPreferences(MessageSettingActivity.this, "user", "account", "");
								SPUtils.setStringPreferences(MessageSettingActivity.this, "user", "session", "");
								DataManager.nLoginRefreshNewMain = 2;
								finish();
							}
						}
					});
			exitDialog.show();
			break;
		}
	}

}
