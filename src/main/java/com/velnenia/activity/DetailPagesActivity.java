/*
 * Shows one category of carrier business services as a scrolling list and opens a web page for the
 * row the user taps. initView reads the "title" intent extra, shows it in the header, and uses it
 * to pick one of five fixed groups of rows. Each row is a map holding a title, a description, an
 * icon resource and a divider resource, and a SimpleAdapter binds these maps to
 * list_item_business. A listener registered for each group turns the tapped position into a URL
 * and passes it, with that row's title, to NodeSUtil.afterViewClick. Tapping the back image
 * finishes the activity once listener() has wired it up.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailPagesActivity extends DefaultActivity implements View.OnClickListener {

	private ListView  listview;
	private ImageView tv_commonback;
	private TextView  tv_commontitle;
	/**
	 * Holds the title of the row tapped most recently. Each item listener overwrites it just
	 * before using it, and it stays empty until the first tap.
	 */
	private String   urlTitle = "";
	
	@Override
	public void onClick(View v) {
		// Only the back control is handled here; any other view id falls through and does nothing.
		switch (v.getId()) {

		case R.id.tv_commonback:
			finish();
			break;
		}
	}
	
	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_detail_page);
	}

	@Override
	public void initView() {
		// These lookups must run before listener(), which registers a click handler on
		// tv_commonback and would otherwise be working with null.
		tv_commonback  = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView)  findViewById(R.id.tv_commontitle);
		// The caller must supply a non-null "title" extra, because the chain below calls equals on
		// it. The same string both labels the header and selects which group of rows to build.
		String  title = this.getIntent().getStringExtra("title");
		tv_commontitle.setText(title);
		
		listview = (ListView) this.findViewById(R.id.listview_busi_type);
		
		// Row order in this list is the contract with the item listeners. Each listener turns a
		// position into a URL by counting rows in the order they are added, not by the name of the
		// map variable.
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

		// This is an exact string match. A title that matches none of the five groups leaves
		// listData empty and attaches no item listener, so the screen shows only the header.
		if (title.equals("基础服务")) {
			
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("tv_title", "4G换卡");
			map1.put("tv_desc", "免费更换4G卡，更快更安全");
			map1.put("icon", R.drawable.icon_4g);
			// Every row except the last in its group uses this divider resource. The last row uses
			// R.color.white instead, so only the final row's divider differs.
			map1.put("line", R.color.backround_line_vertical);
			listData.add(map1);
			
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("tv_title", "来电显示");
			map2.put("tv_desc", "来电号码先知道，方便查找方便存");
			map2.put("icon", R.drawable.icon_laidianxianshi);
			map2.put("line", R.color.backround_line_vertical);
			listData.add(map2);

			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("tv_title", "来电提醒");
			map3.put("tv_desc", "未接来电均记录，短信发送全知道");
			map3.put("icon", R.drawable.icon_tixing);
			map3.put("line", R.color.backround_line_vertical);
			listData.add(map3);
			
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("tv_title", "密码修改");
			map4.put("tv_desc", "密码修改真方便，通话信息更安全");
			map4.put("icon", R.drawable.icon_change_pwd);
			map4.put("line", R.color.white);
			listData.add(map4);

			// Each group registers its own listener, so a position is always read against the rows
			// built in that same branch.
			listview.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> am, View view,
						int position, long arg2) {
					
					// Reads the tapped row's own title rather than a fixed label, so the page
					// opened always carries the text the user saw. Appending an empty string turns
					// the stored Object into a String.
					urlTitle = listData.get(position).get("tv_title")+"";
					if (position == 0) {
						// Every branch passes the same fixed arguments except url and urlTitle;
						// only the URL changes with position.
						String url = "http://portal.example/shop/service/queryother/Change4GCard?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
						
					} else if (position == 1) {
						String url = "http://portal.example/shop/caller/CallerIdentification?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 2) {
						String url = "http://portal.example/shop/caller/CallerWarning?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 3) {
						String url = "http://portal.example/shop/service/operatebasics/ModifyPwd?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}
				}
			});
		} else if(title.equals("流量上网")){
			
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("tv_title", "基础流量包");
			map1.put("tv_desc", "一次办理，每月有效，省钱又省心");
			map1.put("icon", R.drawable.icon_basic_flow);
			map1.put("line", R.color.backround_line_vertical);
			listData.add(map1);
			
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("tv_title", "流量加油包");
			map2.put("tv_desc", "即加即用，当月有效");
			map2.put("icon", R.drawable.icon_jiayou);
			map2.put("line", R.color.backround_line_vertical);
			listData.add(map2);
			
			// Although named map7, this map is added third, so it is position 2. Tapping the third
			// row in this group therefore opens the FlowRelievedPackage URL in the branch for
			// position == 2.
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("tv_title", "流量安心包");
			map7.put("tv_desc", "流量超出照样安心用");
			map7.put("icon", R.drawable.icon_anxin);
			map7.put("line", R.color.backround_line_vertical);
			listData.add(map7);
			
			Map<String, Object> map3 = new HashMap<String, Object>();
			map3.put("tv_title", "随心玩流量包");
			map3.put("tv_desc", "跨月灵活，畅想上网乐趣");
			map3.put("icon", R.drawable.icon_suixinwan);
			map3.put("line", R.color.backround_line_vertical);
			listData.add(map3);
			
			Map<String, Object> map4 = new HashMap<String, Object>();
			map4.put("tv_title", "随意玩流量包");
			map4.put("tv_desc", "超大流量超随意，夜间上网更尽兴");
			map4.put("icon", R.drawable.icon_suiyiwan);
			map4.put("line", R.color.backround_line_vertical);
			listData.add(map4);
			
			Map<String, Object> map5 = new HashMap<String, Object>();
			map5.put("tv_title", "夜间流量包");
			map5.put("tv_desc", "23时至次日7时，国内上网更轻松");
			map5.put("icon", R.drawable.icon_yejian);
			map5.put("line", R.color.white);
			listData.add(map5);
			
			// Six rows give positions 0 to 5, one branch each. Inserting a row above others
			// requires shifting the URLs below it to keep rows and pages aligned.
			listview.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> am, View view,
						int position, long arg2) {
					
					// A position with no matching branch would still update urlTitle but open
					// nothing. With six rows and six branches, every tap here reaches a URL.
					urlTitle = listData.get(position).get("tv_title")+"";
					if (position == 0) {
						String url = "http://portal.example/shop/service/operateflow/FlowPackage?falg=0&channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2","", "", url, urlTitle, "html5", 8, 0);
						
					} else if (position == 1) {
						String url = "http://portal.example/shop/service/operateflow/FlowRefuelPackage?falg=0&channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2","", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 2) {
						String url = "http://portal.example/shop/service/operateflow/FlowRelievedPackage?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2","", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 3) {
						String url = "http://portal.example/shop/service/operateflow/FlowQuarterPackage?falg=0&channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2","", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 4) {
						String url = "http://portal.example/shop/service/operateflow/FlowFreeplayPackage?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2","", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 5) {
						String url = "http://portal.example/shop/service/operateflow/FlowNighttimePackage?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2","", "", url, urlTitle, "html5", 8, 0);
					}
				}
			});
		}else if(title.equals("亲情共享")){
			
			Map<String, Object> map7 = new HashMap<String, Object>();
			map7.put("tv_title", "亲情网");
			map7.put("tv_desc", "亲情常沟通，通话乐无忧");
			map7.put("icon", R.drawable.icon_qinqingwang);
			map7.put("line", R.color.backround_line_vertical);
			listData.add(map7);
			
			Map<String, Object> map8 = new HashMap<String, Object>();
			map8.put("tv_title", "多终端共享");
			map8.put("tv_desc", "手机流量用不完，家人朋友齐分享");
			map8.put("icon", R.drawable.icon_gongxiang);
			map8.put("line", R.color.white);
			listData.add(map8);
			
			// Two rows give positions 0 and 1. The map names carry on the numbering from other
			// groups, but only the order of adds decides the position.
			listview.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> am, View view,
						int position, long arg2) {
					
					urlTitle = listData.get(position).get("tv_title")+"";
					if (position == 0) {
						String url = "http://portal.example/shop/family/FamilyNetBusinessOperation?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
	
					}else if (position == 1) {
						String url = "http://portal.example/shop/service/operatebasics/TerminalSharing?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}
				}
			});
		}
		else if(title.equals("国际及港澳台业务")){
			
			Map<String, Object> map9 = new HashMap<String, Object>();
			map9.put("tv_title", "国际及港澳台长途");
			map9.put("tv_desc", "打国际及港澳台长途，必先开通此功能");
			map9.put("icon", R.drawable.icon_gj_changtu);
			map9.put("line", R.color.backround_line_vertical);
			listData.add(map9);

			Map<String, Object> map10 = new HashMap<String, Object>();
			map10.put("tv_title", "星级担保国际及港澳台业务");
			map10.put("tv_desc", "三星级以上用户可担保");
			map10.put("icon", R.drawable.icon_gj_star);
			map10.put("line", R.color.backround_line_vertical);
			listData.add(map10);
			
			Map<String, Object> map11 = new HashMap<String, Object>();
			map11.put("tv_title", "国际及港澳台长途定向优惠");
			map11.put("tv_desc", "30元拨打指定国家或地区享优惠");
			map11.put("icon", R.drawable.icon_gj_youhui);
			map11.put("line", R.color.backround_line_vertical);
			listData.add(map11);
			
			Map<String, Object> map12 = new HashMap<String, Object>();
			map12.put("tv_title", "日韩国际直通车");
			map12.put("tv_desc", "5元即可享受拨打日韩长途优惠");
			map12.put("icon", R.drawable.icon_gj_zhitongche);
			map12.put("line", R.color.white);
			listData.add(map12);
			
			// Positions 0 to 3 follow the four rows above in order, from the long-distance row
			// first to the direct-route row last.
			listview.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> am, View view,
						int position, long arg2) {
					
					urlTitle = listData.get(position).get("tv_title")+"";
					if (position == 0) {
						String url = "http://portal.example/shop/service/operateroam/Gwct?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
	
					}else if (position == 1) {
						String url = "http://portal.example/shop/service/operateroam/AssureInter?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 2) {
						String url = "http://portal.example/shop/service/operateroam/Gjdxctyh?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 3) {
						String url = "http://portal.example/shop/service/operateroam/Rhgjztc?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}
				}
			});
			
		}else if(title.equals("长途漫游")){
			
			Map<String, Object> map13 = new HashMap<String, Object>();
			map13.put("tv_title", "非常假期");
			map13.put("tv_desc", "用户专属定点漫游优惠");
			map13.put("icon", R.drawable.icon_feichangjiaqi);
			map13.put("line", R.color.backround_line_vertical);
			listData.add(map13);
			
			Map<String, Object> map14 = new HashMap<String, Object>();
			map14.put("tv_title", "两城一家");
			map14.put("tv_desc", "神州行用户专属省际漫游优惠");
			map14.put("icon", R.drawable.icon_liangchengyijia);
			map14.put("line", R.color.backround_line_vertical);
			listData.add(map14);
			

			Map<String, Object> map15 = new HashMap<String, Object>();
			map15.put("tv_title", "省内定向漫游优惠");
			map15.put("tv_desc", "3元享受漫游地拨打接听电话0.3元/分钟");
			map15.put("icon", R.drawable.icon_shengnei);
			map15.put("line", R.color.backround_line_vertical);
			listData.add(map15);
			
			Map<String, Object> map16 = new HashMap<String, Object>();
			map16.put("tv_title", "国内（不含港澳台）漫游7天优惠");
			map16.put("tv_desc", "3元享受国内漫游7天优惠");
			map16.put("icon", R.drawable.icon_guoneimanyou);
			map16.put("line", R.color.backround_line_vertical);
			listData.add(map16);

			Map<String, Object> map17 = new HashMap<String, Object>();
			map17.put("tv_title", "商务漫游");
			map17.put("tv_desc", "商务漫游优惠包，国内漫游任你行");
			map17.put("icon", R.drawable.icon_shangwu);
			map17.put("line", R.color.backround_line_vertical);
			listData.add(map17);

			Map<String, Object> map18 = new HashMap<String, Object>();
			map18.put("tv_title", "省内漫游5元优惠");
			map18.put("tv_desc", "5元享受省内漫游时拨打电话0.3元/分钟");
			map18.put("icon", R.drawable.icon_youhui5yuan);
			map18.put("line", R.color.backround_line_vertical);
			listData.add(map18);
			
			Map<String, Object> map19 = new HashMap<String, Object>();
			map19.put("tv_title", "长途优惠");
			map19.put("tv_desc", "定向长途优惠包，定点长途优惠多");
			map19.put("icon", R.drawable.icon_dingxiang);
			map19.put("line", R.color.white);
			listData.add(map19);
			
			// Seven rows give positions 0 to 6. For example, tapping the last row, "长途优惠", yields
			// position 6 and opens the Ctyh URL.
			listview.setOnItemClickListener(new OnItemClickListener() {

				public void onItemClick(AdapterView<?> am, View view,
						int position, long arg2) {
					
					urlTitle = listData.get(position).get("tv_title")+"";
					if (position == 0) {
						String url = "http://portal.example/shop/service/operateroam/Fcjq?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
	
					}else if (position == 1) {
						String url = "http://portal.example/shop/service/operateroam/Lcyj?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 2) {
						String url = "http://portal.example/shop/service/operateroam/Sndxmy?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 3) {
						String url = "http://portal.example/shop/service/operateroam/Gnqty?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 4) {
						String url = "http://portal.example/shop/service/operateroam/Swmy?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 5) {
						String url = "http://portal.example/shop/service/operateroam/Snmy?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}else if (position == 6) {
						String url = "http://portal.example/shop/service/operateroam/Ctyh?channel=007";
						NodeSUtil.afterViewClick(DetailPagesActivity.this, "1","2" , "", "", url, urlTitle, "html5", 8, 0);
					}
				}
			});
		}	
		// The adapter is built after the branches so every group, and the empty case, goes through
		// the same binding. The four keys map in order to tv_title, tv_desc, iv_icon and line in
		// list_item_business, so the icon and line values are resource ids, not text.
		SimpleAdapter  adapter = new SimpleAdapter(DetailPagesActivity.this, listData,
				R.layout.list_item_business, new String[] {"tv_title", "tv_desc", "icon", "line" }, 
				new int[] { R.id.tv_title, R.id.tv_desc, R.id.iv_icon, R.id.line });
		listview.setAdapter(adapter);
	}

	@Override
	public void listener() {
		// Depends on initView having already assigned tv_commonback.
		tv_commonback.setOnClickListener(this);
	}
	

	@Override
	public void logicDispose() {
		
	}
	
	
	
	
}
