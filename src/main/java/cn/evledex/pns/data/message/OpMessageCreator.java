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
		// Reads name, code and value. Writing must use this same order.
		OpMessage c = new OpMessage();
		c.name = source.readString();
		c.code = source.readInt();
		c.value = source.readString();
		return c;
	}
	
}
