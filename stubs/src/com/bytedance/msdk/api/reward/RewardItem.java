// Stand-in for com.bytedance.msdk.api.reward.RewardItem of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.reward;

/**
 * The reward reported when an ad has been watched.
 */
public interface RewardItem {
    /** Whether the reward is valid. */
    boolean rewardVerify();
}
