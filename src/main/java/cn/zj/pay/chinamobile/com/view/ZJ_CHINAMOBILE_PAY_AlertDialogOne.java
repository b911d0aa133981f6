/*
 * Shows a non-cancelable single-button dialog built from a custom layout as soon as it is
 * constructed. The title can be set, recolored, resized and left-aligned, and the one layout
 * button receives the caller's text and listener. The dialog stays up until dismiss() is called.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogOne {

	private Context context;
	private AlertDialog ad;
	private TextView titleView;
	private Button zjchinamobilepay_alert_positive;
	private LinearLayout zjchinamobilepay_alert_linearlayout;

	public ZJ_CHINAMOBILE_PAY_AlertDialogOne(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.show();
		final Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout",
				"zjchinamobilepay_layout_dialogone"));
		this.titleView = (TextView) window.findViewById(MResource.getIdByName(
				context, "id", "zjchinamobilepay_alert_title"));
		this.zjchinamobilepay_alert_positive = (Button) window
				.findViewById(MResource.getIdByName(context, "id",
						"zjchinamobilepay_alert_positive"));
		this.zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource
				.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
	}

	public void setTitle(int restId) {
		this.titleView.setText(restId);
	}

	public void setTitle(String title) {
		// A null title is replaced with a default string, so the length check below always sees a
		// non-null value.
		if (title == null) {
			title = "系统错";
		}
		this.titleView.setText(title);
		// A title longer than 14 characters switches to vertical-only gravity, which drops any
		// horizontal centering from the layout. A 15-character title is therefore left-aligned,
		// while a 14-character one keeps the layout's gravity.
		if(title!=null&&title.length()>14){
			titleView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
	
	public void setTitleText() {
		this.titleView.setTextColor(Color.parseColor("#468CCA"));
	}
	
	public void setTitleSize(int size) {
		this.titleView.setTextSize(size);
	}


	public void setPositiveButton(String text,
			OnClickListener listener) {
		zjchinamobilepay_alert_positive.setText(text);
		zjchinamobilepay_alert_positive.setOnClickListener(listener);		
	}
	
	public void setTextLeft(){
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
	}

	public void dismiss() {
		ad.dismiss();
	}

}
