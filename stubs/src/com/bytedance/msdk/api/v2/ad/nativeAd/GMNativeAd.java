// Stand-in for com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;

/**
 * One loaded native express ad. Rendering gives an empty FrameLayout and reports it rendered at
 * the slot's image size, then shown.
 */
public class GMNativeAd extends GMBaseAd {
    private final int mWidth;
    private final int mHeight;
    private View mExpressView;
    private GMNativeExpressAdListener mListener;

    GMNativeAd(Context context, String adUnitId, int width, int height) {
        super(context, adUnitId);
        mWidth = width;
        mHeight = height;
        onLoaded();
    }

    /** The stand-in's ads carry no "not interested" button. */
    public boolean hasDislike() {
        return false;
    }

    /** Accepted, never called: the stand-in's ads have no dislike dialog. */
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        mListener = listener;
    }

    /** Accepted, never called: the stand-in's ads hold no video. */
    public void setVideoListener(GMVideoListener listener) {
    }

    public void render() {
        MAIN.post(() -> {
            mExpressView = new FrameLayout(mContext);
            if (mListener != null) {
                mListener.onRenderSuccess(mWidth, mHeight);
                mListener.onAdShow();
            }
        });
    }

    /** The rendered view, or null before render() has finished. */
    public View getExpressView() {
        return mExpressView;
    }
}
