/*
 * Stand-in for the Sina Weibo SDK's BaseResponse, which no registry serves: the reply of the
 * Weibo app to a share. No Weibo app is here, so none is ever delivered.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

	public int errCode;
	public String errMsg;
}
