// Stand-in for com.bytedance.msdk.api.v2.GMAdConfig of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2;

/**
 * Settings handed to GMMediationAdSdk.initialize().
 */
public class GMAdConfig {
    private String mAppId;
    private String mAppName;

    public static class Builder {
        private final GMAdConfig mConfig = new GMAdConfig();

        public Builder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public GMAdConfig build() {
            return mConfig;
        }
    }
}
