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
     * The address of an outside host's url: with the setting ocking.server (such as
     * http://127.0.0.1:8080) it is &lt;ocking.server&gt;/&lt;host&gt;/&lt;path&gt;?&lt;query&gt;; unset, the url itself.
     */
    public static String outside(String url) {
        String server = System.getProperty("ocking.server");
        return server == null || server.isEmpty() ? url : server + "/" + url.replaceFirst("^https?://", "");
    }

    /**
     * Downloads url into the handler's temporary file; the handler gets progress and the result
     * on the thread that created it. The returned handle can cancel the download.
     */
    public static RequestHandle downH5(String url, FileAsyncHttpResponseHandler handler) {
        return client.get(url, handler);
    }
}
