/*
 * Base for tasks that POST an XML body to the push server and route the reply to callbacks. The
 * context constructor reads the base URL and then calls the subclass's init() and start(), which
 * fill rootTag, requestUrl and requestEntity. run() or execute() later sends the post through this
 * task's own HttpSender, retrying only as the client's retry handler allows. A 200 reply goes to
 * onResponse as text, other statuses and final failures go to onError, and parseResultCode
 * extracts the reply's resultCode.
 */
package cn.evledex.pns.bind;

import android.content.Context;
import android.util.Xml;

import cn.evledex.pns.bind.http.HttpSender;
import cn.evledex.pns.data.config.ServerConfig;
import cn.evledex.pns.util.AppIdUtil;
import cn.evledex.pns.util.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * <p>
 * Title: Base class of the HTTP tasks sent to the PNS server</p>
 */
public abstract  class HttpTask implements Task, Runnable {

	/** PNS server base url **/
	protected  String baseUrl;

	/** HTTP request url **/
	protected String requestUrl;

	/** HTTP retry count **/
	protected  int retryCount = 0;

	/** Root tag of the http body xml **/
	protected String rootTag = "clickedMsg";

	/** HTTP body content entity **/
	protected HttpEntity requestEntity;

	/** Request parameters **/
	protected HttpParams httpParams = new BasicHttpParams();

	/** Application context **/
	protected Context context;

	/** HttpSender **/
	private final HttpSender client = new HttpSender();

	/** PNS server protocol version **/
	protected  static int protocolVersion = 3;

	public HttpTask(){}

	public HttpTask(Context context) {
		this();
		this.context = context;
		this.baseUrl = ServerConfig.getInstance(context).getHttpUrl();
		// These overridable calls run before the subclass constructor body, so start() sees only
		// context, baseUrl and whatever init() assigned.
		init();
        start();
	}

	protected void setBody(String content) {
		try {
			requestEntity = new StringEntity(content, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void execute() throws IOException {
		executeWithRetry();
	}

	@Override
	public void run() {
		try {
			execute();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception escaping the retries, including the final ConnectException, reaches
			// the task as error code -1 with an empty message.
			onError(-1, "");
		}
	}

	private void sendRequest() throws IOException {
		// An interrupted thread sends nothing and returns normally, so executeWithRetry treats the
		// task as done and no callback fires.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		try {
			HttpPost post = new HttpPost(requestUrl);
			post.addHeader("Content-Type", "text/xml");
			post.setEntity(requestEntity);

			HttpResponse response = client.execute(post);
			// Callbacks fire only when the thread is still not interrupted after the call and a
			// body entity was set; otherwise the response is dropped.
			if (!Thread.currentThread().isInterrupted() && requestEntity!=null) {
				int statusCode = response.getStatusLine().getStatusCode();
				// Read the response to a string, and invoke
				// the onResponse() callback method if possible

				String responseString = null;
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					BufferedHttpEntity buffer = new BufferedHttpEntity(
							entity);
					responseString = EntityUtils.toString(buffer, HTTP.UTF_8);
				}

				// Only 200 goes to onResponse, whose text is null when the reply has no entity;
				// every other status, 401 included, reaches onError with that code.
				if(statusCode==200){
					onResponse(responseString);
				}else if(statusCode==401){
					onError(statusCode,"");
				}else{
					onError(statusCode,"");
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			if (!Thread.currentThread().isInterrupted()) {
				throw ioe;
			}
		}
	}

	private void executeWithRetry() throws IOException {
		boolean retry = true;
		IOException cause = null;
		HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
		HttpContext context = client.getHttpContext();
		while ((retry)) {
			try {
				sendRequest();
				return;
			} catch (UnknownHostException e) {
				cause = e;
				retry = false;
			} catch (SocketException e) {
				cause = e;
				retry = false;
			} catch (SocketTimeoutException e) {
				cause = e;
				retry = false;
			} catch (IOException e) {
				cause = e;
				// retryCount is a field that is never reset, so a second execute() on the same
				// task continues the count where the first stopped.
				retry = retryHandler.retryRequest(cause, ++retryCount, context);
			} catch (NullPointerException e) {
				cause = new IOException("NPE in HttpClient" + e.getMessage());
				retry = retryHandler.retryRequest(cause, ++retryCount, context);
			}
		}
		// Reached only after retrying stops; the last cause is attached to the ConnectException
		// thrown to the caller.
		ConnectException ex = new ConnectException();
		ex.initCause(cause);
		throw ex;
	}

	/**
	 * Build the HTTP request url for the given action
	 *
	 * @return   the request url
	 */
	protected String buildUrl(String action) {
		StringBuilder url = new StringBuilder(baseUrl);
		// No separator is inserted, so baseUrl must carry any trailing slash before the action.
		url.append(action);
		url.append("?");
		url.append(buildQueryParams());
		return url.toString();
	}

	/**
	 * Build query string for the HTTP parameter
	 *
	 * @return   the parameter string
	 */
	protected StringBuilder buildQueryParams() {
		StringBuilder queryParams = new StringBuilder();
		long timeStamp = System.currentTimeMillis();
		String appId = AppIdUtil.getAppId(context);
		String secret = AppIdUtil.getAppSecret(context);
		StringBuilder clearMd5Str = new StringBuilder(appId)
				.append(timeStamp).append(secret);
		// The sign hashes appId, timestamp and secret concatenated in that order; with appId A and
		// time T the query reads v=3&appId=A&sign=md5(A T secret)&t=T, where t is the same
		// millisecond timestamp that was signed.
		String md5Str = DeviceUtils.md5(clearMd5Str.toString());

		queryParams.append("v").append("=").append(protocolVersion);
		queryParams.append("&").append("appId").append("=").append(appId);
		queryParams.append("&").append("sign").append("=").append(md5Str);
		queryParams.append("&").append("t").append("=").append(timeStamp);
		return queryParams;
	}
	/**
	 * Read the resultCode element of the response xml
	 *
	 * @param data response data
	 * @return   the parse result
	 */
	protected String parseResultCode(String data) {
		String result = null;
		// data must not be null: getBytes runs before the try, so a null reply throws
		// NullPointerException out of this method.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				data.getBytes());
		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(inputStream, HTTP.UTF_8);
			int eventType = xpp.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Tag names match case-insensitively and the first resultCode found ends the
					// scan; with no such element, or on a parse error, null is returned.
					if (xpp.getName().equalsIgnoreCase("resultCode")) {
						result = xpp.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				if (result != null) {
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Init params
	 */
	public abstract void init();

}
