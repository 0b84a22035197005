// Stand-in for com.bytedance.msdk.api.v2.GMMediationAdSdk of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the mediation SDK. The real SDK fetches its config from the network after
 * initialize(); the stand-in has it at once, so ads can load as soon as initialize() returns.
 */
public class GMMediationAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<GMSettingConfigCallback> sPendingCallbacks = new ArrayList<>();
    private static boolean sConfigLoaded;

    public static void initialize(Context context, GMAdConfig config) {
        sConfigLoaded = true;
        // Callbacks registered before the config came are told on the main thread.
        for (GMSettingConfigCallback callback : sPendingCallbacks) {
            MAIN.post(callback::configLoad);
        }
        sPendingCallbacks.clear();
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    /** The callback is told once the config is there, or at once if it already is. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (sConfigLoaded) {
            MAIN.post(callback::configLoad);
        } else {
            sPendingCallbacks.add(callback);
        }
    }
}
