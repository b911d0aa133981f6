package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.n.flow.bean.FlowProduct;
import com.chinamobile.flow.tool.Helper;
import com.brarodor.sjyyt.R;

/**
 * Shows a flow product's name, its fee with the unit, and its description. The visible buttons and
 * option rows depend on isIscheck.
 */
public class FlowConfirmDialog extends Dialog{
	private Context context;
	private int theme;
	private FlowProduct product;
	private TextView now,next;
	private String sucess_time;
	Button  btn_right,btn_right1,btn_left,btn_left1;
	private LinearLayout ly_now,ly_next,ly_check,ly_no_check;
	public FlowConfirmDialog(Context context, int theme,FlowProduct product) {
		super(context,theme);
		this.context=context;
		this.theme=theme;
		this.product = product;
	}
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View layout = this.findViewById(R.id.layout_title);
         btn_right = (Button) findViewById(R.id.btn_right);
         btn_right1 = (Button) findViewById(R.id.btn_right1);
         btn_left = (Button) findViewById(R.id.btn_left);
         btn_left1 = (Button) findViewById(R.id.btn_left1);
        TextView tv_name=(TextView)findViewById(R.id.tv_name);
        TextView tv_level=(TextView)findViewById(R.id.tv_level);
        TextView tv_desc=(TextView)findViewById(R.id.tv_desc);
        
        tv_name.setText(product.getProductName());
        // The fee is followed by "元" and then the text from Helper.changeFlowUnit for the
        // product's unit.
        tv_level.setText(product.getFee()+"元"+Helper.changeFlowUnit(product.getUnit()));
        tv_desc.setText(product.getDesc());
        // Checkable products show the now/next choice together with the "1" button pair. Other
        // products hide those and show the plain button pair.
        if(product.isIscheck()){
        	ly_next.setVisibility(View.VISIBLE);
        	ly_now.setVisibility(View.VISIBLE);
        	now.setVisibility(View.VISIBLE);
        	next.setVisibility(View.VISIBLE);
        	ly_check.setVisibility(View.VISIBLE);
        	btn_left1.setVisibility(View.VISIBLE);
        	btn_right1.setVisibility(View.VISIBLE);
        	btn_left.setVisibility(View.GONE);
        	btn_right.setVisibility(View.GONE);
        	ly_no_check.setVisibility(View.GONE);
			// A sucesstime of "0" marks "next" as checked and "1" marks "now". Any other value
			// leaves both backgrounds unchanged.
			if("0".equals(product.getSucesstime())){
				next.setBackgroundResource(R.drawable.checkbox_click);
				now.setBackgroundResource(R.drawable.checkbox_normal);
			}
			else if("1".equals(product.getSucesstime())){
				now.setBackgroundResource(R.drawable.checkbox_click);
				next.setBackgroundResource(R.drawable.checkbox_normal);
			}
		}else{
			ly_next.setVisibility(View.GONE);
        	ly_now.setVisibility(View.GONE);
        	now.setVisibility(View.GONE);
        	next.setVisibility(View.GONE);
        	ly_check.setVisibility(View.GONE);
        	ly_no_check.setVisibility(View.VISIBLE);
        	btn_left1.setVisibility(View.GONE);
        	btn_right1.setVisibility(View.GONE);
        	btn_left.setVisibility(View.VISIBLE);
        	btn_right.setVisibility(View.VISIBLE);
		}
		// 对话框宽度设为屏幕宽度的9/10
		DisplayMetrics dm=new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int diswidth=dm.widthPixels;
		ViewGroup.LayoutParams lp1=layout.getLayoutParams();
		// Integer arithmetic, so a width of 1080 gives 972 and 1366 gives 1229, rounded down.
		lp1.width=diswidth*9/10;
		layout.setLayoutParams(lp1);
        MyLogUtil.LogD("输出布局的宽度",">>>>>>>>>>"+lp1.width);
    }
	
}
