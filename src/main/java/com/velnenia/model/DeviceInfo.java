package com.velnenia.model;

/**
 * 设备信息（DeviceInfoHelper.getDeviceInfo 填充）
 */
public class DeviceInfo {
	private String deviceName;
	private String osVersion;
	private String deviceSoftwareVersion;
	private String imei;
	private String isWifi;
	private String line1Number;
	private String networkCountryIso;
	private String networkType;
	private String operatorName;
	private String phoneType;
	private String screenSize;
	private String sysDateTime;
	private String userID;
	private String sdk;
	private String manufacturer;

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
		this.deviceSoftwareVersion = deviceSoftwareVersion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIsWifi(String isWifi) {
		this.isWifi = isWifi;
	}

	public void setLine1Number(String line1Number) {
		this.line1Number = line1Number;
	}

	public void setNetworkCountryIso(String networkCountryIso) {
		this.networkCountryIso = networkCountryIso;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setSysDateTime(String sysDateTime) {
		this.sysDateTime = sysDateTime;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
}
