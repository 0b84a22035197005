// Stand-in for com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

/**
 * Playback of a native video ad. The stand-in's ads hold no video, so it is never called.
 */
public interface GMVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError adError);
}
