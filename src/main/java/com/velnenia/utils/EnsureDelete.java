package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brarodor.sjyyt.R;

/**
 * Both delete and cancel clicks go to the same listener, which must tell them apart by view id.
 * The dialog does not dismiss itself.
 */
public class EnsureDelete extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private int theme;
	private DeleteListener deleteListener;

	public EnsureDelete(Context context, int theme,DeleteListener deleteListener) {
		super(context,theme);
		this.context=context;
		this.theme=theme;
		this.deleteListener=deleteListener;
	}
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ensure_delete);
        Button btn_delete = (Button) findViewById(R.id.btn_delete);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_delete.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }
	public void onClick(View v) {
		// The listener must be non-null, because it is called directly.
		deleteListener.onClick(v);
	}
	public interface DeleteListener{
		void onClick(View v);
	}

}
