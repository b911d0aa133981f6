/*
 * A LinearLayout that scales its size, margins and padding through ScreenAdapter.adaptView the
 * first time layout params are assigned, so it can replace LinearLayout in layouts with no further
 * calls.
 */
package com.talnevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 *
 * 无需后期调用，直接使用 &com.talnevel.view.FloorLinearLayout 替代所需要适配的LinearLayout控件
 *
 */
public class FloorLinearLayout extends LinearLayout {

    private boolean adapted = false;  //用于判断控件是否已经做过适配

    public FloorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        if (!adapted) //没有适配，需要进行适配
        {
            // Set even when adaptView does nothing, so InitDisplayMetrics must have run before
            // this first call.
            adapted = true;
            ScreenAdapter.adaptView(this, params);
        }

        super.setLayoutParams(params);
    }
}
