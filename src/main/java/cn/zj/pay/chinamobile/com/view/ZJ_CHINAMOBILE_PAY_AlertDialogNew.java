/*
 * Shows a non-cancelable dialog from a custom layout at construction time, with a fixed message in
 * which two ranges are tappable and each posts a different empty message to the supplied Handler.
 * The positive and negative buttons already exist in the layout; the setters only change their
 * text and listener, so a second call replaces the earlier listener. Nothing closes the dialog
 * except dismiss(), and taps on the message do not call it.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogNew {

	private Context context;
	private AlertDialog ad;
	private TextView titleView;
	private TextView zjchinamobilepay_alert_message;
	private SpannableString msp;
	private Button zjchinamobilepay_alert_positive;
	private Button zjchinamobilepay_alert_negative;

	public ZJ_CHINAMOBILE_PAY_AlertDialogNew(Context context,final Handler handler) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.show();
		final Window window = ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout",
				"zjchinamobilepay_layout_dialognew"));
		this.titleView = (TextView) window.findViewById(MResource.getIdByName(
				context, "id", "zjchinamobilepay_alert_title"));
		this.zjchinamobilepay_alert_message = (TextView) window
				.findViewById(MResource.getIdByName(context, "id",
						"zjchinamobilepay_alert_message"));
		msp = new SpannableString(
				"忘记充值被停机？我们为您提供了永不停机业务，当您的话费余额不足时，系统将会为您自动充值。更多业务介绍>>");
		// Characters 15 to 18 (end index 19 is exclusive) post message 3, and characters 44 to 51
		// post message 2.
		msp.setSpan(new Clickable(Color.parseColor("#81C200"), new OnClickListener() {
			@Override
			public void onClick(View widget) {
				handler.sendEmptyMessage(3);
			}
		}), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		msp.setSpan(new Clickable(Color.parseColor("#468CCA"), new OnClickListener() {
			@Override
			public void onClick(View widget) {
				handler.sendEmptyMessage(2);
			}
		}), 44, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		zjchinamobilepay_alert_message.setText(msp);
		// Without LinkMovementMethod the TextView does not route touches to the ClickableSpan
		// objects, so neither range would respond.
		zjchinamobilepay_alert_message.setMovementMethod(LinkMovementMethod.getInstance());

		this.zjchinamobilepay_alert_positive = (Button) window
				.findViewById(MResource.getIdByName(context, "id",
						"zjchinamobilepay_alert_positive"));
		this.zjchinamobilepay_alert_negative = (Button) window
				.findViewById(MResource.getIdByName(context, "id",
						"zjchinamobilepay_alert_negative"));
		
	}

	public void setTitle(int restId) {
		this.titleView.setText(restId);
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	/**
	 * The listener alone decides whether the dialog closes; it has to call dismiss() for that.
	 */
	public void setPositiveButton(String text, OnClickListener listener) {
		zjchinamobilepay_alert_positive.setText(text);
		zjchinamobilepay_alert_positive.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, OnClickListener listener) {
		zjchinamobilepay_alert_negative.setText(text);
		zjchinamobilepay_alert_negative.setOnClickListener(listener);
	}


	public void dismiss() {
		ad.dismiss();
	}
	
	/**
	 * Draws its range in the given color and forwards clicks to the wrapped listener. The listener
	 * must be non-null because onClick calls it unconditionally.
	 */
	class Clickable extends ClickableSpan implements OnClickListener {
        private final OnClickListener mListener;
        private int color;
        public Clickable(int color ,OnClickListener l) {
            mListener = l;
            this.color = color;
        }
        @Override
       public void updateDrawState(TextPaint ds) {// 设置文字颜色，去掉下划线
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View v) {// 重写父类点击事件
            mListener.onClick(v);
        }
   }

}
