package cn.evledex.pns.bind.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Apache HttpClient 封装
 */
public class HttpSender {

	private final DefaultHttpClient client = new DefaultHttpClient();

	private final HttpContext httpContext = new BasicHttpContext();

	public HttpSender() {
		client.addRequestInterceptor(new RequestInterceptorHolder(this));
		client.addResponseInterceptor(new ResponseInterceptorHolder(this));
	}

	public HttpResponse execute(HttpPost post) throws IOException {
		return client.execute(post, httpContext);
	}

	public HttpRequestRetryHandler getHttpRequestRetryHandler() {
		return client.getHttpRequestRetryHandler();
	}

	public HttpContext getHttpContext() {
		return httpContext;
	}
}
