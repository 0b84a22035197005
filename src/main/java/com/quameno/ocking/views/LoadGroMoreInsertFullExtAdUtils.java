/*
 * Loads and shows a full-screen interstitial ad through the mediation SDK from one shared
 * instance, then reports the shown ad's code position and eCPM to the app's server. A caller first
 * calls load with an Activity and a channel. That resolves the ad unit id and starts a load now,
 * or once the SDK configuration arrives. showNewInterAd then shows the ad if it is ready, or polls
 * on a Handler until it is. Load callbacks write isLoadSuccess and the current ad object, which
 * both the show path and the poll read, and callers hear of show, close and load failure through
 * optional listeners.
 */
package com.quameno.ocking.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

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
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.utils.network.RxDataInstance;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 聚合插全屏-外部广告
 *
 * */
public class LoadGroMoreInsertFullExtAdUtils {
    /**
     * Log tag for configuration and show-path messages; TAG below is used for the ad callbacks.
     */
    public static final String MEDIATION_TAG = "TTMediationSDK";
    private static final String TAG = "InterstitialFullActivity";
    /**
     * Resolved from the channel in load; every new ad object built in loadInteractionFullAd uses
     * this id.
     */
    private String mAdUnitId;

    /**
     * Replaced on each call to loadInteractionFullAd, so the show path and the poll act on the
     * latest load's ad.
     */
    private GMInterstitialFullAd mInterstitialFullAd;
    /**
     * Set true by the load or cache callback and false on load failure; showing needs it together
     * with isReady().
     */
    private boolean isLoadSuccess;
    /**
     * Must be an Activity: it is cast to Activity both to build the ad and to show it, so another
     * Context type throws ClassCastException there.
     */
    private Context mContext;

    /**
     * Device oaid for the eCPM report, filled from preferences or from the asynchronous lookup in
     * getEcpm.
     */
    private String mOaid;

    /**
     * Eagerly created single instance; all callers share its context, ad object and listeners, so
     * a later load replaces an earlier caller's state.
     */
    static LoadGroMoreInsertFullExtAdUtils instance = new LoadGroMoreInsertFullExtAdUtils();


    public static LoadGroMoreInsertFullExtAdUtils getInstance() {
        return instance;
    }

    /**
     * Invoked from onInterstitialFullClosed.
     */
    private OnItemAllClickListener onItemAllClickListener;

    private OnItemCompleteListener onItemAllCompleteListener;

    /**
     * Invoked after a load fails, once any running poll has been stopped.
     */
    private OnLoadFailureListener onLoadFailureListener;

    //广告展示回调
    private OnAdShowListener onAdShowListener;


    /**
     * Records the context and ad unit id before loading, because the config callback and the poll
     * read these fields later rather than taking arguments.
     */
    public void load(Context mActivity, String adChannel) {
        mContext = mActivity;
        mAdUnitId = MyApplication.getCsjAdIdChannel(adChannel);
        Log.e("", "广告位ID====" + mAdUnitId);
        loadAdWhenConfigReady();
    }

    private void loadAdWhenConfigReady() {
        // If the SDK configuration is already present the ad loads at once; otherwise the callback
        // below starts the same load when the configuration arrives.
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(MEDIATION_TAG, "load ad 当前config配置存在，直接加载广告");
            loadInteractionFullAd();
        } else {
            Log.e(MEDIATION_TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //需要设置监听，等待config配置，拉取到广告配置之后会回调，
            //在回调中进行广告加载
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }

    }

    /**
     * Registered only when the configuration was missing; its configLoad runs the same load as the
     * direct path.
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
     * Attached to the ad just before each showAd call, from both showNewInterAd and the poll.
     */
    GMInterstitialFullAdListener interstitialFullListener = new GMInterstitialFullAdListener() {
        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullShow() {
            Log.d(TAG, "onInterstitialFullShow");

            if (onAdShowListener != null) {
                onAdShowListener.onAdShow();
            }

        }

        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullShowFail(@NonNull AdError adError) {
            Log.d(TAG, "onInterstitialFullShowFail");
            // A show failure starts a fresh load that replaces mInterstitialFullAd, and polls
            // again so the new ad is shown once it is ready.
            loadInteractionFullAd();
            startRoll();
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullClick() {
            Log.d(TAG, "onInterstitialFullClick");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onInterstitialFullClosed() {
            Log.d(TAG, "onInterstitialFullClosed");

            // With no listener set, the close is only logged.
            if (onItemAllClickListener != null) {
                Log.d(TAG, "onInterstitialFullClosed1");

                onItemAllClickListener.onItemAllClickListener();
            }

            Log.d(TAG, "onInterstitialFullClosed2");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication");
        }

        // Reward verification has no effect for this interstitial.
        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {

        }
    };

    // 轮询直到广告加载完成并可展示
    Handler handlerLooper = new Handler() {
        // Each message checks readiness. When the ad is ready, it clears pending messages, shows
        // the ad and reports eCPM; otherwise it reschedules itself 300 ms later. Example:
        // startRoll at time 0 with the ad ready at 650 ms gives checks at 100, 400 and 700 ms, and
        // the ad shows at 700 ms.
        @Override
        public void handleMessage(Message msg) {
            if (isLoadSuccess && mInterstitialFullAd != null && mInterstitialFullAd.isReady()) {

                // Clearing the queue before showing means no check still queued from startRoll or
                // an earlier reschedule runs after this show.
                handlerLooper.removeCallbacksAndMessages(null);

                mInterstitialFullAd.setAdInterstitialFullListener(interstitialFullListener);
                mInterstitialFullAd.showAd((Activity) mContext);
                Logger.e(MEDIATION_TAG, "adNetworkPlatformId: " + mInterstitialFullAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mInterstitialFullAd.getAdNetworkRitId() + "   preEcpm: " + mInterstitialFullAd.getPreEcpm());

                getEcpm();

            } else {
                handlerLooper.sendEmptyMessageDelayed(0, 300);
            }


        }
    };


    /**
     * 加载插全屏广告
     */
    private void loadInteractionFullAd() {
        // Each load builds a new ad object and drops the reference to the previous one; the
        // Activity cast requires load to have been given an Activity.
        mInterstitialFullAd = new GMInterstitialFullAd((Activity) mContext, mAdUnitId);
        // These slot values are the same for every load; only the ad unit id varies, with the
        // channel.
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                //百度优先级设置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                //gdt优先级设置
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600) //根据广告平台规则，合理传入需求的图片大小
                .setVolume(0.5f)
                .setUserID("user123") //用户id,必传参数
                .setOrientation(2) //必填参数，期望视频的播放方向
                .build();
        // Callbacks arrive asynchronously and only set isLoadSuccess and log; the show happens
        // when the poll or showNewInterAd next finds the ad ready.
        mInterstitialFullAd.loadAd(adSlot, new GMInterstitialFullAdLoadCallback() {
            @SuppressLint("LongLogTag")
            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                // Clearing the flag makes a later showNewInterAd start polling instead of showing.
                isLoadSuccess = false;
                Log.e(TAG, "load interaction ad error : " + adError.code + ", " + adError.message);
                if (mInterstitialFullAd != null) {
                    Log.d(TAG, "ad load infos: " + mInterstitialFullAd.getAdLoadInfoList());
                }

                // A running poll is stopped, since no ad is coming to show.
                handlerLooper.removeCallbacksAndMessages(null);
                if (onLoadFailureListener != null) {
                    onLoadFailureListener.onLoadFailureListener();
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onInterstitialFullAdLoad() {
                //*** 多阶+client相关信息
                List<GMAdEcpmInfo> multiBiddingList = mInterstitialFullAd.getMultiBiddingEcpm();
                // The three blocks below only log multi-level bidding, best-price and cache-pool
                // details; a list or entry that is null is skipped.
                if (multiBiddingList != null) {
                    for (GMAdEcpmInfo info : multiBiddingList) {
                        Log.e(TAG, "多阶+client相关信息" + " AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() +
                                "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }

                //*** 实时填充/缓存池中价格最优的代码位信息
                GMAdEcpmInfo bestEcpm = mInterstitialFullAd.getBestEcpm();
                if (bestEcpm != null) {
                    Log.e(TAG, "***实时填充/缓存池中价格最优的代码位信息***" + " AdNetworkPlatformId" + bestEcpm.getAdNetworkPlatformId()
                            + "  AdNetworkRitId:" + bestEcpm.getAdNetworkRitId() + "  ReqBiddingType:" + bestEcpm.getReqBiddingType() +
                            "  PreEcpm:" + bestEcpm.getPreEcpm() + "  LevelTag:" + bestEcpm.getLevelTag() + "  ErrorMsg:" + bestEcpm.getErrorMsg());
                }

                //*** 获取缓存池中全部信息
                List<GMAdEcpmInfo> cacheList = mInterstitialFullAd.getCacheList();
                if (cacheList != null) {
                    for (GMAdEcpmInfo info : cacheList) {
                        Log.e(TAG, "***缓存池的全部信息***" + " AdNetworkPlatformId" + info.getAdNetworkPlatformId() + "  AdNetworkRitId:" + info.getAdNetworkRitId() + "  ReqBiddingType:" + info.getReqBiddingType() +
                                "  PreEcpm:" + info.getPreEcpm() + "  LevelTag:" + info.getLevelTag() + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }


                // Success is recorded after the logging; showing still also requires isReady() to
                // be true.
                isLoadSuccess = true;
                Log.e(TAG, "load interaction ad success ! ");
                if (mInterstitialFullAd != null) {
                    Log.d(TAG, "ad load infos: " + mInterstitialFullAd.getAdLoadInfoList());
                }

            }

            @SuppressLint("LongLogTag")
            @Override
            public void onInterstitialFullCached() {
                // A cached ad also counts as loaded, so either success callback opens the show
                // path.
                isLoadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
            }
        });
    }


    //已加载则直接展示，否则轮询等待
    public void showNewInterAd() {
        // Logs state only when an ad object exists, since it is null before the first load.
        if (mInterstitialFullAd != null) {
            Log.e(MEDIATION_TAG, "isLoadSuccess=" + isLoadSuccess + ",mInterstitialAd.isload=" + mInterstitialFullAd.isReady());
        }
        // Shows at once only when all three conditions hold; e.g. before either success callback
        // has run, isLoadSuccess is false and the call falls through to polling.
        if (isLoadSuccess && mInterstitialFullAd != null && mInterstitialFullAd.isReady()) {
            mInterstitialFullAd.setAdInterstitialFullListener(interstitialFullListener);
            mInterstitialFullAd.showAd((Activity) mContext);
            Logger.e(MEDIATION_TAG, "app外部===adNetworkPlatformId: " + mInterstitialFullAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mInterstitialFullAd.getAdNetworkRitId() + "   preEcpm: " + mInterstitialFullAd.getPreEcpm());

            getEcpm();
        } else {
            startRoll();
        }
    }


    /**
     * Clears any earlier poll before scheduling a first check 100 ms out, so repeated calls leave
     * one poll running rather than several.
     */
    private void startRoll() {
        handlerLooper.removeCallbacksAndMessages(null);
        handlerLooper.sendEmptyMessageDelayed(0, 100);
    }


    public interface OnItemAllClickListener {
        void onItemAllClickListener();
    }

    public void setItemAllClickListener(OnItemAllClickListener onItemAllClickListener) {
        this.onItemAllClickListener = onItemAllClickListener;
    }


    public interface OnItemCompleteListener {
        void onItemCompleteListener();
    }

    public void setItemCompleteListener(OnItemCompleteListener onItemAllCompleteListener) {
        this.onItemAllCompleteListener = onItemAllCompleteListener;
    }


    public interface OnLoadFailureListener {
        void onLoadFailureListener();
    }

    public void setLoadFailureListener(OnLoadFailureListener onLoadFailureListener) {
        this.onLoadFailureListener = onLoadFailureListener;
    }


    public interface OnAdShowListener {
        void onAdShow();
    }

    public void setOnAdShowListener(OnAdShowListener onAdShowListener) {
        this.onAdShowListener = onAdShowListener;
    }


    /**
     * Reports the shown ad's code position id and pre-eCPM along with device identifiers. The oaid
     * comes from preferences under key_oaid. When that value is empty, an asynchronous lookup is
     * started that stores the value there and in mOaid, so later reports read it from preferences.
     */
    private void getEcpm() {

        mOaid = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("key_oaid");
        if (TextUtils.isEmpty(mOaid)) {
            new MittUtils().getDeviceIds(mContext, new MittUtils.AppIdsUpdater() {
                @Override
                public void OnIdsAvailed(boolean isSupport, String oaid) {
                    SharedPreferencesUtil.getInstance(MyApplication.getInstance()).setSharedPreferences("key_oaid", oaid);
                    mOaid = oaid;
                    Log.e("参数", "oaid:=== " + oaid);
                }
            });
        }

        String androidId = getAndroidId(mContext);
        String imei = getDeviceIds(mContext);

        // The parameter map is filled on the shared RxDataInstance and read back by getParamMap
        // below; idfa is always sent empty, and both ad values are turned into strings by
        // concatenation.
        RxDataInstance.getInstance().initMap(mContext)
                .put("imei", imei)
                .put("idfa", "")
                .put("androidid", androidId)
                .put("oaid", mOaid)
                .put("codeid", "" + mInterstitialFullAd.getAdNetworkRitId())
                .put("ecpm", "" + mInterstitialFullAd.getPreEcpm());

        // The request runs on the io scheduler and delivers its result on the main thread; the
        // reply changes no state here and both error callbacks do nothing.
        HttpManager.getInstance().getApi()
                .getEcpm(RxDataInstance.getInstance().getParamMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<BaseResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult errorResponse) {

                    }

                    @Override
                    public void onHttpException(Throwable e) {

                    }
                }) {
                    @RequiresApi(api = 21)
                    @Override
                    public void onDataNext(BaseResult tResponse) {

                        tResponse.getResultCode();
                    }

                });
    }


    /**
     * 但凡能获得 Context的时候 就能获取到 ANDROID_ID
     *
     * @param context
     * @return ANDROID_ID
     */
    private static String getAndroidId(Context context) {
        // Reads ANDROID_ID from secure settings through this context's resolver; the value is
        // returned as read, so callers may get null or an empty string.
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(ANDROID_ID)) {
            return ANDROID_ID;
        }
        return ANDROID_ID;
    }

    /**
     * Returns the telephony device id, or an empty string when there is no telephony service, when
     * READ_PHONE_STATE is not granted, or when the call throws; e.g. without that permission, the
     * eCPM report sends imei as an empty string.
     */
    public static String getDeviceIds(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The runtime permission check comes before getDeviceId because that call requires
                // READ_PHONE_STATE.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                return telephonyManager.getDeviceId();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
