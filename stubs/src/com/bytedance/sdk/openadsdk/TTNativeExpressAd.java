// Stand-in for com.bytedance.sdk.openadsdk.TTNativeExpressAd of the Pangle (穿山甲) ad SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A loaded express (template) ad. Rendering gives an empty FrameLayout of the size the slot asked
 * for; showing it as an interaction ad reports it shown and dismissed. An ad is shown once;
 * showing it again shows nothing.
 */
public class TTNativeExpressAd {
    private final Context mContext;
    private final float mWidthDp;
    private final float mHeightDp;
    private View mExpressView;
    private AdInteractionListener mListener;
    private boolean mShown;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        mContext = context;
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /** width and height are in dp. */
        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /** Accepted, never called: the stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** The stand-in's ads open no download; they count as landing-page ads. */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void render() {
        TTAdNative.MAIN.post(() -> {
            mExpressView = new FrameLayout(mContext);
            if (mListener != null) {
                mListener.onRenderSuccess(mExpressView, mWidthDp, mHeightDp);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (mShown) {
            return;
        }
        mShown = true;
        TTAdNative.MAIN.post(() -> {
            if (mListener != null) {
                mListener.onAdShow(mExpressView, getInteractionType());
                mListener.onAdDismiss();
            }
        });
    }
}
