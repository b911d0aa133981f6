/*
 * A TextView that, on its first setLayoutParams call, scales its text size, size, margins and
 * padding through ScreenAdapter.adaptView before the params are stored.
 */
package com.talnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 *
 * 无需后期调用，直接使用 &com.talnevel.view.FloorTextView 替代所需要适配的TextView控件
 *
 */
public class FloorTextView extends TextView
{

    private boolean adapted = false;  //用于判断控件是否已经做过适配

    public FloorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FloorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorTextView(Context context) {
        super(context);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        if (!adapted) //没有适配，需要进行适配
        {
            // Set before adapting, so repeated calls pass params straight to the superclass; if
            // InitDisplayMetrics has not yet run, adaptView does nothing and this view stays
            // unscaled.
            adapted = true;
            ScreenAdapter.adaptView(this, params);
        }

        super.setLayoutParams(params);
    }
}
