/*
 * Base push message holding uid, topic and content, extended by AOEMessage; writeToParcel writes
 * the three strings in the order PNSMessageCreator reads them.
 */
package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个通知消息
 * uid    ---用户标识
 * topic  ---主题
 * content---内容
 */
public class PNSMessage implements Parcelable, MessageInfo {
	/**
	 * Empty by default, while topic and content start as null.
	 */
	public String uid = "";

	public String topic;

	public String content;

	public String getUid() {
		return uid;
	}

	public String getTopic() {
		return topic;
	}

	public String getContent() {
		return content;
	}

	public static final Parcelable.Creator CREATOR = new PNSMessageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.uid);
		out.writeString(topic);
		out.writeString(content);
	}

}
