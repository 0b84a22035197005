// Stand-in for com.bytedance.msdk.api.AdSlot of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api;

/**
 * Describes one ad request (the older, v1 slot).
 */
public class AdSlot {

    public static class Builder {
        public Builder setAdCount(int adCount) {
            return this;
        }
    }
}
