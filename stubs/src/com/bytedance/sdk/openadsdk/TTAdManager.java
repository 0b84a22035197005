// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Hands out ad loaders.
 */
public class TTAdManager {

    TTAdManager() {
    }

    /** A loader whose ads build their views with this context. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The real SDK asks here for the phone-state and location permissions it uses for targeting.
     * The stand-in serves no targeted ads, so it asks for nothing.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
