// Stand-in for com.bytedance.sdk.openadsdk.AdSlot of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

/**
 * Describes one ad request.
 */
public class AdSlot {
    private int mAdCount = 1;
    private float mExpressViewWidth;
    private float mExpressViewHeight;

    public int getAdCount() {
        return mAdCount;
    }

    /** Expected width of an express ad view, in dp. */
    public float getExpressViewAcceptedWidth() {
        return mExpressViewWidth;
    }

    /** Expected height of an express ad view, in dp. */
    public float getExpressViewAcceptedHeight() {
        return mExpressViewHeight;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mSlot.mExpressViewWidth = widthDp;
            mSlot.mExpressViewHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
