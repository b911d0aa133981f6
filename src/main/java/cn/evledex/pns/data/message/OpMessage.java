package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 操作消息：appId + 操作类型 + 内容，经 MESSAGE_ACTION 广播给应用
 */
public class OpMessage implements Parcelable {

	public static final Parcelable.Creator CREATOR = new OpMessageCreator();

	public String appId;
	public int opType;
	public String content;

	public OpMessage() {
	}

	public OpMessage(String appId, int opType) {
		this.appId = appId;
		this.opType = opType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** OpMessageCreator 按同样的顺序读取 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(appId);
		out.writeInt(opType);
		out.writeString(content);
	}
}
