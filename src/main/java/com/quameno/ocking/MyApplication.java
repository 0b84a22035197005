package com.quameno.ocking;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.quameno.ocking.views.TTAdManagerHolder;
import com.quameno.ocking.utils.HttpUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class MyApplication extends Application {

    /** Umeng analytics app key and channel. */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "official";
    /** Bugly app id; crash reporting and the upgrade module (Beta) share it. */
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);

        // 穿山甲 / GroMore 广告
        TTAdManagerHolder.init(this);

        // 友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, UMENG_APP_KEY, UMENG_CHANNEL));

        // Bugly 崩溃上报与应用升级; with the setting ocking.server its reports go to this machine
        if (System.getProperty("ocking.server") != null) {
            CrashReport.setServerUrl(HttpUtil.outside("https://android.bugly.qq.com/rqd/async"));
        }
        Bugly.init(this, BUGLY_APP_ID, false);
    }

    /**
     * Returns the ad slot id for a key the ad loaders pass: the feed ad ("csj_msg_*"), the
     * interstitials ("insert_*") and, per feature, the reward ("reward_*") and full-screen
     * ("full_*") slots chosen by FileRequestClient. The ids are placeholders from the ad console.
     */
    public static String getCsjAdIdChannel(String key) {
        return "YOUR_" + key.toUpperCase(Locale.ROOT) + "_SLOT_ID";
    }

    /**
     * Counts a custom event in Umeng analytics.
     */
    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
