/*
 * A single shared instance loads interstitial express ads and shows them over an activity. load()
 * binds the context, resolves the ad code id and requests an ad. Each loaded ad is rendered and
 * becomes showable only when onRenderSuccess sets mIsLoaded. showInterActionAdVideo() shows a
 * ready ad or else requests one. Dismissing a shown ad clears the flag, requests the next ad and
 * notifies the listener. load() must run before any show, since requests use the loader and id
 * that it sets up.
 */
package com.quameno.ocking.views;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quameno.ocking.MyApplication;

import java.util.List;

public class LoadCsjInsertAdUtils {
    static LoadCsjInsertAdUtils instance = new LoadCsjInsertAdUtils();

    /**
     * True only between a successful render and the dismissal or replacement of that ad.
     */
    private boolean mIsLoaded = false;
    private String mInsertAdId;
    private TTAdNative mTTAdNative;
    private TTAdManager ttAdManager;
    private TTNativeExpressAd mTTAd;
    private Context mContext;

    public static LoadCsjInsertAdUtils getInstance() {
        return instance;
    }

    public void load(Context mContext, String channel) {
        // A reference comparison: passing the same context object again keeps the existing loader.
        if (this.mContext != mContext) {
            // A loader is bound to its context, so a new context needs a new loader.
            mTTAdNative = null;
        }
        this.mContext = mContext;
        mInsertAdId = MyApplication.getCsjAdIdChannel(channel);
        initAdNative();
        loadAd();
    }

    /**
     * The manager is created only once. The loader is created again when load() brings a new
     * context.
     */
    private void initAdNative() {
        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
            // Permissions are requested only once, with the context passed to the first load().
            ttAdManager.requestPermissionIfNecessary(mContext);
        }
        if (mTTAdNative == null) {
            mTTAdNative = ttAdManager.createAdNative(mContext);
        }
    }

    public void showInterActionAdVideo() {
        if (mTTAd != null && mIsLoaded) {
            // mContext must be an Activity here; the cast fails for any other context.
            if (mContext != null) {
                mTTAd.showInteractionExpressAd((Activity) mContext);
            }
        } else {
            // Nothing is shown on this call; the request only lets a later call find an ad ready.
            loadAd();
        }
    }

    private void loadAd() {
        // Requests a 300 by 450 dp express view with orientation 2.
        loadInterActionAd(mInsertAdId, 2, 300, 450);
    }

    private void loadInterActionAd(String codeId, int orientation, int width, int height) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(orientation)
                .setExpressViewAcceptedSize(width, height)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failure is only logged. There is no retry here, so the next request comes only
                // from a later show, dismiss or load().
                Log.e("插屏广告加载失败", code + message + mInsertAdId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The flag is cleared before the new ad is swapped in, so a show cannot use it
                // before its render succeeds. Only the first ad is used, since one is requested.
                mIsLoaded = false;

                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
            }

            @Override
            public void onAdShow(View view, int i) {
            }

            // A failed render leaves mIsLoaded false, so later show calls keep requesting new ads.
            @Override
            public void onRenderFail(View view, String s, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                mIsLoaded = true;
            }

            @Override
            public void onAdDismiss() {
                // A dismissed ad is used up: the next show waits for a fresh one, requested here.
                mIsLoaded = false;
                loadAd();
                if (onItemAllClickListener != null) {
                    // The listener is called on dismissal, not on clicks.
                    onItemAllClickListener.onItemAllClickListener();
                }
            }
        });
        // 4: download-type interaction
        if (ad.getInteractionType() != 4) {
            return;
        }
        // All download callbacks are empty, so the attached listener reacts to nothing.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    private OnItemAllClickListener onItemAllClickListener;

    /**
     * Holds one listener; each call replaces the previous one.
     */
    public void setItemAllClickListener(OnItemAllClickListener onItemAllClickListener) {
        this.onItemAllClickListener = onItemAllClickListener;
    }

    public interface OnItemAllClickListener {
        void onItemAllClickListener();
    }
}
