/*
 * Starts the Pangle ad SDK and the GroMore mediation SDK under the app's manifest label, and hands
 * out Pangle's ad manager. A static flag guards the start-up.
 */
package com.quameno.ocking.views;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 广告SDK初始化：穿山甲 (Pangle) 与 GroMore 聚合，并提供 TTAdManager。
 * init() is called once from the Application; later calls do nothing.
 */
public class TTAdManagerHolder {
    private static final String TAG = "TTAdManagerHolder";
    // 穿山甲应用ID
    private static final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    // GroMore应用ID
    private static final String GROMORE_APP_ID = "YOUR_GROMORE_APP_ID";

    private static boolean sInit;

    /**
     * The manager is read from TTAdSdk on every call; nothing is cached in this class.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (sInit) {
            return;
        }
        // The flag is set before either SDK starts, so a start-up that fails still counts as done
        // and later calls will not retry it.
        sInit = true;
        // The app name is the application label, resolved through the package manager.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(CSJ_APP_ID)
                .appName(appName)
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.i(TAG, "csj init success");
            }

            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "csj init fail: " + code + ", " + msg);
            }
        });
        // GroMore is initialised right after the Pangle init call is issued, without waiting for
        // its callback. The callback's success or failure is only logged.
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(GROMORE_APP_ID)
                .setAppName(appName)
                .build());
    }
}
