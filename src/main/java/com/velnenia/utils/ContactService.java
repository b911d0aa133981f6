package com.velnenia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ContactService {

	/**
	 * 查询的列：显示名称、电话号码、联系人ID
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID, };

	// 联系人名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;

	// 联系人ID
	private static final int PHONES_CONTACT_ID_INDEX = 2;

	/**
	 * Builds one JSON object {"name", "numlist"} per run of consecutive rows with the same contact
	 * ID. If the same ID shows up again after a different one, it becomes a second object. Returns
	 * an empty array if the cursor is null or anything throws.
	 */
	public static JSONArray getContacts(Context mContext) {
		JSONArray ja= new JSONArray();
		try {
			try {

				ContentResolver resolver = mContext.getContentResolver();
				// 获取手机联系人
				Cursor phoneCursor = resolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								PHONES_PROJECTION,
								null,
								null,
								ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
                 
                // 连续的同一联系人ID的号码合并到一个对象中，ID变化时输出上一个对象
                String lastcontactid = "";
        		JSONObject jo = null;
				if (phoneCursor != null) {
					// This first object is created up front so the first contact's rows can be
					// added to it.
					jo = new JSONObject();
					jo.put("name", "");
					JSONArray ja1 = new JSONArray();
					jo.put("numlist", ja1);
					while (phoneCursor.moveToNext()) {
						
						// 得到联系人名称
						String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
						if (contactName == null) {
							contactName = "";
						}
						String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
						if (phoneNumber == null) {
							phoneNumber = "";
						}
						String contactId = phoneCursor.getString(PHONES_CONTACT_ID_INDEX);
						MyLogUtil.LogD("contactName=" + contactName
									+ ",phoneNumber=" + phoneNumber + ",contactId=" + contactId);
                         
						// Rows with an empty contact ID are skipped entirely.
						if (!TextUtils.isEmpty(contactId)) {
							if(lastcontactid.length() == 0){
								lastcontactid = contactId;
							}
							if(lastcontactid.equalsIgnoreCase(contactId)){
								// Each row overwrites the name, so the last row's display name
								// wins.
								jo.put("name", contactName);
								JSONArray numList = jo.getJSONArray("numlist");
								numList.put(phoneNumber);
							} else {
								// The contact ID changed, so the finished object is emitted and a
								// new one is started.
								ja.put(jo);
								jo = new JSONObject();
								jo.put("name", contactName);
								JSONArray numList = new JSONArray();
								numList.put(phoneNumber);
								jo.put("numlist", numList);
								lastcontactid = contactId;
							}
						}
					}
					
					// If no row had an ID, the pre-created placeholder is dropped rather than
					// emitted.
					if(lastcontactid.length() > 0) {
						if(jo != null){
							ja.put(jo);
						}
					}
					
					phoneCursor.close();
				}
			} catch (Exception e) {
				MyLogUtil.LogD("pym", e.toString() + "");
			}
		} catch (Throwable e2) {
			
		}
		return ja;
	}
}
