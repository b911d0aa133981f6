/*
 * HttpRequestInterceptor bound to an HttpSender; its process method has an empty body, so requests
 * pass through unchanged and the stored client is not read.
 */
package cn.evledex.pns.bind.http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class RequestInterceptorHolder implements HttpRequestInterceptor {

    final HttpSender client;

    RequestInterceptorHolder(HttpSender client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
    }

}
