// Stand-in for com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface GMNativeAdLoadCallback {
    void onAdLoaded(List<GMNativeAd> ads);

    void onAdLoadedFail(AdError adError);
}
