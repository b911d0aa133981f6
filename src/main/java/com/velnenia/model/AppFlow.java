package com.velnenia.model;

import android.graphics.drawable.Drawable;

/**
 * 应用流量统计（本地表 tab_local_flow 的一行）
 */
public class AppFlow {
	private int uid;
	private String appName;
	private Drawable appIcon;
	private String className;// 包名
	private long totalFlow;
	private long totalInFlow;
	private long totalOutFlow;
	private long mobileFlow;
	private long mobileInFlow;
	private long mobileOutFlow;
	private long wifiFlow;
	private long wifiInFlow;
	private long wifiOutFlow;
	private long mobileInFlowNight;
	private long mobileOutFlowNight;
	private long wifiInFlowNight;
	private long wifiOutFlowNight;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setTotalFlow(long totalFlow) {
		this.totalFlow = totalFlow;
	}

	public void setTotalInFlow(long totalInFlow) {
		this.totalInFlow = totalInFlow;
	}

	public void setTotalOutFlow(long totalOutFlow) {
		this.totalOutFlow = totalOutFlow;
	}

	public long getMobileFlow() {
		return mobileFlow;
	}

	public void setMobileFlow(long mobileFlow) {
		this.mobileFlow = mobileFlow;
	}

	public void setMobileInFlow(long mobileInFlow) {
		this.mobileInFlow = mobileInFlow;
	}

	public void setMobileOutFlow(long mobileOutFlow) {
		this.mobileOutFlow = mobileOutFlow;
	}

	public void setWifiFlow(long wifiFlow) {
		this.wifiFlow = wifiFlow;
	}

	public void setWifiInFlow(long wifiInFlow) {
		this.wifiInFlow = wifiInFlow;
	}

	public void setWifiOutFlow(long wifiOutFlow) {
		this.wifiOutFlow = wifiOutFlow;
	}

	public void setMobileInFlowNight(long mobileInFlowNight) {
		this.mobileInFlowNight = mobileInFlowNight;
	}

	public void setMobileOutFlowNight(long mobileOutFlowNight) {
		this.mobileOutFlowNight = mobileOutFlowNight;
	}

	public void setWifiInFlowNight(long wifiInFlowNight) {
		this.wifiInFlowNight = wifiInFlowNight;
	}

	public void setWifiOutFlowNight(long wifiOutFlowNight) {
		this.wifiOutFlowNight = wifiOutFlowNight;
	}
}
