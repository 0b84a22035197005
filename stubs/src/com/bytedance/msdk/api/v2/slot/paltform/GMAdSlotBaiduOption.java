// Stand-in for com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.slot.paltform;

/**
 * Baidu-specific request settings. The app sets none, so it carries the defaults only.
 */
public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
