// Stand-in for com.bytedance.msdk.api.v2.GMSettingConfigCallback of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2;

/**
 * Told once the mediation config is there and ads can be loaded.
 */
public interface GMSettingConfigCallback {
    void configLoad();
}
