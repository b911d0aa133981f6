/*
 * Keeps one shared manager that shows and closes a single loading dialog with a transparent
 * background. init must run before getInstance returns anything but null, and later init calls are
 * ignored. show always closes the current dialog first, so at most one is open through this
 * manager.
 */
package com.velnenia.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;

import com.velnenia.widget.LoadingDialog;
import com.brarodor.sjyyt.R;

public class PanelManager 
{
	private static PanelManager instance;
	private LoadingDialog loadingDialog;
	private Context mContext;
	private ImageView img_loading;
	private AnimationDrawable animationDrawable;
	private LayoutInflater inflater;

	public static void init(Context ctx) 
	{
		if (instance == null) 
		{
			instance = new PanelManager(ctx);
		}
	}

	public static PanelManager getInstance() 
	{
		return instance;
	}

	private PanelManager(Context ctx) 
	{
		mContext = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	public void show(Context ctx) 
	{
		MyLogUtil.LogD("输出是否有调用显示沙漏", ">>>>>>>>>>>>>>" );
		close();
		// The dialog is built from the caller's context, not the one stored at init.
		loadingDialog = new LoadingDialog(ctx, R.style.loading_dialog);
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
		// Runs after show(), so this layout replaces any content set while the dialog was being
		// created.
		window.setContentView(R.layout.loading_layout);


	}

	public void close() 
	{
		if (loadingDialog != null) 
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
