/*
 * Shows the confirmation for a combination of up to four products read from a Choose4gZuZhuang.
 * onCreate copies the four product names and five fees into fields and writes them into the
 * matching rows with a "¥" prefix. Depending on whether products three and four are present, it
 * then hides rows and shows one of the ly_banli button groups. After sizing the title layout to
 * nine tenths of the screen width, it forwards clicks on all eight buttons and iv_cancel to the
 * Zixuan4gConfirmListener.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.Choose4gZuZhuang;
import com.brarodor.sjyyt.R;

public class Zixuan4gConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Choose4gZuZhuang choose4gZuZhuang;
    private Zixuan4gConfirmListener listener;
    private int theme;
    private Button btn_right1;
    private Button btn_right2;
    private Button btn_right3;
    private Button btn_right4;
    private Button btn_left1;
    private Button btn_left2;
    private Button btn_left3;
    private Button btn_left4;
    private Zixuan4gConfirmDialog dialog;

    private String fee;
    private String fee1;
    private String fee2;
    private String fee3;
    private String fee4;
    private String productname1;
    private String productname2;
    private String productname3;
    private String productname4;

    /**
     * choose4gZuZhuang is read only in onCreate, so it must be non-null when the dialog is first
     * shown, and later changes to it are not picked up.
     */
    public Zixuan4gConfirmDialog(Context context, int theme,
            Zixuan4gConfirmListener listener,
            Choose4gZuZhuang choose4gZuZhuang) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.listener = listener;
        this.choose4gZuZhuang = choose4gZuZhuang;

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixuan_4g_confirm);
        // Values are copied once here: fee goes to tv_tongji, and fee1 to fee4 pair with
        // productname1 to productname4.
        productname1 = choose4gZuZhuang.getProductname1();
        productname2 = choose4gZuZhuang.getProductname2();
        productname3 = choose4gZuZhuang.getProductname3();
        productname4 = choose4gZuZhuang.getProductname4();
        fee = choose4gZuZhuang.getFee();
        fee1 = choose4gZuZhuang.getFee1();
        fee2 = choose4gZuZhuang.getFee2();
        fee3 = choose4gZuZhuang.getFee3();
        fee4 = choose4gZuZhuang.getFee4();
        View layout = (View) findViewById(R.id.layout_title);
        LinearLayout ly_banli1 = (LinearLayout) findViewById(R.id.ly_banli1);
        LinearLayout ly_banli2 = (LinearLayout) findViewById(R.id.ly_banli2);
        LinearLayout ly_banli3 = (LinearLayout) findViewById(R.id.ly_banli3);
        LinearLayout ly_banli4 = (LinearLayout) findViewById(R.id.ly_banli4);
        ImageView iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        TextView tv_caixin_introduce1 = (TextView) findViewById(R.id.tv_caixin_introduce1);
        TextView tv_fee_caixinxin1 = (TextView) findViewById(R.id.tv_fee_caixinxin1);
        TextView tv_caixin1 = (TextView) findViewById(R.id.tv_caixin1);
        btn_right1 = (Button) findViewById(R.id.btn_right1);
        btn_right2 = (Button) findViewById(R.id.btn_right2);
        btn_right3 = (Button) findViewById(R.id.btn_right3);
        btn_right4 = (Button) findViewById(R.id.btn_right4);
        btn_left1 = (Button) findViewById(R.id.btn_left1);
        btn_left2 = (Button) findViewById(R.id.btn_left2);
        btn_left3 = (Button) findViewById(R.id.btn_left3);
        btn_left4 = (Button) findViewById(R.id.btn_left4);
        TextView tv_tongji = (TextView) findViewById(R.id.tv_tongji);
        TextView tv_yuyin_introduce = (TextView) findViewById(R.id.tv_yuyin_introduce);
        TextView tv_fee_yuyin = (TextView) findViewById(R.id.tv_fee_yuyin);
        TextView tv_flow_introduce = (TextView) findViewById(R.id.tv_flow_introduce);
        TextView tv_fee_flow = (TextView) findViewById(R.id.tv_fee_flow);
        TextView tv_duanxin_introduce = (TextView) findViewById(R.id.tv_duanxin_introduce);
        TextView tv_fee_duanxin = (TextView) findViewById(R.id.tv_fee_duanxin);
        TextView tv_caixin_introduce = (TextView) findViewById(R.id.tv_caixin_introduce);
        TextView tv_fee_caixinxin = (TextView) findViewById(R.id.tv_fee_caixinxin);
        TextView tv_caixin = (TextView) findViewById(R.id.tv_caixin);
        TextView tv_duanxin = (TextView) findViewById(R.id.tv_duanxin);
        tv_tongji.setText("¥" + fee);
        tv_fee_yuyin.setText("¥" + fee1);
        tv_yuyin_introduce.setText(productname1);
        tv_fee_flow.setText("¥" + fee2);
        tv_flow_introduce.setText(productname2);
        // Product four is written into both the tv_caixin row and the tv_caixin1 row, so whichever
        // row the branches below leave visible already holds it.
        tv_fee_caixinxin.setText("¥" + fee4);
        tv_caixin_introduce.setText(productname4);
        tv_fee_caixinxin1.setText("¥" + fee4);
        tv_caixin_introduce1.setText(productname4);
        tv_fee_duanxin.setText("¥" + fee3);
        tv_duanxin_introduce.setText(productname3);
        // A product counts as present only when its name is non-null and non-empty, and this
        // branch runs when product three or four is present. When both are present, neither inner
        // branch runs, and every row and ly_banli group keeps the visibility set in
        // zixuan_4g_confirm.
        if ((productname3 != null && !"".equals(productname3))
                || (productname4 != null && !"".equals(productname4))) {
            // Only product four is present; the outer test already guarantees its name is
            // non-empty. ly_banli2 is shown, the tv_duanxin row is hidden, and product four moves
            // from the tv_caixin row to the tv_caixin1 row.
            if ((productname3 == null || "".equals(productname3))
                    && productname4 != null) {
                ly_banli1.setVisibility(View.GONE);
                ly_banli2.setVisibility(View.VISIBLE);
                ly_banli3.setVisibility(View.GONE);
                ly_banli4.setVisibility(View.GONE);
                tv_duanxin.setVisibility(View.GONE);
                tv_duanxin_introduce.setVisibility(View.GONE);
                tv_fee_duanxin.setVisibility(View.GONE);
                tv_caixin.setVisibility(View.GONE);
                tv_caixin_introduce.setVisibility(View.GONE);
                tv_fee_caixinxin.setVisibility(View.GONE);
                tv_caixin1.setVisibility(View.VISIBLE);
                tv_caixin_introduce1.setVisibility(View.VISIBLE);
                tv_fee_caixinxin1.setVisibility(View.VISIBLE);
            } else if (productname4 == null || "".equals(productname4)) {
                    // Only product three is present: ly_banli3 is shown and the empty tv_caixin
                    // row is hidden.
                    ly_banli1.setVisibility(View.GONE);
                    ly_banli2.setVisibility(View.GONE);
                    ly_banli3.setVisibility(View.VISIBLE);
                    ly_banli4.setVisibility(View.GONE);
                    tv_caixin.setVisibility(View.GONE);
                    tv_caixin_introduce.setVisibility(View.GONE);
                    tv_fee_caixinxin.setVisibility(View.GONE);
                }
        } else {
            // Neither product three nor four is present: ly_banli4 is shown and both the
            // tv_duanxin and tv_caixin rows are hidden, leaving products one and two.
            ly_banli1.setVisibility(View.GONE);
            ly_banli2.setVisibility(View.GONE);
            ly_banli3.setVisibility(View.GONE);
            ly_banli4.setVisibility(View.VISIBLE);
            tv_duanxin.setVisibility(View.GONE);
            tv_duanxin_introduce.setVisibility(View.GONE);
            tv_fee_duanxin.setVisibility(View.GONE);
            tv_caixin.setVisibility(View.GONE);
            tv_caixin_introduce.setVisibility(View.GONE);
            tv_fee_caixinxin.setVisibility(View.GONE);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int diswidth = dm.widthPixels;
        android.view.ViewGroup.LayoutParams lp1 = layout.getLayoutParams();
        // Integer math: a 720 px wide screen gives 720 * 9 / 10 = 648 px.
        lp1.width = diswidth * 9 / 10;
        layout.setLayoutParams(lp1);
        MyLogUtil.LogD("输出布局的宽度", ">>>>>>>>>>" + lp1.width);
        // All eight buttons and iv_cancel report to the same listener, which must be non-null and
        // tells them apart by view id.
        btn_right1.setOnClickListener(this);
        btn_right2.setOnClickListener(this);
        btn_right3.setOnClickListener(this);
        btn_right4.setOnClickListener(this);
        btn_left1.setOnClickListener(this);
        btn_left2.setOnClickListener(this);
        btn_left3.setOnClickListener(this);
        btn_left4.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    public interface Zixuan4gConfirmListener {
        public void onClick(View v);
    }
}
