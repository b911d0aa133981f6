package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

final class OpMessageCreator implements Parcelable.Creator{

	@Override
	public OpMessage[] newArray(int size) {
		return new OpMessage[size];
	}

	@Override
	public OpMessage createFromParcel(Parcel source) {
		// Reads appId, opType and content. Writing must use this same order.
		OpMessage c = new OpMessage();
		c.appId = source.readString();
		c.opType = source.readInt();
		c.content = source.readString();
		return c;
	}
	
}
