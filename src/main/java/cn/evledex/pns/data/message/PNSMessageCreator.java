/*
 * Rebuilds a plain PNSMessage from a Parcel by reading uid, topic and content in the order
 * PNSMessage.writeToParcel writes them.
 */
package cn.evledex.pns.data.message;

import android.os.Parcel;
import android.os.Parcelable;

final class PNSMessageCreator implements Parcelable.Creator {

	@Override
	public PNSMessage[] newArray(int size) {
		return new PNSMessage[size];
	}

	@Override
	public PNSMessage createFromParcel(Parcel source) {
		PNSMessage mm = new PNSMessage();
		mm.uid = source.readString();
		mm.topic = source.readString();
		mm.content = source.readString();
		return mm;
	}
}
