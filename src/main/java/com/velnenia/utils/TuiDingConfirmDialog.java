/*
 * Shows a confirmation dialog for one OrderedService.OrderedServiceItem. onCreate inflates the
 * tuiding_confirm layout, puts the item's name into tv_name, widens the title layout to nine
 * tenths of the screen and routes both button clicks to the caller's TuiDingConfirmListener. The
 * dialog decides nothing itself; the listener tells the buttons apart by the clicked view.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.model.OrderedService;
import com.brarodor.sjyyt.R;

public class TuiDingConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OrderedService.OrderedServiceItem orderedServiceItem;
    private TuiDingConfirmListener listener;
    private int theme;
    private Button btn_right;
    private Button btn_left;

    /**
     * The item is only read in onCreate, so it must be non-null by the time the dialog is first
     * shown.
     */
    public TuiDingConfirmDialog(Context context, int theme,
            TuiDingConfirmListener listener,
            OrderedService.OrderedServiceItem orderedServiceItem) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.listener = listener;
        this.orderedServiceItem = orderedServiceItem;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuiding_confirm);
        View layout = (View) findViewById(R.id.layout_title);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_left = (Button) findViewById(R.id.btn_left);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        // The name is wrapped as ":" + name + "?", so a name of "A" shows as ":A?".
        tv_name.setText(":" + orderedServiceItem.getName() + "?");
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int diswidth = dm.widthPixels;
        android.view.ViewGroup.LayoutParams lp1 = layout.getLayoutParams();
        // Multiplying before dividing keeps the integer result close: a 1080 px wide screen gives
        // 1080 * 9 / 10 = 972 px.
        lp1.width = diswidth * 9 / 10;
        layout.setLayoutParams(lp1);
        MyLogUtil.LogD("输出布局的宽度", ">>>>>>>>>>" + lp1.width);
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        listener.onClick(v);
    }

    public interface TuiDingConfirmListener {
        public void onClick(View v);
    }
}
