/*
 * Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk), which no registry serves.
 * WeChat pay, sign-in and share are outside services that are not rebuilt here. The API it makes
 * takes a pay request as WeChat would and comes back, as WeChat does, to the app's
 * <package>.wxapi.WXPayEntryActivity with the pay result (type 5): never paid. Other requests are
 * not delivered, and an intent that WeChat did not send holds no reply.
 * Only a test may set the private field paid (by reflection), to follow the paid path.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String TYPE = "_wxapi_command_type", ERR_CODE = "_wxapi_baseresp_errcode";
	/** the type of a pay reply */
	private static final int PAY = 5;
	private static boolean paid;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			Intent reply = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			reply.putExtra(TYPE, PAY).putExtra(ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
			context.startActivity(reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(TYPE)) {
				return false;
			}
			final int type = intent.getIntExtra(TYPE, 0);
			BaseResp resp = new BaseResp() {
				@Override
				public int getType() {
					return type;
				}
			};
			resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			handler.onResp(resp);
			return true;
		}
	}
}
