/*
 * Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk), which no registry serves: a
 * reply from WeChat, which the stand-in IWXAPI.handleIntent delivers for a pay request.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;

	public abstract int getType();
}
