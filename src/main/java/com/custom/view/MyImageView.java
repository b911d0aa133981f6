package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 *
 * 无需后期调用，直接使用 &com.custom.view.MyImageView 替代所需要适配的ImageView控件
 *
 */
public class MyImageView extends ImageView {

	private boolean adapted = false;  //用于判断控件是否已经做过适配

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context) {
		super(context);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {

		if (!adapted) //没有适配，需要进行适配
		{
			adapted = true;
			ViewAdaptation.Adaptation(this, params);
		}

		super.setLayoutParams(params);
	}
}
