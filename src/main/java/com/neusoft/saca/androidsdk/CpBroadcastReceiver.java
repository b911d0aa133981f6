package com.neusoft.saca.androidsdk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class CpBroadcastReceiver.
 */
public class CpBroadcastReceiver extends BroadcastReceiver {

	/** The activity cls. */
	// CP consumes this activity when forwarding messages
	private Class<?> activityCls = null;

	/** The do notify. */
	// CP can decide whether the message is forwarded.
	// But remember to ensure that the user can view the
	// important messages
	private boolean doNotify = true;

	/** The serialno. */
	private int serialno = 0;

	/** The icon. */
	private int icon = 0;

	/**
	 * Gets the serialno.
	 * 
	 * @return the serialno
	 */
	protected int getSerialno() {
		return serialno;
	}

	/**
	 * Sets the serialno.
	 * 
	 * @param serialno
	 *            the new serialno
	 */
	protected void setSerialno(int serialno) {
		this.serialno = serialno;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.d(Constants.LOGTAG, "CpBroadcastReceiver.onReceive ....");
		this.setSerialno(intent.getIntExtra("serialno", this.getSerialno()));
		CPMessage cpmesg = this.onMessageParse(intent.getExtras());
		this.handleMessage(cpmesg);

		// in saca, the cp can decide whether the message is forwarded.
		if (doNotify) {
			this.sendNotification(context, cpmesg);
		}
	}

	/**
	 * Handle message.
	 * 
	 * @param cpmesg
	 *            the cpmesg
	 */
	protected void handleMessage(CPMessage cpmesg) {
		return;
	}

	/**
	 * Called by onReceive() to forward the message to the user.
	 * 
	 * @param context
	 *            the context
	 * @param message
	 *            the message
	 */
	protected void sendNotification(Context context, CPMessage message) {
		return;
	}

	/**
	 * 将intent中的数据解析出来封装到beans中.
	 * 
	 * @param bundleMessage
	 *            the bundle message
	 * @return the CP message
	 */
	@SuppressLint("SimpleDateFormat")
	protected CPMessage onMessageParse(Bundle bundleMessage) {
		CPMessage cpmesg = null;
		if (bundleMessage == null) {
			cpmesg = null;
		} else {
			cpmesg = new CPMessage();
			cpmesg.setId(bundleMessage.getString("id"));
			cpmesg.setMsgtype(bundleMessage.getString("msgtype"));
			cpmesg.setMsgbody(bundleMessage.getString("msgbody"));
			cpmesg.setMsgtitle(bundleMessage.getString("msgtitle"));
			String timestamp = bundleMessage.getString("timestamp");
			Log.i(Constants.LOGTAG, "timestamp = [" + timestamp + "]");
			if (timestamp == null) {
				cpmesg.setTimestamp(new Date().getTime());
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					cpmesg.setTimestamp(sdf.parse(timestamp).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
					// use current timestamp when timestamp is wrong.
					cpmesg.setTimestamp(new Date().getTime());
				}
			}
		}
		return cpmesg;
	}

	/**
	 * Notification activity.
	 * 
	 * @param cls
	 *            the activity class
	 */
	protected void notificationActivity(Class<?> cls) {
		if (cls != null) {
			this.setActivityCls(cls);
		}
	}

	/**
	 * @return the activityCls
	 */
	public Class<?> getActivityCls() {
		return activityCls;
	}

	/**
	 * @param activityCls
	 *            the activityCls to set
	 */
	public void setActivityCls(Class<?> activityCls) {
		this.activityCls = activityCls;
	}

	/**
	 * @param b
	 *            the new enable notify
	 */
	public final void enableNotify(boolean b) {
		this.doNotify = b;
	}

	/**
	 * @return the icon
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
