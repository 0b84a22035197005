// Stand-in for com.bytedance.msdk.api.v2.GMAdConfig of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2;

/**
 * Settings handed to GMMediationAdSdk.initialize().
 */
public class GMAdConfig {
    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
