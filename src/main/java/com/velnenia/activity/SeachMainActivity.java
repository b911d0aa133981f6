/*
 * Builds a mostly static screen. onCreate sets the layout and appends one inflated star_image view
 * to the star_linear container. SeachDate assembles five menu rows shaped for a SimpleAdapter, and
 * PullList sizes a ListView so all its rows show at once; onCreate calls neither helper.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeachMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_main);

        LinearLayout star_linear = (LinearLayout) findViewById(R.id.star_linear);

        // Inflating with a null root means the root layout params from star_image are not applied,
        // so addView gives the view default LinearLayout params.
        View view = getLayoutInflater().inflate(R.layout.star_image, null);
        ImageView view1 = (ImageView) view.findViewById(R.id.image);

        star_linear.addView(view);


    }
    /**
     * Each row maps titleImage to a drawable id, image to a colour id and title to its label. Only
     * the last row uses white for image instead of the line colour.
     */
    private List<Map<String, Object>> SeachDate(){

        List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("titleImage",R.drawable.sermgt);
        map.put("image", R.color.backround_line_vertical);
        map.put("title", "已定业务");
        data.add(map);
        Map<String,Object> map1 = new HashMap<String,Object>();
        map1.put("titleImage",R.drawable.rechargehistory);
        map1.put("image", R.color.backround_line_vertical);
        map1.put("title","交费历史");
        data.add(map1);
        Map<String,Object> map2 = new HashMap<String,Object>();
        map2.put("titleImage",R.drawable.myorder);
        map2.put("image",R.color.backround_line_vertical );
        map2.put("title","我的订单");
        data.add(map2);
        Map<String,Object> map3 = new HashMap<String,Object>();
        map3.put("titleImage",R.drawable.integralexchanged);
        map3.put("title","积分专区");
        map3.put("image", R.color.backround_line_vertical);

        data.add(map3);
        Map<String,Object> map4 = new HashMap<String,Object>();
        map4.put("titleImage",R.drawable.remonthactivite);
        map4.put("title","我参加的活动");
        map4.put("image", R.color.white);
        data.add(map4);
        return data;

    }

    /**
     * 按各子项测得的高度与分隔线高度设置ListView的总高度
     */
    public void PullList(List<Map<String, Object>>data,ListView listView,SimpleAdapter adapter){
        // Each row is created and measured with UNSPECIFIED specs so it reports its natural
        // height. The heights are summed and count-1 dividers are added; for example, five 100 px
        // rows with a 2 px divider give 500 + 4*2 = 508. The loop counts data.size() while the
        // divider term uses adapter.getCount(), so data must be the adapter's own list.
        int height = 0;
        for (int i = 0; i < data.size(); i++) {
            View mView = adapter.getView(i, null, listView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = height + mView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
        adapter.notifyDataSetChanged();

    }
}
