// Stand-in for com.bytedance.msdk.api.AdSlot of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api;

/**
 * Describes one ad request (the older, v1 slot).
 */
public class AdSlot {
    private int mAdCount = 1;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }
    }
}
