/*
 * Dialog that confirms a completed plan change, with the fee placed in its message. It widens the
 * title layout to nine tenths of the display width and forwards the confirm button's click to the
 * supplied listener.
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

import com.brarodor.sjyyt.R;

public class BanliSuccessDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;

	private int theme;

	private BanliSuccessListener listener;
	
	/**
	 * Set by the constructor and read only when the text is built.
	 */
	private int fee;// 费用（元）

	public BanliSuccessDialog(Context context, int theme,
			BanliSuccessListener listener,int fee) {
		super(context, theme);
		this.context = context;

		this.theme = theme;

		this.listener = listener;
		
		this.fee= fee;

	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.banlisucess);
		View layout = (View) this.findViewById(R.id.layout_title);
		TextView tv_content = (TextView) this.findViewById(R.id.tv_content);
		Button btn_queren = (Button) this.findViewById(R.id.btn_queren);

		// For example, a fee of 58 puts "58元套餐" into the sentence after leading spaces.
		tv_content.setText("       "+"您已成功办理" + "4G自选" + fee + "元套餐，次月生效。");

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int diswidth = dm.widthPixels;

		ViewGroup.LayoutParams lp1 = layout.getLayoutParams();
		// For example, a 1080-pixel-wide display gives a width of 972.
		lp1.width = diswidth * 9 / 10;
		layout.setLayoutParams(lp1);

		MyLogUtil.LogD("输出布局的宽度", ">>>>>>>>>>" + lp1.width);

		btn_queren.setOnClickListener(this);

	}

	public interface BanliSuccessListener {

		void onClick(View v);
	}

	/**
	 * Only the confirm button registers this listener, so listener receives that button's view.
	 */
	@Override
	public void onClick(View v) {
		listener.onClick(v);

	}
}
