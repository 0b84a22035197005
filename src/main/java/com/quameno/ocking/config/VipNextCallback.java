package com.quameno.ocking.config;

/**
 * Called when the user may go on with a feature: either a VIP, ads switched off, or the ad has
 * been watched.
 */
public interface VipNextCallback {

    void vipGoNext();
}
