// Stand-in for com.bytedance.msdk.api.v2.slot.paltform.GMAdmobNativeAdOptions of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.slot.paltform;

/**
 * AdMob-specific native ad settings. The app sets none, so it carries the defaults only.
 */
public class GMAdmobNativeAdOptions {
}
