/*
 * A single shared instance loads rewarded video ads and shows them when a caller asks. load() must
 * come first: it stores the activity, creates the ad loader and resolves the ad code id, and then
 * initCSJAd sends the request. A loaded ad is kept in mttRewardVideoAd but counts as ready only
 * once its own cache callback sets mIsLoaded. play() shows a ready ad at once, or else starts a
 * 100 ms poll that shows it when it becomes ready. On close the next ad is requested, and the
 * listener is told whether isVideoCompletePlay recorded a full watch.
 */
package com.quameno.ocking.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.utils.SharedPreferencesUtil;

public class LoadCSJiliVideoUtils {
    static LoadCSJiliVideoUtils instance = new LoadCSJiliVideoUtils();
    private TTAdNative mTTAdNative1;

    public static LoadCSJiliVideoUtils getInstance() {
        return instance;
    }

    private TTAdNative adNative;
    private boolean isVideoCompletePlay;
    /**
     * Counts failed requests retried since the last load(). Nothing else resets it, so once 25
     * retries are used up, the next error stops retrying for good.
     */
    private int adLoadCount;
    /**
     * Activity the ad is shown on; play() replaces it, so the poll shows the ad on the latest
     * caller.
     */
    private Activity mContext;

    public void load(Activity mContext, String adChannel) {
        adLoadCount = 0;
        this.mContext = mContext;
        // A new loader is created on every load(), bound to the given activity.
        adNative = TTAdSdk.getAdManager().createAdNative(mContext);
        mCsjJiLiChannel = MyApplication.getCsjAdIdChannel(adChannel);
        initCSJAd();
    }

    private void initCSJAd() {
        // Each request asks for one ad, and the user id comes from shared preferences under
        // key_user_id.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mCsjJiLiChannel).setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .setMediaExtra("media_extra")
                .setUserID(SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("key_user_id"))//用户id
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("csj_ad", "csj_onError, adError========" + message);
                // Retries at once with no delay. When the limit is reached it also cancels any
                // pending poll, so a waiting play() shows nothing.
                if (adLoadCount < 25) {
                    adLoadCount++;
                    initCSJAd();
                } else {
                    if (handlerCSJLooper != null) {
                        handlerCSJLooper.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                if (ttRewardVideoAd != null) {
                    // The ad is stored here but is shown only after its own onRewardVideoCached()
                    // sets mIsLoaded.
                    mIsLoaded = false;
                    bindRewardListener(ttRewardVideoAd);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // An earlier request's cache does not make the newer ad showable.
                if (ttRewardVideoAd == mttRewardVideoAd) {
                    mIsLoaded = true;
                }
            }

            // This overload does nothing; only the overload that receives the ad can mark it
            // ready.
            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    private boolean mIsLoaded = false;
    private TTRewardVideoAd mttRewardVideoAd1;
    TTRewardVideoAd mttRewardVideoAd;

    private void bindRewardListener(TTRewardVideoAd ttRewardVideoAd) {
        // The newest loaded ad replaces any earlier one, and the cache check compares against this
        // field.
        mttRewardVideoAd = ttRewardVideoAd;

        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Each showing starts as not complete; only onVideoComplete or onRewardVerify set
                // the flag again.
                isVideoCompletePlay = false;
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // A shown ad is used up. Requests the next ad before reporting, so a following
                // play() may find it ready.
                mIsLoaded = false;
                initCSJAd();
                // The flag decides the reported result: true is passed when it is set, otherwise
                // false is passed and a toast asks the user to watch the whole video.
                if (isVideoCompletePlay) {
                    if (onAdCloseListener != null) {
                        onAdCloseListener.onAdClosed(true);
                    }
                } else {
                    if (onAdCloseListener != null) {
                        onAdCloseListener.onAdClosed(false);
                    }
                    ToastUtils.showShort("奖励领取失败，必须完整观看，1秒都不能少哦");
                }
            }

            @Override
            public void onVideoComplete() {
                isVideoCompletePlay = true;
                Log.e("csjjjjjj", "onVideoComplete: ===");
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Any verify callback counts as completion, whatever rewardVerify, rewardAmount or
                // errorCode say.
                isVideoCompletePlay = true;
                Log.e("csjjjjjj", "onVideoComplete: ===" + rewardName);
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    private void startCSJRoll() {
        // Clearing pending messages first keeps only one poll chain running when play() is called
        // repeatedly.
        handlerCSJLooper.removeCallbacksAndMessages(null);
        handlerCSJLooper.sendEmptyMessageDelayed(0, 100);
    }

    // polls every 100 ms until the ad is cached, then shows it
    Handler handlerCSJLooper = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If mIsLoaded is set but no ad is stored, this message neither shows anything nor
            // schedules another poll.
            if (mIsLoaded) {
                if (mttRewardVideoAd != null && mIsLoaded) {
                    handlerCSJLooper.removeCallbacksAndMessages(null);
                    mttRewardVideoAd.showRewardVideoAd(mContext);
                    ToastUtils.showShort("请勿提前关闭或跳过，必须完整观看，1秒都不能少哦");
                }
            } else {
                handlerCSJLooper.sendEmptyMessageDelayed(0, 100);
            }
        }
    };

    private String mCsjJiLiChannel;

    /**
     * Shows at once if an ad is cached. Otherwise it starts polling and requests a new ad. The
     * poll shows the ad with this activity.
     */
    public void play(Activity mContext) {
        this.mContext = mContext;
        if (mttRewardVideoAd != null && mIsLoaded) {
            mttRewardVideoAd.showRewardVideoAd(mContext);
            ToastUtils.showShort("请勿提前关闭或跳过，必须完整观看，1秒都不能少哦");
        } else {
            startCSJRoll();
            // A new request is sent even if one is already loading; the ad that arrives last is
            // the one stored and polled for.
            initCSJAd();
        }
    }

    /**
     * Holds one listener; a later setAdCloseListener call replaces it.
     */
    private OnAdCloseListener onAdCloseListener;

    public void setAdCloseListener(OnAdCloseListener onAdCloseListener) {
        this.onAdCloseListener = onAdCloseListener;
    }

    public interface OnAdCloseListener {
        /**
         * isOk is true only when the closed video was marked complete.
         */
        void onAdClosed(boolean isOk);
    }
}
