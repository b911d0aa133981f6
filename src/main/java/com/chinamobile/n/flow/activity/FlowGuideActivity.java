/*
 * Runs a four-step guide in which each step is a panel, rl_1 to rl_4, and only one is meant to be
 * visible at a time. Clicking a step's image or button hides that panel and shows the next one. On
 * the last step the code writes a "flowguide" preference and closes. Screens 1200 pixels tall or
 * shorter swap in alternate step-two views, and the back key always closes the guide.
 */
package com.chinamobile.n.flow.activity;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.utils.SPUtils;
import com.brarodor.sjyyt.R;

public class FlowGuideActivity extends DefaultActivity implements
        android.view.View.OnClickListener {

    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_4;
    private ImageView iv_1_c;
    private ImageView iv_2_c;
    private ImageView iv_3_c;
    private ImageView iv_4_c;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private Button btn_4;
    private ImageView iv_2_a;
    private ImageView iv_22_a;
    private Button btn_22;
    private TextView tv_2;
    private TextView tv_22;


    /**
     * Set to true only when the final step is completed.
     */
    private boolean isDone = false;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
        rl_4 = (RelativeLayout) findViewById(R.id.rl_4);

        iv_1_c = (ImageView) findViewById(R.id.iv_1_c);
        iv_2_c = (ImageView) findViewById(R.id.iv_2_c);
        iv_3_c = (ImageView) findViewById(R.id.iv_3_c);
        iv_4_c = (ImageView) findViewById(R.id.iv_4_c);

        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_3 = (Button) findViewById(R.id.btn_3);
        btn_4 = (Button) findViewById(R.id.btn_4);

        iv_2_a = (ImageView) findViewById(R.id.iv_2_a);
        iv_22_a = (ImageView) findViewById(R.id.iv_22_a);

        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_22 = (Button) findViewById(R.id.btn_22);

        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_22 = (TextView) findViewById(R.id.tv_22);

    }

    @Override
    public void logicDispose() {

        // Reads the display size in pixels to choose the step-two layout variant.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) iv_1_c
                .getLayoutParams();
        // These prints only log each close image's margins to standard output and do not change
        // the layout.
        System.out.println("params1" + params1.leftMargin + "  "
                + params1.topMargin);
        // On short screens the step-two image, button and text are replaced by their "22"
        // variants. btn_22 has its own listener and advances exactly like btn_2.
        if (dm.heightPixels <= 1200) {
            iv_2_a.setVisibility(View.GONE);
            iv_22_a.setVisibility(View.VISIBLE);
            btn_2.setVisibility(View.GONE);
            btn_22.setVisibility(View.VISIBLE);
            tv_2.setVisibility(View.GONE);
            tv_22.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_2_c
                .getLayoutParams();
        System.out.println("params2" + params2.leftMargin + "  "
                + params2.topMargin);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) iv_3_c
                .getLayoutParams();
        System.out.println("params3" + params3.leftMargin + "  "
                + params3.topMargin);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) iv_4_c
                .getLayoutParams();
        System.out.println("params4" + params4.leftMargin + "  "
                + params4.topMargin);
    }

    @Override
    public void listener() {
        iv_1_c.setOnClickListener(this);
        iv_2_c.setOnClickListener(this);
        iv_3_c.setOnClickListener(this);
        iv_4_c.setOnClickListener(this);

        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);

        btn_22.setOnClickListener(this);
    }

    /**
     * The image and the button of each step share one case, so both advance the same way. Steps go
     * 1 → 2 → 3 → 4, and step 4 finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_1_c:
            case R.id.btn_1:
                rl_1.setVisibility(View.GONE);
                rl_2.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_2_c:
            case R.id.btn_2:
            case R.id.btn_22:
                rl_2.setVisibility(View.GONE);
                rl_3.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_3_c:
            case R.id.btn_3:
                rl_3.setVisibility(View.GONE);
                rl_4.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_4_c:
            case R.id.btn_4:
                // Stores "flowguide" under the "guide" preference file before finishing, recording
                // that the guide was completed.
                SPUtils.setStringPreferences(this, "guide", "flowguide",
                        "flowguide");
                isDone = true;
                finish();
                break;
        }
    }

    /**
     * Back finishes the activity and consumes the key whatever the current step is, without
     * writing the preference; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isDone) {
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
