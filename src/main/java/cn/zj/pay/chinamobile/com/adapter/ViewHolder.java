package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 支付方式列表（listview_adapter）每一行的控件
 */
public class ViewHolder {
	public ImageView zjchinamobilepay_imageView_01;
	public TextView zjchinamobilepay_textview_01;
	public RadioButton zjchinamobilepay_imageView_03;
}
