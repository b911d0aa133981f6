/*
 * Static helpers used across the app: network and storage checks, device identifiers and addresses
 * read from system services, shell output and network interfaces, file-name trimming,
 * soft-keyboard hiding and touch feedback for views. The class keeps no fields, so each method
 * stands alone. The exception is the heartbeat pair, which shares three integer preferences in the
 * "HeartBeat" group: CheckAndCreateHeartBeatTime writes them once and PrintHeartBeatTime reads
 * them back. Several methods catch their own exceptions and return a fallback such as false, an
 * empty string or null instead of throwing.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velnenia.base.DefaultActivity;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;

public class FunctionUtils
{
	
	/**
	 * Mobile data is checked first, and Wi-Fi only when mobile is not connected. A network counts
	 * only when its NetworkInfo exists, is available and is in the CONNECTED state, so true means
	 * at least one of the two qualifies.
	 */
	public static boolean checkNetworkInfo(Context context)
	{
		boolean bExistNet = false;

		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && mobile.isAvailable() && NetworkInfo.State.CONNECTED == mobile.getState())
		{
			bExistNet = true;
			MyLogUtil.LogD("pym", "3gnet normal!");
		}
		else
		{
			bExistNet = false;
			MyLogUtil.LogD("pym", "3gnet abnormal!");
		}

		if (!bExistNet)
		{
			NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifi != null && wifi.isAvailable() && NetworkInfo.State.CONNECTED == wifi.getState())
			{
				bExistNet = true;
				MyLogUtil.LogD("pym", "wifinet normal!");
			}
			else
			{
				bExistNet = false;
				MyLogUtil.LogD("pym", "wifinet abnormal!");
			}
		}

		return bExistNet;
	}

	/**
	 * The three heartbeat values are created only on first run. UploadTime1 still holding the -1
	 * default is the sole trigger, so existing values are never regenerated, and UploadTime2 and
	 * UploadTime3 are not checked.
	 */
	public static void CheckAndCreateHeartBeatTime(Context context)
	{
		int lUploadTime1 = SPUtils.getIntPreference(context, "HeartBeat", "UploadTime1", -1);
		if (lUploadTime1 == -1)
		{
			// 8*60*60 = 28800, so the three draws fall in [0,28800), [28800,57600) and
			// [57600,86400). They are therefore always ordered, and each sits in its own third of
			// that 86400 range.
			int topValue = 8 * 60 * 60;

			Random random = new Random();

			lUploadTime1 = random.nextInt(topValue);
			int lUploadTime2 = topValue + random.nextInt(topValue);
			int lUploadTime3 = (topValue * 2) + random.nextInt(topValue);
			SPUtils.setIntPreferences(context, "HeartBeat", "UploadTime1", lUploadTime1);
			SPUtils.setIntPreferences(context, "HeartBeat", "UploadTime2", lUploadTime2);
			SPUtils.setIntPreferences(context, "HeartBeat", "UploadTime3", lUploadTime3);
			MyLogUtil.LogD("pym", "CheckAndCreateHeartBeatTime---lUploadTime1=" + lUploadTime1 + ",lUploadTime2="
					+ lUploadTime2 + ",lUploadTime3=" + lUploadTime3);
		}
	}

	/**
	 * Unset values print as -1, the same default used to detect first run.
	 */
	public static void PrintHeartBeatTime(Context context)
	{
		int lUploadTime1 = SPUtils.getIntPreference(context, "HeartBeat", "UploadTime1", -1);
		int lUploadTime2 = SPUtils.getIntPreference(context, "HeartBeat", "UploadTime2", -1);
		int lUploadTime3 = SPUtils.getIntPreference(context, "HeartBeat", "UploadTime3", -1);
		MyLogUtil.LogV("PrintHeartBeatTime---lUploadTime1=" + lUploadTime1 + ",lUploadTime2=" + lUploadTime2
				+ ",lUploadTime3=" + lUploadTime3);
	}

	/**
	 * Returns versionName from this app's own PackageInfo, or an empty string if the lookup
	 * throws.
	 */
	public static String getVersionName(Context mContext)
	{
		PackageManager packageManager = null;
		PackageInfo packInfo = null;
		String versionName = "";

		try
		{
			packageManager = mContext.getPackageManager();
			packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
			versionName = packInfo.versionName;

		}
		catch (Exception e)
		{
			MyLogUtil.LogE("getVersionName---" + e.toString());
		}

		return versionName;
	}
	
	/**
	 * Tries the telephony device id first and falls back to Settings.Secure.ANDROID_ID when that
	 * is null or empty. The result is never null: it becomes an empty string when both are blank
	 * or any call throws, for example a SecurityException without phone-state permission.
	 */
	public static String getIMEI(Context mContext)
	{
		String uniqueId = null;
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			uniqueId = tm.getDeviceId();
			if (uniqueId == null || uniqueId.length() == 0) {
				uniqueId = Settings.Secure
						.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
			}
			if (uniqueId == null || uniqueId.length() == 0) {
				uniqueId = "";
			}
		} catch (Exception e) 
		{
			MyLogUtil.LogE("getVersionName---" + e.toString());
			uniqueId = "";
		} 
		return uniqueId;
	}
	
	/**
	 * Runs cat on the wlan0 address file and returns the first output line, trimmed. Returns null
	 * if the command prints nothing or an IOException occurs.
	 */
	public static String getMac() {  
        String macSerial = null;  
        String str = "";  
        try {  
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");  
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());  
            LineNumberReader input = new LineNumberReader(ir);  
  
            for (; null != str;) {  
                str = input.readLine();  
                if (str != null) {  
                    macSerial = str.trim();
                    break;  
                }  
            }  
        } catch (IOException ex) {  
            ex.printStackTrace();  
        }  
        return macSerial;  
    } 
	
	/**
	 * Returns the first output line of cmd that contains filter. If the output ends with no match,
	 * line is null at loop exit, so null is returned. If exec or reading throws, the result stays
	 * an empty string.
	 */
	private static String callCmd(String cmd,String filter) 
	{  
        String result = "";  
        String line = "";  
        try {  
            Process proc = Runtime.getRuntime().exec(cmd);  
            InputStreamReader is = new InputStreamReader(proc.getInputStream());  
            BufferedReader br = new BufferedReader (is);  
            
            // Lines before the match are only logged, and the && stops reading at the first
            // matching line.
            while ((line = br.readLine ()) != null && line.contains(filter)== false) {  
            	Log.i("test","line: " + line);
            }  
            
            result = line;  
            Log.i("test","result: " + result);
            
        } 
        catch (Exception e) 
        {  
            e.printStackTrace();  
        }  
        return result;  
    } 
	
	/**
	 * Walks every interface and address in enumeration order and returns the first IPv4 address
	 * that is not loopback. With several active links, the pick depends on that order. An empty
	 * string means none was found or enumeration threw.
	 */
	public static String getLocalIpAddress(Context mContext)
	{  

		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();  
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr .hasMoreElements();)
				{
					
					InetAddress inetAddress = enumIpAddr.nextElement();  
					if (!inetAddress.isLoopbackAddress()&& InetAddressUtils .isIPv4Address(inetAddress .getHostAddress()))
					{
						MyLogUtil.LogW("common ip="+inetAddress.getHostAddress().toString());
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		}
		catch (SocketException ex)
		{
			MyLogUtil.LogE("getLocalIpAddress---" + ex.toString());
		}  
		return "";
	} 
	
	
	
	/**
	 * Returns an empty string when Wi-Fi is disabled. When it is enabled, the connection's int
	 * address goes through intToIp, so an address of 0 gives 0.0.0.0.
	 */
	public static  String getWifiIpAddress(Context mContext) 
	{
		String s = "";
		WifiManager wifimanage = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifimanage.isWifiEnabled()) {
			WifiInfo wifiinfo = wifimanage.getConnectionInfo();
			s = intToIp(wifiinfo.getIpAddress());
			MyLogUtil.LogW("wifi ip="+s);
		}
		return s;
	}
	/**
	 * The lowest byte becomes the first octet: 0x0100A8C0 yields 192, 168, 0, 1, giving
	 * 192.168.0.1. Masking each shift with 0xFF discards the sign extension of >>, so negative
	 * ints still give octets 0–255.
	 */
	public static  String intToIp(int i)
	{
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	
	/**
	 * Hides the soft keyboard for the activity held in ToastManager.context, using its focused
	 * view's window token. It does nothing if that activity, the focused view or the token is
	 * null. HIDE_NOT_ALWAYS leaves a keyboard the user explicitly forced open.
	 */
	public static void HideInputMethod()
	{
		try
		{
			Activity mContext = ToastManager.context;
			if (mContext != null)
			{
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = mContext.getCurrentFocus();
			if (view != null)
			{
				IBinder iBinder = view.getWindowToken();
				if (iBinder != null)
				{
					imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
		}
	}
		catch (Exception e)
		{
			MyLogUtil.LogE("" + e.toString());
		}
		
	}
	
	
	/**
	 * Starts a background thread that fetches a web page and logs the text between the IPMessage
	 * marker and the first closing span tag. The text is only logged, never returned, and a non-OK
	 * response code skips parsing.
	 */
	private void getWifiOutNetIp()
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				try
				{
					URL infoUrl = new URL("http://www.cz88.net/ip/viewip778.aspx");
					URLConnection connection = infoUrl.openConnection();
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					int responseCode = httpConnection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream inStream = httpConnection
								.getInputStream();
						BufferedReader reader=new BufferedReader(new InputStreamReader(inStream, "utf-8"));

						StringBuilder strber = new StringBuilder();
						
						   String line=null;
						   while((line=reader.readLine())!=null){
						    strber.append(line+"\n");
						   }
						inStream.close();

						int start =strber.indexOf("IPMessage\">");
						int end = strber.indexOf("</span>");
						// The start offset is moved past the marker's length so the marker text
						// itself is excluded.
						line = strber.substring("IPMessage\">".length()+start, end);
						MyLogUtil.LogD("line:"+line);
					}

				}
				catch (MalformedURLException e)
				{
					MyLogUtil.LogE("" + e.toString());
				}
				catch (IOException e)
				{
					MyLogUtil.LogE("" + e.toString());
				}
				MyLogUtil.LogD("line:null");
			}
		}).start();
	}
	
	/**
	 * On two specific brand/model pairs, presence is read from a device file, where a first
	 * character of '1' means a card is present. Every other device relies on the external storage
	 * state being MEDIA_MOUNTED. Any exception leaves the result false.
	 */
	public static boolean checkSDCard()
	{
		boolean bExistSD = false;
		try
		{
			
			if ("Huawei".equalsIgnoreCase(android.os.Build.BRAND) && ("C8650".equalsIgnoreCase(android.os.Build.MODEL)
					|| "C8800".equalsIgnoreCase(android.os.Build.MODEL)))
			{
				char bContent[] = new char[10];
				InputStreamReader inputstreamreader = new InputStreamReader(new FileInputStream("/dev/hw_extern_sdcard"));
				int iLen = inputstreamreader.read(bContent);
				System.out.println(bContent.toString());
				if ((iLen > 0) && (bContent[0] == '1'))
				{
					bExistSD = true;
				}
			}
			else
			{
				if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
				{
					bExistSD = true;
				}
			}

		}
		catch (Exception e)
		{
			MyLogUtil.LogE("checkSDCard errormsg---" + e.toString());
		}
		return bExistSD;
	}
	
	
	/**
	 * Returns the text after the last '/', or the input unchanged when there is none. String.split
	 * drops trailing empty strings, so "a/b/" gives "b".
	 */
	public static String getFileName(String filePath){
		String fileName = filePath;
		if(filePath.contains("/")){
			String[] array = filePath.split("/");
			fileName = array[array.length-1];
		}
		return fileName;
	}
	/**
	 * Strips .jpg, or else .png, and null passes through. replaceAll reads the pattern as a regex
	 * where '.' matches any character and removes every match, so "a.jpg" gives "a".
	 */
	public static String getDrawName(String drawName){
		String fileName = drawName;
		if(drawName != null && drawName.contains(".jpg")){
			fileName = drawName.replaceAll(".jpg", "");
		}else if(drawName != null && drawName.contains(".png")){
			fileName = drawName.replaceAll(".png", "");
		}
		return fileName;
	}

	/**
	 * With bgray, the touch listener dims iv's background on press and clears the filter on
	 * release or cancel, calling the callback only on release. Returning true consumes every touch
	 * event on v. Without bgray, a plain click listener calls the callback. Either way the
	 * callback receives the bgray flag.
	 */
	public static void setBgGray(final View v ,final View iv,
			final DefaultActivity.DoAfterLogin DoAfterLogin, final boolean bgray) {
		try {
			if (bgray) {
				v.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						ColorMatrix matrixGra = new ColorMatrix();
						// Saturation 0.2 keeps a fifth of the colour; 0 would be full grayscale
						// and 1 unchanged.
						matrixGra.setSaturation(0.2f);
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							iv.getBackground().setColorFilter(
									new ColorMatrixColorFilter(matrixGra));
							break;
						case MotionEvent.ACTION_UP:
							iv.getBackground().setColorFilter(null);
							DoAfterLogin.doAfterLogin(bgray);
							break;
						case MotionEvent.ACTION_CANCEL:
							iv.getBackground().setColorFilter(null);
							break;
						}
						return true;
					}
				});
			}else {
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DoAfterLogin.doAfterLogin(bgray);
					}
				});
			}
		} catch (Exception e) {
			e.toString();
		}
		
	}
}
