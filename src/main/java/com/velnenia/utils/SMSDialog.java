/*
 * Non-cancelable dialog showing a hint built from the given number, with a countdown send button
 * and a close button, both forwarded to one SMSListener. The caller decides what a click does and
 * calls startTicker to lock the send button. The button's countdown then calls back onFinish,
 * which unlocks it and restores its label.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.widget.CountDownButton;
import com.brarodor.sjyyt.R;


public class SMSDialog extends Dialog implements android.view.View.OnClickListener, CountDownButton.OnCountDownListener
{
    private Context context;
    private SMSListener smsListener;
    CountDownButton btn_send;
    private String num;
    private int theme;

    public SMSDialog(Context context, int theme, SMSListener smsListener,String num)
    {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.smsListener = smsListener;
        this.num = num;
        // Back presses and outside touches cannot dismiss it, so the close button or the caller
        // must.
        setCancelable(false);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_layout);
        View update_layout = findViewById(R.id.update_layout_title);
        btn_send = (CountDownButton)findViewById(R.id.btn_send);
        Button btn_close = (Button)findViewById(R.id.btn_close);
        TextView update_tv_hint = (TextView)findViewById(R.id.update_tv_hint);
        // The number fills the format argument of the hint string resource.
        update_tv_hint.setText(context.getString(R.string.dialog_forgetpwd_text2,num));
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int diswidth = dm.widthPixels;
        ViewGroup.LayoutParams lp1 = update_layout.getLayoutParams();
        lp1.width = 9 * diswidth / 10;
        update_layout.setLayoutParams(lp1);
        MyLogUtil.LogD("\u8F93\u51FA\u5E03\u5C40\u7684\u5BBD\u5EA6", ">>>>>>>>>>" + lp1.width);
        btn_send.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_send.setOnCountDownListener(this);
    }

    public void onClick(View v)
    {
    	System.out.println("v.click="+v.getId());
        smsListener.onClick(v);
    }

    /**
     * Needs onCreate to have run first, since btn_send is only assigned there. Disabling both
     * clickability and the enabled state blocks resends until onFinish.
     */
    public void startTicker(){
    	btn_send.setClickable(false);
    	btn_send.setEnabled(false);
    	btn_send.startTicker();
    }
    
	@Override
	public void onTick() {
	}

	@Override
	public void onFinish() {
		btn_send.setClickable(true);
		btn_send.setEnabled(true);
		btn_send.setText(R.string.dialog_btn_send);
	}
    public static interface SMSListener
    {
        public abstract void onClick(View view);
    }

}
