/*
 * Wallet screen with a back button and two rows. Both rows open the same page under APP_DOMAIN
 * through NodeSUtil.afterViewClick, differing only in the title and the parameter string.
 * logicDispose does nothing, so the screen holds no state beyond its views.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.brarodor.sjyyt.R;

public class MyWalletActivity extends DefaultActivity implements View.OnClickListener{
    private TextView           tv_commontitle;
    private ImageView          tv_commonback;

    private RelativeLayout	 electronic_ticket;
    private RelativeLayout	 flow_wallet;

    @Override
    public void logicDispose() {

    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_mywallet);
    }

    @Override
    public void initView() {
        tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
        tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
        electronic_ticket =(RelativeLayout) findViewById(R.id.electronic_ticket);
        flow_wallet = (RelativeLayout) findViewById(R.id.flow_wallet);
    }

    @Override
    public void listener() {
        tv_commonback.setOnClickListener(this);        ///标题栏返回
        electronic_ticket.setOnClickListener(this);
        flow_wallet.setOnClickListener(this);
        // The title is set here rather than in initView; this works only because initView has
        // already assigned tv_commontitle.
        tv_commontitle.setText("我的财富");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commonback:           ///返回
                finish();
                break;
            case R.id.electronic_ticket:
                // Passes "v=9&pid=4" with the electronic ticket title; the flow wallet row below
                // uses the same URL and the same leading arguments with "v=7&pid=4".
                NodeSUtil.afterViewClick(MyWalletActivity.this, "1", "2", "", "", Constants.APP_DOMAIN + "sjyyt/chongdingxiang/index.html", "我的电子券", "v=9&pid=4");
                break;
            case R.id.flow_wallet:
                NodeSUtil.afterViewClick(MyWalletActivity.this, "1", "2", "", "", Constants.APP_DOMAIN + "sjyyt/chongdingxiang/index.html", "流量钱包", "v=7&pid=4");
                break;
            default:
                break;
        }
    }

}
