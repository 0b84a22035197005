// Stand-in for hongyangAndroid okhttputils (com.zhy:okhttputils): common request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/** Url and headers shared by all request kinds. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    /** Turns the collected settings into a request; the url must be an http or https url. */
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        Request.Builder builder = new Request.Builder().url(buildUrl());
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            headerBuilder.add(header.getKey(), header.getValue().trim());
        }
        builder.headers(headerBuilder.build());
        return new RequestCall(buildRequest(builder));
    }

    protected String buildUrl() {
        return url;
    }

    /** Adds the method and body to a builder that already has url and headers. */
    protected abstract Request buildRequest(Request.Builder builder);
}
