// Stand-in for com.bytedance.msdk.api.GMAdEcpmInfo of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api;

/**
 * Network, ad unit and price of one loaded ad.
 */
public class GMAdEcpmInfo {
    private final int mAdNetworkPlatformId;
    private final String mAdNetworkRitId;
    private final int mReqBiddingType;
    private final String mPreEcpm;
    private final String mLevelTag;
    private final String mErrorMsg;

    public GMAdEcpmInfo(int adNetworkPlatformId, String adNetworkRitId, int reqBiddingType,
                        String preEcpm, String levelTag, String errorMsg) {
        mAdNetworkPlatformId = adNetworkPlatformId;
        mAdNetworkRitId = adNetworkRitId;
        mReqBiddingType = reqBiddingType;
        mPreEcpm = preEcpm;
        mLevelTag = levelTag;
        mErrorMsg = errorMsg;
    }

    public int getAdNetworkPlatformId() {
        return mAdNetworkPlatformId;
    }

    public String getAdNetworkRitId() {
        return mAdNetworkRitId;
    }

    public int getReqBiddingType() {
        return mReqBiddingType;
    }

    /** Estimated price, in cents per thousand shows. */
    public String getPreEcpm() {
        return mPreEcpm;
    }

    public String getLevelTag() {
        return mLevelTag;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
