/*
 * HttpResponseInterceptor bound to an HttpSender; its process method has an empty body, so
 * responses pass through unchanged and the stored client is not read.
 */
package cn.evledex.pns.bind.http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

class ResponseInterceptorHolder implements HttpResponseInterceptor {

    final HttpSender client;

    ResponseInterceptorHolder(HttpSender client) {
        this.client = client;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
    }

}
