// Stand-in for com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    /** Size of the rendered ad, in the unit the slot's image size was given in. */
    void onRenderSuccess(float width, float height);
}
