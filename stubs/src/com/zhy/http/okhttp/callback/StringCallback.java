// Stand-in for hongyangAndroid okhttputils (com.zhy:okhttputils): callback with the body as text.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Hands the response body over as a string. */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
