/*
 * Confirmation dialog that shows a hint text, an OK button that calls a callback, and a cancel
 * button that only dismisses it. Options set with setOkBtn and hideCancel are applied in onCreate,
 * so they must be set before the dialog is first shown. OK never dismisses the dialog by itself;
 * the callback must do that.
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

public class SimConfirmDialog extends Dialog {
    private TextView sim_hint;
    private Button ok;
    private Button cancel;
    private OnClickListener listener;
    private String hint;
    private boolean isDefault = true;
    private boolean hide = false;
    public interface OnClickListener {
        void onClick();
    }

    public SimConfirmDialog(Context context, String hint) {
        super(context, R.style.update_dialog);
        this.hint = hint;
    }
    /**
     * This constructor leaves hint null, so the hint view shows no text.
     */
    protected SimConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sim_confirm);
        ok = (Button) findViewById(R.id.btn_queren);
        cancel = (Button) findViewById(R.id.btn_quxiao);
        sim_hint = (TextView) findViewById(R.id.sim_hint);
        // isDefault true gives "确定" (confirm); false gives "重试" (retry).
        ok.setText(isDefault?"确定":"重试");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the button is tapped, so it can be set at any time
                // before the tap; with none set, OK does nothing.
                if(listener!=null)
                    listener.onClick();
            }
        });
        cancel.setVisibility(hide? View.GONE:View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sim_hint.setText(hint);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setOkBtn(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void hideCancel(boolean hide) {
        this.hide = hide;
    }
}
