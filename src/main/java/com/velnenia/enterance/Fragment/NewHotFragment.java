/*
 * Shows a pull-to-refresh list of offers under three tabs (default, latest, hottest) inside the
 * hosting NewMainActivity. onCreateView inflates the layout, wires the tab views and the list,
 * then asks the activity for tab "1". refreshList takes a NewHotService response for one tab,
 * turns each Activitys item into a row map, stores the rows in that tab's static list and posts a
 * message to handler. handler highlights the tab, sets the static type and installs a new
 * PrimeListAdapter. Tab clicks reuse a cached list through the same handler, or request a fetch
 * when that tab has no list yet.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.PrimeListAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.Activitys;
import com.velnenia.model.NewHotService;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.Utils;
import com.velnenia.widget.XListView;
import com.brarodor.sjyyt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewHotFragment extends BaseFragement implements AbsListView.OnScrollListener, View.OnClickListener,XListView.IXListViewListener
{
	/**
	 * Set in onCreateView to the fragment whose view was created most recently; being static, it
	 * is reachable without a fragment reference.
	 */
	public static NewHotFragment instance=null;
	/**
	 * Written only by handler when a tab is shown; read by item clicks and pull-to-refresh so that
	 * both act on the visible tab.
	 */
	public static int type = 1;			//1-默认排序；2-最新优惠；3-最热优惠
	/**
	 * Per-tab row caches, null until refreshList first fills that tab. A non-null cache lets a tab
	 * click skip the network. Being static, they outlive any single fragment instance.
	 */
	public static List<Map<String, Object>> data1=null;
	public static List<Map<String, Object>> data2=null;
	public static List<Map<String, Object>> data3=null;
	private NewMainActivity context;
	private View mRootView;
	private TextView tv_default = null;
	private TextView tv_latest = null;
	private TextView tv_hotest = null;
	
	
	private TextView line_default = null;
	private TextView line_latest = null;
	private TextView line_hotest = null;

	
private LinearLayout ll_default = null;
private LinearLayout ll_latest = null;
private LinearLayout ll_hotest = null;
	List<Map<String, Object>> data=null;
	PrimeListAdapter adapter=null;
	private String page="0";
	private String description="";
	private String responseCode="";
	private String total="";
	private String result;

private XListView listView=null;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("blue", "NewHotFragment.setUserVisibleHint=" + isVisibleToUser);
	}

	/**
	 * context is set only when the host is a NewMainActivity; otherwise it stays null, and it is
	 * what the network checks and adapters receive.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof NewMainActivity) {
			context = (NewMainActivity) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance=this;
		mRootView = inflater.inflate(R.layout.fragment_youhui, container,
				false);

		// Must run after inflation, because intiView looks up every view through mRootView.
		initFragment();
		return mRootView;
	}

	@Override
	public void onResume() {
		
super.onResume();
	}


	/**
	 * 初始化fragment的方法
	 */
	private void initFragment() 
	{
		
		// Views are wired before the fetch, because refreshList and handler use listView and the
		// tab views. Tab "1" is requested to match the default highlight set in intiView.
		intiView();
		((NewMainActivity)getActivity()).getHotListData("1");
		
		
	}

	private void intiView() {
		Log.e("blue", "NewHotFragment.initView() ===invoke L141 ======");
		tv_default = (TextView) mRootView.findViewById(R.id.tv_default);
		tv_latest = (TextView) mRootView.findViewById(R.id.tv_latest);
		tv_hotest = (TextView) mRootView.findViewById(R.id.tv_hotest);
		
		line_default = (TextView) mRootView.findViewById(R.id.line_default);
		line_latest = (TextView) mRootView.findViewById(R.id.line_latest);
		line_hotest = (TextView) mRootView.findViewById(R.id.line_hotest);
		
		
		ll_default = (LinearLayout) mRootView.findViewById(R.id.ll_default);
		ll_latest = (LinearLayout) mRootView.findViewById(R.id.ll_latest);
		ll_hotest = (LinearLayout) mRootView.findViewById(R.id.ll_hotest);

		// Starts with the default tab highlighted and its underline shown, while the other two are
		// dimmed and their underlines hidden.
		int textColorBlue = getResources().getColor(R.color.youhuitab_text_selected);
		int textColorCom = getResources().getColor(R.color.youhuitab_text_normal);
		
		tv_default.setTextColor(textColorBlue);
		tv_latest.setTextColor(textColorCom);
		tv_hotest.setTextColor(textColorCom);
		
		
		line_default.setVisibility(View.VISIBLE);
		line_latest.setVisibility(View.INVISIBLE);
		line_hotest.setVisibility(View.INVISIBLE);
		
		listView = (XListView)mRootView.findViewById(R.id.youhui_listView);
		
		
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		// Load-more stays off, and every onLoadMore here is empty, so the list shows only what one
		// response returns.
		listView.setPullLoadEnable(false);
		// The header shows the time of view creation to the minute, formatted in the CHINA locale.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		String date=sdf.format(new Date());
		listView.setRefreshTime(date);
		listView.setOnScrollListener(this);
		
	

		// This anonymous listener handles the pulls; the fragment's own IXListViewListener methods
		// further down are empty.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A network state of 0 is treated as offline: both the header and footer
				// animations are stopped so the list does not stay stuck in a loading state.
				int netstate = NetworkUtils.getNetworkState(context);
				if (netstate == 0) {
					listView.stopRefresh();
					listView.stopLoadMore();
					Utils.showToast(context, "网络君不见了，稍后再试试吧！");
					return;
				}

				// 10秒内重复下拉不再请求
				if ((new Date().getTime()) / 1000 - refreshLong < 10) {
					refreshLong = (new Date().getTime()) / 1000;
					listView.stopRefresh();
					listView.stopLoadMore();
					return;
				}
				refreshLong = (new Date().getTime()) / 1000;
				((NewMainActivity)getActivity()).getHotListData(""+type);
			}

			@Override
			public void onLoadMore() {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0,
					View arg1, 
					int arg2, long arg3) 
			{
				
				// 第0项为下拉刷新头
				if (arg2 > 0) 
				{
					if(type==1)
					{
						String url="" + data1.get(arg2 - 1).get("url");
						// The "" + concatenations turn each map value into a string. The extra
						// argument is built as "html5&" + activity_num + "&discount".
						NodeSUtil.afterViewClick(((DefaultActivity)getActivity()), "1", "2", "", "", url, ""+data1.get(arg2-1).get("title"), "html5&"+data1.get(arg2-1).get("activity_num")+"&discount", 22,0);
					}else if(type==2)
					{
						String url="" + data2.get(arg2 - 1).get("url");
						NodeSUtil.afterViewClick(((DefaultActivity)getActivity()), "1", "2", "", "", url, ""+data2.get(arg2-1).get("title"), "html5&"+data2.get(arg2-1).get("activity_num")+"&discount", 22,0);
					}else if(type==3)
					{
						String url="" + data3.get(arg2 - 1).get("url");
						NodeSUtil.afterViewClick(((DefaultActivity)getActivity()), "1", "2", "", "", url, ""+data3.get(arg2-1).get("title"), "html5&"+data3.get(arg2-1).get("activity_num")+"&discount", 22,0);
					}
				
				}

			}
		});

		ll_default.setOnClickListener(this);
		ll_latest.setOnClickListener(this);
		ll_hotest.setOnClickListener(this);

	}

	public View getRootView() {
		return mRootView;
	}

	@Override
	public void onClick(View v) {
		// Each tab follows the same rule. With no cache, it checks the network and fetches. With a
		// cache, it posts the cached list to handler, which switches the tab without any request.
		switch (v.getId()) {
		case R.id.ll_default:
		{
				// 点击了默认按钮
				if(data1==null)
				{
				int netstate = NetworkUtils.getNetworkState(context);
				if (netstate == 0) {		
					Utils.showToast(getActivity(), "网络君不见了，稍后再试试吧！");
					return;
				}
				// Only requests the data; the tab highlight changes later, when refreshList posts
				// its message.
				showSelectedView(1);
				}
				else
				{
					Message msg = new Message();
					msg.what = 1;
					msg.obj = data1;
					handler.sendMessage(msg);
					
				}
			
			break;
		}
			
		case R.id.ll_latest: {
			// 点击了最新按钮
			if(data2==null)
			{
			int netstate = NetworkUtils.getNetworkState(context);
			if (netstate == 0) {		
				Utils.showToast(getActivity(), "网络君不见了，稍后再试试吧！");
				return;
			}
			
			showSelectedView(2);
			}
			else
			{
				Message msg = new Message();
				msg.what = 2;
				msg.obj = data2;
				handler.sendMessage(msg);
				
			}
			break;
		}
		case R.id.ll_hotest: {
			// 点击了最热按钮
			if(data3==null)
			{
			int netstate = NetworkUtils.getNetworkState(context);
			if (netstate == 0) {		
				Utils.showToast(getActivity(), "网络君不见了，稍后再试试吧！");
				return;
			}
			showSelectedView(3);
			}
			else
			{
				Message msg = new Message();
				msg.what = 3;
				msg.obj = data3;
				handler.sendMessage(msg);
				
			}
			break;
		}
		}
	}

/**
 * Stops any running header or footer animation and keeps load-more off before asking the activity
 * for the given tab's data.
 */
private void showSelectedView(int pos){
	Log.e("blue", "showSelectedView("+pos+") =====invoke=== L181  ");
	
	listView.stopRefresh();
	listView.stopLoadMore();
	listView.setPullLoadEnable(false);
	((NewMainActivity)getActivity()).getHotListData(""+pos);

}

	/**
	 * For what values 1 to 3, it restyles all three tabs, sets type and builds a new adapter from
	 * the matching static list rather than from msg.obj. Any other value is ignored.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			int textColorBlue = getResources().getColor(R.color.youhuitab_text_selected);
			int textColorCom = getResources().getColor(R.color.youhuitab_text_normal);

			switch (msg.what) 
			{
			case  1:
			{
				tv_default.setTextColor(textColorBlue);
				tv_latest.setTextColor(textColorCom);
				tv_hotest.setTextColor(textColorCom);
				line_default.setVisibility(View.VISIBLE);
				line_latest.setVisibility(View.INVISIBLE);
				line_hotest.setVisibility(View.INVISIBLE);
				
				type = 1;
				adapter = new PrimeListAdapter(context,data1);
				listView.setAdapter(adapter);
				break;
			}
			case 2:
			{
				tv_default.setTextColor(textColorCom);
				tv_latest.setTextColor(textColorBlue);
				tv_hotest.setTextColor(textColorCom);
				line_default.setVisibility(View.INVISIBLE);
				line_latest.setVisibility(View.VISIBLE);
				line_hotest.setVisibility(View.INVISIBLE);
				type = 2;
				adapter = new PrimeListAdapter(context,data2);
				listView.setAdapter(adapter);
				break;
			}
			case 3:
			{
				tv_default.setTextColor(textColorCom);
				tv_latest.setTextColor(textColorCom);
				tv_hotest.setTextColor(textColorBlue);
				line_default.setVisibility(View.INVISIBLE);
				line_latest.setVisibility(View.INVISIBLE);
				line_hotest.setVisibility(View.VISIBLE);
				type = 3;
				adapter = new PrimeListAdapter(context,data3);
				listView.setAdapter(adapter);
				break;
			}
			default:
				break;
				
			}
			
			
		
		}
	};
	/**
	 * Time in seconds of the last pull-to-refresh, accepted or dropped. Starting at 0 lets the
	 * first pull always pass the 10-second check.
	 */
	public static long refreshLong = 0;

	/**
	 * position must be "1", "2" or "3". Any other value only stops the refresh and stores the
	 * response fields, without changing any list. A matching call replaces that tab's cache with a
	 * new list rather than appending to it.
	 */
	public void refreshList(NewHotService newHotService,String position)
	{
		listView.stopRefresh();
	
		description=newHotService.getDescription();
		responseCode=newHotService.getResponseCode();
		total=newHotService.getTotal();
		page=newHotService.getPage();
		
		
		if(position.equals("1"))
		{
			data1=new ArrayList<Map<String, Object>>();
			Map<String, Object> map=new HashMap<String, Object>();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			// start_time has its "T" replaced by a space to fit the yyyy-MM-dd HH:mm:ss pattern,
			// and the row keeps only the yyyy-MM-dd part. If parsing fails, the row is never
			// added, so that one activity is skipped. "liner" holds a color resource id, not a
			// color value.
			for(int i=0;i<newHotService.getActivity().size();i++)
			{
				try 
				{
					map=new HashMap<String, Object>();
					String activity_name=((Activitys)newHotService.getActivity().get(i)).getActivity_name();
					map.put("title", activity_name);
					map.put("description", ((Activitys)newHotService.getActivity().get(i)).getActivity_content());
					map.put("activity_num", ((Activitys)newHotService.getActivity().get(i)).getActivity_num());
					Date date=sdf.parse(((Activitys)newHotService.getActivity().get(i)).getStart_time().replace("T", " "));
					map.put("date", sdf1.format(date));
					map.put("url", ((Activitys)newHotService.getActivity().get(i)).getUrl());
					map.put("counter", ((Activitys)newHotService.getActivity().get(i)).getReader_num());
					map.put("photo_url", ((Activitys)newHotService.getActivity().get(i)).getPhoto_url());
					map.put("liner", R.color.backround_line_vertical);
					data1.add(map);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
		}
			// The list is shown through handler rather than directly, so the display runs in
			// handleMessage on the handler's thread after this method returns.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = data1;
			handler.sendMessage(msg);
			
		}else if(position.equals("2"))
		{
			// Same conversion as tab 1, stored in data2 and posted with what 2.
			data2=new ArrayList<Map<String, Object>>();
			Map<String, Object> map=new HashMap<String, Object>();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			for(int i=0;i<newHotService.getActivity().size();i++)
			{
				try 
				{
					map=new HashMap<String, Object>();
					String activity_name=((Activitys)newHotService.getActivity().get(i)).getActivity_name();
					map.put("title", activity_name);
					map.put("description", ((Activitys)newHotService.getActivity().get(i)).getActivity_content());
					map.put("activity_num", ((Activitys)newHotService.getActivity().get(i)).getActivity_num());
					Date date=sdf.parse(((Activitys)newHotService.getActivity().get(i)).getStart_time().replace("T", " "));
					map.put("date", sdf1.format(date));
					map.put("url", ((Activitys)newHotService.getActivity().get(i)).getUrl());
					map.put("counter", ((Activitys)newHotService.getActivity().get(i)).getReader_num());
					map.put("photo_url", ((Activitys)newHotService.getActivity().get(i)).getPhoto_url());
					map.put("liner", R.color.backround_line_vertical);
					data2.add(map);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
		}
			
			Message msg = new Message();
			msg.what = 2;
			msg.obj = data2;
			handler.sendMessage(msg);
			
		}else if(position.equals("3"))
		{
			// Same conversion as tab 1, stored in data3 and posted with what 3.
			data3=new ArrayList<Map<String, Object>>();
			Map<String, Object> map=new HashMap<String, Object>();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			for(int i=0;i<newHotService.getActivity().size();i++)
			{
				try 
				{
					map=new HashMap<String, Object>();
					String activity_name=((Activitys)newHotService.getActivity().get(i)).getActivity_name();
					map.put("title", activity_name);
					map.put("description", ((Activitys)newHotService.getActivity().get(i)).getActivity_content());
					map.put("activity_num", ((Activitys)newHotService.getActivity().get(i)).getActivity_num());
					Date date=sdf.parse(((Activitys)newHotService.getActivity().get(i)).getStart_time().replace("T", " "));
					map.put("date", sdf1.format(date));
					map.put("url", ((Activitys)newHotService.getActivity().get(i)).getUrl());
					map.put("counter", ((Activitys)newHotService.getActivity().get(i)).getReader_num());
					map.put("photo_url", ((Activitys)newHotService.getActivity().get(i)).getPhoto_url());
					map.put("liner", R.color.backround_line_vertical);
					data3.add(map);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
		}
			Message msg = new Message();
			msg.what = 3;
			msg.obj = data3;
			handler.sendMessage(msg);
			
		}
		
		
	}

	
	/**
	 * Empty; the fragment registers itself as scroll listener in intiView but reacts to no scroll
	 * events.
	 */
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	/**
	 * Empty, because listView is given the anonymous listener in intiView instead of this
	 * fragment.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
public void doTest()
{
	Utils.showToast(getActivity(), "ee");
}

}
