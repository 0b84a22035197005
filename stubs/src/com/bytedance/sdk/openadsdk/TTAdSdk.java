// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point of the SDK. The stand-in needs no network set-up, so init succeeds at once.
 */
public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    /** The one manager of the process. */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
