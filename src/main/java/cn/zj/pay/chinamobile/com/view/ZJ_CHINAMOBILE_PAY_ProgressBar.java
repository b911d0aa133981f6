/*
 * Shows a non-cancelable ProgressDialog at construction. Its window content is swapped for a
 * custom layout holding a message view and an image, and a loading animation starts on that image.
 * The message can be changed afterwards, and the dialog stays until dismiss() is called.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.uitl.MResource;

public class ZJ_CHINAMOBILE_PAY_ProgressBar {

	private Context context;
	private ProgressDialog pd;
	private TextView titleView;
	private ImageView zjchinamobilepay_progressbar_img;

	public ZJ_CHINAMOBILE_PAY_ProgressBar(Context context) {
		this.context = context;
		pd = new ProgressDialog(context);
		pd.setCancelable(false);
		pd.show();
		Window window = pd.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout",
				"zjchinamobilepay_layout_progressbar"));
		this.titleView = (TextView) window.findViewById(MResource.getIdByName(
				context, "id", "zjchinamobilepay_progressbar_msg"));
		this.zjchinamobilepay_progressbar_img = (ImageView) window
				.findViewById(MResource.getIdByName(context, "id",
						"zjchinamobilepay_progressbar_img"));
		// The animation resource is loaded by name and started right away, so the image is
		// animating from the moment the dialog appears.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, MResource.getIdByName(context, "anim",
						"zjchinamobilepay_loading_anim"));
		zjchinamobilepay_progressbar_img.startAnimation(hyperspaceJumpAnimation);
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}

	public void dismiss() {
		pd.dismiss();
	}

}
