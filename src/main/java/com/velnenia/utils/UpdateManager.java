package com.velnenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnenia.constans.Constants;
import com.velnenia.sync.http.MyHttpConnectionTask;
import com.velnenia.sync.http.RequestParams;
import com.chinamobile.flow.iface.NetDataCallBack;
import com.brarodor.sjyyt.R;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * 检查更新：Version.do 带上当前版本号，应答的 url 不为空即有新版本（version 版本号，desc 说明，
 * force 为 "1" 时强制升级）
 */
public class UpdateManager {
	private static UpdateManager instance;
	/** 本次已自动检查过，NewMainActivity 销毁时复位；自动检查只做一次 */
	private boolean checking = false;
	/** 服务器要求强制升级 */
	private boolean forceUpdate = false;
	private UpdateDialog updateDialog;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void setChecking(boolean checking) {
		this.checking = checking;
	}

	/**
	 * 自动检查
	 * @return false 表示须强制升级，调用的界面随即关闭
	 */
	public boolean checkUpdate(Context context, Activity activity) {
		return checkUpdate(context, activity, 0);
	}

	/**
	 * @param manual 1 为用户手动检查：每次都请求并显示进度，没有新版本时提示
	 */
	public boolean checkUpdate(final Context context, final Activity activity, final int manual) {
		if (manual == 1 || !checking) {
			checking = true;
			TreeMap<String, String> treeMap = new TreeMap<String, String>();
			treeMap.put("versionid", SPUtils.getVersionId(context));
			treeMap.put("channel", "1");
			treeMap.put("channelid", SPUtils.getChannelId(context));
			new MyHttpConnectionTask(context, new NetDataCallBack() {
				@Override
				public void callBackNetData(String connectionType, String strResponseData) {
					showUpdate(context, activity, manual, strResponseData);
				}
			}, Constants.VERSION_DO, manual == 1).execute(Constants.VERSION_DO,
					new RequestParams(treeMap).toString(), Constants.APP_DOMAIN);
		}
		return !forceUpdate;
	}

	private void showUpdate(Context context, final Activity activity, int manual, String content) {
		try {
			JSONObject json = new JSONObject(content);
			if (json.optInt("result") != 0) {
				return;
			}
			final String url = json.optString("url");
			forceUpdate = url.length() > 0 && "1".equals(json.optString("force"));
			SPUtils.setUpdateInfo(context, url.length() > 0);
			if (url.length() == 0) {
				if (manual == 1) {
					Utils.showToast(context, "已是最新版本");
				}
				return;
			}
			updateDialog = new UpdateDialog(context, R.style.update_dialog, manual == 1 ? "checkUpdate" : "update",
					new UpdateDialog.UpdateListener() {
						@Override
						public void onClick(View v) {
							updateDialog.dismiss();
							if (v.getId() == R.id.btn_update_now) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							} else if (forceUpdate) {
								// 强制升级时“退出”关闭界面
								activity.finish();
							}
						}
					}, forceUpdate, "发现新版本" + json.optString("version"), json.optString("desc"));
			updateDialog.show();
		} catch (Exception e) {
			MyLogUtil.LogE("checkUpdate=" + e.toString());
		}
	}
}
