/*
 * Stand-in for the Baidu location SDK's LocationClientOption, which no registry serves. The
 * settings are kept; LocationClient reports the fixes it is given as they are, in whatever
 * coordinate type the giver used.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
