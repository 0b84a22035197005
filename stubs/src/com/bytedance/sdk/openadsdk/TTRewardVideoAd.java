// Stand-in for com.bytedance.sdk.openadsdk.TTRewardVideoAd of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * A loaded reward video. The stand-in plays nothing: showing it reports the video shown, watched
 * to the end with a valid reward, and closed. An ad is shown once; showing it again shows nothing.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        TTAdNative.MAIN.post(() -> {
            RewardAdInteractionListener listener = mListener;
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 0, "", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        });
    }
}
