/*
 * Wraps Android SharedPreferences for typed reads, writes and removals, and builds per-account
 * settings on top of them. Each typed get and set opens the named file in private mode (mode 0)
 * and does its read or edit inside one shared lock, and writes are committed synchronously. A
 * value under a key named userPwd is Base64-encoded with an MD5 suffix on write and decoded on
 * read. The badge counters, lock time, security-reset flag and gesture-failure count take their
 * file name from the account stored under user/account, so they act on whichever account is
 * current at the moment of the call. The class also reads the app's version name, manifest
 * meta-data and string resources.
 */
package com.velnenia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.velnenia.base.ApplicationEx;
import com.brarodor.sjyyt.R;

/**
 * SharedPreferences 存取工具
 */
public class SPUtils {

	/**
	 * Process-wide monitor shared by every accessor, so edits made through this class on any file
	 * run one at a time. Each preferences file is looked up before the lock is taken.
	 */
	private final static Object LOCK = new Object();

	/**
	 * Stores a string and commits it before returning. For a userPwd key in any case with
	 * non-empty content, the stored form is Base64Util.encode(content) followed by
	 * MD5Utils.md5(content). If either call throws, content is not reassigned, so the plain value
	 * is stored.
	 */
	public static void setStringPreferences(final Context context,
			final String preference, final String key, String content) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				preference, 0);
		synchronized (LOCK) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (key != null && "userPwd".equalsIgnoreCase(key) && content != null && !"".equals(content)) {
				try {
					MyLogUtil.LogD("客户端", "加密前内容：");
					String base64Str = Base64Util.encode(content);
					content = base64Str + MD5Utils.md5(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MyLogUtil.LogD("客户端", "加密存储内容：");
			}
			editor.putString(key, content);
			editor.commit();
		}
		// Writing account into the user file also copies a non-empty value to lastAccount, so
		// clearing the account later keeps the last one. The nested call uses the key lastAccount,
		// so it goes only one level deep.
		if ("user".equals(preference) && "account".equals(key)) {
			if (!TextUtils.isEmpty(content)) {
				setStringPreferences(context, preference, "lastAccount", content);
			}
		}
	}

	/**
	 * Returns defalutvalue when the key is absent. For userPwd it reverses the write: a value
	 * longer than 32 characters loses its last 32, taken as the MD5 suffix, and the rest is
	 * Base64-decoded; a shorter value is decoded whole. For example, 40 stored characters leave
	 * the first 8 to decode. If decoding throws, the stored text comes back unchanged.
	 */
	public static String getStringPreference(final Context context,
			final String preference, final String key,final String defalutvalue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				preference, 0);
		synchronized (LOCK) {
			String content = sharedPreferences.getString(key, defalutvalue);
			// An empty stored value skips decoding and is returned as it is.
			if (key != null && "userPwd".equalsIgnoreCase(key) && !"".equals(content)) {
				try {
					Log.d("客户端", "解密前内容：");
					if (content.length() > 32) {
						content = Base64Util.decode(content.substring(0, content.length() - 32));
					} else {
						content = Base64Util.decode(content);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				MyLogUtil.LogD("客户端", "解密后内容：");
			}
			return content;
		}

	}
	

	/**
	 * The typed setters share one pattern: open the file, then under LOCK edit, put and commit, so
	 * the value is written when the call returns.
	 */
	public static void setLongPreference(final Context context,final String preference, final String key, long value)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(preference, 0);
		synchronized (LOCK) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Returns defalutvalue for a missing key. As with the other typed getters, a value stored
	 * under the same key with another type makes SharedPreferences throw ClassCastException.
	 */
	public static long getLongPreference(final Context context,final String preference, final String key,final long defalutvalue)
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(preference, 0);
		synchronized (LOCK) {
			return sharedPreferences.getLong(key, defalutvalue);
		}
	}
	
	public static void setBooleanPreferences(final Context context,
			final String preference, final String key, boolean content) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				preference, 0);
		synchronized (LOCK) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, content);
			editor.commit();
		}
	}

	public static boolean getBooleanPreference(final Context context,
			final String preference, final String key,final boolean defalutvalue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				preference, 0);
		synchronized (LOCK) {
			return sharedPreferences.getBoolean(key, defalutvalue);
		}
	}
	
	public static void setIntPreferences(final Context context,
			final String preference, final String key, int content) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				preference, 0);
		synchronized (LOCK) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(key, content);
			editor.commit();
		}
	}

	public static int getIntPreference(final Context context,
			final String preference, final String key,final int defalutvalue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				preference, 0);
		synchronized (LOCK) {
			return sharedPreferences.getInt(key, defalutvalue);
		}
	}

	
	
	/**
	 * Removes one key and commits; removing a key that is absent leaves the file as it was.
	 */
	public static void deletePrefereceKey(Context context,final String preference, final String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				preference, 0);
		synchronized (LOCK) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}
	
	/**
	 * Looks up the version name of a fixed package name, not of the caller's own package. A failed
	 * lookup or a null versionName gives an empty string.
	 */
	public static String getVersionId(Context context){
		String versionId = "";
		try {
			versionId  = context.getPackageManager().getPackageInfo("com.brarodor.sjyyt", 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(versionId == null){
			versionId = "";
		}
		return versionId;
	}

	/**
	 * Reads the publickey010 entry from the fixed package's manifest meta-data. It returns null
	 * when the package is not found or the entry is absent.
	 */
	public static String getPublickey010(Context context) {
		String pukey2 = null;
		try {  
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.brarodor.sjyyt", PackageManager.GET_META_DATA);
			pukey2 = appInfo.metaData.getString("publickey010"); 
			} catch (PackageManager.NameNotFoundException e) {  
				e.printStackTrace();
			}  
		return pukey2;
	}
	
	/**
	 * Same lookup as getPublickey010, for the privatekey010 meta-data entry.
	 */
	public static String getPrivatekey010(Context context) {
		String prkey2 = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.brarodor.sjyyt", PackageManager.GET_META_DATA);
			prkey2 = appInfo.metaData.getString("privatekey010");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return prkey2;
	}
	/**
	 * 获取渠道号
	 */
	public static String getChannelId(Context context){
		// A missing resource throws to the caller here, while getAdvertChannel catches the
		// exception and returns an empty string.
		String channelId = context.getResources().getString(R.string.channelId);
		return channelId;
	}

	/**
	 * 获取当前登录用户的号码
	 */
	public static String getPhoneNo(Context context) {
		// The current account is whatever was last written under user/account. The empty default
		// means none has been stored.
		return getStringPreference(context, "user", "account", "");
	}
	
	//设置当前登录用户的帐号
	public static void setPhoneNo(Context context,String no){
		// Goes through setStringPreferences, so a non-empty number also updates lastAccount.
		setStringPreferences(context, "user", "account", no);
	}

	/**
	 * 获取广告渠道号
	 */
	public static String getAdvertChannel(Context context) {
		String advChannel = "";
		try {
			advChannel = context.getResources().getString(R.string.adv_channels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(advChannel == null){
			advChannel = "";
		}
		return advChannel;
	}

	public static void setUpdateInfo(Context context, boolean hasUpdate) {
		// Stored as 1 or 0 in the current account's red_point file, and hasUpdate treats any
		// non-zero value as true.
		setIntPreferences(context,"red_point" +SPUtils.getStringPreference(context,"user","account",""), "hasUpdate", hasUpdate ? 1 : 0);
	}
	
	public static boolean hasUpdate(Context context) {
		return getIntPreference(context,"red_point" + SPUtils.getStringPreference(context,"user","account",""), "hasUpdate", 0) != 0;
	}

	//按类型保存当前号码下的红点状态
	public static void setRedPoint(Context context,String type,int number){
		// Each red-point file name is a prefix followed by the current account, for example
		// red_point plus the stored account. With no account stored, the prefix alone names the
		// file.
		setIntPreferences(context,"red_point" + SPUtils.getStringPreference(context,"user","account",""),type,number);
	}

	//默认为2
	public static int getRedPoint(Context context,String type){
		// A type that was never written reads back as 2.
		return getIntPreference(context,"red_point" + SPUtils.getStringPreference(context,"user","account",""),type,2);
	}

	/**热点自增*/
	public static int redPointIncrement(Context context){
		// Reads number, with 0 if it is absent, adds one, commits the result and returns the new
		// count.
		int number = getIntPreference(context,"red_point" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_point" + SPUtils.getStringPreference(context,"user","account","");
		number+=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}

	/**热点自减*/
	public static int redPointDecrement(Context context){
		int number = getIntPreference(context,"red_point" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_point" + SPUtils.getStringPreference(context,"user","account","");
		// There is no lower bound: decrementing a count of 0 stores and returns -1.
		number-=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}
	/**弱热点自增*/
	public static int redPointIncrementWeak(Context context){
		// Weak counts live in a separate red_point_weak file, so they never mix with the red_point
		// number.
		int number = getIntPreference(context,"red_point_weak" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_point_weak" + SPUtils.getStringPreference(context,"user","account","");
		number+=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}

	/**获取红点数目*/
	public static int getRedPoints(Context context){
		return getIntPreference(context,"red_point" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
	}

	/**设置红点数目*/
	public static void setRedPoints(Context context, int number){
		setIntPreferences(context,"red_point" + SPUtils.getStringPreference(context,"user","account",""),"number",number);
	}
	
	/**获取弱红点数目*/
	public static int getRedPointsWeak(Context context){
		return getIntPreference(context,"red_point_weak" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
	}

	/**设置弱红点数目*/
	public static void setRedPointsWeak(Context context, int number){
		setIntPreferences(context,"red_point_weak" + SPUtils.getStringPreference(context,"user","account",""),"number",number);
	}

	
	/**首页热点状态**/
	public static void setRedPointM(Context context,String type,int number){
		// The M variants repeat the same scheme in red_pointM files: per-type states default to 2
		// and the number key holds the count.
		setIntPreferences(context,"red_pointM" + SPUtils.getStringPreference(context,"user","account",""),type,number);
	}
	public static int getRedPointM(Context context,String type){
		return getIntPreference(context,"red_pointM" + SPUtils.getStringPreference(context,"user","account",""),type,2);
	}
	//首次显示标记
	public static void setRedPointFI(Context context,String type,boolean number){
		// First-show flags live in the account's first_show file. In the getter, the last argument
		// is the default for a type that was never set.
		setBooleanPreferences(context,"first_show" + SPUtils.getStringPreference(context,"user","account",""),type,number);
	}
	public static boolean getRedPointFI(Context context,String type,boolean number){
		return getBooleanPreference(context,"first_show" + SPUtils.getStringPreference(context,"user","account",""),type,number);
	}
	
	/**首页热点自增**/
	public static int redPointIncrementM(Context context){
		int number = getIntPreference(context,"red_pointM" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_pointM" + SPUtils.getStringPreference(context,"user","account","");
		number+=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}
	/**首页热点自减**/
	public static int redPointDecrementM(Context context){
		int number = getIntPreference(context,"red_pointM" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_pointM" + SPUtils.getStringPreference(context,"user","account","");
		number-=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}

	/**首页弱热点自增*/
	public static int redPointIncrementMWeak(Context context){
		int number = getIntPreference(context,"red_pointM_Weak" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_pointM_Weak" + SPUtils.getStringPreference(context,"user","account","");
		number+=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}

	/**获取首页热点数目**/
	public static int getRedPointsM(Context context){
		return getIntPreference(context,"red_pointM" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
	}

	/**设置首页热点数目**/
	public static void setRedPointsM(Context context, int number){
		setIntPreferences(context,"red_pointM" + SPUtils.getStringPreference(context,"user","account",""),"number",number);
	}
	
	/**获取首页弱热点数目**/
	public static int getRedPointsMWeak(Context context){
		return getIntPreference(context,"red_pointM_Weak" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
	}

	/**设置首页弱热点数目**/
	public static void setRedPointsMWeak(Context context, int number){
		setIntPreferences(context,"red_pointM_Weak" + SPUtils.getStringPreference(context,"user","account",""),"number",number);
	}
	
	/**获取首页“我”弱热点数目**/
	public static int getRedPointMeWeak(Context context){
		// The "Me" weak count has its own red_pointMe_Weak file, apart from the other weak counts.
		return getIntPreference(context,"red_pointMe_Weak" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
	}

	/**设置首页“我”弱热点数目**/
	public static void setRedPointMeWeak(Context context, int number){
		setIntPreferences(context,"red_pointMe_Weak" + SPUtils.getStringPreference(context,"user","account",""),"number",number);
	}

	/**首页“我”弱热点自减*/
	public static int redPointDecrementMeWeak(Context context){
		int number = getIntPreference(context,"red_pointMe_Weak" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_pointMe_Weak" + SPUtils.getStringPreference(context,"user","account","");
		number-=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}

	/**首页“我”弱热点自增*/
	public static int redPointIncrementMeWeak(Context context){
		int number = getIntPreference(context,"red_pointMe_Weak" + SPUtils.getStringPreference(context,"user","account",""),"number",0);
		String key = "red_pointMe_Weak" + SPUtils.getStringPreference(context,"user","account","");
		number+=1;
		setIntPreferences(context,key, "number",number);
		return number;
	}

	/**
	 * 存储锁定时间
	 */
	public static void setLockTime(Context context, long time) {
		// The lock time, reset flag and gesture count use a file named user followed by
		// MD5Utils.md5 of the current account. This gives each account its own file, apart from
		// the shared user file.
		setLongPreference(context,"user"+ MD5Utils.md5(getPhoneNo(context)), "lock_time", time);
	}

	/**
	 * 获取锁定时间
	 */
	public static long getLockTime(Context context) {
		// Returns 0 when no lock time has been stored for the current account.
		return getLongPreference(context,"user"+ MD5Utils.md5(getPhoneNo(context)), "lock_time", 0);
	}

	/**
	 * 是否重设了安全问题
	 */
	public static void setResetSecurity(Context context, boolean hasReset) {
		setBooleanPreferences(context,"user"+ MD5Utils.md5(getPhoneNo(context)), "has_reset", hasReset);
	}

	/**
	 * 是否重设了安全问题
	 */
	public static boolean hasResetSecurity(Context context) {
		return getBooleanPreference(context,"user"+ MD5Utils.md5(getPhoneNo(context)), "has_reset", false);
	}
	
	
	/**
	 * 记录手势错误的次数
	 */
	public static void setFailedPatternAttemptsSinceLastTimeout(int number){
		// Uses the static ApplicationEx.instance instead of a context argument, so that instance
		// must be set before this is called.
		setIntPreferences(ApplicationEx.instance,"user"+ MD5Utils.md5(getPhoneNo(ApplicationEx.instance)), "try_gesture", number);
	}

	/**
	 * 获取手势错误的记录值
	 */
	public static int getFailedPatternAttemptsSinceLastTimeout(){
		return getIntPreference(ApplicationEx.instance,"user"+ MD5Utils.md5(getPhoneNo(ApplicationEx.instance)), "try_gesture", 0);
	}
}
