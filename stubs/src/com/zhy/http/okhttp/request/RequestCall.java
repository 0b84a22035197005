// Stand-in for hongyangAndroid okhttputils (com.zhy:okhttputils): built request ready to run.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/** A request made by one of the builders; {@link #execute} sends it. */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** A new call of the request; {@link #execute} takes one per run. */
    public Call getCall() {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
