/*
 * Signs, encrypts and posts payment messages to the server and checks the signed reply.
 * HttpPostHelper drives it: App2SDK signs and encrypts the request, httpsPost sends it over HTTPS
 * trusting a bundled certificate, then the reply's BusiData is decrypted and signVerify checks it
 * with the public key. Results come back in the same HttpRequestResultUtil that was passed in,
 * with rusultdata replaced and checkstatus set. mHttpPostTask wraps HttpPostHelper in an AsyncTask
 * with progress dialogs.
 */
package com.jalnovia.zjchinamobile.uitl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 手机充值缴费工具类
 * 
 */
public class PhoneAppPayUtil {

	private static final String TAG = "PhoneAppPayUtil";
	
	public static String POST_URL = "https://pay.example:443/PhoneAppPay";//生产

	/**
	 * 发送请求
	 */
	public static HttpRequestResultUtil HttpPostHelper(HttpRequestResultUtil httpRequestResult, Context context) throws Exception {
		// post_url is the caller's object, not a copy, so every field written below is visible to
		// the caller.
		HttpRequestResultUtil post_url=httpRequestResult;
		
		// Reset first so a failed or empty reply leaves checkstatus false.
		post_url.checkstatus=false;
		// If either key is missing, both are read from privateKey and publicKey inside the
		// request's own BusiData.
		if(httpRequestResult==null||httpRequestResult.keyprivate==null||httpRequestResult.keypublic==null){
			post_url.keyprivate=JSON.parseObject(httpRequestResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("privateKey");
			post_url.keypublic=JSON.parseObject(httpRequestResult.rusultdata).getJSONObject("AdvPay").getJSONObject("BusiData").getString("publicKey");
		}
		
		// 明文报文可能含有密钥，不写入日志
		Log.d("0.0", "发送报文(明文)");
		
		// App2SDK throws IllegalStateException when signing or encryption fails, before any
		// request is sent; this call is outside the try below.
		String str = App2SDK(post_url.rusultdata, post_url.keyprivate);
				
		try {
			String respStr = httpsPost(POST_URL, str, context);
			Log.d("0.0", "发送报文(密文)：" + str);
			Log.d("0.0", "返回数据(密文):" + respStr);
			// A null or empty reply (non-200 status) skips decoding and returns the object with
			// rusultdata unchanged and checkstatus false.
			if (respStr != null && respStr.length() != 0) {
				JSONObject jSONObject = JSON.parseObject(respStr);
				
				String str_BusiData = JSON.parseObject(respStr).getJSONObject("AdvPay").getString("BusiData");
				// The reply's BusiData arrives as an encrypted string; it is decrypted with the
				// same private key and put back as a parsed object, so signVerify and later
				// readers see plain JSON.
				String decryptDESC_str = SecurityCodecUtil.decryptDESC(str_BusiData, post_url.keyprivate);
				
				jSONObject.getJSONObject("AdvPay").put("BusiData",JSON.parseObject(decryptDESC_str));
				// RSA验签
				post_url.checkstatus = signVerify(jSONObject.toJSONString(), post_url.keypublic);
				post_url.rusultdata = jSONObject.toJSONString();
				Log.d("0.0", "返回数据(明文)");
			}
			return post_url;
		} catch (Exception e) {
			// Rethrown with only the message, so callers get a plain Exception without the
			// original type or stack trace.
			throw new Exception(e.getMessage());
		}
		
	}
	
	

	/**
	 * Posts str as form field json with enctype 1, GBK-encoded, and returns the response body; a
	 * non-200 status, an empty url or an empty str gives null.
	 */
	public static String httpsPost(String url, String str, Context context) throws Exception {
		String rsultStr;
		if(url!=null&&url.length()!=0&&str.length()!=0){
			
			Log.e("---1",url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("json", str));
			params.add(new BasicNameValuePair("enctype", "1"));

			HttpPost httpPost = new HttpPost(url);
			
			//对客户端进行https请求
			HttpClient httpClient ;
			DefaultHttpClient Client = null;
			
			try {
				InputStream ins = context.getAssets().open("ca.cer");
				CertificateFactory cerFactory;
				Certificate cer;
				try {
					cerFactory = CertificateFactory.getInstance("X.509");
					cer = cerFactory.generateCertificate(ins);// 获取cer证书
				} finally {
					ins.close();
				}
				
				// The certificate from assets/ca.cer goes into an empty in-memory PKCS12 store
				// from the BouncyCastle provider, which SSLSocketFactory uses as its trust store;
				// the scheme is registered for https on port 443 of this client only.
				Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
				KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
				keyStore.load(null, null);
				keyStore.setCertificateEntry("trust", cer);
				SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);//PKCS12
				Scheme sch = new Scheme("https", socketFactory, 443);
				
				httpPost.setEntity(new UrlEncodedFormEntity(params,"gbk"));
				
				Client = new DefaultHttpClient();
				Client.getConnectionManager().getSchemeRegistry().register(sch);
				httpClient = Client;

				// Connect and read timeouts are each 60000 ms, so a stalled server can block the
				// calling thread for up to a minute per phase.
				httpClient.getParams().setParameter("http.connection.timeout", 60000);
				httpClient.getParams().setParameter("http.socket.timeout", 60000);
				
				HttpResponse httpResp = httpClient.execute(httpPost);
				
				
				if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					Log.e("0.0","httpGet fail, status code = " + httpResp.getStatusLine().getStatusCode());
					rsultStr = null;
				} else {
					rsultStr = EntityUtils.toString(httpResp.getEntity());
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				throw new Exception(e.getMessage());
				
			} finally {
				// Shutting down the connection manager releases this per-call client's connections
				// on success and failure alike.
				if (Client != null) {
					Client.getConnectionManager().shutdown();
				}
			}

		}
		else{
			rsultStr = null;
			Log.e("PhoneAppPayUtil", "httpPost, url is null");
		}
		return rsultStr;
	}
	
	
	/**
	 * Same form body, timeouts and null cases as httpsPost, but over a default client without the
	 * bundled certificate.
	 */
	public static String httpPost(String url, String str) throws Exception {
		String rsultStr;
		if(url!=null&&url.length()!=0&&str.length()!=0){

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("json", str));
			params.add(new BasicNameValuePair("enctype", "1"));

			HttpPost httpPost = new HttpPost(url);
			
			//对客户端进行http请求
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params,"gbk"));
				
				HttpClient httpClient = new DefaultHttpClient();
				                  
				HttpParams httpParams = httpClient.getParams();
				httpParams.setParameter("http.connection.timeout", 60000);
				httpParams.setParameter("http.socket.timeout", 60000);

				HttpResponse httpResp = httpClient.execute(httpPost);

				if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					Log.e("PhoneAppPayUtil","httpGet fail, status code = " + httpResp.getStatusLine().getStatusCode());
					return null;
				}

				rsultStr = EntityUtils.toString(httpResp.getEntity());


			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e.getMessage());
			}

		}
		else{
			rsultStr = null;
			Log.e("PhoneAppPayUtil", "httpPost, url is null");
		}
		return rsultStr;
	}
	

	/**
	 * Rebuilds the signed text as PubInfo.TransactionId followed by the BusiData JSON with all
	 * backslashes removed, e.g. TransactionId T1 and BusiData {"a":"b"} give T1{"a":"b"}, then
	 * checks it against PubInfo.VerifyCode with SHA1withRSA; any exception yields false.
	 */
	private static boolean signVerify(String str, String publicKey) {
		boolean signVerify_SHA1WithRSA = false;
		String data;
		data = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("TransactionId");
		JSONObject jsonObject_busidata = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("BusiData");
		if (jsonObject_busidata!=null) {
			String datastr = jsonObject_busidata.toJSONString();
			if (datastr.contains("\\")) {
				datastr = datastr.replaceAll("\\\\","");
			}
			data +=datastr;
		}
		String sign = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("PubInfo").getString("VerifyCode");
		try {
			signVerify_SHA1WithRSA = SecurityCodecUtil.signVerify_SHA1WithRSA(data, publicKey, sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signVerify_SHA1WithRSA;
	}
	
	@SuppressWarnings("unused")
	private static String App2SDK(String str, String keyprivate) {
		JSONObject advPay = JSON.parseObject(str).getJSONObject("AdvPay");
		// advPay, jsonObject_PubInfo and jsonObject_busidata come from separate parses of str, so
		// the VerifyCode edit reaches advPay only through the put of PubInfo below.
		JSONObject jsonObject_PubInfo = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("PubInfo");
		JSONObject jsonObject_busidata = JSON.parseObject(str).getJSONObject("AdvPay").getJSONObject("BusiData");
		PubInfoUtil object= JSON.parseObject(str).getJSONObject("AdvPay").getObject("PubInfo", PubInfoUtil.class);

		String busiDataStr="";
		
		try {
			busiDataStr = URLEncoder.encode(jsonObject_busidata.toJSONString(),"GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		String JsonStr="";
		
		JsonStr = jsonObject_PubInfo.getString("TransactionId");
		
		JsonStr+=jsonObject_busidata.toJSONString();
		
		
		
		String privatekey = "";
		
		try {
			privatekey = SecurityCodecUtil.sign_SHA1WithRSA(JsonStr, keyprivate);
			
			jsonObject_PubInfo.put("VerifyCode", privatekey);
			advPay.put("PubInfo", jsonObject_PubInfo);
			advPay.put("BusiData", SecurityCodecUtil.encryptDESC(busiDataStr, keyprivate,"utf-8"));
			
		} catch (Exception e) {
			e.printStackTrace();
			// A signing or encryption failure aborts the send rather than posting an unsigned
			// message.
			throw new IllegalStateException(e);
		}
		String mstr=JSON.toJSONString(advPay);
		
		return   "{\"AdvPay\":"+mstr+"}";
	}
	
	/**
	 * Exceptions in doInBackground are printed and the input is returned as it was, so
	 * onPostExecute shows the success dialog only when a reply was decoded and its signature
	 * verified.
	 */
	public static class mHttpPostTask extends AsyncTask<HttpRequestResultUtil, Void, HttpRequestResultUtil> {
		private ProgressDialog dialog;
		private Context context;

		// 构造函数
		public mHttpPostTask(Context context,int paymethod) {
			this.context = context;
		}
		
		@Override
    	protected void onPostExecute(HttpRequestResultUtil result) {
    		if (dialog != null && dialog.isShowing()) {
    			dialog.dismiss();
    		}
    		if (result.checkstatus) {
    			dialog = ProgressDialog.show(context, "测试", "成功");
    		}
    	}
    	
		/* 请求之前 */
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, "测试", "请等待校验");
		}
		
		/* 执行过程 */

		@Override
		protected HttpRequestResultUtil doInBackground(
				HttpRequestResultUtil... params) {
			try {
				params[0] = PhoneAppPayUtil.HttpPostHelper(params[0], context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return params[0];
		}
	
	}
	
	
	public enum PayMethod {
		WX,
		AP,
		M0,
		YL
	}
	
}
