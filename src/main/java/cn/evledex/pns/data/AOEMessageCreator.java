/*
 * Rebuilds an AOEMessage from a Parcel by reading the twelve values in the exact order
 * AOEMessage.writeToParcel writes them.
 */
package cn.evledex.pns.data;

import android.os.Parcel;
import android.os.Parcelable;

final class AOEMessageCreator implements Parcelable.Creator {

	@Override
	public AOEMessage[] newArray(int size) {
		return new AOEMessage[size];
	}

	@Override
	public AOEMessage createFromParcel(Parcel source) {
		AOEMessage mm = new AOEMessage();
		mm.msgId= source.readString();
		mm.uid = source.readString();
		mm.topic = source.readString();
		// The length written ahead of the array sizes the buffer, so readByteArray gets one of the
		// matching size.
		int len = source.readInt();
		mm.preContent = new byte[len];
		source.readByteArray(mm.preContent);
		mm.content = source.readString();
		mm.reserve = source.readString();
		mm.encrypted= source.readInt();
		mm.pushMode = source.readByte();
		mm.pkgName = source.readString();
		mm.moduleSerial = source.readByte();
		mm.isBind = source.readByte();
		return mm;
	}
}
