package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 银行卡列表（listview_adapter_lanjie）每一行的控件
 */
public class ViewHolder_lanjie {
	public ImageView zjchinamobilepay_imageView_01;
	public TextView zjchinamobilepay_textview_01;
	public TextView zjchinamobilepay_textview_02;
	public RadioButton zjchinamobilepay_imageView_03;
	public ImageButton ib_delete;
}
