/*
 * Drives a screen with two tabs over the same area: a ListView of halls and a Baidu MapView.
 * onClick and the list click toggle colours, underline and visibility between them. initView finds
 * the views and calls initLocation, which starts a LocationClient whose fixes arrive in
 * MyLocationListenner. The hall reply is turned into string maps by getData, which feed both
 * MapListAdapter and initOverLay, and overLayPoint looks halls up again by coordinates for the
 * info window. The lifecycle overrides forward pause, resume and destroy to the MapView and stop
 * location updates on exit.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.velnenia.adapter.MapListAdapter;
import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.BaiduMapService;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Hall;
import com.velnenia.model.parser.BaiduMapListParse;
import com.velnenia.sync.http.RequestParams;
import com.brarodor.sjyyt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows nearby halls both as a list and as map markers. The first successful fix triggers the hall
 * query, and the list, the markers and both click handlers all read the same `list`.
 */
public class VelneNiaActivity extends DefaultActivity implements
		View.OnClickListener {
	private ListView list_yyt;
	/**
	 * Null until a hall reply with a non-null hall list arrives; the list click handler and
	 * overLayPoint index into it.
	 */
	private List<Map<String, String>> list;
	private MapView mMapView = null;
	boolean isFirst = true;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	private ImageView iv_back;
	private Scroller scrollview;
	BitmapDescriptor mCurrentMarker;
	private TextView tv_nearby, tv_map;
	private TextView line_nearby, line_map;
	private LinearLayout nearby_layout, map_layout;
	/**
	 * Shared by the list and marker click handlers; each click overwrites it with a recentre
	 * update for the chosen point.
	 */
	private MapStatusUpdate u;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The active tab gets the blue text and its underline, and only its view stays visible;
		// map_layout below applies the mirror settings.
		case R.id.nearby_layout:
			tv_nearby.setTextColor(getResources().getColor(R.color.comm_text_blue));
			tv_map.setTextColor(getResources().getColor(R.color.common_text));
			line_nearby.setVisibility(View.VISIBLE);
			line_map.setVisibility(View.GONE);
			list_yyt.setVisibility(View.VISIBLE);
			mMapView.setVisibility(View.GONE);
			break;
		case R.id.map_layout:
			tv_nearby.setTextColor(getResources().getColor(R.color.common_text));
			tv_map.setTextColor(getResources().getColor(R.color.comm_text_blue));
			line_map.setVisibility(View.VISIBLE);
			line_nearby.setVisibility(View.GONE);
			list_yyt.setVisibility(View.GONE);
			mMapView.setVisibility(View.VISIBLE);
			break;
			
		}
	}

	/**
	 * The Baidu MapView must be told about pause and resume, so these calls forward the activity
	 * lifecycle to it.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// Setting mMapView to null is what the listener's guard checks, so a fix delivered after
		// this point is ignored.
		mMapView.onDestroy();
		mMapView = null;
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		super.onDestroy();
	}

	/**
	 * The device position is sent twice, as the search centre and as the caller's own position.
	 * The callback checks only whether the hall list is non-null, not the success flag, so a reply
	 * without halls leaves the list and markers as they were.
	 */
	private void toCommit(String longitude, String latitude,String distance) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("longitude", longitude);
		treeMap.put("latitude", latitude);
		treeMap.put("distance", distance);
		treeMap.put("mylongitude", longitude);
		treeMap.put("mylatitude", latitude);
		DataRequest request = new DataRequest();
		request.url = Constants.APP_DOMAIN + "QueryHall.do";
		request.showDialgFlag = true;
		request.jsonParse = new BaiduMapListParse();
		request.requestParams = new RequestParams(treeMap);
		buildData(request, new DataCallback<BaiduMapService>() {
			@SuppressLint("NewApi")
			@Override
			public void processData(BaiduMapService result, boolean success)
					throws Exception {
				if (result.getHall() != null) {
					list = new ArrayList<Map<String, String>>();

					list = getData(result);
					MapListAdapter adapter = new MapListAdapter(
							VelneNiaActivity.this, list);
					list_yyt.setAdapter(adapter);
					initOverLay(list);
				}

			}
		});
	}

	/**
	 * Finds the hall whose coordinates equal the given ones and shows its name and address
	 * in an info window. Matching compares the parsed numeric values, so marker clicks that pass
	 * ""+double match regardless of the server's text form. For example, "41.8" equals
	 * "41.80". If several halls match, the last one wins.
	 */
	private void overLayPoint(String latitude,String longitude) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int j = 0; j < list.size(); j++) {
			if (Double.parseDouble(list.get(j).get("latitude")) == Double.parseDouble(latitude)
					&& Double.parseDouble(list.get(j).get("longitude")) == Double.parseDouble(longitude)) {
				map = new HashMap<String, Object>();
				map.put("hallname", list.get(j).get("hallname"));
				map.put("halladd", list.get(j).get("halladd"));
				map.put("dinstance", list.get(j).get("dinstance"));
			}
		}
		// map starts empty and is replaced only on a match, so with no match get returns null.
		// null + "" gives "null", which skips the info window.
		if (!(map.get("hallname") + "").equals("null")) {
			View view = LayoutInflater.from(context).inflate(R.layout.info_window_layout, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_name.setText(map.get("hallname") + "");
			tv_address.setText(map.get("halladd") + "");
			LatLng pt = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
			InfoWindow mInfoWindow = new InfoWindow(view, pt, -47);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	/**
	 * Adds one marker per hall in list order, choosing each icon by index. Double.valueOf throws
	 * NumberFormatException if a hall's coordinate text is not numeric.
	 */
	private void initOverLay(List<Map<String, String>> list) {
		for (int i = 0; i < list.size(); i++) {
			// 位置
			Double dLongitude = Double.valueOf(list.get(i).get("longitude"));
			Double dLatitude = Double.valueOf(list.get(i).get("latitude"));
			LatLng point = new LatLng(dLatitude, dLongitude);
			// 图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(initMarker(i));
			MarkerOptions ooD = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(0);
			ooD.animateType(MarkerOptions.MarkerAnimateType.grow);
			mBaiduMap.addOverlay(ooD);
			// The handler does not use i; it reads the clicked marker's position, recentres on it
			// and looks the hall up by those coordinates.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(final Marker marker) {
					LatLng ll = new LatLng(marker.getPosition().latitude,marker.getPosition().longitude);
					u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					overLayPoint(""+marker.getPosition().latitude,""+marker.getPosition().longitude);
					return false;
				}
			});
			mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
				@Override
				public void onMarkerDrag(Marker arg0) {
				}
				@Override
				public void onMarkerDragEnd(Marker marker) {
				}
				@Override
				public void onMarkerDragStart(Marker arg0) {
					mBaiduMap.removeMarkerClickListener(null);
				}

			});
		}
	}

	/**
	 * Copies each Hall's fields into a string map, keeping the key spelling "dinstance" that
	 * overLayPoint and the adapter read. Each element is cast to Hall, so the list must hold only
	 * Hall objects.
	 */
	private List<Map<String, String>> getData(final BaiduMapService result) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < result.getHall().size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("longitude", ((Hall) result.getHall().get(i)).getLongitude());
			map.put("latitude", ((Hall) result.getHall().get(i)).getLatitude());
			map.put("hallname", ((Hall) result.getHall().get(i)).getHallname());
			map.put("halladd", ((Hall) result.getHall().get(i)).getHalladd());
			map.put("dinstance", ((Hall) result.getHall().get(i)).getDinstance());
			list.add(map);
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> lhs,
					Map<String, String> rhs) {
				return 0;
			}
		});
		return list;
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_busineshall);
	}

	@Override
	public void initView() {
		list_yyt = (ListView) findViewById(R.id.list_yyt);
		mMapView = (MapView) findViewById(R.id.mv_bmapsView);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		nearby_layout=(LinearLayout) findViewById(R.id.nearby_layout);
	    map_layout=(LinearLayout) findViewById(R.id.map_layout);
	    tv_nearby=(TextView) findViewById(R.id.tv_nearby);
	    tv_map=(TextView) findViewById(R.id.tv_map);
	    line_nearby=(TextView) findViewById(R.id.line_nearby);
	    line_map=(TextView) findViewById(R.id.line_map);
		// 初始化隐藏地图
		mMapView.setVisibility(View.GONE);
		// position indexes list directly because the adapter was built from that same list. The
		// click recentres the map, shows the hall's info window and then switches to the map tab
		// using the same settings as map_layout in onClick.
		list_yyt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LatLng ll = new LatLng(Double.parseDouble(list.get(position).get("latitude")), Double.parseDouble(list.get(position).get("longitude")));
				u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				overLayPoint(list.get(position).get("latitude"),list.get(position).get("longitude"));

				tv_nearby.setTextColor(getResources().getColor(R.color.common_text));
				tv_map.setTextColor(getResources().getColor(R.color.comm_text_blue));
				line_map.setVisibility(View.VISIBLE);
				line_nearby.setVisibility(View.GONE);
				list_yyt.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
			}
		});
		// Called after mMapView is found, because initLocation takes the BaiduMap from it.
		initLocation();
	}
	
	/**
	 * Positions 0 to 9 get the numbered icons 1 to 10, so pos 3 gives map_icon_redloc_4; pos 12
	 * falls to the default and gets the small common icon.
	 */
	private int initMarker(int pos) {
		int who = R.drawable.map_icon_redloc_common_small;
		
		switch (pos) {
		case 0:
			who = R.drawable.map_icon_redloc_1;
			break;
		case 1:
			who = R.drawable.map_icon_redloc_2;
			break;
		case 2:
			who = R.drawable.map_icon_redloc_3;
			break;
		case 3:
			who = R.drawable.map_icon_redloc_4;
			break;
		case 4:
			who = R.drawable.map_icon_redloc_5;
			break;
		case 5:
			who = R.drawable.map_icon_redloc_6;
			break;
		case 6:
			who = R.drawable.map_icon_redloc_7;
			break;
		case 7:
			who = R.drawable.map_icon_redloc_8;
			break;
		case 8:
			who = R.drawable.map_icon_redloc_9;
			break;
		case 9:
			who = R.drawable.map_icon_redloc_10;
			break;

		default:
			who = R.drawable.map_icon_redloc_common_small;
			break;
		}
		
		return who;
		
	}

	/**
	 * Assigned in initLocation and used by the click handlers, the location listener and
	 * onDestroy.
	 */
	private BaiduMap mBaiduMap;

	private List<Marker> mMarkerList = new ArrayList<Marker>();

	/**
	 * Zoom is 14 and coordinates are bd09ll, so fixes fit the Baidu map without conversion. A scan
	 * span of 1000 ms asks for a fix every second; only the first successful fix queries halls.
	 */
	private void initLocation() {
		mBaiduMap = mMapView.getMap();
		// 地图放大级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14f);
		mBaiduMap.setMapStatus(msu);
		// Turns on the own-location layer that setMyLocationData draws into; onDestroy turns it
		// off again.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// From here on, fixes are delivered to myListener about every second until onDestroy stops
		// the client.
		mLocClient.start();
	}

	@Override
	public void listener() {
		iv_back.setOnClickListener(this);
		nearby_layout.setOnClickListener(this);
		map_layout.setOnClickListener(this);
	}

	@Override
	public void logicDispose() {
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Every accepted fix moves the own-location dot, including fixes that are not GPS,
			// network or offline fixes.
			mBaiduMap.setMyLocationData(locData);
			// This flag limits the hall query and the recentring to the first successful fix.
			// Later fixes only move the own-location dot.
			if (isFirstLoc && (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation)) {
				// Coordinates become text by concatenation, so 41.8 is sent as "41.8"; the flag is
				// cleared whatever the request's outcome, so a failed query is not repeated by
				// later fixes.
				toCommit(location.getLongitude()+ "",
				location.getLatitude() + "", "5");
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Only the listener's first accepted fix sets this to false, and no code here sets it back to
	 * true.
	 */
	boolean isFirstLoc = true;// 是否首次定位

}
