/*
 * Payment result screen that looks up its result, description, name, amount, paid-amount and
 * remaining-balance text views, and a charge-history row. Only that row is given a click listener;
 * no view here is given text.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.brarodor.sjyyt.R;

public class PaymentResultActivity extends DefaultActivity implements
View.OnClickListener{

    private TextView mTvResult;
    private TextView mTvResultDesc;
    private TextView mTvName;
    private TextView mTvAmount;
    private TextView mTvPayAmount;
    private TextView mTvAmountRemain;
    private TextView mTvAmountRemain1;

    /**
     * The only view registered with this activity's click listener.
     */
    private RelativeLayout mRlViewChargeHistory;

    @Override
    public void logicDispose() {

    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_payment_result);
    }

    @Override
    public void initView() {
        mTvResult = (TextView) findViewById(R.id.textView_result);
        mTvResultDesc = (TextView) findViewById(R.id.textView_result_desc);
        mTvName = (TextView) findViewById(R.id.textView_name);
        mTvAmount = (TextView) findViewById(R.id.textView_amount);
        mTvPayAmount = (TextView) findViewById(R.id.textView_pay_amount);
        mTvAmountRemain = (TextView) findViewById(R.id.textView_amount_remain);
        mTvAmountRemain1 = (TextView) findViewById(R.id.textView_amount_remain_1);

        mRlViewChargeHistory = (RelativeLayout) findViewById(R.id.relativeLayout_view_charge_history);
    }

    @Override
    public void listener() {
        mRlViewChargeHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_view_charge_history:

                break;
            default:
        }
    }

}
