package com.velnenia.sync.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.utils.MyLogUtil;
import com.chinamobile.flow.iface.NetDataCallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络异步请求任务
 */
public class MyHttpConnectionTask extends AsyncTask<String, Integer, String> {

	private Context mContext = null;
	private NetDataCallBack callBackObj = null;
	private String connectionType = "";
	private boolean bProgress = false;
	private MyProgressDialog pd = null;
	/**
	 * Volatile because the dialog cancel listener and onCancelled clear it on the UI thread while
	 * doInBackground polls it.
	 */
	private volatile boolean bRunning = true;

	public MyHttpConnectionTask(Context context, NetDataCallBack callBack,
			String connectionType, boolean bProgress) {
		mContext = context;
		callBackObj = callBack;
		this.connectionType = connectionType;
		this.bProgress = bProgress;
	}

	public void showProgressDialog() {
		if (bProgress) {
			if (pd == null) {
				pd = new MyProgressDialog(mContext);
				pd.setCancelable(true);
				pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog stops the write and read loops, and onPostExecute
						// then returns without calling back.
						bRunning = false;
						dialog.cancel();
					}
				});
			}
			if (pd != null && !pd.isShowing()) {
				pd.show();
				// pd.show() must come first because it creates the dialog view. setTextDesc does
				// nothing until tv_desc exists.
				try {
					if (connectionType != null
							&& ("OpLoginCMWAP.do"
									.equalsIgnoreCase(connectionType) || "Login.do"
										.equalsIgnoreCase(connectionType))) {
						pd.setTextDesc("身份认证中");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void closeProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}
	}

	@Override
	protected void onPreExecute() {
		showProgressDialog();
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		bRunning = false;
		this.closeProgressDialog();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		HttpURLConnection httpConn = null;
		OutputStream outputStream = null;
		InputStream inputstream = null;
		try {

			// Params are {path, body, base URL}, and the URL is base + path. Fewer than three
			// params throws into the catch, and the task returns an empty string.
			String baseUrl = params[2];
			String mCurrUrl = "";
			mCurrUrl = baseUrl + params[0];
			byte[] requestStringBytes = new byte[0];

			if (params.length >= 2) {

				String content = params[1];
				requestStringBytes = content.getBytes("UTF-8");
			}
			URL url = new URL(mCurrUrl);
			httpConn = (HttpURLConnection) url.openConnection();

			// 设置连接属性
			httpConn.setDoOutput(true);// 使用 URL 连接进行输出
			httpConn.setDoInput(true);// 使用 URL 连接进行输入
			httpConn.setUseCaches(false);// 忽略缓存
			httpConn.setRequestProperty("Charsert", "UTF-8");// 设置编码
			httpConn.setRequestMethod("POST");// 设置请求方式
			// Connect timeout is 12 s (12000 ms) and read timeout is 18 s (18000 ms).
			httpConn.setConnectTimeout(1000 * 12);
			httpConn.setReadTimeout(1000 * 18);

			// 设置消息头
			httpConn.setRequestProperty("Content-Length",
					String.valueOf(requestStringBytes.length));
			httpConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			String jsonString = null;
			int respCode = -1;
			outputStream = httpConn.getOutputStream();
			DataOutputStream dos = new DataOutputStream(outputStream);
			int len = 0;
			int left = requestStringBytes.length;
			// 分块写出请求数据，每块最多1024字节，取消后停止写出
			while (bRunning && left > 0) {
				// Example: a 2500-byte body is written as 1024, 1024, then 452 bytes.
				if (left < 1024) {
					dos.write(requestStringBytes, len, left);
					len += left;
				} else {
					dos.write(requestStringBytes, len, 1024);
					len += 1024;
				}

				left = requestStringBytes.length - len;
			}
			dos.flush();
			dos.close();

			// If cancelled during the upload, no response is requested and result stays empty.
			if (bRunning) {
				respCode = httpConn.getResponseCode();

				// HTTP 200 gives the body with line breaks dropped, possibly "". A 408 or any
				// other code gives null, and an exception gives "".
				if (respCode == HttpURLConnection.HTTP_OK) {
					StringBuffer sb = new StringBuffer();
					inputstream = httpConn.getInputStream();
					InputStreamReader reader = new InputStreamReader(
							inputstream, "UTF-8");
					BufferedReader responseReader = new BufferedReader(reader);

					while (bRunning) {
						String readLine;

						readLine = responseReader.readLine(); // 读取一行数据

						if (readLine != null) {
							sb.append(readLine);
						} else {
							break;
						}
					}
					responseReader.close();
					jsonString = sb.toString();
					if (jsonString == null || jsonString.length() == 0)
						result = "";
					else
						result = jsonString;
				} else if (respCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
					MyLogUtil.LogD("pym", "网络超时");
					result = null;
				} else {
					MyLogUtil.LogD("pym", "网络错误");
					result = null;
				}
			}

		} catch (Exception e) {

			MyLogUtil.LogD("pym", "" + e.toString());
			result = "";
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (Exception ignored) {
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
			// Returning from finally overrides any result, so a cancelled task always yields "".
			if (!bRunning) {
				return "";
			}
			return result;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			closeProgressDialog();

			if (!bRunning) {
				return;
			}

			// Null and empty both count as failure. A TransmitFloatActivity context is finished,
			// and the callback is skipped.
			if (result == null || "".equalsIgnoreCase(result)) {// exception happen
				
				try {
					if (mContext != null) {
					}
					
					if (mContext != null && mContext instanceof TransmitFloatActivity) {
						((TransmitFloatActivity) mContext).finish();
					}
				} catch (Exception e) {
					MyLogUtil.LogE("onPostExecute:" + e.toString());
				}
				
				MyLogUtil.LogD("获取数据失败,请重试!");
			} else {
				
				if (callBackObj != null) {
					callBackObj.callBackNetData(connectionType, result);
				}
				
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

}
