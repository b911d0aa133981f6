/*
 * Shows a hint message with a confirm button and a cancel button that dismisses the dialog.
 * Confirm only calls the caller's listener, so closing the dialog after confirming is up to that
 * listener. The setters only store flags and text that onCreate reads, so they take effect only
 * when called before the dialog is first shown.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarodor.sjyyt.R;

public class NoTitleConfirmDialog extends Dialog {

    private Button ok, cancel;
    private TextView sim_hint;
    private String hint;
    private OnClickListener listener;
    private boolean isDefault=true;
    private boolean hide=false;
    private String okText="";

    public NoTitleConfirmDialog(Context context, String hint) {
        super(context, R.style.update_dialog);
        this.hint= hint;
    }

    protected NoTitleConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notitle_confirm);

        ok = (Button) findViewById(R.id.btn_queren);
        cancel = (Button) findViewById(R.id.btn_quxiao);
        sim_hint = (TextView) findViewById(R.id.sim_hint);

        // A non-empty okText wins over the flag: for example, setOkBtn(false) together with
        // setOkBtn("Send") shows "Send", not the retry label.
        ok.setText(isDefault?"确定":"重试");
        if(!"".equals(okText)) ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if(listener!=null)
                    listener.onClick();
            }
        });

        cancel.setVisibility(hide?View.GONE:View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sim_hint.setText(hint);
    }

    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    public void setOkBtn(boolean ok){
        this.isDefault = ok;
    }
    public void setOkBtn(String ok){
        this.okText = ok;
    }

    public void hideCancel(boolean hide){
        this.hide = hide;
    }

    /**
     * The callback takes no arguments, so the listener cannot tell which dialog fired it.
     */
    public interface OnClickListener{
        void onClick();
    }
}
