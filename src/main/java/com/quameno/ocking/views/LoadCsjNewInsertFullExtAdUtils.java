/*
 * Loads a full-screen video ad through the ad SDK and shows it when the caller asks. load() stores
 * the context and resolves the slot id, then loadAd() sends the request. The SDK callbacks keep
 * the current ad in mttFullVideoAd and set mIsLoaded once that same ad is cached. showNewInterAd()
 * shows the ad at once if it is ready; otherwise it starts a new request and a Handler poll that
 * shows the ad as soon as both fields allow it. Closing an ad starts the next request, and the
 * optional listeners relay show, close, completion and final load failure to the caller.
 */
package com.quameno.ocking.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bun.miitmdid.content.ContextKeeper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.quameno.ocking.MyApplication;

/**
 * 穿山甲新插屏全屏
 */
public class LoadCsjNewInsertFullExtAdUtils {
    /**
     * Created once when the class is initialised and shared by every caller, so all the fields
     * below are shared too; a later load() replaces the context and slot id for everyone.
     */
    static LoadCsjNewInsertFullExtAdUtils instance = new LoadCsjNewInsertFullExtAdUtils();

    public static LoadCsjNewInsertFullExtAdUtils getInstance() {
        return instance;
    }

    private static final String TAG = "FullScreenVideoActivity";
    private TTAdNative mTTAdNative;
    //声明全屏广告类
    private TTFullScreenVideoAd mttFullVideoAd;
    //记录广告是否在下载中
    private boolean mHasShowDownloadActive = false;
    /**
     * Chooses which AdSlot loadAd() builds; it is only set here.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Gates showing: set only in onFullScreenVideoCached for the current ad, and reset by load()
     * and by each new ad arriving.
     */
    private boolean mIsLoaded = false;//视频是否缓存完成，可以展示

    /**
     * Must be an Activity, because both show paths cast it to Activity.
     */
    private Context mContext;
    /**
     * Retry budget for failed requests; only load() sets it back to zero, so retries started by
     * later loadAd() calls share whatever is left.
     */
    private int adLoadCount;
    private String mInsertAdId;

    private TTAdManager ttAdManager;

    /**
     * Starts loading but never shows; the caller shows later with showNewInterAd(), which works
     * only after load() has set mContext and mInsertAdId.
     */
    public void load(Context context, String type) {
        adLoadCount = 0;
        mIsLoaded = false;
        mContext = context;
        mInsertAdId = MyApplication.getCsjAdIdChannel(type);
        initAdNative();
        loadAd();
    }

    /**
     * The manager and the ad-native object are fetched once and reused on later loads, while the
     * permission request runs on every load with the current context.
     */
    private void initAdNative() {
        if (ttAdManager == null) {
            ttAdManager = TTAdManagerHolder.get();
        }
        TTAdManagerHolder.get().requestPermissionIfNecessary(mContext);
        if (mTTAdNative == null) {
            // Built with the application context rather than mContext, so it does not hold on to
            // the Activity passed to load().
            mTTAdNative = ttAdManager.createAdNative(ContextKeeper.getApplicationContext());
        }
    }

    /**
     * Builds the slot from mInsertAdId and requests one ad; the result arrives later through the
     * listener, so this method returns before any ad exists.
     */
    private void loadAd() {
        AdSlot adSlot;
        //个性化模板广告需要传入期望广告view的宽、高，单位dp
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mInsertAdId)//广告的位置ID
                    .setExpressViewAcceptedSize(500, 500)//期望个性化模板广告view的size,单位dp
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mInsertAdId)//广告位ID
                    .build();
        }
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("csj_ad", "insertFull_onError, adError========" + message);
                // Up to 15 retries follow the first failure: with adLoadCount at 14 the retry runs
                // and the count becomes 15, and the next failure goes to the give-up branch,
                // making 16 requests in all.
                if (adLoadCount < 15) {
                    adLoadCount++;
                    loadAd();
                } else {
                    // Stops any show poll started by showNewInterAd(), since no ad will arrive for
                    // it to show.
                    if (handlerLooper != null) {
                        handlerLooper.removeCallbacksAndMessages(null);
                    }
                    if (onLoadFailureListener != null) {
                        onLoadFailureListener.onLoadFailureListener();
                    }
                }
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                mttFullVideoAd = ad;
                // A new ad is not showable until its cache callback arrives, even if an older ad
                // had been cached.
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                        if (onAdShowListener != null) {
                            onAdShowListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        // Requests the next ad as soon as this one closes, so a later
                        // showNewInterAd() may find one already cached.
                        loadAd();
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        if (onItemAllClickListener != null) {
                            onItemAllClickListener.onItemAllClickListener();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                        if (onItemAllCompleteListener != null) {
                            onItemAllCompleteListener.onItemCompleteListener();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Tracks whether a download is in progress: onIdle clears it and the first
                        // onDownloadActive sets it.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoCachedsuccess");
                // An earlier request's cache does not make the newer ad showable.
                if (ad == mttFullVideoAd) {
                    mIsLoaded = true;
                }
            }

            // The overload without an ad is ignored; only the one above can mark the current ad as
            // loaded.
            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Shows straight away only when an ad exists and is cached; otherwise it starts a fresh
     * request and a poll that shows the ad once it is ready.
     */
    public void showNewInterAd() {
        if (mttFullVideoAd != null && mIsLoaded) {
            //在获取到广告后展示
            mttFullVideoAd.showFullScreenVideoAd((Activity) mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Cleared after showing so neither this path nor the poll can show the same ad twice.
            mttFullVideoAd = null;
        } else {
            startRoll();
            loadAd();
        }
    }

    /**
     * Cancels any earlier poll before queuing the first check 100 ms later, so only one poll chain
     * runs at a time.
     */
    private void startRoll() {
        handlerLooper.removeCallbacksAndMessages(null);
        handlerLooper.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Polls every 100 ms until an ad is both present and cached, then stops the poll and shows it;
     * only the give-up branch of onError or a show ends the loop.
     */
    Handler handlerLooper = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mttFullVideoAd != null && mIsLoaded) {
                handlerLooper.removeCallbacksAndMessages(null);
                //在获取到广告后展示
                mttFullVideoAd.showFullScreenVideoAd((Activity) mContext, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                mttFullVideoAd = null;
            } else {
                handlerLooper.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    /**
     * Fired from onAdClose, not from ad clicks.
     */
    private OnItemAllClickListener onItemAllClickListener;

    public void setItemAllClickListener(OnItemAllClickListener onItemAllClickListener) {
        this.onItemAllClickListener = onItemAllClickListener;
    }

    public interface OnItemAllClickListener {
        void onItemAllClickListener();
    }

    private OnItemCompleteListener onItemAllCompleteListener;

    public void setItemCompleteListener(OnItemCompleteListener onItemAllCompleteListener) {
        this.onItemAllCompleteListener = onItemAllCompleteListener;
    }

    public interface OnItemCompleteListener {
        void onItemCompleteListener();
    }

    private OnLoadFailureListener onLoadFailureListener;

    public void setLoadFailureListener(OnLoadFailureListener onLoadFailureListener) {
        this.onLoadFailureListener = onLoadFailureListener;
    }

    public interface OnLoadFailureListener {
        void onLoadFailureListener();
    }

    private OnAdShowListener onAdShowListener;

    public void setOnAdShowListener(OnAdShowListener onAdShowListener) {
        this.onAdShowListener = onAdShowListener;
    }

    public interface OnAdShowListener {
        void onShow();
    }
}
