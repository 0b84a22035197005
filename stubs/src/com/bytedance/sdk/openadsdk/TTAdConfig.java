// Stand-in for com.bytedance.sdk.openadsdk.TTAdConfig of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

/**
 * Settings handed to TTAdSdk.init().
 */
public class TTAdConfig {
    private String mAppId;
    private String mAppName;

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
