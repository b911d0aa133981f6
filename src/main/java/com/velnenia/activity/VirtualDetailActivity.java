/*
 * Shows a virtual network's name and short number, passed in as extras, and lets the user leave
 * the network. The exit button sends action 4 to OpVirtual.do, signed the same way as the other
 * calls to that endpoint, and closes the screen on success. The flag extra decides what back does:
 * "0" closes only this screen, while any other value also closes VirtualBanliActivity and tells
 * VirtualActivity to finish through finishFromChild.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualService;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.util.TreeMap;

public class VirtualDetailActivity extends DefaultActivity implements View.OnClickListener {

    private TextView virtual_name;
    private TextView short_num;
    private ImageView btnBussinessBack;
    private Button btn_vir_exit_net;
    private TextView fee_desc, timed;
    private String flag;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vir_exit_net:// 退网
                fetchInfoAction1();
                break;
            case R.id.btnBussinessBack:
                // VirtualBanliActivity passes flag "1" after a successful subscription; in that
                // case back also closes that screen and the VirtualActivity above it through their
                // static instances.
                if (flag.equals("0")) {
                    finish();
                } else {
                    finish();
                    VirtualBanliActivity.instance.finish();
                    VirtualActivity.instance.finishFromChild(getParent());
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.virtual_net_details);
    }

    @Override
    public void logicDispose() {
    }

    @Override
    public void initView() {
        btnBussinessBack = (ImageView) findViewById(R.id.btnBussinessBack);
        btn_vir_exit_net = (Button) findViewById(R.id.btn_vir_exit_net);
        virtual_name = (TextView) findViewById(R.id.virtual_name);
        short_num = (TextView) findViewById(R.id.short_num);
        fee_desc = (TextView) findViewById(R.id.fee_desc);
        timed = (TextView) findViewById(R.id.timed);

        Intent intent = getIntent();
        String vpmn_name = intent.getStringExtra("vpmn_name");
        String short_no = intent.getStringExtra("short_no");
        // flag is read here and compared in onClick, so the extra must be present.
        flag = intent.getStringExtra("flag");
        virtual_name.setText(vpmn_name);
        short_num.setText(short_no);
    }

    @Override
    public void listener() {
        btn_vir_exit_net.setOnClickListener(this);
        btnBussinessBack.setOnClickListener(this);

    }

    private void fetchInfoAction1() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("action", "4");
        treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        // Leaving the network sends no network fields, so the signing input is just the action
        // number.
        String other = "4";
        String vcode = Tools.getvcode(context, other);
        // The raw vcode is stored under the endpoint name before hashing, as in the other
        // OpVirtual.do calls.
        SPUtils.setStringPreferences(context, "user", "OpVirtual.do", vcode);
        try {
            vcode = SHAUtil.shaEncode(vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeMap.put("vcode", vcode);
        DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + "OpVirtual.do";
        dr.showDialgFlag = true;
        dr.jsonParse = new VirtualParse();
        dr.requestParams = new RequestParams(treeMap);
        buildData(dr, new DataCallback<VirtualService>() {

            @Override
            public void processData(VirtualService paramObject, boolean paramBoolean) throws Exception {
                // A success with a body shows a fixed message and closes the screen.
                if (paramBoolean) {
                    if (paramObject != null) {
                        Utils.showToast(context, "退网成功！");
                        finish();
                    } else {
                        Utils.showToast(context, "" + paramObject.getMsg());
                    }
                } else {
                    Utils.showToast(context, "" + paramObject.getMsg());
                }
            }
        });
    }

}
