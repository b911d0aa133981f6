/*
 * Shows a dialog that cannot be cancelled, with a message and a phone-number field, sized to nine
 * tenths of the screen width. Clicks on the share button, cancel button and phone_address image
 * all go to a ShareListener, along with the field's current text. The field is held in a public
 * static; onStart sets it and onStop clears it.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

public class ShareDialog extends Dialog implements  View.OnClickListener{

	private Context context;
	private int theme;
	private ShareListener shareListener;
	/**
	 * Static, so it outlives the instance. onStop clears it only while it still points at this
	 * dialog's field, so a field set by a newer dialog stays in place.
	 */
	public static	EditText	phoneNumEt;
	private ImageView phone_address;
	private String num;
	private String content;
	public ShareDialog(Context context, int theme,
					   ShareListener shareListener, String num,String content) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.shareListener = shareListener;
		this.num = num;
		this.content = content;
		// The back key and touches outside do not dismiss the dialog.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		View update_layout = findViewById(R.id.update_layout_title);
		Button btn_share = (Button) findViewById(R.id.btn_share);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		TextView share_hints = (TextView) findViewById(R.id.share_hints);
		share_hints.setText(content);
		phoneNumEt = (EditText) findViewById(R.id.receivePhoneNum);
		phone_address = (ImageView) findViewById(R.id.phone_address);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int diswidth = dm.widthPixels;
		ViewGroup.LayoutParams lp1 = update_layout.getLayoutParams();
		// For example, a display 1080 pixels wide gives the title layout a width of 972.
		lp1.width = diswidth * 9 / 10;
		update_layout.setLayoutParams(lp1);
		MyLogUtil.LogD("输出布局的宽度", ">>>>>>>>>>" + lp1.width);
		btn_share.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		phone_address.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binds the static again on each start, because onStop may have set it to null while the
		// dialog was hidden.
		phoneNumEt = (EditText) findViewById(R.id.receivePhoneNum);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (phoneNumEt == findViewById(R.id.receivePhoneNum)) {
			phoneNumEt = null;
		}
	}

	public interface ShareListener {
		void onClick(View v, String phoneNum);
	}

	@Override
	public void onClick(View v) {
		// All three clickable views share this handler, and the listener tells them apart by v.
		shareListener.onClick(v, phoneNumEt.getText().toString());
	}
}
