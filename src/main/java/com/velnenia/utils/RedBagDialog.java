/*
 * Dialog showing a red bag's name and an optional bitmap, sized to the screen width, with two
 * buttons whose clicks all go to one RedBagListener. The caller supplies the listener, model and
 * image at construction. onCreate builds the views from them when the dialog is first shown, and
 * the listener tells the buttons apart by the clicked view.
 */
package com.velnenia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.RedBag;
import com.brarodor.sjyyt.R;

public class RedBagDialog extends Dialog implements android.view.View.OnClickListener
{
    private Context context;
    private RedBagDialog.RedBagListener listener;
    private TextView tv_title;
    private Button btn_left;
    private Button btn_right;
    private LinearLayout ly_nourl;
    private LinearLayout ly_url;
    private TextView tv_nourl;
    private ImageView iv_redbag;
    private int theme;
    private String isdialog;
	private RedBag redBag;
	private Bitmap bitmap;
    
    public RedBagDialog(final Context context, int theme, RedBagDialog.RedBagListener listener,RedBag redBag,Bitmap bitmap)
    {
        super(context, theme);
        this.context = context;
        this.theme = theme;
        this.redBag = redBag;
        this.listener = listener;
        this.bitmap = bitmap;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.redbagdialog);
        View layout = findViewById(R.id.layout_title);
        btn_left = (Button)findViewById(R.id.btn_left);
        btn_right = (Button)findViewById(R.id.btn_right);
        tv_title = (TextView)findViewById(R.id.tv_title);
        ly_url = (LinearLayout)findViewById(R.id.ly_url);
        iv_redbag = (ImageView)findViewById(R.id.iv_redbag);
        // A null bitmap leaves whatever image the layout defines.
        if(bitmap != null){
			iv_redbag.setImageBitmap(bitmap);
		}
        tv_title.setText(redBag.getRedbag_name());
        // Type "1" gives the right button one label; any other value gives the other.
        if(redBag.getRedbag_type().equals("1")){
        	btn_right.setText("领红包");
        }else{
        	btn_right.setText("参与活动");
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int diswidth = dm.widthPixels;
        ViewGroup.LayoutParams lp1 = layout.getLayoutParams();
        ViewGroup.LayoutParams lp= iv_redbag.getLayoutParams();
        // Multiplying before dividing keeps integer precision. On a 1080-pixel-wide screen, both
        // widths become 972 and the image height is 972*7/18 = 378, an 18:7 banner.
        lp1.width = 9 * diswidth / 10;
        lp.width = 9 * diswidth / 10;
        lp.height = lp.width*7/18;
        layout.setLayoutParams(lp1);
        iv_redbag.setLayoutParams(lp);
        MyLogUtil.LogD("\u8F93\u51FA\u5E03\u5C40\u7684\u5BBD\u5EA6", ">>>>>>>>>>" + lp1.width);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    public void onClick(View v)
    {
        listener.onClick(v);
    }

    public static interface RedBagListener
    {
        public abstract void onClick(View view);
    }
}
