package com.velnenia.sync.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

public class MyProgressDialog extends ProgressDialog {
	private TextView tv_desc = null;

	public MyProgressDialog(Context context) {
		super(context, R.style.loading_dialog);
	}

	@Override
	public void onBackPressed() {
		cancel();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.progress_dialog);

		// tv_desc stays null until onCreate runs, so setTextDesc before the first show() is
		// ignored.
		tv_desc = (TextView) this.findViewById(R.id.tv_desc);

		// Touches outside never dismiss. The back button cancels, which fires any
		// OnCancelListener.
		this.setCanceledOnTouchOutside(false);
	}

	public void setTextDesc(String text) {
		if (tv_desc != null && text != null) {
			tv_desc.setText(text);
		}
	}

}
