package com.velnenia.sync.http;

import android.content.Context;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.MobileLoginResult;
import com.velnenia.model.parser.MobileLoginResultParser;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Tools;
import com.velnenia.utils.Utils;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * 登录与会话：Login.do 用一次性的 nonce 加密号码和服务密码，
 * 成功后保存 session、skey 和 rondomcode（即本次 nonce），bsession 置 1
 */
public class MyRequestUtil {

	/**
	 * 启动时确认身份：开了自动登录且保存了号码和密码时，重新登录刷新 session
	 */
	public static void toConfirmID(Context context) {
		String account = SPUtils.getStringPreference(context, "user", "account", "");
		String userPwd = SPUtils.getStringPreference(context, "user", "userPwd", "");
		if (account.length() > 0 && userPwd.length() > 0
				&& SPUtils.getBooleanPreference(context, "user", "auto_login", false)) {
			login(context, account, userPwd, null, false);
		}
	}

	/**
	 * 取 nonce 并登录，结束时回调 doAfterLogin
	 * @param password 为 null 时用保存的密码（自动登录）
	 */
	public static void getNance(DefaultActivity context, String password, String account,
			DefaultActivity.DoAfterLogin doAfterLogin, boolean bProgress) {
		if (password == null) {
			password = SPUtils.getStringPreference(context, "user", "userPwd", "");
		}
		login(context, account, password, doAfterLogin, bProgress);
	}

	private static void login(final Context context, final String account, String password,
			final DefaultActivity.DoAfterLogin doAfterLogin, boolean bProgress) {
		final String nonce = Tools.getRandomStr16();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("num", account);
		treeMap.put("nonce", nonce);
		treeMap.put("enc_phonenum", Tools.encodeNumber(nonce, account, "YOUR_ENCODE_KEY"));
		treeMap.put("enc_password", Tools.encodeNumber(nonce, password, "YOUR_ENCODE_KEY"));
		treeMap.put("channel", "1");
		treeMap.put("channelid", SPUtils.getChannelId(context));
		treeMap.put("versionid", SPUtils.getVersionId(context));
		new MyHttpConnectionTask(context, null, Constants.LOGIN_DO, bProgress) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// 网络失败、取消时 result 为空，同样回调失败
				boolean bsucess = saveLogin(context, account, nonce, result);
				if (doAfterLogin != null) {
					doAfterLogin.doAfterLogin(bsucess);
				}
			}
		}.execute(Constants.LOGIN_DO, new RequestParams(treeMap).toString(), Constants.APP_DOMAIN);
	}

	/**
	 * result 为 0 且带 session 时保存登录信息（地市由 MobileLoginResultParser 保存），否则提示 msg
	 */
	private static boolean saveLogin(Context context, String account, String nonce, String content) {
		if (content == null || content.length() == 0) {
			return false;
		}
		try {
			MobileLoginResult result = new MobileLoginResultParser().parseJSON(content);
			JSONObject json = new JSONObject(content);
			String session = json.optString("session");
			if (result.getResult() == 0 && session.length() > 0) {
				SPUtils.setStringPreferences(context, "user", "account", account);
				SPUtils.setStringPreferences(context, "user", "userName", account);
				SPUtils.setStringPreferences(context, "user", "session", session);
				SPUtils.setStringPreferences(context, "user", "skey", json.optString("skey"));
				SPUtils.setStringPreferences(context, "user", "rondomcode", nonce);
				SPUtils.setIntPreferences(context, "user", "bsession", 1);
				return true;
			}
			if (result.getMsg() != null && result.getMsg().length() > 0) {
				Utils.showToast(context, result.getMsg());
			}
		} catch (Exception e) {
			MyLogUtil.LogE("saveLogin=" + e.toString());
		}
		return false;
	}
}
