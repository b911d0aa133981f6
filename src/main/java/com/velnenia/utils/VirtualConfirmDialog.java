/*
 * Shows a confirmation dialog about a phone number by comparing the shown virtualNewService with
 * the reference virtualNew. onCreate picks a state from their vpmn_id, city_no, is_white flag and
 * validcount: same network, different network, invitation with remaining count, invitation with
 * the count used up, or the not-joined texts. It then sizes the title layout to nine tenths of the
 * screen width. Clicks on btn_queren, btn_right, btn_left and iv_cancel are forwarded to the
 * VirtualConfirmListener.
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

import com.velnenia.model.VirtualNewService;
import com.brarodor.sjyyt.R;

public class VirtualConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private VirtualNewService virtualNew;
    private VirtualConfirmListener listener;
    private int theme;
    private Button btn_right;
    private Button btn_left;
    private Button btn_queren;
    private VirtualNewService virtualNewService;
    private Button btn_right1;
    private LinearLayout lv_title1;
    private TextView tv_title2;
    private LinearLayout ly_queren;
    private LinearLayout ly_yaoqing;
    private ImageView iv_cancel;

    /**
     * virtualNewService supplies the displayed values and virtualNew is what it is compared
     * against; both are read only in onCreate and must be non-null then.
     */
    public VirtualConfirmDialog(Context context, int theme,
            VirtualConfirmListener listener,
            VirtualNewService virtualNewService, VirtualNewService virtualNew) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.theme = theme;
        this.virtualNew = virtualNew;
        this.virtualNewService = virtualNewService;

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virtual_confirm);
        View layout = (View) findViewById(R.id.layout_title);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right1 = (Button) findViewById(R.id.btn_right1);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_queren = (Button) findViewById(R.id.btn_queren);
        ly_queren = (LinearLayout) findViewById(R.id.ly_queren);
        ly_yaoqing = (LinearLayout) findViewById(R.id.ly_yaoqing);
        lv_title1 = (LinearLayout) findViewById(R.id.lv_title1);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_phoneNumber = (TextView) findViewById(R.id.tv_level);
        TextView tv_short_no = (TextView) findViewById(R.id.tv_desc);
        TextView tv_name_head = (TextView) findViewById(R.id.tv_name_head);
        TextView tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        TextView tv_phoneNumber_head = (TextView) findViewById(R.id.tv_level_head);
        TextView tv_short_no_head = (TextView) findViewById(R.id.tv_desc_head);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        // equals is called on virtualNewService's vpmn_id and city_no, so a null value there would
        // throw a NullPointerException.
        if (!virtualNewService.getVpmn_id().equals("")) {
            if (virtualNewService.getVpmn_id().equals(
                    virtualNew.getVpmn_id())) {
                tv_name.setText(virtualNewService.getVpmn_name());
                tv_phoneNumber.setText(virtualNewService.getBillid());
                tv_short_no.setText(virtualNewService.getShort_no());
            } else {
                tv_name.setText(virtualNewService.getVpmn_name());
                tv_phoneNumber.setText(virtualNewService.getBillid());
                tv_short_no.setVisibility(View.INVISIBLE);
                tv_short_no_head.setVisibility(View.INVISIBLE);
            }
        } else {
            // Empty vpmn_id: the name and short-number rows become INVISIBLE, the number row
            // becomes GONE, and the introduction text takes their place.
            tv_name.setVisibility(View.INVISIBLE);
            tv_name_head.setVisibility(View.INVISIBLE);
            tv_short_no.setVisibility(View.INVISIBLE);
            tv_short_no_head.setVisibility(View.INVISIBLE);
            tv_phoneNumber.setVisibility(View.GONE);
            tv_phoneNumber_head.setVisibility(View.GONE);
            tv_introduce.setVisibility(View.VISIBLE);
            if (virtualNewService.getCity_no().equals(virtualNew.getCity_no())) {
                // Integer.valueOf throws NumberFormatException if validcount is empty or not a
                // whole number, so it must hold one whenever the cities match.
                int count = Integer.valueOf(virtualNewService.getValidcount());
                ly_queren.setVisibility(View.GONE);
                ly_yaoqing.setVisibility(View.VISIBLE);
                if (virtualNew.getIs_white()) {
                    // count is taken as the invitations still available: with 3 left, lv_title1
                    // replaces tv_title and tv_title2 shows "3".
                    if (count > 0) {
                        tv_title.setVisibility(View.GONE);
                        lv_title1.setVisibility(View.VISIBLE);
                        tv_title2.setText("" + count);
                        tv_introduce.setText("邀请号码为“" + virtualNewService.getBillid()
                                + "”的好友加入虚拟网");
                    } else {
                        tv_title.setText("您今日邀请的好友数已达到上限");
                        tv_introduce.setText("邀请号码为“" + virtualNewService.getBillid()
                                + "”的好友加入虚拟网");
                        // With a count of zero or less, btn_right is swapped for btn_right1.
                        btn_right.setVisibility(View.GONE);
                        btn_right1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When virtualNew's is_white flag is false, the confirm buttons come back and
                    // the not-joined texts are shown.
                    ly_queren.setVisibility(View.VISIBLE);
                    ly_yaoqing.setVisibility(View.GONE);
                    tv_introduce.setText("此号码未加入虚拟网");
                    tv_title.setText("未加入虚拟网");
                }

            } else {
                // A different city_no only sets the not-joined texts; ly_queren and ly_yaoqing
                // keep their layout visibility.
                tv_introduce.setText("此号码未加入虚拟网");
                tv_title.setText("未加入虚拟网");
            }
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int diswidth = dm.widthPixels;
        android.view.ViewGroup.LayoutParams lp1 = layout.getLayoutParams();
        lp1.width = diswidth * 9 / 10;
        layout.setLayoutParams(lp1);
        MyLogUtil.LogD("输出布局的宽度", ">>>>>>>>>>" + lp1.width);
        btn_queren.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null and tells the clicked views apart by id.
        listener.onClick(v);
    }

    public interface VirtualConfirmListener {
        public void onClick(View v);
    }
}
