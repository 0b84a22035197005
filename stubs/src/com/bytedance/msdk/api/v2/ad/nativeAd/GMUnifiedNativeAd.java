// Stand-in for com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native (feed) ads of one ad unit. Loading always succeeds with as many ads as the slot
 * asks for, each of the slot's image size.
 */
public class GMUnifiedNativeAd extends GMBaseAd {

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        MAIN.post(() -> {
            onLoaded();
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new GMNativeAd(mContext, mAdUnitId, adSlot.getWidth(), adSlot.getHeight()));
            }
            callback.onAdLoaded(ads);
        });
    }
}
