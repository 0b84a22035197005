// Stand-in for com.bytedance.sdk.openadsdk.TTAdConfig of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

/**
 * Settings handed to TTAdSdk.init().
 */
public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
