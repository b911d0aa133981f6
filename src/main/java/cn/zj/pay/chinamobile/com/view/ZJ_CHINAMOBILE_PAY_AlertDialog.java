/*
 * Wraps an AlertDialog that is shown as soon as it is constructed, then has its window content
 * replaced by a custom layout whose title, message and button container are looked up by resource
 * name. Callers then set text and add buttons. The buttons are built in code and appended to the
 * container, so the order of setPositiveButton and setNegativeButton calls decides where they sit.
 * The four-argument constructor makes the dialog non-cancelable, can attach a highlighted,
 * tappable message that reports to the given Handler, and records the flags that later size the
 * positive button and the content area.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialog {

	Context context;
	AlertDialog ad;
	TextView titleView;
	TextView messageView;
	LinearLayout buttonLayout;
	LinearLayout zjchinamobilepay_alert_linearlayout;
	private Handler handler ;
	private boolean isOk;
	private SpannableString msp;
	private int num=1;
	TextView zjchinamobilepay_alert_line;

	public ZJ_CHINAMOBILE_PAY_AlertDialog(Context context) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// The content view is set after show() because an AlertDialog installs its own layout when
		// it is first shown, which would replace a layout set before that.
		ad.show();
		final Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout",
				"zjchinamobilepay_layout_dialog"));
		this.titleView = (TextView) window.findViewById(MResource.getIdByName(
				context, "id", "title"));
		this.messageView = (TextView) window.findViewById(MResource
				.getIdByName(context, "id", "message"));
		msp = new SpannableString("不想忘记充值被停机？我们为您提供了永不停机功能，当您的话费余额不足时系统将会自动为您充值。让您的号码永不停机，安心无忧！");
		// Colors characters 17 through 20 of the message (the end index 21 is exclusive). This
		// constructor leaves isOk false, so setPositiveButton never touches the content-area
		// field, which stays unassigned here.
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#81C200")), 17, 21, 
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(msp);
		this.buttonLayout = (LinearLayout) window.findViewById(MResource
				.getIdByName(context, "id", "buttonLayout"));
	}
	
	public ZJ_CHINAMOBILE_PAY_AlertDialog(Context context,final Handler handler,boolean isOk,int num) {
		this.context = context;
		this.handler = handler;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.show();
		final Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout",
				"zjchinamobilepay_layout_dialog"));
		this.titleView = (TextView) window.findViewById(MResource.getIdByName(
				context, "id", "title"));
		this.messageView = (TextView) window.findViewById(MResource
				.getIdByName(context, "id", "message"));
		this.isOk = isOk;
		//num为2时确定按钮宽210，否则为380
		this.num = num;
		// The highlighted text and the tap handler are attached only when isOk is true; otherwise
		// the message keeps what the layout supplies until setMessage is called.
		if(isOk){
			msp = new SpannableString("忘记充值被停机？我们为您提供了永不停机业务，当您的话费余额不足时，系统将会为您自动充值。更多业务介绍>>");
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#81C200")), 15, 19, 
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#468CCA")), 44, 52, 
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageView.setText(msp);
			messageView.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					// Message 2 is posted before dismiss(), so the Handler receives it even though
					// the dialog closes right after.
					handler.sendEmptyMessage(2);
					dismiss();					
				}
			});
		}		
		this.zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource
				.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
		this.buttonLayout = (LinearLayout) window.findViewById(MResource
				.getIdByName(context, "id", "buttonLayout"));
		
	}

	public void setTitle(int restId) {
		this.titleView.setText(restId);
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	public void setMessage(int restId) {
		this.messageView.setText(restId);
	}

	public void setMessage(String message) {
		this.messageView.setText(message);
	}

	public void setPositiveButton(String text, int res,
			OnClickListener listener) {
		Button button = new Button(this.context);
		
		// Reached only when isOk is true, which only the four-argument constructor sets; that
		// constructor is also the only one that assigns the content area resized here.
		if(isOk){
			zjchinamobilepay_alert_linearlayout.setLayoutParams(new LinearLayout.LayoutParams(520,
					340));
		}
		
		//num为2时确定按钮宽210，否则为380
		LayoutParams params;
		if(num==2){
			params = new LinearLayout.LayoutParams(210, 80);
		}else{
			params = new LinearLayout.LayoutParams(380, 80);
		}		
		button.setLayoutParams(params);                          
		button.setBackgroundColor(Color.parseColor("#FFFFFF"));
		button.setText(text);
		button.setTextColor(Color.parseColor("#468CCA"));
		button.setTextSize(18);
		button.setOnClickListener(listener);
		buttonLayout.addView(button);
	}

	public void setNegativeButton(String text, int res,
			OnClickListener listener) {
		Button button = new Button(this.context);
		LayoutParams params = new LinearLayout.LayoutParams(210, 80);
		button.setLayoutParams(params);
		button.setBackgroundColor(Color.parseColor("#FFFFFF"));
		button.setText(text);
		button.setTextColor(Color.parseColor("#333333"));
		button.setTextSize(18);
		button.setOnClickListener(listener);
		
		
			// If the container already has a child, a 2-pixel grey divider goes in at index 1 and
			// this button at index 2, each with a 30-pixel left margin. For example, after
			// setPositiveButton the row reads positive, divider, negative. With an empty container
			// the button is simply appended, so a positive button added later lands to its right
			// with no divider.
			if (buttonLayout.getChildCount() > 0) {
				TextView textview = new TextView(this.context);
				LayoutParams textparams = new LinearLayout.LayoutParams(2, 80);
				textparams.setMargins(30, 0, 0, 0);
				textview.setLayoutParams(textparams);
				textview.setBackgroundColor(Color.parseColor("#c8c8c8"));
				buttonLayout.addView(textview, 1);
				params.setMargins(30, 0, 0, 0);
				button.setLayoutParams(params);
				buttonLayout.addView(button, 2);
			} else {
				button.setLayoutParams(params);
				buttonLayout.addView(button);
			}
		
	}

	public void dismiss() {
		ad.dismiss();
	}

}
