/*
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK, which no registry serves. Weibo sharing is an
 * outside service that is not rebuilt here: the API it makes registers with no Weibo app, sends
 * nothing and finds no Weibo reply in any intent.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}
		};
	}
}
