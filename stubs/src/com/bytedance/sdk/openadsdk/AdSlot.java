// Stand-in for com.bytedance.sdk.openadsdk.AdSlot of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

/**
 * Describes one ad request.
 */
public class AdSlot {
    private String mCodeId;
    private boolean mSupportDeepLink;
    private int mAdCount = 1;
    private float mExpressViewWidth;
    private float mExpressViewHeight;
    private int mImageWidth;
    private int mImageHeight;
    private int mOrientation;
    private String mMediaExtra;
    private String mUserID;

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
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSlot.mSupportDeepLink = supportDeepLink;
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
            mSlot.mImageWidth = width;
            mSlot.mImageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            mSlot.mMediaExtra = mediaExtra;
            return this;
        }

        public Builder setUserID(String userID) {
            mSlot.mUserID = userID;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
