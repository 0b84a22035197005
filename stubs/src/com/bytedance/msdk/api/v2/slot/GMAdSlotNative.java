// Stand-in for com.bytedance.msdk.api.v2.slot.GMAdSlotNative of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions;

/**
 * Describes one native (feed) ad request.
 */
public class GMAdSlotNative {
    private int mWidth;
    private int mHeight;
    private int mAdCount = 1;

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {
        private final GMAdSlotNative mSlot = new GMAdSlotNative();

        /**
         * This stub ignores the network options and the ad style type, unlike the SDK's builder,
         * which keeps them; only the image size and ad count are stored.
         */
        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdmobNativeAdOptions options) {
            return this;
        }

        /** 1: express (template) ad, rendered by the SDK. */
        public Builder setAdStyleType(int adStyleType) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            mSlot.mWidth = width;
            mSlot.mHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return mSlot;
        }
    }
}
