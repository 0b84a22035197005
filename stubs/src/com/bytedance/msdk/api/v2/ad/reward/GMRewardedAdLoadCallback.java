// Stand-in for com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoAdLoad();

    void onRewardVideoCached();
}
