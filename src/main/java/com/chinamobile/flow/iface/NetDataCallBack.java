package com.chinamobile.flow.iface;

/**
 * 网络数据回调
 */
public interface NetDataCallBack {
	void callBackNetData(String connectionType, String strResponseData);
}
