/*
 * Turns push messages from the MessageReceiver callbacks into optional system notifications, an
 * app broadcast and a stored database row. Both message callbacks pass topic and JSON content to
 * noticeMessage. It posts a notification only when the user's "ismessage" preference is true, then
 * broadcasts "com.sjyyt.PNSSdkMsgReceiver" and hands the message to insertDB. The static manager
 * is shared with clearAll and is set only once onAuth or noticeMessage has run.
 */
package com.brarodor.sjyyt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import cn.evledex.pns.data.message.PNSMessage;
import cn.evledex.pns.receiver.MessageReceiver;

import com.velnenia.activity.WebviewActivity;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.push.PnsMessage;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息接收器
 * 
 */
public class PNSSdkMsgReceiver extends MessageReceiver {

	/**
	 * Null until onAuth or noticeMessage stores it, so clearAll cancels nothing before then.
	 */
	public static NotificationManager manager;

	@Override
	public void onAuth(Context context, String token, int errCode) {
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		this.updateContent(context, token);
	}

	@Override
	public void onComplexMessage(Context context, PNSMessage msg) {
		this.noticeMessage(context, msg.getTopic(), msg.getContent());
	}

	@Override
	public void onMessageClicked(Context context, String topic) {
	}

	@Override
	public void onMessageReceived(Context context, PNSMessage pm) {
		this.noticeMessage(context, pm.getTopic(), pm.getContent());
	}

	/**
	 * 消息监听
	 * 
	 * @param context
	 * @param topic
	 * @param content
	 */
	@SuppressWarnings("deprecation")
	private void noticeMessage(Context context, String topic, String content) {
		// Defaults to false, so without this flag no notification is shown, though the broadcast
		// and database insert below still run.
		boolean isNotice=SPUtils.getBooleanPreference(context, "user", "ismessage", false);
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon;
		int notice_id = 0;
		icon = R.drawable.app_icon;
		try {
			Date mDate = new Date();
			// Keeps only the low 32 bits of the millisecond clock, so the value can be negative;
			// it is reused as notification id, PendingIntent request code and stored message id.
			notice_id = (int) mDate.getTime();
		} catch (Exception e1) {
		}
		// The broadcast and insertDB sit in this try, so when notifications are enabled, content
		// that is not valid JSON skips both.
		try {
			if(isNotice)
			{
				JSONObject jsonObject = new JSONObject(content);
				SPUtils.getStringPreference(context, "user", "session", "");
				Intent intent;
				// "isweb" equal to "0" opens the url in WebviewActivity after Tools.createNewUrl;
				// any other value, including a missing key (optString returns ""), starts the
				// activity whose class name is the "url" field.
				if (jsonObject.optString("isweb").equals("0")) {
					intent = new Intent(context, WebviewActivity.class);
					String url = Tools.createNewUrl(context,
							jsonObject.optString("url"));
					intent.putExtra("url", url);
					intent.putExtra("title", topic);
				} else {
					intent = new Intent();
					intent.setClassName("com.brarodor.sjyyt",
							jsonObject.optString("url"));
					intent.putExtra("url", jsonObject.optString("url"));
					intent.putExtra("title", topic);
					intent.putExtra("desc", jsonObject.optString("desc"));

				}


				DbFactory.NewDbOperator(context).close();
				Notification notification = new Notification();
				Resources res = context.getResources();
				Bitmap bmp = BitmapFactory.decodeResource(res,
                        R.drawable.app_icon);
				notification.largeIcon = bmp;
				notification.icon = icon;
				// Topic and desc are joined with no separator, e.g. "News" and "Update" give
				// "NewsUpdate".
				notification.tickerText = topic + jsonObject.optString("desc");
				notification.when = System.currentTimeMillis();
				notification.number = notice_id;
				// A per-message request code keeps each message's extras apart;
				// FLAG_UPDATE_CURRENT only refreshes extras when the same code recurs.
				PendingIntent pi = PendingIntent.getActivity(context,
						notice_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				notification.setLatestEventInfo(context, topic,
						jsonObject.optString("desc"), pi);

				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				manager.notify(notice_id,// 传递系统服务启动的通知id
						notification);

			}
			Intent IntericastIntent = new Intent();
			IntericastIntent.setAction("com.sjyyt.PNSSdkMsgReceiver");
			context.sendBroadcast(IntericastIntent);
			// Stored under the same id as the notification.
			insertDB(notice_id, context, topic, content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private static void insertDB(int key, Context context, String topic,
			String content) {
		String mobile = SPUtils.getStringPreference(context, "user", "account", "");
		try {
			PnsMessage pnsMessage = new PnsMessage();
			JSONObject jsonObject = new JSONObject(content);
			DbOperator op = DbFactory.NewDbOperator(context);
			pnsMessage.setId(key + "");
			pnsMessage.setDesc(jsonObject.optString("desc"));
			pnsMessage.setIsweb(jsonObject.optString("isweb"));
			pnsMessage.setPushdate(jsonObject.optString("pushdate"));
			pnsMessage.setUrl(jsonObject.optString("url"));
			pnsMessage.setTitle(topic);
			pnsMessage.setMobile(mobile);
			pnsMessage.setIsread("0");
			try {
				op.addNewPnsMessage(pnsMessage);
			} finally {
				op.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class handles the intent first; the lines below only print the MESSAGE payload.
		super.onReceive(context, intent);
		Bundle bundle = intent.getExtras();
		String act = intent.getAction();
		if ("cn.evledex.pns.intent.MESSAGE".equals(act)) {
			String message = bundle
					.getString("cn.evledex.extra_message");
			System.out.println("收到了自定义消息。消息内容是：" + message);
			bundle.getString("cn.evledex.extra_topic");
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 * @param updates
	 */
	private void updateContent(Context context, String updates) {
		// The auth token leaves the receiver as the "content" extra of a broadcast whose action is
		// also "content".
		Intent intent = new Intent("content");
		intent.putExtra("content", updates);
		context.sendBroadcast(intent);
	}

	/**
	 * 清除所有消息
	 */
	public static void clearAll() {
		if (manager != null) {
			manager.cancelAll();
		}
	}

}
