/*
 * Tab container that hosts four activities (dial, messages, contacts, mine) in a TabHost and
 * switches them from its own bottom bar of four icon-and-label layouts. It opens on the "mine"
 * tab. The other three tabs switch only when SafeNumMainActivity.isAppliedNum is true; otherwise a
 * tap shows a toast at most once every four seconds. After each switch, changeTabDrawble repaints
 * the bar from a shared table of normal and selected icons and two colour lists. The bar's root
 * layout is published in the static ll_host, and only the instance that set it clears it on
 * destroy.
 */
package com.velnenia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.utils.PanelManager;
import com.brarodor.sjyyt.R;

public class SafeNumActivity extends TabActivity implements View.OnClickListener{
	private TabHost tabHost;  
	/**
	 * Content intents for the four tabs, in bar order: dial, sms, contacts, mine.
	 */
	private Intent tab1,tab2,tab3,tab4; 
	/**
	 * ll_host and the colours are static, so each new instance overwrites the values set by an
	 * earlier one.
	 */
	private ImageView tab_0,tab_1,tab_2,tab_3;
	private TextView radio_text0,radio_text1,radio_text2,radio_text3;
	private RelativeLayout rl_0,rl_1,rl_2,rl_3;
	/**
	 * Set in init from this activity's layout and readable from other classes; onDestroy sets it
	 * back to null.
	 */
	public static LinearLayout ll_host = null;
	private final static String DIAL = "dial";
	private final static String SMS = "sms";
	private final static String CONTACTS = "contacts";
	private final static String MINE = "mine";
	/**
	 * csl1 colours the selected label and csl2 the others. Both are loaded in init, so
	 * changeTabDrawble must not run before init.
	 */
	private static ColorStateList csl1;
	private static ColorStateList csl2;
    /**
     * Two entries per tab in bar order: index 2i is tab i's normal icon and index 2i+1 its
     * selected one.
     */
    private static int[] attrs = {R.drawable.safenum_tab_dial_normal, R.drawable.safenum_tab_dial_selected,
    		R.drawable.safenum_tab_sms_normal, R.drawable.safenum_tab_sms_selected,
    		R.drawable.safenum_tab_contacts_normal, R.drawable.safenum_tab_contacts_selected,
    		R.drawable.safenum_tab_mine_normal, R.drawable.safenum_tab_mine_selected};
    /**
     * A tap on a blocked tab shows the toast only if more than 4 s have passed since lastclick.
     * lastclick moves forward each time the toast is shown.
     */
    private boolean click = true;
    private long lastclick;
	/**
	 * init has to run before changeTabDrawble, because it finds the bar views and loads the colour
	 * lists that method uses.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safenum_activity);
		tabHost = getTabHost();
		init();
		PanelManager.init(getApplicationContext());
		
		tabHost.setCurrentTabByTag(MINE);
		// MINE was the fourth tab added, so getCurrentTab returns 3 here, which matches the bar's
		// fourth item.
		changeTabDrawble(tabHost.getCurrentTab());
	}

	private void init() {
		tab1 = new Intent(this, SafeNumDialActivity.class);
		// The order in which tabs are added fixes the indices 0 to 3 that changeTabDrawble and the
		// bar items use.
		tabHost.addTab(tabHost.newTabSpec(DIAL).setIndicator("拨号").setContent(tab1));
		
		tab2 = new Intent(this, SafeNumMessageActivity.class);
		tabHost.addTab(tabHost.newTabSpec(SMS).setIndicator("短信").setContent(tab2));
		
		tab3 = new Intent(this, SafeNumAddressBookActivity.class);
		tabHost.addTab(tabHost.newTabSpec(CONTACTS).setIndicator("通讯录").setContent(tab3));
		
		tab4 = new Intent(this, SafeNumMainActivity.class);
		tabHost.addTab(tabHost.newTabSpec(MINE).setIndicator("我的").setContent(tab4));
		
		tab_0=(ImageView) findViewById(R.id.radio_button0);
		tab_1=(ImageView) findViewById(R.id.radio_button1);
		tab_2=(ImageView) findViewById(R.id.radio_button2);
		tab_3=(ImageView) findViewById(R.id.radio_button3);
	
		rl_0=(RelativeLayout) findViewById(R.id.rl_0);
		rl_1=(RelativeLayout) findViewById(R.id.rl_1);
		rl_2=(RelativeLayout) findViewById(R.id.rl_2);
		rl_3=(RelativeLayout) findViewById(R.id.rl_3);
		radio_text0 =(TextView) findViewById(R.id.radio_text0);
		radio_text1 =(TextView) findViewById(R.id.radio_text1);
		radio_text2 =(TextView) findViewById(R.id.radio_text2);
		radio_text3 =(TextView) findViewById(R.id.radio_text3);
		
		ll_host=(LinearLayout) findViewById(R.id.ll_host);
		
		rl_0.setOnClickListener(this);
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		
		csl1 = getResources().getColorStateList(R.color.miantab_select_color);
		csl2 = getResources().getColorStateList(R.color.gray);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_1:
			// The gate reads a static flag on SafeNumMainActivity at tap time. lastclick starts at
			// 0, so the first blocked tap always shows the toast. A tap within four seconds of the
			// last toast shows nothing and only sets click back to true, so repeated taps do not
			// push the next toast further out.
			if(SafeNumMainActivity.isAppliedNum){
				tabHost.setCurrentTabByTag(SMS);
				changeTabDrawble(1);
				}else{
					long now = System.currentTimeMillis();
					if(now - lastclick > 4*1000){
						Toast.makeText(this, "请先开通安心小号功能",Toast.LENGTH_SHORT).show();
						lastclick = now;
						if(click){
							lastclick = System.currentTimeMillis();
							click = false;
						}
					}else {
						click = true;
					}
				}
			break;
		case R.id.rl_2:
			if(SafeNumMainActivity.isAppliedNum){
			tabHost.setCurrentTabByTag(CONTACTS);
			changeTabDrawble(2);
			}else{
				long now = System.currentTimeMillis();
				if(now - lastclick > 4*1000){
					Toast.makeText(this, "请先开通安心小号功能",Toast.LENGTH_SHORT).show();
					lastclick = now;
					if(click){
						lastclick = System.currentTimeMillis();
						click = false;
					}
				}else {
					click = true;
				}
			}
			break;
		case R.id.rl_3:
			// The mine tab has no gate and always switches.
			tabHost.setCurrentTabByTag(MINE);
			changeTabDrawble(3);
			break;
		case R.id.rl_0:
			if(SafeNumMainActivity.isAppliedNum){
			tabHost.setCurrentTabByTag(DIAL);
			changeTabDrawble(0);
			}else{
				long now = System.currentTimeMillis();
				if(now - lastclick > 4*1000){
					Toast.makeText(this, "请先开通安心小号功能",Toast.LENGTH_SHORT).show();
					lastclick = now;
					if(click){
						lastclick = System.currentTimeMillis();
						click = false;
					}
				}else {
					click = true;
				}
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Only the instance whose layout is in ll_host clears it, so a newer instance's value
		// survives when an older instance is destroyed.
		if (ll_host != null && ll_host.getContext() == this) {
			ll_host = null;
		}
		super.onDestroy();
	}
	/**
	 * Resets all four icons and labels to normal and gray, then highlights tab i. For example, i =
	 * 2 sets attrs[5] and csl1 on the contacts item; any i outside 0 to 3 leaves all four
	 * unselected.
	 */
	private void changeTabDrawble(int i) {
		tab_0.setImageResource(attrs[0]);
		tab_1.setImageResource(attrs[2]);
		tab_2.setImageResource(attrs[4]);
		tab_3.setImageResource(attrs[6]);
		
		radio_text0.setTextColor(csl2);
		radio_text1.setTextColor(csl2);
		radio_text2.setTextColor(csl2);
		radio_text3.setTextColor(csl2);

		switch (i) {
		case 0:
			tab_0.setImageResource(attrs[1]);
			radio_text0.setTextColor(csl1);
			break;
		case 1:
			tab_1.setImageResource(attrs[3]);
			radio_text1.setTextColor(csl1);
			break;
		case 2:
			tab_2.setImageResource(attrs[5]);
			radio_text2.setTextColor(csl1);
			break;
		case 3:
			tab_3.setImageResource(attrs[7]);
			radio_text3.setTextColor(csl1);
			break;
		
		default:
			break;
		}
	}

}
