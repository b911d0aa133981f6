/*
 * Wraps PackageManager lookups about this app and other installed packages: package and
 * application info, the system flag, version code, icon, update time, installation and permission
 * checks. Most lookups turn a failure into a fixed fallback value (null, false, 0 or -1) instead
 * of an exception, so callers test the result rather than catch. DeviceUtils calls checkPermission
 * before it reads phone and Wi-Fi data.
 */
package cn.evledex.pns.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.evledex.pns.control.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取应用程序包信息
 *
 */
public class PackageUtils {
	
    /**
     * Fixed list of ten Android permission names.
     */
    public static final String[] PERMISSIONS = {
        Manifest.permission.INTERNET,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.RECEIVE_BOOT_COMPLETED,
        Manifest.permission.WRITE_SETTINGS,
        Manifest.permission.VIBRATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.DISABLE_KEYGUARD,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE
    };

	/**
	 * 
	 * 得到apk相关信息
	 * 
	 */
	public static PackageInfo getPackageInfo(Context context,String packageName) {
		// Asks for signatures too; an uninstalled or unknown package gives null.
		try {

			return context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {

		}
		return null;
	}
	
	/**
	 * 
	 * 得到apk相关信息
	 * 
	 */
	public static ApplicationInfo getApplicationInfo(Context context,
			String packageName) {
		// Requests meta-data, and gives null when the package is not found.
		try {

			return context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {

		}
		return null;
	}

	/**
	 * 检查是否是系统应用
	 */
	public static boolean isSystemApp(Context context, String packageName) {
		boolean isSystemApp = false;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			// Tests only the FLAG_SYSTEM bit; a missing package is logged and reported as not a
			// system app.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				isSystemApp = true;
			}
		} catch (NameNotFoundException e) {
			Logger.error("PackageUtils", "error "+e.getMessage());
		}
		return isSystemApp;
	}
	
	  public static int getVersionCode(Context context,String packageName) {
	    	PackageInfo packageInfo = getPackageInfo(context, packageName);
	        // A missing package gives 0, so 0 cannot be told apart from a real version code of 0.
	        if (packageInfo != null) {
	        	return packageInfo.versionCode;
			} else {
				return 0;
			}
	    }
	    
	    public static List getBindReceivers(Context context){
	    	 PackageManager packageManager = context.getPackageManager();
	    	 // Finds every receiver registered for the bind-sync action, disabled ones included,
	    	 // along with their intent filters.
	    	 Intent intent = new Intent("cn.evledex.pns.intent.BIND_SYNC");
	    	 return packageManager.queryBroadcastReceivers(intent, PackageManager.GET_INTENT_FILTERS|PackageManager.GET_DISABLED_COMPONENTS);
	    }
	    
	    public static int getAppIcon(Context context) {  
		        // Stays -1 if the lookup throws; otherwise it becomes the manifest icon resource
		        // id, which is 0 when none is set.
		        int icon = -1;  
		        PackageManager pm = context.getApplicationContext().getPackageManager();  
		        try {  
			            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),  
				                    PackageManager.GET_UNINSTALLED_PACKAGES);  
			            icon = info.icon;  
		        } catch (Exception e) {  
			            e.printStackTrace();  
		        }  
		        return icon;  
		    }  
		      
		    /** 
		     *  检测当前是否有权限 
		     *  6.0以上需要去动态申请权限，如果返回true，说明有权限，否则要去申请权限。 
		     * @param context
		     * @param perm  要检测的权限 
		     * @return  true false 
		     */
		    public static boolean checkPermission(Context context, String perm){  
		        boolean ret = true;  
		        // From Android 6.0 the runtime grant state is checked; on older releases the
		        // install-time grant is queried, and any failure there counts as not granted.
		        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){  
		            if(ContextCompat.checkSelfPermission(context, perm)!= PackageManager.PERMISSION_GRANTED){  
		                ret = false;  
		            }  
		        }else{  
		            try{  
		                if(context.getPackageManager().checkPermission(perm, context.getPackageName())!=PackageManager.PERMISSION_GRANTED){  
		                    ret = false;  
		                }  
		            }catch(Exception e){  
		                e.printStackTrace();  
		                ret = false;  
		            }  
		        }  
		        return ret;  
		    }  
		    /**
		     * 本应用的版本号，查不到时为 0
		     */
		    public static int getAppVersion(Context context) {
		        return getVersionCode(context, context.getPackageName());
		    }

		    /**
		     * rp 字段的默认值
		     */
		    public static String getRpValue(Context context) {
		        return context.getPackageName();
		    }

		    /** 
		     *  判断指定包名的应用程序是否安装 
		     */  
		    public static boolean isPackageInstalled(Context context, String appPackageName){  
		        // Null or empty names return false without querying.
		        if(TextUtils.isEmpty(appPackageName)){  
		            return false;  
		        }  
		        //获取所有已安装程序的包信息 
		        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);  
		        // Collects the names of every installed package and then searches them one by one,
		        // so the cost grows with the number of installed apps.
		        ArrayList<String> nameList = new ArrayList<String>();  
		        if(packageInfos!=null){  
		            for(int i =0;i<packageInfos.size();i++){  
		                String name = packageInfos.get(i).packageName;  
		                nameList.add(name);  
		            }  
		        }  
		        return nameList.contains(appPackageName);  
		    }  
		  
		    /** 
		     * 获取应用程序最近的更新时间 
		     */  
		    public static long getLastUpdateTime(Context context){  
		        // Stays 0 on failure; otherwise it becomes the last install or update time in
		        // milliseconds since the epoch.
		        long time=0;  
		        PackageManager pm = context.getApplicationContext().getPackageManager();  
		        try {  
		            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),  
		                    PackageManager.GET_UNINSTALLED_PACKAGES);  
		            time = packageInfo.lastUpdateTime;  
		        } catch (Exception e) {  
		            e.printStackTrace();  
		        }  
		        return time;  
		    }  
		    
		    
}
