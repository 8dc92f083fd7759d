/*
 * OkHttp interceptor that logs each request's method and URL. When enabled, it also logs the
 * response code and up to 64 KB of the body, each line prefixed with the tag from the caller.
 */
package com.syvano.delivery.ctoc.component;

import com.syvano.delivery.ctoc.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求日志拦截器
 */
public class MyLoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    /**
     * @param tag          日志前缀
     * @param showResponse 是否打印响应内容
     */
    public MyLoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The tag is joined with no separator, so the tag "HTTP " gives "HTTP GET <url>".
        LogUtil.d(tag + request.method() + " " + request.url());
        // An IOException from the rest of the chain propagates, and no response line is logged.
        Response response = chain.proceed(request);
        if (showResponse) {
            // peekBody leaves the body for the caller to read.
            LogUtil.d(tag + response.code() + " " + response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
