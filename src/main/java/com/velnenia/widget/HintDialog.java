/*
 * Builds an update prompt from a fixed layout, fills in an optional title and text, and sizes the
 * title area to nine tenths of the screen width. Both buttons forward clicks to the caller's
 * UpdateListener, which tells them apart by the clicked view. Only the longer constructor can make
 * the dialog non-cancelable for a forced update.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

public class HintDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private int theme;
	private String versionTitle = "";
	private String versionText = "";
	private UpdateListener update;


	public HintDialog(Context context, int theme, String url, UpdateListener update) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.update = update;
		setCancelable(true);
	}

	public HintDialog(Context context, int theme, String url, UpdateListener update, boolean isForceUpdate, String versionTitle, String versionText) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.versionTitle = versionTitle;
		this.versionText = versionText;
		this.update = update;
		// 强制升级时不能取消
		setCancelable(!isForceUpdate);
	}


	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);

		View update_layout = this.findViewById(R.id.update_layout_title);
		TextView update_tv_title = (TextView) this
				.findViewById(R.id.update_tv_title);
		TextView update_tv_stands = (TextView) this
				.findViewById(R.id.update_tv_stands);

		// A null or empty string keeps the layout's own text, which is always what happens with
		// the shorter constructor.
		if (null != versionTitle && versionTitle.length() > 0) {
			update_tv_title.setText(versionTitle);
		}
		
		if (null != versionText && versionText.length() > 0) {
			update_tv_stands.setText(versionText);
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int diswidth = dm.widthPixels;
		
		ViewGroup.LayoutParams lp1 = update_layout.getLayoutParams();
		// For example, a display 1080 pixels wide gives 1080 * 9 / 10 = 972 pixels.
		lp1.width = (int) ((diswidth * 9) / 10);
		update_layout.setLayoutParams(lp1);
		this.findViewById(R.id.btn_update_now).setOnClickListener(this);
		this.findViewById(R.id.btn_update_later).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is used without a null check, so one must be passed to either constructor.
		update.onClick(v);
	}

	public interface UpdateListener {
		public void onClick(View v);
	}
	
	
}
