// Stand-in for com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.slot;

/**
 * Describes one reward video request.
 */
public class GMAdSlotRewardVideo {
    public static class Builder {
        public Builder setUserID(String userID) {
            return this;
        }

        /** Expected play orientation: 1 vertical, 2 horizontal. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
