/*
 * Shows the user's total and remaining data amounts as numbers with units, animates a BatteryView,
 * and offers three shortcut entries. logicDispose sends one request to the OpFaGPRSActive.do
 * endpoint and separately starts a thread that calls dayStart on the battery view after 200 ms. On
 * a successful reply the callback formats both amounts through setMember and passes the remaining
 * percentage to initVariable. initVariable starts a worker thread that steps mCurrentProgress up
 * to mTotalProgress. initView must run before listener and logicDispose, because both use the
 * views it looks up.
 */
package com.chinamobile.n.flow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.model.DataRequest;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.chinamobile.n.flow.bean.parse.FaGPRSActiveParse;
import com.chinamobile.n.flow.view.BatteryView;
import com.brarodor.sjyyt.R;

import java.util.Locale;
import java.util.TreeMap;

/***
 * 流量用不完
 *
 */
public class BatteryActivity extends DefaultActivity implements
        android.view.View.OnClickListener {

    private ImageView tv_commonback;
    private TextView tv_commontitle;
    private RelativeLayout order;
    private RelativeLayout read;
    private RelativeLayout mail;
    private TextView tv_total;
    private TextView tv_surplus;
    private TextView tv_total_unit;
    private TextView tv_surplus_unit;
    private TextView tv_total_zero_unit;

    private BatteryView batteryView;
    /**
     * Shared with ProgressRunable, which raises mCurrentProgress by one per step until it reaches
     * mTotalProgress; initVariable resets both before starting the worker.
     */
    private int mCurrentProgress;
    private int mTotalProgress;


    @Override
    public void setupViewLayout() {
        setContentView(R.layout.battery_cannot);
    }

    @Override
    public void initView() {
        tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
        tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);

        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_surplus = (TextView) findViewById(R.id.tv_surplus);
        tv_total_unit = (TextView) findViewById(R.id.tv_total_unit);
        tv_total_zero_unit = (TextView) findViewById(R.id.tv_total_zero_unit);
        tv_surplus_unit = (TextView) findViewById(R.id.tv_surplus_unit);
        order = (RelativeLayout) findViewById(R.id.order);
        read = (RelativeLayout) findViewById(R.id.read);
        mail = (RelativeLayout) findViewById(R.id.mail);

        batteryView = (BatteryView) findViewById(R.id.battery_view);

    }

    @Override
    public void listener() {
        tv_commonback.setOnClickListener(this);
        order.setOnClickListener(this);
        read.setOnClickListener(this);
        mail.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        tv_commontitle.setText("流量用不完");

        // The request and the delay thread run independently, so dayStart is called about 200 ms
        // later whether or not the reply has arrived.
        getProduct();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    batteryView.dayStart();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the parameters in a TreeMap, so they stay sorted by key: num and session come from
     * the "user" preferences (empty string if absent), and vcode comes from Tools.getvcode. The
     * raw vcode is saved under a key named after the endpoint before it is hashed and sent. The
     * request shows a dialog and is parsed by FaGPRSActiveParse.
     */
    private void getProduct() {
        TreeMap<String, String> main = new TreeMap<String, String>();
        main.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
        main.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        String vcode = "";
        vcode = Tools.getvcode(context, vcode);
        // 把约定规则的vcode存入本地
        SPUtils.setStringPreferences(context, "user", "OpFaGPRSActive.do", vcode);
        MyLogUtil.LogD("vcode","未加密vcode字段已生成");
        // If hashing throws, vcode keeps its unhashed value, and that value is what goes into the
        // request.
        try {
            vcode = SHAUtil.shaEncode(vcode);
            MyLogUtil.LogD("vcode","加密后vcode字段："+vcode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        main.put("vcode", vcode);
        DataRequest dRequest = new DataRequest();
        dRequest.url = Constants.APP_DOMAIN + "OpFaGPRSActive.do";
        dRequest.showDialgFlag = true;
        dRequest.jsonParse = new FaGPRSActiveParse();
        dRequest.requestParams = new RequestParams(main);
        buildData(dRequest, new DataCallback<FaGPRSActive>() {
            @Override
            public void processData(FaGPRSActive paramObject, boolean paramBoolean) throws Exception {
                // A false flag leaves every view untouched. Example: total 102400 and surplus
                // 25600 give currentProgress 25.0.
                if (paramBoolean) {
                    float total = paramObject.getTotal_gn();
                    float surplus = paramObject.getSurplus_gn();
                    float currentProgress = 100 * surplus / total;
                    setMember(total, 0);
                    setMember(surplus, 1);
                    initVariable(currentProgress);
                }
            }
        });
    }

    /**
     * Formats with Locale.US so the separator is always '.', then splits into the integer and
     * two-digit fraction parts. Example: 4.8828 becomes "4.88", then ["4", "88"].
     */
    private String[] getFloatStringArray2(float fm) {
        String inter_decimal = String.format(Locale.US, "%.2f", fm);
        String[] sY = inter_decimal.split("\\.");
        return sY;
    }

    /**
     * Picks a scale from the raw amount, writes the two-decimal value, and sets the matching unit
     * label. TYPE 0 fills the total fields, including both total unit views; any other TYPE fills
     * the surplus fields. Example: 500 shows "500.00" KB, and 5000 gives 5000/1024 = 4.88 MB.
     */
    private void setMember(float gsurplus_gn, int TYPE) {
        String flowBalance = "";
        String flowUnit = "";
        // The boundaries use 1000 while the scaling uses 1024. So 1,048,576 gives 1024 > 1000 and
        // shows "1.00" GB, while exactly 1000 falls through to the MB branch as "0.98".
        if (gsurplus_gn / 1024 > 1000) {// 是否有大于1G的流量

            float gsurp = (float) (gsurplus_gn / 1024 / 1024);
            String[] flags = getFloatStringArray2(gsurp);
            flowBalance = flags[0] + "." + flags[1];
            flowUnit = "1"; // G
        } else if (gsurplus_gn < 1000) {// 小于1M 的流量

            float gsurp = gsurplus_gn;
            String[] flags = getFloatStringArray2(gsurp);
            flowBalance = flags[0] + "." + flags[1];;
            flowUnit = "3"; // K
        } else {// 大于1M 小于1G的流量
            float gsurp = (float) (gsurplus_gn / 1024);
            String[] flags = getFloatStringArray2(gsurp);
            flowBalance = flags[0] + "." + flags[1];
            flowUnit = "2"; // M
        }
        // flowUnit codes: "1" is GB, "2" is MB, "3" is KB; they only select the label text below.
        if (TYPE == 0) {
            tv_total.setText("" + flowBalance);
            if ("1".equals(flowUnit)) {
                tv_total_unit.setText("GB");
                tv_total_zero_unit.setText("GB");
            } else if ("2".equals(flowUnit)) {
                tv_total_unit.setText("MB");
                tv_total_zero_unit.setText("MB");
            } else if ("3".equals(flowUnit)) {
                tv_total_unit.setText("KB");
                tv_total_zero_unit.setText("KB");
            }
        } else {
            tv_surplus.setText("" + flowBalance);
            if ("1".equals(flowUnit)) {
                tv_surplus_unit.setText("GB");
            } else if ("2".equals(flowUnit)) {
                tv_surplus_unit.setText("MB");
            } else if ("3".equals(flowUnit)) {
                tv_surplus_unit.setText("KB");
            }
        }
    }

    /**
     * The target is the used share, not the remaining one. Example: currentProgress 25.0 gives a
     * target of 75, and 62.7 truncates to 62, giving 38.
     */
    private void initVariable(float currentProgress) {
        mTotalProgress = 100 - (int) currentProgress;
        mCurrentProgress = 0;
        new Thread(new ProgressRunable()).start();
    }

    /**
     * Advances the view one percent every 50 ms, so a target of 75 takes 75 steps, about 3.75 s. A
     * target of 0 or less does nothing.
     */
    class ProgressRunable implements Runnable {

        @Override
        public void run() {
            while (mCurrentProgress < mTotalProgress) {
                mCurrentProgress += 1;
                batteryView.setProgress(mCurrentProgress);
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Each shortcut calls NodeSUtil.afterViewClick with fixed arguments: order passes a web page
     * address and a title, read passes a class name string, and mail passes a "139mail" key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commonback:
                finish();
                break;
            case R.id.order:
                NodeSUtil.afterViewClick(this, "1", "2", "", "",
                        "http://portal.example/zjweb/"
                                + "sjyyt/chongdingxiang/index.html", "流量共享", "v=2", 11, 0);
                break;
            case R.id.read:
                NodeSUtil.afterViewClick(this, "1", "1",
                        "com.zjmobile.app.ReadBook", "v=22", "", "", "", 11, 0);
                break;
            case R.id.mail:
                NodeSUtil.afterViewClick(this, "1", "2", "", "", "139mail",
                        "139邮箱", "", 11, 0);
                break;
        }
    }
}
