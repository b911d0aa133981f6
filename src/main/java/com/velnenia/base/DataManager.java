/*
 * Holds app-wide static state shared across screens and reads cached home-page data back from the
 * "newmaindata" SharedPreferences file. Each getter reads one JSON string by key and parses it
 * with Gson into a model class. It returns null when there is no context, no cached value or a
 * handled parse error. The entrance data alone falls back to the bundled asset
 * homeentrancedefault.txt. releaseAll and initAll reset the static state, and
 * BaseActivity.onResume reads bforceexit to close screens.
 */
package com.velnenia.base;

import android.app.Activity;

import com.velnenia.enterance.Fragment.NewHandleFragment;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.NewHotFragment;
import com.velnenia.enterance.Fragment.NewMarketFragment;
import com.velnenia.enterance.Fragment.NewQueryFragment;
import com.velnenia.enterance.Fragment.NodeSUtil;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.Bill;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.model.NewService;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * @ClassName: DataManager
 * @Description: 统一管理公共静态数据
 * 
 */
public class DataManager {
	public static ArrayList<String> resultList = null;
	public static SafeNumInfo safeNumInfo = null;
	public static int nLoginRefreshNewMain = 0;
	public static int loginRefreshHotList = 0;
	public static boolean bNetRefreshNewMain=true;
	public static boolean bgray=true;
	public static boolean bforceexit=false;//=true 时界面在 onResume 中关闭
	/**
	 * releaseAll resets this field and TargetType to empty strings.
	 */
	public static String TargetActivity = "";
	public static String TargetType = "";
	
	/**
	 * 功能描述：从缓存中取出首页入口数据，无缓存时读取本地默认数据
	 * 
	 * @param context
	 * @return
	 */
	public static NewService getDefaultEntranceData(Activity context) {
		if(context!=null){
			try {
				String spenter = SPUtils.getStringPreference(context,
						"newmaindata", "spenter", "");
				if(spenter==null||spenter.length()==0){//如果未缓存后台获取数据，则获取本地
					spenter = NodeSUtil.getFileFromAssets(context, "homeentrancedefault.txt");
				}
				if (spenter != null && spenter.length() > 0) {
					GsonBuilder mGsonBuilder = new GsonBuilder();
					Gson mgson = mGsonBuilder.create();
					return mgson.fromJson(spenter, NewService.class);
				}
			} catch (Exception e) {
				MyLogUtil.LogE("getDefaultEntranceData=" + e.toString());
				// On any exception in the cache path, including malformed JSON, the asset copy is
				// parsed instead. An exception from this second parse is not caught here and
				// reaches the caller.
				if(context!=null){
					String spenter = NodeSUtil.getFileFromAssets(context, "homeentrancedefault.txt");
					if (spenter != null && spenter.length() > 0) {
						GsonBuilder mGsonBuilder = new GsonBuilder();
						Gson mgson = mGsonBuilder.create();
						return mgson.fromJson(spenter, NewService.class);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 功能描述：从缓存中取出默认的首页轮播图数据
	 * 
	 * @param context
	 * @return
	 */
	public static NewAdvertCommon getDefaultBanerData(Activity context) {
		if(context!=null){
			try {
				String spenter = SPUtils.getStringPreference(context,
						"newmaindata", "spadvert", "");
				// There is no asset fallback here, so an empty cache returns null.
				if (spenter != null && spenter.length() > 0) {
					MyLogUtil.LogV("getDefaultBanerData=" + spenter);
					GsonBuilder mGsonBuilder = new GsonBuilder();
					Gson mgson = mGsonBuilder.create();
					return mgson.fromJson(spenter, NewAdvertCommon.class);
				}
			} catch (Exception e) {
				MyLogUtil.LogE("getDefaultBanerData=" + e.toString());
			}
		}
		return null;
	}
	

	/**
	 * 功能描述：从缓存中取出默认的活动数据
	 * 
	 * @param context
	 * @return
	 */
	public static NewHuoDongList getDefaultHuoDongData(Activity context) {
		if(context!=null){
			try {
				String spenter = SPUtils.getStringPreference(context,
						"newmaindata", "sphuodong", "");
				if (spenter != null && spenter.length() > 0) {
					MyLogUtil.LogV("getDefaultHuoDongData=" + spenter);
					GsonBuilder mGsonBuilder = new GsonBuilder();
					Gson mgson = mGsonBuilder.create();
					return mgson.fromJson(spenter, NewHuoDongList.class);
				}
			} catch (Exception e) {
				MyLogUtil.LogE("getDefaultHuoDongData=" + e.toString());
			}
		}
		return null;
	}

	/**
	 * 功能描述：从缓存中取出数据
	 * 
	 * @param context
	 * @param type
	 *            1账单
	 */
	public static Object getCommonData(Activity context, int type) {
		Object object = null;
		try {
			if(context!=null){
				GsonBuilder mGsonBuilder = new GsonBuilder();
				Gson mgson = mGsonBuilder.create();
				// Only type 1 (bill) is handled; any other type returns null.
				if (type == 1) {
					String spdata = SPUtils
							.getStringPreference(context, "newmaindata",
									"spbill", "");
					if (spdata != null && spdata.length() > 0) {
						object = mgson.fromJson(spdata, Bill.class);
					}
				}
			}
		} catch (Exception e) {
			MyLogUtil.LogE("getData=" + e.toString());
			// A failed parse of the cached bill returns null instead of throwing.
			object = null;
		}

		return object;
	}
	
	/**
	 * 功能描述：类静态变量对象释放置空
	 */
	public static void releaseAll() {
		// Clears the static fragment instances and resets the main page index to 0 and the refresh
		// flags to their starting values. bforceexit, resultList and loginRefreshHotList keep
		// their current values.
		try {
			NewHomeFragment.instance=null;
			NewQueryFragment.instance=null;
			NewHandleFragment.instance=null;
			NewMarketFragment.instance=null;
			NewHotFragment.instance=null;
			NewMainActivity.mMainPageIndex=0;
			
			TargetActivity="";
			TargetType="";
			safeNumInfo = null;
			nLoginRefreshNewMain = 0;
			bNetRefreshNewMain=true;
			bgray=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void initAll() {
		try {
			// Clearing the flag stops BaseActivity.onResume from finishing each screen as it
			// resumes.
			bforceexit=false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
