// Stand-in for com.bytedance.sdk.openadsdk.TTFullScreenVideoAd of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded full-screen video. The stand-in plays nothing: showing it reports the video shown,
 * watched to the end and closed.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /** Accepted, never called: the stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        TTAdNative.MAIN.post(() -> {
            FullScreenVideoAdInteractionListener listener = mListener;
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }
}
