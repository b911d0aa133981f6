package com.velnenia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velnenia.model.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfoHelper {
	/**
	 * Fills DeviceInfo from Build, TelephonyManager and the display metrics. The user ID is always
	 * set to an empty string.
	 */
	public static DeviceInfo getDeviceInfo(Context cx){
		DeviceInfo info = new DeviceInfo();
		TelephonyManager tm = (TelephonyManager) cx.getSystemService(Context.TELEPHONY_SERVICE);
		Build bd = new Build();
		
		info.setDeviceName(Build.MODEL);
		info.setOsVersion(Build.VERSION.RELEASE);
		info.setDeviceSoftwareVersion(tm.getDeviceSoftwareVersion());
		info.setImei(tm.getDeviceId());
		info.setIsWifi(String.valueOf(isWiFiActive(cx)));
		info.setLine1Number(tm.getLine1Number());
		info.setNetworkCountryIso(tm.getNetworkCountryIso());
		// The network and phone types are stored as their numeric constants turned into strings.
		info.setNetworkType(String.valueOf(tm.getNetworkType()));
		info.setOperatorName(tm.getNetworkOperatorName());
		info.setPhoneType(String.valueOf(tm.getPhoneType()));
		info.setScreenSize(getDisplayMetrics(cx));
		info.setSysDateTime(getDateXX());
		info.setUserID("");
		info.setSdk(getVersion());
		info.setManufacturer( Build.MANUFACTURER);
		return info;
	}
	
	/**
	 * Returns only "width*height" in pixels, for example "1080*1920".
	 */
	public static String getDisplayMetrics(Context cx){
        String str="";
        //获取当前屏幕的大小
        int width=0;
        int height=0;
        DisplayMetrics metrics =new DisplayMetrics();
 	    metrics = cx.getApplicationContext().getResources().getDisplayMetrics();
        width=metrics.widthPixels;
        height=metrics.heightPixels;
        float density = metrics.density;        // 屏幕密度（0.75 / 1.0 / 1.5）
        float densityDPI = metrics.xdpi;     // X方向每英寸的物理像素数
        float degreeWH =  metrics.ydpi;
        str+="The absolute width:"+String.valueOf(width)+"pixels\n";
        str+="The absolute heightin:"+String.valueOf(height)+"pixels\n";
        str+="The logical density of the display.:"+String.valueOf(density)+"\n";
        str+="X dimension :"+String.valueOf(densityDPI)+"pixels per inch\n";
        str+="Y dimension :"+String.valueOf(degreeWH)+"pixels per inch\n";
        String screenSize=String.valueOf(width)+"*"+String.valueOf(height);
        return screenSize;
     }
    public static String getDateXX()
    {
        Date dNow=new Date(System.currentTimeMillis());
        // Uses a 24-hour clock in the device's default time zone. A new formatter is made on each
        // call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date=formatter.format(dNow);
        return date;
    }
    
    /**
     * True only when some network whose type name is "WIFI" is connected. Returns false if there
     * is no ConnectivityManager, no networks, or any exception.
     */
    public static boolean isWiFiActive(Context inContext) {
		try {
			Context context = inContext.getApplicationContext();
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						// The type name is compared case-sensitively.
						if (info[i].getTypeName().equals("WIFI")&& info[i].isConnected()) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
    public static String getVersion() {
	    // The API level as a string, for example "19".
	    return android.os.Build.VERSION.SDK;
	}

}
