// Stand-in for com.bytedance.msdk.api.v2.ad.reward.GMRewardAd of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * One reward video of an ad unit. Loading succeeds unless noFill is set. The stand-in plays nothing: showing
 * reports the video shown, watched to the end with a valid reward, and closed. An ad is shown
 * once; after that it is no longer ready. The stand-in never offers a second play, so the
 * play-again listener is accepted and not kept.
 */
public class GMRewardAd extends GMBaseAd {
    private GMRewardedAdListener mListener;
    private boolean mReady;
    /** While set, loads fail as the real SDK's do when no ad network has an ad ("no fill"). */
    public static boolean noFill;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        MAIN.post(() -> {
            if (noFill) {
                callback.onRewardVideoLoadFail(new AdError(20005, "no fill"));
                return;
            }
            onLoaded();
            mReady = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
        boolean ready = mReady;
        mReady = false;
        MAIN.post(() -> {
            GMRewardedAdListener listener = mListener;
            if (listener == null) {
                return;
            }
            if (!ready) {
                listener.onRewardedAdShowFail(new AdError(-1, "ad is not ready"));
                return;
            }
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(() -> true);
            listener.onRewardedAdClosed();
        });
    }

    /** Drops the listeners; the ad can no longer be shown. */
    public void destroy() {
        mReady = false;
        mListener = null;
    }
}
