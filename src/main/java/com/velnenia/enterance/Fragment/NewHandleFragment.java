/*
 * Builds a screen of service entries. onCreateView inflates a layout, finds a grid, a list and an
 * "ordered services" row, then fills the grid and the list with fixed rows taken from string and
 * drawable resources through SimpleAdapter. Clicking the ordered row, any grid cell, or list row 2
 * or 3 passes a fixed web address and a title to NodeSUtil.afterViewClick. Other list rows start
 * DetailPagesActivity with a title extra. Click handlers pick their target by position, so the
 * order in which rows are added must stay in step with the index checks.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.velnenia.activity.DetailPagesActivity;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：业务办理
 */
public class NewHandleFragment extends BaseFragement {
    /**
     * Static handle to the fragment whose view was created most recently; it stays null until the
     * first onCreateView.
     */
    public static NewHandleFragment instance = null;
    /**
     * Assigned only when the host activity is a NewMainActivity; any other host leaves it null.
     */
    private NewMainActivity context;
    private View mRootView;
    private ListView listview_busi_type; //业务分类
    private GridView business_gridview; //业务办理
    private RelativeLayout ll_orderd_business;//已订购的业务
    /**
     * Cached in onCreateView and read by both build methods through res.getString, so it must be
     * set before initFragment runs.
     */
    private Resources res;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("pan", "NewHandleFragment.setUserVisibleHint=" + isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast happens only after the type check, so a different host activity cannot cause a
        // ClassCastException here.
        if (activity instanceof NewMainActivity) {
            this.context = (NewMainActivity) activity;

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwritten each time the view is recreated, so it always points at the latest fragment
        // that built a view.
        instance = this;
        Log.e("pan", "NewHandleFragment.onCreateView");
        mRootView = inflater.inflate(R.layout.fragment_query, container, false);
        // Must come before initFragment, because buildGridView and buildListView read their labels
        // through res.
        res = getResources();

        business_gridview = (GridView) mRootView.findViewById(R.id.business_gridview);
        listview_busi_type = (ListView) mRootView.findViewById(R.id.listview_busi_type);
        ll_orderd_business = (RelativeLayout) mRootView.findViewById(R.id.ll_orderd_business);

        // Runs after the three findViewById lookups, because it attaches adapters and listeners to
        // those fields.
        initFragment();
        return mRootView;
    }

    @Override
    public void onResume() {
        Log.e("pan", "NewHandleFragment.onResume()");
        super.onResume();
    }

    private void initFragment() {
        ll_orderd_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String urlTitle = "已经订购的业务";
                String url = "http://ln.clientaccess.10086.cn/shop/service/queryother/sermgt?channel=007";
                // Every web entry in this class uses this same argument list; only the url and
                // title arguments change between call sites.
                NodeSUtil.afterViewClick(
                        (DefaultActivity) getActivity(), "1",
                        "2", "", "", url, urlTitle, "html5",
                        8, 0);
            }
        });
        //业务办理
        buildGridView();

        //业务类别
        buildListView();
    }

    private void buildGridView() {
        // The add order fixes the grid positions: flow package is 0 and two-city family is 6. The
        // click listener below relies on these indexes.
        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("business_name", res.getString(R.string.busi_flow_package));
        map.put("business_icon", R.drawable.icon_busi_flaw);
        listData.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("business_name", res.getString(R.string.directed_distance));
        map1.put("business_icon", R.drawable.icon_busi_distance);
        listData.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("business_name", res.getString(R.string.family_network));
        map2.put("business_icon", R.drawable.icon_busi_family);
        listData.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("business_name", res.getString(R.string.fourg_package));
        map3.put("business_icon", R.drawable.icon_busi_4g);
        listData.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("business_name", res.getString(R.string.very_holiday));
        map4.put("business_icon", R.drawable.icon_busi_holiday);
        listData.add(map4);

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("business_name", res.getString(R.string.fourg_change_card));
        map5.put("business_icon", R.drawable.icon_busi_card);
        listData.add(map5);

        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("business_name", res.getString(R.string.two_city_family));
        map6.put("business_icon", R.drawable.icon_busi_city);
        listData.add(map6);


        // Each map's business_name is bound to the busi_name view and business_icon to busi_icon.
        // The icon value is a drawable resource id stored as an Integer.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), listData,
                R.layout.grid_item_business, new String[]{"business_name", "business_icon"},
                new int[]{R.id.busi_name, R.id.busi_icon});

        business_gridview.setAdapter(adapter);

        business_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Starts empty. Each of the seven positions the adapter can report matches one
                // branch below, so a real cell click always sets an address.
                String url = "";
                // The title comes from the clicked row's resource string, so it matches the label
                // shown in the cell.
                String urlTitle = (String) listData.get(arg2).get("business_name");

                // For example, a click on the fourth cell gives arg2 == 3, which is the
                // fourg_package map, and selects the PackageChange address.
                if (arg2 == 0) {
                    //流量加油包
                    url = "http://ln.clientaccess.10086.cn/shop/service/operateflow/FlowRefuelPackage?falg=0&channel="
                            + "007";
                } else if (arg2 == 1) {
                    url = "http://ln.clientaccess.10086.cn/shop/service/operateroam/Ctyh?channel=007";
                } else if (arg2 == 2) {
                    //家庭网
                    url = "http://ln.clientaccess.10086.cn/shop/family/FamilyNetIndex?channel=007";
                } else if (arg2 == 3) {
                    //4G套餐
                    url = "http://ln.clientaccess.10086.cn/shop/service/operatebasics/PackageChange?channel=007";
                } else if (arg2 == 4) {
                    url = "http://ln.clientaccess.10086.cn/shop/service/operateroam/Fcjq?channel=007";
                } else if (arg2 == 5) {
                    //4G换卡
                    url = "http://ln.clientaccess.10086.cn/shop/service/queryother/Change4GCard?channel=007";
                } else if (arg2 == 6) {
                    //两城一家
                    url = "http://ln.clientaccess.10086.cn/shop/service/operateroam/Lcyj?channel=007";
                }
                NodeSUtil.afterViewClick(
                        (DefaultActivity) getActivity(), "1",
                        "2", "", "", url, urlTitle, "html5",
                        8, 0);

            }
        });
    }

    private void buildListView() {
        // As in the grid, the add order defines positions 0 to 6, and the list's click listener
        // checks those positions.
        List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();


        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tv_title", res.getString(R.string.basic_service));
        map.put("tv_desc", res.getString(R.string.basic_service_desc));
        map.put("icon", R.drawable.icon_basic);
        // The line key holds a color resource id. Six rows use the vertical divider color; the
        // last row uses white instead.
        map.put("line", R.color.backround_line_vertical);
        listData.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("tv_title", res.getString(R.string.flow_network));
        map1.put("tv_desc", res.getString(R.string.flow_network_desc));
        map1.put("icon", R.drawable.icon_network);
        map1.put("line", R.color.backround_line_vertical);
        listData.add(map1);

        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("tv_title", res.getString(R.string.change_package));
        map2.put("tv_desc", res.getString(R.string.change_package_desc));
        map2.put("icon", R.drawable.icon_package);
        map2.put("line", R.color.backround_line_vertical);
        listData.add(map2);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("tv_title", res.getString(R.string.appointment_network));
        map3.put("tv_desc", res.getString(R.string.appointment_network_desc));
        map3.put("icon", R.drawable.icon_appoint_network);
        map3.put("line", R.color.backround_line_vertical);
        listData.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("tv_title", res.getString(R.string.family_share));
        map4.put("tv_desc", res.getString(R.string.family_share_desc));
        map4.put("icon", R.drawable.icon_family);
        map4.put("line", R.color.backround_line_vertical);
        listData.add(map4);

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("tv_title", res.getString(R.string.international_business));
        map5.put("tv_desc", res.getString(R.string.international_business_desc));
        map5.put("icon", R.drawable.icon_inter);
        map5.put("line", R.color.backround_line_vertical);
        listData.add(map5);

        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("tv_title", res.getString(R.string.distance_roam));
        map6.put("tv_desc", res.getString(R.string.distance_roam_desc));
        map6.put("icon", R.drawable.icon_roam);
        map6.put("line", R.color.white);
        listData.add(map6);


        // Binds four keys to four views in list_item_business. The icon and line values are
        // resource ids, not text.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), listData,
                R.layout.list_item_business, new String[]{"tv_title", "tv_desc", "icon", "line"},
                new int[]{R.id.tv_title, R.id.tv_desc, R.id.iv_icon, R.id.line});

        listview_busi_type.setAdapter(adapter);

        // Size the list to its full content height so it does not scroll on its own
        int height = 0;
        // Measures every row with unspecified width and height specs and sums their natural
        // heights. For seven rows of 80 px each, height becomes 560.
        for (int i = 0; i < listData.size(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each call. These rows
            // are used only for measuring and are never added to the list.
            View mView = adapter.getView(i, null, listview_busi_type);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += mView.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listview_busi_type.getLayoutParams();
        // Adds one divider fewer than the row count. With seven rows of 80 px and a 1 px divider:
        // 560 + 6 × 1 = 566.
        params.height = height + (listview_busi_type.getDividerHeight() * (adapter.getCount() - 1));
        // Setting a fixed height equal to the full content lets the list show every row without
        // scrolling on its own.
        listview_busi_type.setLayoutParams(params);
        listview_busi_type.requestLayout();
        // Tells the list its data may have changed after the height adjustment, so it refreshes
        // its rows.
        adapter.notifyDataSetChanged();

        listview_busi_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Positions 2 (change package) and 3 (appointment network) open web pages. Every
                // other position opens DetailPagesActivity instead.
                if ((arg2 == 2) || (arg2 == 3)) {
                    String title = "";
                    String url = "";
                    // The titles here are fixed strings rather than the resource text shown in the
                    // row, so renaming a row's resource string does not change them.
                    if (arg2 == 2) {
                        title = "套餐变更";
                        url = "http://ln.clientaccess.10086.cn/shop/service/operatebasics/PackageChange?channel=" + "007";
                    } else if (arg2 == 3) {
                        title = "宽带预约";
                        url = "http://ln.clientaccess.10086.cn/shop/optical/Appointment?channel=" + "007";
                    }
                    // Same call pattern as the grid and the ordered row, with this branch's title
                    // and url.
                    NodeSUtil.afterViewClick(
                            (DefaultActivity) getActivity(), "1",
                            "2", "", "", url, title, "html5",
                            8, 0);
                } else {
                    // Positions 0, 1, 4, 5 and 6 each set their own "title" extra.
                    // DetailPagesActivity receives no other extras from this screen.
                    Intent intent = new Intent(getActivity(), DetailPagesActivity.class);

                    //基础
                    if (arg2 == 0) {
                        intent.putExtra("title", "基础服务");
                    } else if (arg2 == 1) {
                        intent.putExtra("title", "流量上网");
                    } else if (arg2 == 4) {
                        intent.putExtra("title", "亲情共享");
                    } else if (arg2 == 5) {
                        intent.putExtra("title", "国际及港澳台业务");
                    } else if (arg2 == 6) {
                        intent.putExtra("title", "长途漫游");
                    }
                    // Starts the detail screen with the fragment's startActivity, so it launches
                    // from the host activity.
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * @return the rootView
     */
    public View getRootView() {
        // Returns null until onCreateView has run. After that it returns the view inflated there.
        return mRootView;
    }
}
