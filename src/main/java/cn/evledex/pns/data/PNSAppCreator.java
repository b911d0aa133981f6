/*
 * Rebuilds a PNSApp from a Parcel, reading appId, pkgName and uid in the order
 * PNSApp.writeToParcel writes them.
 */
package cn.evledex.pns.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PNSAppCreator implements Parcelable.Creator {

	@Override
	public PNSApp[] newArray(int size) {
		return new PNSApp[size];
	}

	@Override
	public PNSApp createFromParcel(Parcel source) {
		PNSApp pa = new PNSApp();
		pa.appId = source.readString();
		pa.pkgName = source.readString();
		pa.uid = source.readString();
		return pa;
	}
}
