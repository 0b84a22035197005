// Stand-in for com.bytedance.sdk.openadsdk.TTAdConstant of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Interaction type of an ad that opens a landing page. */
    int INTERACTION_TYPE_LANDING_PAGE = 3;

    /** Scene in which a full-screen video is shown. */
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
