/*
 * Builds one reusable two-button dialog whose texts depend on a type string, covering update
 * offers, logout confirmation, network settings and short notices. The three constructors differ
 * only in which optional values they fill. Each one makes the dialog non-cancelable, so the back
 * key does not dismiss it and the user must press a button. onCreate applies settings in a fixed
 * order: the type's defaults, then the forced-update labels, then any non-empty caller title and
 * body. Each later step overrides the earlier ones, and both buttons report to the caller's
 * UpdateListener.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

    private UpdateListener updatelistener;
    private Context context;
    private int theme;
    private String type = "";

    /**
     * Type value that selects the network-settings button labels; callers can pass it instead of a
     * literal.
     */
    public static final String CMD_SETNETWORK = "setnetwork";
    private boolean isForceUpdate = false;
    private String versionTitle = "";
    private String versionText = "";

    public UpdateDialog(Context context, int theme, String type, UpdateListener updatelistener) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.type = type;
        this.updatelistener = updatelistener;
        this.setCancelable(false);
    }

    public UpdateDialog(Context context, int theme, String type, UpdateListener updatelistener, String versionTitle, String versionText) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.type = type;
        this.updatelistener = updatelistener;
        this.versionTitle = versionTitle;
        this.versionText = versionText;
        this.setCancelable(false);
    }

    public UpdateDialog(Context context, int theme, String type, UpdateListener updatelistener, boolean isForceUpdate, String versionTitle, String versionText) {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.type = type;
        this.updatelistener = updatelistener;
        this.isForceUpdate = isForceUpdate;
        this.versionTitle = versionTitle;
        this.versionText = versionText;
        this.setCancelable(false);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout);
        View update_layout = (View) this.findViewById(R.id.update_layout_title);
        TextView update_tv_title = (TextView) this.findViewById(R.id.update_tv_title);
        TextView update_tv_stands = (TextView) this.findViewById(R.id.update_tv_stands);
        Button update_now = (Button) this.findViewById(R.id.btn_update_now);
        Button update_later = (Button) this.findViewById(R.id.btn_update_later);

        // type is dereferenced here, so it must not be null. A type that matches no branch keeps
        // the texts from update_layout, and "quit" changes only the title and body, keeping the
        // layout's button labels.
        if (type.equalsIgnoreCase("update")) {
            update_now.setText("马上升级");
            update_later.setText("暂不体验");
        } else if (type.equalsIgnoreCase("checkUpdate")) {
            update_now.setText("升级");
            update_later.setText("取消");
        } else if (type.equalsIgnoreCase("quit")) {
            update_tv_title.setText("提示");
            update_tv_stands.setText("请确认是否退出登录");
        } else if (type.equalsIgnoreCase(CMD_SETNETWORK)) {
            update_now.setText("设置");
            update_later.setText("取消");
        } else if (type.equals("error")) {
            update_tv_title.setText("错误提示");
            update_tv_stands.setText("获取二维码信息失败！");
        } else if (type.equals("tips")) {
            update_tv_title.setText("提示");
            update_tv_stands.setText("建议内容不能超过140字");
            // The tips dialog keeps a single button: the later button is removed and update_now's
            // text is centered.
            update_later.setVisibility(View.GONE);
            update_now.setGravity(Gravity.CENTER);
        }

        // Runs after the type branch, so a "checkUpdate" dialog with isForceUpdate set ends up
        // with the upgrade and exit labels instead of upgrade and cancel.
        if (isForceUpdate) {
            update_now.setText("马上升级");
            update_later.setText("退出");
        }

        // Null and empty strings both count as not given, so the title chosen by the type stays in
        // place.
        if (versionTitle != null && versionTitle.length() > 0) {
            update_tv_title.setText(versionTitle);
        }

        if (versionText != null && versionText.length() > 0) {
            update_tv_stands.setText(versionText);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int diswidth = dm.widthPixels;
        android.view.ViewGroup.LayoutParams lp1 = update_layout.getLayoutParams();
        lp1.width = diswidth * 9 / 10;
        update_layout.setLayoutParams(lp1);
        MyLogUtil.LogD("输出布局的宽度", ">>>>>>>>>>" + lp1.width);
        update_now.setOnClickListener(this);
        update_later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener must be non-null; it distinguishes the two buttons by the clicked view's
        // id.
        updatelistener.onClick(v);
    }

    public interface UpdateListener {
        public void onClick(View v);
    }

}
