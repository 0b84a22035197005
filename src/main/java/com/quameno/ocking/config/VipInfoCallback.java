package com.quameno.ocking.config;

import com.quameno.ocking.model.VipInfoResult;

/**
 * Receives the member info once it has been fetched from the server.
 */
public interface VipInfoCallback {

    void vipHandle(VipInfoResult vipInfoResult);
}
