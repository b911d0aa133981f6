/*
 * Shows a three-tab list of promotional activities, fetching each tab's list from
 * ActivityRequest.do and caching it in data1, data2 or data3. initView sets up the views and
 * fetches tab 1; the callback given to buildData passes the parsed NewHotService to refreshList.
 * refreshList turns each activity into a row map, stores the rows in the matching cache field and
 * posts a message whose what is the tab number. The handler then highlights that tab, records it
 * in type and installs a new PrimeListAdapter over the cached rows. Tapping a row reports a read
 * to ActivityReadStat.do and opens the row's url through NodeSUtil.afterViewClick.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.PrimeListAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.enterance.Fragment.NewHotFragment;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewHotService;
import com.velnenia.model.Nonce;
import com.velnenia.model.parser.NewHotParser;
import com.velnenia.model.parser.NonceParser;
import com.velnenia.sync.http.RequestParams;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.SPUtils;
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
import java.util.TreeMap;

public class NewHotActivity extends DefaultActivity implements AbsListView.OnScrollListener, View.OnClickListener, XListView.IXListViewListener
{
	public static NewHotFragment instance = null;
	/**
	 * Seconds since the epoch of the last pull-to-refresh attempt. Being static, it is shared by
	 * every instance of this activity within the process.
	 */
	public static long refreshLong = 0;
	private TextView line_default, line_latest, line_hotest;
	private TextView tv_default, tv_latest, tv_hotest;
	private LinearLayout ll_default, ll_latest, ll_hotest;
	private String result;
	/**
	 * Tab currently shown, 1 to 3. Only the handler sets it; onRefresh and the row click handler
	 * read it to pick the request type and the cached list.
	 */
	private int type = 1;
	private ImageView tv_commonback;
	private TextView tv_commontitle;

	@Override
	public void setupViewLayout()
	{
		setContentView(R.layout.activity_hot_fragment);
	}

	@Override
	public void initView()
	{
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commonback.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				NewHotActivity.this.finish();
			}
		});
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		tv_commontitle.setText("优惠");
		intiView();
		// The tab-1 highlight is already applied in intiView, so the first fetch matches what the
		// tab bar shows.
		getHotListData("1");
	}

	@Override
	public void listener()
	{

	}

	@Override
	public void logicDispose()
	{

	}

	/**
	 * Cached rows per tab. Null means that tab has never loaded, and onClick relies on this to
	 * decide between fetching and reusing the cache.
	 */
	List<Map<String, Object>> data1 = null, data2 = null, data3 = null;
	PrimeListAdapter adapter = null;

	/**
	 * Called from the request callback with the same position string that getHotListData sent. The
	 * three branches differ only in the target list and msg.what. Any other position only stops
	 * the refresh and stores the response metadata.
	 */
	public void refreshList(NewHotService newHotService, String position)
	{
		listView.stopRefresh();
		// These four fields are only written here; nothing in this class reads them.
		description = newHotService.getDescription();
		responseCode = newHotService.getResponseCode();
		total = newHotService.getTotal();
		page = newHotService.getPage();
		if (position.equals("1"))
		{
			data1 = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			String title;
			Date date = null;
			String str2 = null;
			// The start time has its "T" separator replaced with a space so sdf can parse it. sdf1
			// then keeps only the yyyy-MM-dd part for display.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			for (int i = 0; i < newHotService.getActivity().size(); i++)
			{
				// The add sits inside the try, so an activity whose start time fails to parse is
				// dropped. The tab then shows fewer rows than the response held.
				try
				{
					map = new HashMap<String, Object>();
					title = newHotService.getActivity().get(i).getActivity_name();
					map.put("title", title);
					map.put("description", newHotService.getActivity().get(i).getActivity_content());
					map.put("activity_num", newHotService.getActivity().get(i).getActivity_num());
					date = sdf.parse(newHotService.getActivity().get(i).getStart_time().replace("T", " "));
					str2 = sdf1.format(date);
					map.put("date", str2);
					map.put("url", newHotService.getActivity().get(i).getUrl());
					map.put("counter", newHotService.getActivity().get(i).getReader_num());
					map.put("photo_url", newHotService.getActivity().get(i).getPhoto_url());
					// Stores a color resource id, not a resolved color value.
					map.put("liner", R.color.backround_line_vertical);
					data1.add(map);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
			// The view update goes through the handler rather than being made here, so it runs on
			// the handler's thread as a queued message.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = data1;
			handler.sendMessage(msg);
		}
		else if (position.equals("2"))
		{
			// Same row building as tab 1, but into data2 and announced with what = 2.
			data2 = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			String title;
			Date date = null;
			String str2 = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			for (int i = 0; i < newHotService.getActivity().size(); i++)
			{
				try
				{
					map = new HashMap<String, Object>();
					title = newHotService.getActivity().get(i).getActivity_name();
					map.put("title", title);
					map.put("description", newHotService.getActivity().get(i).getActivity_content());
					map.put("activity_num", newHotService.getActivity().get(i).getActivity_num());
					date = sdf.parse(newHotService.getActivity().get(i).getStart_time().replace("T", " "));
					str2 = sdf1.format(date);
					map.put("date", str2);
					map.put("url", newHotService.getActivity().get(i).getUrl());
					map.put("counter", newHotService.getActivity().get(i).getReader_num());
					map.put("photo_url", newHotService.getActivity().get(i).getPhoto_url());
					map.put("liner", R.color.backround_line_vertical);
					data2.add(map);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = 2;
			msg.obj = data2;
			handler.sendMessage(msg);
		}
		else if (position.equals("3"))
		{
			// Same row building as tab 1, but into data3 and announced with what = 3.
			data3 = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			String title;
			Date date = null;
			String str2 = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			for (int i = 0; i < newHotService.getActivity().size(); i++)
			{
				try
				{
					map = new HashMap<String, Object>();
					title = newHotService.getActivity().get(i).getActivity_name();
					map.put("title", title);
					map.put("description", newHotService.getActivity().get(i).getActivity_content());
					map.put("activity_num", newHotService.getActivity().get(i).getActivity_num());
					date = sdf.parse(newHotService.getActivity().get(i).getStart_time().replace("T", " "));
					str2 = sdf1.format(date);
					map.put("date", str2);
					map.put("url", newHotService.getActivity().get(i).getUrl());
					map.put("counter", newHotService.getActivity().get(i).getReader_num());
					map.put("photo_url", newHotService.getActivity().get(i).getPhoto_url());
					map.put("liner", R.color.backround_line_vertical);
					data3.add(map);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = 3;
			msg.obj = data3;
			handler.sendMessage(msg);
		}

	}

	private XListView listView = null;

	private void intiView()
	{
		Log.e("blue", "NewHotFragment.initView() ===invoke L141 ======");
		tv_default = (TextView) findViewById(R.id.tv_default);
		tv_latest = (TextView) findViewById(R.id.tv_latest);
		tv_hotest = (TextView) findViewById(R.id.tv_hotest);
		line_default = (TextView) findViewById(R.id.line_default);
		line_latest = (TextView) findViewById(R.id.line_latest);
		line_hotest = (TextView) findViewById(R.id.line_hotest);
		ll_default = (LinearLayout) findViewById(R.id.ll_default);
		ll_latest = (LinearLayout) findViewById(R.id.ll_latest);
		ll_hotest = (LinearLayout) findViewById(R.id.ll_hotest);

		// The tab-1 highlight is applied before any data arrives; later highlight changes come
		// only from the handler.
		tv_default.setTextColor(NewHotActivity.this.getResources().getColor(R.color.youhuitab_text_selected));
		tv_latest.setTextColor(NewHotActivity.this.getResources().getColor(R.color.youhuitab_text_normal));
		tv_hotest.setTextColor(NewHotActivity.this.getResources().getColor(R.color.youhuitab_text_normal));
		line_default.setVisibility(View.VISIBLE);
		line_latest.setVisibility(View.INVISIBLE);
		line_hotest.setVisibility(View.INVISIBLE);

		listView = (XListView) findViewById(R.id.youhui_listView);
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		// Load-more is off and onLoadMore is empty, so only page "0" is ever requested.
		listView.setPullLoadEnable(false);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		String date = sdf.format(new Date());
		listView.setRefreshTime(date);
		listView.setOnScrollListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// A state of 0 is treated as no connection: the refresh indicators stop and a
				// toast is shown.
				int netstate = NetworkUtils.getNetworkState(context);
				if (netstate == 0)
				{
					listView.stopRefresh();
					listView.stopLoadMore();
					Utils.showToast(context, "网络君不见了，稍后再试试吧！");
				}
				else
				{
					// Ignore pull-to-refresh repeated within 10 seconds
					if (new Date().getTime() / 1000 - refreshLong < 10)
					{
						// A pull that comes too early also resets the timestamp, so frequent pulls
						// keep being ignored. Example: a fetch at t=100, then a pull at t=105, is
						// ignored and stores 105; a pull at t=112 is also ignored, since
						// 112-105=7.
						refreshLong = new Date().getTime() / 1000;
						listView.stopRefresh();
						listView.stopLoadMore();
					}
					else
					{
						refreshLong = new Date().getTime() / 1000;
						// Refetches the current tab; refreshList then replaces that tab's cached
						// list.
						getHotListData(type + "");
					}
				}
			}

			@Override
			public void onLoadMore()
			{
			}
		});

		// 为listView条目添加点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String url;
				{
					// Position 0 is ignored, and list position n maps to index n-1 of the current
					// tab's cached list.
					if (position <= 0)
					{

					}
					else
					{
						if (type == 1)
						{
							url = data1.get(position - 1).get("url") + "";
							// The read report is sent without waiting for its response, before the
							// page is opened.
							getReadNum(data1.get(position - 1).get("activity_num") + "", data1.get(position - 1).get("title") + "");
							NodeSUtil.afterViewClick(NewHotActivity.this, "1", "2", "", "", url, "" + data1.get(position - 1).get("title"), "html5", 8, 0);
						}
						else if (type == 2)
						{
							url = data2.get(position - 1).get("url") + "";
							getReadNum(data2.get(position - 1).get("activity_num") + "", data2.get(position - 1).get("title") + "");
							NodeSUtil.afterViewClick(NewHotActivity.this, "1", "2", "", "", url, "" + data2.get(position - 1).get("title"), "html5", 8, 0);
						}
						else if (type == 3)
						{
							url = data3.get(position - 1).get("url") + "";
							getReadNum(data3.get(position - 1).get("activity_num") + "", data3.get(position - 1).get("title") + "");
							NodeSUtil.afterViewClick(NewHotActivity.this, "1", "2", "", "", url, "" + data3.get(position - 1).get("title"), "html5", 8, 0);
						}
					}
				}

			}
		});

		ll_default.setOnClickListener(this);
		ll_latest.setOnClickListener(this);
		ll_hotest.setOnClickListener(this);
	}

	/**
	 * Sends num (the stored account only when bsession is 1), type, page "0" and area (stored
	 * cityid, default "0"). The final type parameter shadows the field and is handed to the
	 * callback, so the response fills the tab that was requested even if the user has switched
	 * tabs since.
	 */
	public void getHotListData(final String type)
	{
		{
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			int bsession = SPUtils.getIntPreference(this, "user", "bsession", 0);
			String num = "";
			if (bsession == 1)
			{
				num = SPUtils.getStringPreference(this, "user", "account", "");
			}
			treeMap.put("num", num);
			treeMap.put("type", type);
			treeMap.put("page", "0");
			treeMap.put("area", SPUtils.getStringPreference(context, "user", "cityid", "0"));
			DataRequest dr = new DataRequest();

			// With no account, the request is built with session checking turned off.
			if (num == null || num.length() == 0)
			{
				dr.bCheckSession = false;
			}
			dr.url = Constants.APP_DOMAIN + "ActivityRequest.do";
			dr.showDialgFlag = false;
			dr.jsonParse = new NewHotParser();
			dr.requestParams = new RequestParams(treeMap);
			buildData(dr, new DefaultActivity.DataCallback<NewHotService>()
			{
				@Override
				public void processData(NewHotService paramObject, boolean paramBoolean) throws Exception
				{
					refreshList(paramObject, type);
				}
			});
		}
	}

	/**
	 * Posts the activity id and name. num is read only to decide bCheckSession and is not sent.
	 * The response is parsed as a Nonce, but the callback ignores it.
	 */
	public void getReadNum(final String activityId, final String activityName)
	{
		{
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			int bsession = SPUtils.getIntPreference(context, "user", "bsession", 0);
			String num = "";
			if (bsession == 1)
			{
				num = SPUtils.getStringPreference(context, "user", "account", "");
			}
			treeMap.put("activityid", activityId);
			treeMap.put("activityname", activityName);
			DataRequest dr = new DataRequest();

			if (num == null || num.length() == 0)
			{
				dr.bCheckSession = false;
			}
			dr.url = Constants.APP_DOMAIN + "ActivityReadStat.do";
			dr.showDialgFlag = false;
			dr.jsonParse = new NonceParser();
			dr.requestParams = new RequestParams(treeMap);
			buildData(dr, new DefaultActivity.DataCallback<Nonce>()
			{
				@Override
				public void processData(Nonce paramObject, boolean paramBoolean) throws Exception
				{

				}
			});
		}
	}

	/**
	 * This empty listener method and onLoadMore below belong to the activity's own interface. The
	 * list uses the anonymous listener set in intiView instead.
	 */
	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{

	}

	/**
	 * A cached tab is shown at once by posting its list to the handler, with no refetch. An
	 * uncached tab needs a connection and is fetched. Its highlight changes only when the response
	 * arrives, so while the request runs the previous tab stays selected.
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v)
	{
		Message msg;
		switch (v.getId())
		{
		case R.id.ll_default:
			if (data1 == null)
			{
				int netstate = NetworkUtils.getNetworkState(context);
				if (netstate == 0)
				{
					Utils.showToast(NewHotActivity.this, "网络君不见了，稍后再试试吧！");
				}
				else
				{
					showSelectedView(1);
				}
			}
			else
			{
				msg = new Message();
				msg.what = 1;
				msg.obj = data1;
				handler.sendMessage(msg);
			}
			break;
		case R.id.ll_latest:
			if (data2 == null)
			{
				int netstate = NetworkUtils.getNetworkState(context);
				if (netstate == 0)
				{
					Utils.showToast(NewHotActivity.this, "网络君不见了，稍后再试试吧！");
				}
				else
				{
					showSelectedView(2);
				}
			}
			else
			{
				msg = new Message();
				msg.what = 2;
				msg.obj = data2;
				handler.sendMessage(msg);
			}
			break;
		case R.id.ll_hotest:
			if (data3 == null)
			{
				int netstate = NetworkUtils.getNetworkState(context);
				if (netstate == 0)
				{
					Utils.showToast(NewHotActivity.this, "网络君不见了，稍后再试试吧！");
				}
				else
				{
					showSelectedView(3);
				}
			}
			else
			{
				msg = new Message();
				msg.what = 3;
				msg.obj = data3;
				handler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs for both fresh responses and cached tab switches. For what 1 to 3 it restyles the tab
	 * bar, updates type and binds a new adapter to the matching list; any other value is ignored.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			int selected_color = NewHotActivity.this.getResources().getColor(R.color.youhuitab_text_selected);
			int normal_color = NewHotActivity.this.getResources().getColor(R.color.youhuitab_text_normal);
			switch (msg.what)
			{
			case 1:
				tv_default.setTextColor(selected_color);
				tv_latest.setTextColor(normal_color);
				tv_hotest.setTextColor(normal_color);
				line_default.setVisibility(View.VISIBLE);
				line_latest.setVisibility(View.INVISIBLE);
				line_hotest.setVisibility(View.INVISIBLE);
				type = 1;

				// A new adapter is built on every switch, so the list always reflects the current
				// contents of data1.
				adapter = new PrimeListAdapter(NewHotActivity.this, data1);
				listView.setAdapter(adapter);

				break;
			case 2:
				tv_default.setTextColor(normal_color);
				tv_latest.setTextColor(selected_color);
				tv_hotest.setTextColor(normal_color);
				line_default.setVisibility(View.INVISIBLE);
				line_latest.setVisibility(View.VISIBLE);
				line_hotest.setVisibility(View.INVISIBLE);
				type = 2;

				adapter = new PrimeListAdapter(NewHotActivity.this, data2);
				listView.setAdapter(adapter);

				break;
			case 3:
				tv_default.setTextColor(normal_color);
				tv_latest.setTextColor(normal_color);
				tv_hotest.setTextColor(selected_color);
				line_default.setVisibility(View.INVISIBLE);
				line_latest.setVisibility(View.INVISIBLE);
				line_hotest.setVisibility(View.VISIBLE);
				type = 3;

				adapter = new PrimeListAdapter(NewHotActivity.this, data3);
				listView.setAdapter(adapter);

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}

	/**
	 * Stops any running pull animation, keeps load-more off and starts the fetch. The tab
	 * highlight comes later, from the handler, once refreshList posts its message.
	 */
	private void showSelectedView(int pos)
	{
		Log.e("blue", "showSelectedView(" + pos + ") =====invoke=== L181  ");
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setPullLoadEnable(false);
		getHotListData(pos + "");
	}

	/**
	 * Response metadata set by refreshList. Their initial values stay until the first response
	 * arrives.
	 */
	private String page = "0";
	private String description = "";
	private String responseCode = "";
	private String total = "";
}
