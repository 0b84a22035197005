// Stand-in for com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.slot.paltform;

import android.widget.FrameLayout;

/**
 * GDT (优量汇)-specific request settings.
 */
public class GMAdSlotGDTOption {
    public static class Builder {
        /** Where the network logo sits on a native ad. */
        public Builder setNativeAdLogoParams(FrameLayout.LayoutParams params) {
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
