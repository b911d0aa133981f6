/*
 * Lets the user pick a fee option for a virtual network and submit it. The phone, network name and
 * id, code, serial id and option list arrive as intent extras. initView fills the grid and
 * preselects the first option, grid taps change the chosen fee_id, and the submit button sends
 * action 3 with that fee_id to OpVirtual.do. A successful reply opens VirtualDetailActivity with
 * flag "1", which uses the static instance to close this screen as well. Each request signs its
 * parameters by building a vcode, saving the raw value in preferences, then SHA-hashing it.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.BusinessChooseGridNewAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.DataRequest;
import com.velnenia.model.MyGridView;
import com.velnenia.model.VirtualService;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.util.List;
import java.util.TreeMap;

public class VirtualBanliActivity extends DefaultActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set in onCreate and read by VirtualDetailActivity to finish this screen; cleared in
     * onDestroy.
     */
    public static VirtualBanliActivity instance = null;
    private TextView tv_identity_title;
    private TextView tv_content;
    private TextView tv_zifei;
    private MyGridView choose_gridview;
    private VirtualService.VirtualNetRecordItem vItem;
    private ImageView btnBussinessBack;
    private Button btn_banli_do;
    private BusinessChooseGridNewAdapter bussinesschoose;
    private List<VirtualService.VirtualNetRecordItem> list;
    boolean isClick = false;
    private String vpmn_name;
    private String vpmn_id;
    private String fee_id;
    private String fee_disc;
    private String vpmn_phone;
    /**
     * Index of the chosen grid cell, -1 until the user taps one; until then initView's first-item
     * fee_id is what gets submitted.
     */
    private int click_position = -1;
    private String code;
    private String serialid;
    private View view_button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate; initView reads list and the vpmn_* fields, so
        // they must be set first.
        instance = this;
        Intent intent = getIntent();
        vpmn_phone = intent.getStringExtra("vpmn_phone");
        vpmn_name = intent.getStringExtra("vpmn_name");
        vpmn_id = intent.getStringExtra("vpmn_id");
        code = intent.getStringExtra("code");
        serialid = intent.getStringExtra("serialid");
        list = (List<VirtualService.VirtualNetRecordItem>) intent.getSerializableExtra("list");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored when the list is null or empty.
        if (null != list && list.size() > 0) {
            vItem = list.get(position);
            tv_zifei.setText(vItem.getFee_disc());
            isClick = true;
            // Only a tap on a different cell replaces fee_id; tapping the selected cell again just
            // rewrites the fee text.
            if (click_position != position) {
                if (click_position >= 0) {
                    setRootState(click_position, 2);
                }
                setRootState(0, 2);
                setRootState(position, 1);
                click_position = position;
                VirtualService.VirtualNetRecordItem vn = list.get(position);
                fee_id = vn.getFee_id();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_banli_do:// 办理
                fetchInfoAction3();
                break;
            case R.id.btnBussinessBack:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Clears the static reference only when it still points here and the screen is really
        // finishing, so a newer instance registered by a later onCreate stays reachable.
        if (instance == this && isFinishing()) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.virtual_banli);
    }

    @Override
    public void logicDispose() {
    }

    @Override
    public void initView() {
        tv_identity_title = (TextView) findViewById(R.id.tv_identity_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_zifei = (TextView) findViewById(R.id.tv_zifei);
        choose_gridview = (MyGridView) findViewById(R.id.choose_gridview);
        btn_banli_do = (Button) findViewById(R.id.btn_banli_do);
        btnBussinessBack = (ImageView) findViewById(R.id.btnBussinessBack);
        view_button = findViewById(R.id.view_button);
        // The adapter is built straight from the extra list; the list.get(0) below requires the
        // list to hold at least one item.
        bussinesschoose = new BusinessChooseGridNewAdapter(context, list);
        choose_gridview.setAdapter(bussinesschoose);
        bussinesschoose.notifyDataSetChanged();
        tv_content.setText(vpmn_name);
        // Preselects the first option, so submitting without a tap still sends a fee_id.
        VirtualService.VirtualNetRecordItem vI = list.get(0);
        fee_disc = vI.getFee_disc();
        fee_id = vI.getFee_id();
        tv_zifei.setText(fee_disc);
        tv_identity_title.setText(vpmn_phone);
    }

    @Override
    public void listener() {
        btn_banli_do.setOnClickListener(this);
        choose_gridview.setOnItemClickListener(this);
        btnBussinessBack.setOnClickListener(this);

    }

    @SuppressWarnings("unused")
    private void fetchInfoAction2(String vpmn_phone) {
        // TreeMap keeps the parameters sorted by key before they go into RequestParams.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("vpmn_phone", vpmn_phone);
        treeMap.put("action", "2");
        treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        // The signing input is the action number followed by the phone; action 2 with phone "P"
        // gives "2P".
        String other = "2" + vpmn_phone;
        String vcode = Tools.getvcode(context, other);
        // The unhashed vcode is stored under the endpoint name before hashing; if hashing throws,
        // the raw value is sent instead.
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
                // On success the grid is rebuilt from the response list and the first option is
                // preselected again, the same way initView does it.
                if (paramBoolean && null != paramObject) {
                    vpmn_name = paramObject.getVpmn_name();
                    vpmn_id = paramObject.getVpmn_id();
                    list = paramObject.getList();
                    bussinesschoose = new BusinessChooseGridNewAdapter(context, list);
                    choose_gridview.setAdapter(bussinesschoose);
                    bussinesschoose.notifyDataSetChanged();
                    tv_content.setText(vpmn_name);
                    VirtualService.VirtualNetRecordItem vI = list.get(0);
                    fee_disc = vI.getFee_disc();
                    fee_id = vI.getFee_id();
                    tv_zifei.setText(fee_disc);
                }
            }
        });
    }

    private void fetchInfoAction3() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("vpmn_phone", vpmn_phone);
        treeMap.put("vpmn_id", vpmn_id);
        treeMap.put("fee_id", fee_id);
        treeMap.put("code", code);
        treeMap.put("serialid", serialid);
        treeMap.put("action", "3");
        treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        // The signing input joins the action, phone, network id and fee id in that order, so "3" +
        // "P" + "I" + "F" gives "3PIF"; it uses the same fee_id placed in the map above.
        String other = "3" + vpmn_phone + vpmn_id + fee_id;
        String vcode = Tools.getvcode(context, other);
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
                // A success with a body opens the detail screen with flag "1", which makes its
                // back button close this screen too, then shows the server message.
                if (paramBoolean) {
                    if (paramObject != null) {
                        Intent intent = new Intent(VirtualBanliActivity.this, VirtualDetailActivity.class);
                        intent.putExtra("vpmn_name", paramObject.getVpmn_name());
                        intent.putExtra("short_no", paramObject.getShort_no());
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        Utils.showToast(context, paramObject.getMsg(), true);
                    }
                } else {
                    Utils.showToast(context, "" + paramObject.getMsg());
                }
            }
        });
    }

    /**
     * Walks the whole list, so fee_id and fee_disc end up holding the last item's values; with
     * three items they come from index 2.
     */
    private void getOrderedList(List<VirtualService.VirtualNetRecordItem> all) {
        for (int i = 0; i < all.size(); i++) {
            VirtualService.VirtualNetRecordItem vItem = all.get(i);
            fee_id = vItem.getFee_id();
            fee_disc = vItem.getFee_disc();
        }

    }

    /** 设置grid高度 */
    private void setGridHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams lp1 = view_button.getLayoutParams();
        ViewGroup.LayoutParams lp2 = choose_gridview.getLayoutParams();
        // Rows are the list size divided by three, rounded up, times the height of view_button: 6
        // items give 2 rows and 7 items give 3.
        if (list.size() % 3 == 0) {
            lp2.height = lp1.height * (list.size() / 3);
        } else {
            lp2.height = lp1.height * (list.size() / 3 + 1);
        }
        choose_gridview.setLayoutParams(lp2);
    }

    private void setRootState(int position, int state) {
        choose_gridview.getChildAt(position);

    }

}
