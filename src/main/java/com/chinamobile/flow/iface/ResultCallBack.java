package com.chinamobile.flow.iface;

/**
 * 结果回调，type 区分事件，bOk 为结果
 */
public interface ResultCallBack {
	void callBackResult(int type, boolean bOk);
}
