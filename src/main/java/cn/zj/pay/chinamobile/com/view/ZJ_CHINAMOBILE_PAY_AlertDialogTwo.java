/*
 * Shows a non-cancelable two-button dialog from a custom layout at construction. It exposes
 * setters for the title and for the text and listener of the layout's positive and negative
 * buttons. Neither button closes the dialog on its own; the listeners must call dismiss(). A long
 * title, or a call to setTextLeft, switches the title to vertical-only gravity.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogTwo {

	private Context context;
	private AlertDialog ad;
	private TextView titleView;
	private Button zjchinamobilepay_alert_positive;
	private Button zjchinamobilepay_alert_negative;
	private LinearLayout zjchinamobilepay_alert_linearlayout;

	public ZJ_CHINAMOBILE_PAY_AlertDialogTwo(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.show();
		final Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout",
				"zjchinamobilepay_layout_dialogtwo"));
		this.titleView = (TextView) window.findViewById(MResource.getIdByName(
				context, "id", "zjchinamobilepay_alert_title"));
		this.zjchinamobilepay_alert_positive = (Button) window
				.findViewById(MResource.getIdByName(context, "id",
						"zjchinamobilepay_alert_positive"));
		this.zjchinamobilepay_alert_negative = (Button) window
				.findViewById(MResource.getIdByName(context, "id",
						"zjchinamobilepay_alert_negative"));
		this.zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource
				.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
	}

	public void setTitle(int restId) {
		this.titleView.setText(restId);
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
		// The title must be non-null, since length() is called on it. More than 14 characters
		// replaces the layout's gravity with CENTER_VERTICAL, so the text sits at the left edge.
		if(title.length()>14){
			titleView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}

	public void setPositiveButton(String text,
			OnClickListener listener) {
		zjchinamobilepay_alert_positive.setText(text);
		zjchinamobilepay_alert_positive.setOnClickListener(listener);		
	}

	public void setNegativeButton(String text,
			OnClickListener listener) {
		zjchinamobilepay_alert_negative.setText(text);
		zjchinamobilepay_alert_negative.setOnClickListener(listener);		
	}
	/**
	 * Applies the same gravity change as a long title, whatever the title's length.
	 */
	public void setTextLeft(){
		titleView.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void dismiss() {
		ad.dismiss();
	}

}
