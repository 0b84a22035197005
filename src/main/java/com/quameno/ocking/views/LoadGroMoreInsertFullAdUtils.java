/*
 * Loads an interstitial full-screen ad through a mediation SDK and shows it on request. load()
 * records the context, module name and ad unit id, then loads right away if the mediation config
 * is ready, or leaves the load to the config callback when it arrives. The load callback sets
 * isLoadSuccess, and showNewInterAd() shows the ad when that flag and the ad's isReady() both
 * hold; otherwise a Handler poll retries until they do. A failed load stops the poll and notifies
 * the failure listener, a failed show starts a new load and poll, and closing the ad fires the
 * completion listener.
 */
package com.quameno.ocking.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.quameno.ocking.MyApplication;

import java.util.List;

/**
 * GroMore新插屏全屏
 */
public class LoadGroMoreInsertFullAdUtils {
    /**
     * Single eagerly created instance; every caller shares the context, ad object and flags below.
     */
    static LoadGroMoreInsertFullAdUtils instance = new LoadGroMoreInsertFullAdUtils();

    public static LoadGroMoreInsertFullAdUtils getInstance() {
        return instance;
    }

    private static final String TAG = "InterstitialFullActivity";
    public static final String MEDIATION_TAG = "TTMediationSDK";
    /**
     * Set by either the loaded or the cached callback and cleared only by a failed load; the show
     * paths also check isReady() and do not rely on this flag alone.
     */
    private boolean isLoadSuccess;
    private Context mContext;
    private String mAdUnitId;
    private GMInterstitialFullAd mInterstitialFullAd;
    /**
     * The type passed to load(); a failed load checks its prefix to decide whether to show a
     * toast.
     */
    private String moduleName;

    /**
     * Only loads, never shows; the context must be an Activity, because the ad object and showAd()
     * both need one.
     */
    public void load(Context context, String type) {
        this.moduleName = type;
        this.mContext = context;
        mAdUnitId = MyApplication.getCsjAdIdChannel(type);
        Log.e("TAG", "csj全屏视频===load: =====" + mAdUnitId);
        loadAdWhenConfigReady();
    }

    /**
     * If the config is not ready yet, the request is put off: nothing loads until the SDK calls
     * the registered callback.
     */
    private void loadAdWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(MEDIATION_TAG, "load ad 当前config配置存在，直接加载广告");
            loadInteractionFullAd();
        } else {
            Log.e(MEDIATION_TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //设置config回调监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Runs when the mediation config arrives and starts the load that loadAdWhenConfigReady put off.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @SuppressLint("LongLogTag")
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadInteractionFullAd();
        }
    };

    /**
     * Each call creates a new ad object and replaces mInterstitialFullAd, so later checks and
     * shows always use the most recent request.
     */
    private void loadInteractionFullAd() {
        mInterstitialFullAd = new GMInterstitialFullAd((Activity) mContext, mAdUnitId);
        GMAdSlotInterstitialFull slot = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID("user123") //用户id
                .setOrientation(2)//期望的视频播放方向
                .build();

        // Results arrive asynchronously; until one of these callbacks runs, isLoadSuccess keeps
        // its earlier value.
        mInterstitialFullAd.loadAd(slot, new GMInterstitialFullAdLoadCallback() {

            @SuppressLint("LongLogTag")
            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                isLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                if (mInterstitialFullAd != null) {
                    Log.d(TAG, "ad load infos: " + mInterstitialFullAd.getAdLoadInfoList());
                }
                // The pending show poll is stopped, since no ad is coming to show.
                handlerLooper.removeCallbacksAndMessages(null);
                if (onLoadFailureListener != null) {
                    onLoadFailureListener.onLoadFailureListener();
                }
                // The toast depends on the module name: a name such as "fullHome" shows it, while
                // one such as "insertHome" fails silently apart from the listener.
                if (moduleName.startsWith("full")) {
                    ToastUtils.showShort("全屏广告加载失败");
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onInterstitialFullAdLoad() {
                //打印加载成功的广告平台和具体的代码位信息
                List<GMAdEcpmInfo> mutiInfoList = mInterstitialFullAd.getMultiBiddingEcpm();
                // Each bidding and cache list is null-checked before logging, since these lists
                // are only logged and never needed to show the ad.
                if (mutiInfoList != null) {
                    for (GMAdEcpmInfo info : mutiInfoList) {
                        Log.e(TAG, "多阶+client相关信息 " + "AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() + "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }

                //获取实时填充/缓存池中价格最优的代码位信息
                GMAdEcpmInfo gmAdEcpmInfo = mInterstitialFullAd.getBestEcpm();
                if (gmAdEcpmInfo != null) {
                    Log.e(TAG, "***实时填充/缓存池中价格最优的代码位信息*** " + "AdNetworkPlatformId" + gmAdEcpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + gmAdEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + gmAdEcpmInfo.getReqBiddingType() + "  PreEcpm:" + gmAdEcpmInfo.getPreEcpm() + "  LevelTag:" + gmAdEcpmInfo.getLevelTag() + "  ErrorMsg:" + gmAdEcpmInfo.getErrorMsg());
                }
                List<GMAdEcpmInfo> cacheList = mInterstitialFullAd.getCacheList();
                if (cacheList != null) {
                    for (GMAdEcpmInfo info : cacheList) {
                        Log.e(TAG, "***缓存池的全部信息*** " + "AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() + "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }
                // Marks the ad as loaded only after the logging, so the show paths may start once
                // this callback has finished.
                isLoadSuccess = true;
                Log.e(TAG, "load interaction ad success ! ");
                if (mInterstitialFullAd != null) {
                    Log.d(TAG, "ad load infos: " + mInterstitialFullAd.getAdLoadInfoList());
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onInterstitialFullCached() {
                // Caching also marks success, so either callback lets the show paths go ahead once
                // isReady() agrees.
                isLoadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
            }
        });
    }

    /**
     * Shows at once when the flag and isReady() both hold; otherwise it only starts the poll, and,
     * unlike the other loader, starts no new request here.
     */
    public void showNewInterAd() {
        if (mInterstitialFullAd != null) {
            Log.e(MEDIATION_TAG, "isLoadSuccess=" + isLoadSuccess + ",mInterstitialAd.isload=" + mInterstitialFullAd.isReady());
        }
        if (isLoadSuccess && mInterstitialFullAd != null && mInterstitialFullAd.isReady()) {
            // The listener is attached just before each show, so show-failure and close events are
            // tied to the ad object being shown.
            mInterstitialFullAd.setAdInterstitialFullListener(interstitialFullListener);
            mInterstitialFullAd.showAd((Activity) mContext);

            //打印当前展示广告的平台、代码位和预估ecpm
            Logger.e(MEDIATION_TAG, "adNetworkPlatformId: " + mInterstitialFullAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mInterstitialFullAd.getAdNetworkRitId() + "   preEcpm: " + mInterstitialFullAd.getPreEcpm());
        } else {
            // With no load in flight and isLoadSuccess false, this poll keeps running until a
            // later load succeeds.
            startRoll();
        }
    }

    /**
     * Shared by every ad object this class creates; only the show failure and close callbacks act,
     * and the others just log.
     */
    GMInterstitialFullAdListener interstitialFullListener = new GMInterstitialFullAdListener() {
        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullShow() {
            //插全屏展示成功回调
            Log.d(TAG, "onInterstitialFullShow");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullShowFail(@NonNull AdError adError) {
            //插全屏展示失败回调，重新加载广告
            Log.d(TAG, "onInterstitialFullShowFail");
            // A failed show starts a fresh load with a new ad object, and polls again so it is
            // shown once it is ready.
            loadInteractionFullAd();
            startRoll();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullClick() {
            //插全屏广告点击回调
            Log.d(TAG, "onInterstitialFullClick");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullClosed() {
            //插全屏广告关闭回调
            Log.d(TAG, "onInterstitialFullClosed");
            // Closing is reported as completion, whether or not the video played to the end.
            if (onItemAllCompleteListener != null) {
                onItemAllCompleteListener.onItemCompleteListener();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onVideoComplete() {
            //插全屏视频播放完毕回调
            Log.d(TAG, "onVideoComplete");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onVideoError() {
            //插全屏视频播放失败回调
            Log.d(TAG, "onVideoError");
        }

        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSkippedVideo() {
            //视频跳过回调
            Log.d(TAG, "onSkippedVideo");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onAdOpened() {
            //落地页被打开回调
            Log.d(TAG, "onAdOpened");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onAdLeftApplication() {
            //离开应用回调
            Log.d(TAG, "onAdLeftApplication");
        }
    };

    /**
     * Removes any pending poll before queuing the first check 100 ms later, so repeated calls
     * never stack poll chains.
     */
    private void startRoll() {
        handlerLooper.removeCallbacksAndMessages(null);
        handlerLooper.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * After the first 100 ms check it polls every 300 ms; it stops only when it shows an ad or a
     * failed load clears its messages.
     */
    Handler handlerLooper = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (isLoadSuccess && mInterstitialFullAd != null && mInterstitialFullAd.isReady()) {
                // The queue is cleared before showing so no stray poll shows the ad a second time.
                handlerLooper.removeCallbacksAndMessages(null);
                mInterstitialFullAd.setAdInterstitialFullListener(interstitialFullListener);
                mInterstitialFullAd.showAd((Activity) mContext);

                //打印当前展示广告的平台、代码位和预估ecpm
                Logger.e(MEDIATION_TAG, "adNetworkPlatformId: " + mInterstitialFullAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mInterstitialFullAd.getAdNetworkRitId() + "   preEcpm: " + mInterstitialFullAd.getPreEcpm());
            } else {
                handlerLooper.sendEmptyMessageDelayed(0, 300);
            }
        }
    };

    private OnItemAllClickListener onItemAllClickListener;

    public void setItemAllClickListener(OnItemAllClickListener onItemAllClickListener) {
        this.onItemAllClickListener = onItemAllClickListener;
    }

    public interface OnItemAllClickListener {
        void onItemAllClickListener();
    }

    /**
     * Typed with the reward loader's listener interface rather than the one declared in this
     * class, so callers must pass that type.
     */
    private LoadGroMoreRewardAdUtils.OnItemCompleteListener onItemAllCompleteListener;

    public void setOnItemAllCompleteListener(LoadGroMoreRewardAdUtils.OnItemCompleteListener onItemAllCompleteListener) {
        this.onItemAllCompleteListener = onItemAllCompleteListener;
    }

    private OnLoadFailureListener onLoadFailureListener;

    /**
     * Called once per failed load, right after the pending show poll is cancelled.
     */
    public void setLoadFailureListener(OnLoadFailureListener onLoadFailureListener) {
        this.onLoadFailureListener = onLoadFailureListener;
    }

    public interface OnLoadFailureListener {
        void onLoadFailureListener();
    }

    public interface OnItemCompleteListener {
        void onItemCompleteListener();
    }
}
