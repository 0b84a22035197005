// Stand-in for com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * One interstitial / full-screen ad of an ad unit. Loading always succeeds. The stand-in shows
 * nothing: showing reports the ad shown, played to the end with a valid reward, and closed. An ad
 * is shown once; after that it is no longer ready.
 */
public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener mListener;
    private boolean mReady;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, GMInterstitialFullAdLoadCallback callback) {
        MAIN.post(() -> {
            onLoaded();
            mReady = true;
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        boolean ready = mReady;
        mReady = false;
        MAIN.post(() -> {
            GMInterstitialFullAdListener listener = mListener;
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onInterstitialFullShowFail(new AdError(-1, "ad is not ready"));
                return;
            }
            listener.onInterstitialFullShow();
            listener.onVideoComplete();
            listener.onRewardVerify(() -> true);
            listener.onInterstitialFullClosed();
        });
    }
}
