/*
 * Builds the device-info packet used for authentication and maintains a comma-separated user list
 * that PushSyncPrefs stores encoded in u2. dispatchChange sends type 1 to removal and type 2 to
 * addition; other types do nothing. restoreUserList runs only when PnsHelper reports version 29:
 * it moves a non-empty legacy u value into u2 and clears u.
 */
package cn.evledex.pns.control;

import android.content.Context;
import android.text.TextUtils;

import cn.evledex.pns.codec.CodecUtils;
import cn.evledex.pns.packet.BasePacket;
import cn.evledex.pns.packet.DeviceInfoBuilder;
import cn.evledex.pns.util.AppIdUtil;
import cn.evledex.pns.util.DeviceUtils;

public class DeviceInfoHelper {

	/**
	 * 返回 DeviceInfo对象
	 * @param context
	 * @return
	 */
	public static BasePacket buildDeviceInfo(final Context context) {
		// The device id, device detail and app id are read fresh on each call.
		DeviceInfoBuilder deviceInfo = new DeviceInfoBuilder();
		deviceInfo.setDeviceId(DeviceUtils.getDeviceId(context));
		deviceInfo.setDeviceDetail(DeviceUtils.getDeviceDetail(context));
		deviceInfo.setAppId(AppIdUtil.getAppId(context));
		
		return deviceInfo;
	}

	public static void dispatchChange(Context context, String[] users,
			int type) {
		switch(type) {
		case 1:
			removeUsers(context,users);
			break;
		case 2:
			addUsers(context,users);
			break;
		}
		
	}

	public static void restoreUserList(Context context) {
		if(PnsHelper.getVersion() == 29) {
			String uField = PushSyncPrefs.getU(context);
			if(!TextUtils.isEmpty(uField)) {
				// u is encoded before it is stored because replaceUsers writes u2 as given and
				// getU2 decodes u2 on read.
				PushSyncPrefs.replaceUsers(context,CodecUtils.encode(uField));//使用新增列表覆盖
			}
		}
		
	}
	
	private static void addUsers(Context context,String[] users) {

		StringBuilder newAdded = new StringBuilder();
		String orignals = PushSyncPrefs.getU2(context);
		// With no stored list, each user is appended with a trailing comma, including any
		// duplicates within users.
		if(TextUtils.isEmpty(orignals)) {
			for(String u : users) {
				newAdded.append(u).append(",");
				
			}
		} else {
			// Example: stored "a,b," and users {b, c}. b is found and skipped, c is new, giving
			// "c," + "a,b," = "c,a,b,". New users go in front.
			String[] orignalArray = orignals.split(",");
			
			for(int i =0;i<users.length;i++) {//遍历新增用户
				boolean exists = false;
				for(int j = 0;j<orignalArray.length;j++) {
					if(users[i].equals(orignalArray[j])) {
						exists = true;//在原始用户列表中发现,跳过此用户
						break;
					}
				}
				
				if(exists == false) {
					newAdded.append(users[i]).append(",");//累加
				}
			}
			
			// The stored string is appended as is, so its trailing comma is kept.
			newAdded.append(orignals);//重组用户列表
		}
		
		PushSyncPrefs.setU2(context,newAdded.toString());
	}
	
	/**
	 * 删除用户列表,合并中由于删除较少因此使用方式是保留列表中的多余部分,其余删除
	 * 
	 * @param context
	 * @param users
	 */
	private static void removeUsers(Context context, String[] users) {
		// An empty stored list still writes back, storing the encoded empty string.
		StringBuilder removed = new StringBuilder();
		
		String orignals = PushSyncPrefs.getU2(context);
		if(!TextUtils.isEmpty(orignals)) {
			// Example: stored "a,b,c," and users {b}. a and c are kept, giving "a,c,"; each kept
			// entry gets a trailing comma.
			String[] orignalArray = orignals.split(",");
			
			for(int i =0;i<orignalArray.length;i++) {//遍历原始用户
				boolean deleteCondition = false;
				for(int j = 0;j<users.length;j++) {
					if(orignalArray[i].equals(users[j])) {
						deleteCondition = true;//在删除列表中发现,跳过
						break;
					}
				}
				
				if(deleteCondition == false) {
					removed.append(orignalArray[i]).append(",");//不在删除区间,保留
				}
			}
		}
		
		PushSyncPrefs.setU2(context,removed.toString());
	}
	
}
