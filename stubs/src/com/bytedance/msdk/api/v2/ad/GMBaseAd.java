// Stand-in for com.bytedance.msdk.api.v2.ad.GMBaseAd of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What every mediated ad tells about where it came from. The stand-in fills its own ads from no
 * ad network and with no bidding, so a loaded ad reports platform 0, its own ad unit id as the
 * network ad unit and a price of 0.
 */
public abstract class GMBaseAd {
    /** Main-thread handler that delivers every callback of the stand-in. */
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context mContext;
    protected final String mAdUnitId;
    private final List<String> mAdLoadInfos = new ArrayList<>();
    private GMAdEcpmInfo mEcpmInfo;

    protected GMBaseAd(Context context, String adUnitId) {
        mContext = context;
        mAdUnitId = adUnitId;
    }

    /** Records a successful load of this ad unit. */
    protected void onLoaded() {
        mEcpmInfo = new GMAdEcpmInfo(0, mAdUnitId, 0, "0", "", "");
        mAdLoadInfos.add("adUnitId=" + mAdUnitId + ", result=success");
    }

    /** One line per load of this ad. */
    public List<String> getAdLoadInfoList() {
        return mAdLoadInfos;
    }

    /** Multi-level and client bidding results: none, since the stand-in does not bid. */
    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return Collections.emptyList();
    }

    /** The best loaded ad, or null before a load succeeded. */
    public GMAdEcpmInfo getBestEcpm() {
        return mEcpmInfo;
    }

    /** The loaded ads held in the cache. */
    public List<GMAdEcpmInfo> getCacheList() {
        return mEcpmInfo == null ? Collections.emptyList() : Collections.singletonList(mEcpmInfo);
    }

    public int getAdNetworkPlatformId() {
        return mEcpmInfo == null ? -1 : mEcpmInfo.getAdNetworkPlatformId();
    }

    public String getAdNetworkRitId() {
        return mEcpmInfo == null ? null : mEcpmInfo.getAdNetworkRitId();
    }

    public String getPreEcpm() {
        return mEcpmInfo == null ? null : mEcpmInfo.getPreEcpm();
    }
}
