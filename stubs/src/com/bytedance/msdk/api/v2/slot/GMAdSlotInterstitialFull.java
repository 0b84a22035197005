// Stand-in for com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

/**
 * Describes one interstitial / full-screen ad request.
 */
public class GMAdSlotInterstitialFull {
    private GMAdSlotBaiduOption mBaiduOption;
    private GMAdSlotGDTOption mGDTOption;
    private int mWidth;
    private int mHeight;
    private float mVolume;
    private String mUserID;
    private int mOrientation;

    public static class Builder {
        private final GMAdSlotInterstitialFull mSlot = new GMAdSlotInterstitialFull();

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            mSlot.mBaiduOption = option;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            mSlot.mGDTOption = option;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            mSlot.mWidth = width;
            mSlot.mHeight = height;
            return this;
        }

        public Builder setVolume(float volume) {
            mSlot.mVolume = volume;
            return this;
        }

        public Builder setUserID(String userID) {
            mSlot.mUserID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return mSlot;
        }
    }
}
