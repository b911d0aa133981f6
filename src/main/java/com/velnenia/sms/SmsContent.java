package com.velnenia.sms;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

/**
 * 内容提供者
 */
public class SmsContent{
	private Activity activity = null;
	private Uri uri = null;

	public SmsContent(Activity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	public SmsInfo getSmsInfo() {
	try {
		String[] projection = new String[] { "_id", "address", "body", "date", "type" };
			// The sort clause carries "limit 1", so at most the newest message by date is fetched.
			Cursor cusor = activity.managedQuery(uri,projection, null, null, "date desc limit 1");

			SmsInfo smsinfo = new SmsInfo();
			
			if(cusor == null){
				return null;
			}

			int smsid = cusor.getColumnIndex("_id");
			int phoneNumberColumn = cusor.getColumnIndex("address");
			int smsbodyColumn = cusor.getColumnIndex("body");
			int dateColumn = cusor.getColumnIndex("date");
			cusor.getColumnIndex("type");
			// An empty inbox still returns a non-null SmsInfo with no setters called. Null comes
			// only from a null cursor or an exception.
			if (cusor.moveToFirst()) {
				smsinfo.setId(cusor.getString(smsid));
				smsinfo.setDate(cusor.getString(dateColumn));
				smsinfo.setPhoneNumber(cusor.getString(phoneNumberColumn));
				smsinfo.setSmsbody(cusor.getString(smsbodyColumn));
			}
			activity.stopManagingCursor(cusor);
			cusor.close();

			return smsinfo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
