/*
 * Builds a dialog from the flow_confirm_dialog_new layout and, once the content is inflated,
 * widens its root view to nine tenths of the screen width. Either constructor stores a product or
 * a recommendation along with the context and theme, and onCreate binds the four buttons.
 */
package com.chinamobile.n.flow.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.utils.MyLogUtil;
import com.chinamobile.n.flow.bean.FaFlowRecommend;
import com.chinamobile.n.flow.bean.FlowProduct;
import com.brarodor.sjyyt.R;

/**
 * 通用自定义dialog
 */
public class FlowConfirmDialogNew extends Dialog {
	private Context context;
	private int theme;
	private FlowProduct product;
	private FaFlowRecommend recommend;

	/**
	 * Package-private, so code in the same package can reach the buttons, but they stay null until
	 * onCreate has run.
	 */
	Button btn_right;
	Button btn_right1;
	Button btn_left;
	Button btn_left1;
	private EditText et_inrite;

	private LinearLayout ly_now;
	private LinearLayout ly_next;
	private LinearLayout ly_check;
	private LinearLayout ly_no_check;

	private TextView now;
	private TextView next;
	private String sucess_time;

	/**
	 * Only one of product and recommend is set, depending on which constructor is used; the other
	 * stays null.
	 */
	public FlowConfirmDialogNew(Context context, int theme,
			FlowProduct product) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.product = product;
	}

	public FlowConfirmDialogNew(Context context, int theme,
			FaFlowRecommend recommend) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.recommend = recommend;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_confirm_dialog_new);

		// layout_title is the root of flow_confirm_dialog_new; its width is set below.
		View layout = findViewById(R.id.layout_title);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right1 = (Button) findViewById(R.id.btn_right1);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left1 = (Button) findViewById(R.id.btn_left1);

		// The width comes from the display metrics, not the parent: on a 1080-pixel-wide screen
		// lp.width becomes 1080 * 9 / 10 = 972, and the int division drops any fraction.
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int diswidth = dm.widthPixels;
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		lp.width = (diswidth * 9 / 10);
		layout.setLayoutParams(lp);
		MyLogUtil
				.LogD("输出布局的宽度", ">>>>>>>>>>" + lp.width);

	}
}
