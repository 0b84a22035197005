package com.quameno.ocking.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

/**
 * File downloads over HTTP.
 */
public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Downloads url into the handler's temporary file; the handler gets progress and the result
     * on the thread that created it. The returned handle can cancel the download.
     */
    public static RequestHandle downH5(String url, FileAsyncHttpResponseHandler handler) {
        return client.get(url, handler);
    }
}
