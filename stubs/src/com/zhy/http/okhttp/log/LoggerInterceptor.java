// Stand-in for hongyangAndroid okhttputils (com.zhy:okhttputils): logging interceptor.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request (method, url, headers) and the status of its reply under the given tag. */
public class LoggerInterceptor implements Interceptor {

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(tag, "========request'log======= " + request.method() + " " + request.url());
        if (request.headers().size() > 0) {
            Log.e(tag, "headers : " + request.headers());
        }
        Response response = chain.proceed(request);
        Log.e(tag, "========response'log======= " + response.code() + " " + response.message()
                + " " + response.request().url());
        return response;
    }
}
