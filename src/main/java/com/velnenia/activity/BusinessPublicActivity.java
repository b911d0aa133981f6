/*
 * Shows the business items for one category and routes a tapped item to its handling page.
 * logicDispose reads the title and category from the launching intent and calls getSearch3, which
 * posts the category, the stored user number and the session to Search.do. The parsed items are
 * stored in list and bound to the ListView through a new PublicListAdapter. onItemClick reads the
 * tapped item's marketid, configflag and marketname and branches on configflag, either opening a
 * web page through NodeSUtil.afterViewClick or calling fetchInfoAction1. fetchInfoAction1 and
 * getSearchAction4G build a vcode, save its raw value under the endpoint name, send the
 * SHA-encoded form and start a follow-up activity from the reply.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.PublicListAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.model.Choice4gService;
import com.velnenia.model.DataRequest;
import com.velnenia.model.PublicList;
import com.velnenia.model.VirtualNewService;
import com.velnenia.model.parser.Choice4gServiceParse;
import com.velnenia.model.parser.PublicListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SHAUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.util.List;
import java.util.TreeMap;

public class BusinessPublicActivity extends DefaultActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout pb_linear_result;
    private ListView pb_list_result;
    /**
     * Replaced with a new adapter on each successful Search.do reply, not refilled.
     */
    private PublicListAdapter LHAdaptet;
    private ImageView public_btn_back_search;
    private RelativeLayout layout_business_public; //点击关闭输入法
    private TextView public_tv_title;
    private String title; //标题--从上个页面带过来

    private String category;//分类
    /**
     * Stays null until Search.do succeeds, so onItemClick ignores taps made before the reply
     * arrives.
     */
    private List<PublicList> list;//实体集合

    @Override
    public void logicDispose() {

        Intent intent = getIntent();
        // The item request is only sent when an intent is present, so the list is never loaded
        // without one.
        if (intent != null) {
            title = intent.getStringExtra("title");
            category = intent.getStringExtra("category");
            getSearch3(category);

        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_business_public);

    }

    @Override
    public void initView() {
        public_btn_back_search = (ImageView) findViewById(R.id.tv_commonback);
        public_tv_title = (TextView) findViewById(R.id.tv_commontitle);

        layout_business_public = (RelativeLayout) findViewById(R.id.layout_business_public);
        pb_linear_result = (LinearLayout) findViewById(R.id.pb_linear_result);
        pb_list_result = (ListView) findViewById(R.id.pb_list_result);
        // The heading text is read straight from the intent here, separately from the title stored
        // by logicDispose.
        title = getIntent().getStringExtra("title");
        public_tv_title.setText(title);

    }

    @Override
    public void listener() {
        public_btn_back_search.setOnClickListener(this);
        // A tap on the root layout goes to onClick, which hides the soft keyboard.
        layout_business_public.setOnClickListener(this);
        pb_list_result.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_business_public:
                closeKeyboard(layout_business_public);
                break;
            case R.id.tv_commonback:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String marketid = null;
        String configflag = null;
        String desc = null;
        // position indexes the same list given to the adapter, so a row position maps directly to
        // its PublicList item.
        if (list != null && list.size() > 0) {
            if (list.get(position).getCategoryid() != null) {
                list.get(position).getCategoryid();
            }
            if (list.get(position).getMarketid() != null) {
                marketid = list.get(position).getMarketid();
            }
            if (list.get(position).getConfigflag() != null) {
                configflag = list.get(position).getConfigflag();
            }
            if (list.get(position).getMarketname() != null) {
                desc = list.get(position).getMarketname();
            }

            // configflag picks the action: null or an unlisted value shows a toast; "0" and "1"
            // open the web page; "3" requests virtual network data; "6" opens a fixed package
            // page; "-1" and "2" leave the tap without effect.
            if (configflag == null) {
                Utils.showToast(context, "暂时不支持此业务，详询10086，谢谢");
            } else if (configflag.equals("-1")) {
            } else if (configflag.equals("0") || configflag.equals("1")) {
                // The three web branches differ only in the query's v and type values, chosen by
                // marketid; any other id, say "X", gives "v=7&type=3&marketid=X", and a null id
                // becomes "marketid=null" by string concatenation.
                if ("8010020140611005".equals(marketid)) {

                    NodeSUtil.afterViewClick(this, "1", "2",
                            "",
                            "",
                            Constants.APP_DOMAIN + "sjyyt/chongdingxiang/inside.html",
                            desc, "v=6&type=2&marketid=" + marketid);
                } else if ("8010020140611001".equals(marketid)) {

                    NodeSUtil.afterViewClick(this, "1",
                            "2",
                            "",
                            "",
                            Constants.APP_DOMAIN + "sjyyt/chongdingxiang/inside.html",
                            desc, "v=7&type=1&marketid=" + marketid);
                } else {

                    NodeSUtil.afterViewClick(this, "1",
                            "2",
                            "",
                            "",
                            Constants.APP_DOMAIN + "sjyyt/chongdingxiang/inside.html",
                            desc, "v=7&type=3&marketid=" + marketid);
                }

            } else if (configflag.equals("2")) {
            } else if (configflag.equals("3")) {
                fetchInfoAction1();
            } else if (configflag.equals("6")) {
                // Ignores the row's own marketid and name and always sends the fixed id and title,
                // with the same query as the first 0/1 branch.
                NodeSUtil.afterViewClick(this, "1",
                        "2",
                        "",
                        "",
                        Constants.APP_DOMAIN + "sjyyt/chongdingxiang/inside.html",
                        "4G自选套餐", "v=6&type=2&marketid=8010020140611005");
            } else {
                Utils.showToast(context, "暂时不支持此业务，详询10086，谢谢");
            }
        }

    }

    /**
     * Hides the keyboard through the window token of the given view, and only when the input
     * method manager reports itself active.
     */
    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    private void getSearch3(String category) {
        // TreeMap keeps the parameters in key order: category, num, session. Missing preferences
        // default to empty strings.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("category", category); //分类
        treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));

        DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + ("Search.do");
        dr.showDialgFlag = true;
        dr.jsonParse = new PublicListParse();
        dr.requestParams = new RequestParams(treeMap);
        buildData(dr, new DataCallback<PublicList>() {
            @Override
            public void processData(PublicList paramObject,
                                    boolean paramBoolean) throws Exception {
                if (paramBoolean) {
                    // The reply's list replaces the stored one, so later taps use the newest
                    // results.
                    list = paramObject.getList();
                    for (PublicList pList : list) {
                        MyLogUtil.LogD("输出产品名称", ">>>>>>>>" + pList.getMarketname());
                    }
                    LHAdaptet = new PublicListAdapter(BusinessPublicActivity.this, list);
                    pb_list_result.setAdapter(LHAdaptet);
                    LHAdaptet.notifyDataSetChanged();
                } else {
                    // The "" prefix makes a null server message show as the text "null" rather
                    // than throwing.
                    Utils.showToast(context, "" + paramObject.getMsg());
                }
            }
        });
    }

    private void fetchInfoAction1() {

        // Action "7" goes in both the request and the vcode built by Tools.getvcode, so the two
        // must stay in step if either changes.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("action", "7");
        treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", ""));
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        String vcodeStr = Tools.getvcode(context, "7");
        // The raw vcode is saved under the endpoint name before hashing; if shaEncode throws, the
        // unhashed value is what gets sent.
        SPUtils.setStringPreferences(context, "user", "OpVirtual.do", vcodeStr);
        try {
            vcodeStr = SHAUtil.shaEncode(vcodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeMap.put("vcode", vcodeStr);
        DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + ("OpVirtual.do");
        dr.showDialgFlag = true;
        dr.jsonParse = new VirtualNewParse();
        dr.requestParams = new RequestParams(treeMap);
        buildData(dr, new DataCallback<VirtualNewService>() {
            @Override
            public void processData(VirtualNewService paramObject,
                                    boolean paramBoolean) throws Exception {
                // A successful reply with a non-empty short_no opens VirtualNewActivity with the
                // reply's fields; an empty short_no or a failed request opens VirtualActivity with
                // only empty code and serialid.
                if (paramBoolean) {
                    if (!(paramObject.getShort_no()).equals("")) {
                        Intent intent = new Intent(
                                BusinessPublicActivity.this,
                                VirtualNewActivity.class);
                        intent.putExtra("short_no", paramObject.getShort_no());
                        intent.putExtra("Vpmn_id", paramObject.getVpmn_id());
                        intent.putExtra("vpmn_name", paramObject.getVpmn_name());
                        intent.putExtra("billid", paramObject.getBillid());
                        intent.putExtra("rent_time",
                                paramObject.getRent_time());
                        intent.putExtra("fee", paramObject.getFee());
                        intent.putExtra("city_no", paramObject.getCity_no());
                        // is_white is turned into a String with String.valueOf, so the receiver
                        // reads it as a String extra.
                        intent.putExtra("is_white", String.valueOf(paramObject
                                .getIs_white()));
                        intent.putExtra("validcount", paramObject.getValidcount());
                        intent.putExtra("flag", "0");
                        intent.putExtra("code", "");
                        intent.putExtra("serialid", "");
                        MyLogUtil.LogD("输出内容为", "<<<<<<<<"
                                + paramObject.getVpmn_name());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                BusinessPublicActivity.this,
                                VirtualActivity.class);

                        intent.putExtra("code", "");
                        intent.putExtra("serialid", "");
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(BusinessPublicActivity.this,
                            VirtualActivity.class);
                    intent.putExtra("code", "");
                    intent.putExtra("serialid", "");
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * This requests action 3 with the same vcode pattern, storing the raw value under
     * "OpFreePackage.do". Here num defaults to null instead of an empty string. A failure shows a
     * toast; the packages open the 4G package chooser.
     */
    private void getSearchAction4G() {
        // The parameters reach the server in key order: action, num, session, vcode.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("num", SPUtils.getStringPreference(this, "user", "userName", null));
        treeMap.put("session", SPUtils.getStringPreference(this, "user", "session", ""));
        treeMap.put("action", "3");
        String vcodeStr = Tools.getvcode(context, "3");
        SPUtils.setStringPreferences(context, "user", "OpFreePackage.do", vcodeStr);
        try {
            vcodeStr = SHAUtil.shaEncode(vcodeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeMap.put("vcode", vcodeStr);
        DataRequest dr = new DataRequest();
        dr.url = Constants.APP_DOMAIN + ("OpFreePackage.do");
        dr.showDialgFlag = true;
        dr.jsonParse = new Choice4gServiceParse();
        dr.requestParams = new RequestParams(treeMap);
        // Success passes the reply's package list, ids and message to Choice4gActivity; a failure
        // only shows the server message.
        buildData(dr, new DataCallback<Choice4gService>() {
            @Override
            public void processData(Choice4gService paramObject, boolean paramBoolean) throws Exception {
                if (!paramBoolean) {
                    Utils.showToast(context, "" + paramObject.getMsg());
                } else {
                    Intent intent = new Intent(BusinessPublicActivity.this, Choice4gActivity.class);
                    intent.putExtra("list", paramObject.getList());
                    intent.putExtra("marketid", paramObject.getMarketid());
                    intent.putExtra("marketshortid", paramObject.getMarketshortid());
                    intent.putExtra("msg", paramObject.getMsg());
                    intent.putExtra("code", "");
                    intent.putExtra("serialid", "");
                    startActivity(intent);
                }
            }

        });
    }
}
