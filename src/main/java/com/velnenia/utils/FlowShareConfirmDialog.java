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

/**
 * A one-button dialog that shows the given text. The confirm click is passed to the listener.
 */
public class FlowShareConfirmDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private int theme;
	private TextView tv_title,tv_name_head;
	private Button btn_queren;
	private FlowShareConfirmDialogListener listener;
	private String content;

	public FlowShareConfirmDialog(Context context, int theme, FlowShareConfirmDialogListener l,String content) {
		super(context, theme);
		this.context = context;
		this.content = content;
		this.theme = theme;
		this.listener = l;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = this.findViewById(R.id.layout_title);
		tv_name_head = (TextView) findViewById(R.id.tv_name_head);
		btn_queren = (Button) findViewById(R.id.btn_queren);
		tv_name_head.setText(content);
		btn_queren.setOnClickListener(this);
		// 对话框宽度设为屏幕宽度的9/10
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int diswidth = dm.widthPixels;
		ViewGroup.LayoutParams lp1 = layout.getLayoutParams();
		// Integer arithmetic, so a screen width of 720 gives 648.
		lp1.width = diswidth * 9 / 10;
		layout.setLayoutParams(lp1);
	}

	@Override
	public void onClick(View v) {
		// The dialog is not dismissed here, so the listener has to close it if needed. The
		// listener must be non-null.
		listener.onClick(v);
		
	}
	
	public interface FlowShareConfirmDialogListener{
		void onClick(View v);
	}

}
