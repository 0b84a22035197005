/*
 * Preloads and shows a rewarded video ad, and falls back to a full-screen ad when the last load
 * failed. load stores the activity and mapped unit id, builds both show listeners, then builds a
 * PreLoadRewardManager whose load callback tracks mIsLoadFail. showRewardAd plays the ad when it
 * is ready, and onRewardVerify sets isOk. When the main ad closes, the completion listener fires
 * if isOk is set, and a new loader is built for the next show. load must run before showRewardAd,
 * and the completion and failure listeners must be set before any ad closes or fails to show,
 * since both are called without null checks.
 */
package com.quameno.ocking.views;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.http.FileRequestClient;

/**
 * 加载激励视频广告
 */
public class LoadGroMoreRewardAdUtils {

    private static final String TAG = "GroMore" ;
    //用于加载激励视频广告
    private PreLoadRewardManager mPreLoadRewardManager;

    //激励视频广告回调
    private GMRewardedAdListener mGMRewardedAdListener;
    //激励视频广告再看一次回调
    private GMRewardedAdListener mGMRewardedPlayAgainListener;

    //激励视频广告位id
    private String mAdUnitHorizontalId;
    private boolean mIsShow;
    //是否加载广告失败
    private boolean mIsLoadFail;

    /**
     * One shared instance; each load replaces its activity, unit id, listeners and loader.
     */
    static LoadGroMoreRewardAdUtils instance = new LoadGroMoreRewardAdUtils();
    /**
     * True once a reward is verified for the current show; it is reset when a show starts and by
     * destroy.
     */
    private boolean isOk = false;

    public static LoadGroMoreRewardAdUtils getInstance() {
        return instance;
    }

    private Activity activity;
    /**
     * Passed to the full-screen fallback in showRewardAd; it stays null until setContentType is
     * called.
     */
    private String contentType;

    /**
     * The listeners are built before the loader so that they exist by the time showRewardAd passes
     * them to show.
     */
    public void load(Activity context, String adContext) {
        this.activity = context;
        mAdUnitHorizontalId = MyApplication.getCsjAdIdChannel(adContext);
        Log.e("TAG", "激励视频===load: =====" + mAdUnitHorizontalId);
        initListener();
        initAdLoader();

    }

    //初始化广告预加载类
    public void initAdLoader() {
        // The loader it replaces is released with its ad and activity.
        if (mPreLoadRewardManager != null) {
            mPreLoadRewardManager.destroy();
        }
        // Each call creates a new loader for the stored activity and unit id, passing 2 as the
        // third argument.
        mPreLoadRewardManager = new PreLoadRewardManager(activity, mAdUnitHorizontalId, 2
                , new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) { //加载失败
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                // Recorded so that showRewardAd switches to the full-screen fallback instead of
                // waiting for this load.
                mIsLoadFail = true;
            }

            @Override
            public void onRewardVideoAdLoad() { //加载完成
                Log.e(TAG, "load RewardVideo ad success !");
            }

            @Override
            public void onRewardVideoCached() { //加载缓存
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                // A successful cache clears an earlier failure, so the rewarded ad is used again.
                mIsLoadFail = false;
            }
        });
    }

    //展示激励视频广告，加载失败时改用全屏广告
    public void showRewardAd() {
        // Does nothing until load has created a loader.
        if (mPreLoadRewardManager != null) {
            if (mPreLoadRewardManager.isReady()) {
                // Cleared before showing so that a reward verified on an earlier show cannot
                // complete this one.
                isOk = false;
                mPreLoadRewardManager.show(activity, mGMRewardedAdListener, mGMRewardedPlayAgainListener);
            } else if (mIsLoadFail) {
                // After a failed load, the full-screen ad gets the content type and the same
                // completion listener.
                FileRequestClient.getInstance().loadFullAd(activity, contentType, onItemAllCompleteListener);
            } else {
                // Neither ready nor failed means the load is still running, so the user is asked
                // to wait.
                ToastUtils.showShort("请稍等，广告正在加载中");
            }
        }
    }

    //初始化激励视频广告回调
    public void initListener() {
        mGMRewardedAdListener = new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                mIsShow = true;
                // Reports ecpm through the loader as soon as the ad is displayed.
                mPreLoadRewardManager.postEcpm();
                Log.d(TAG, "onRewardedAdShow");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                // The failure listener is called even when error is null; only the log line
                // depends on it.
                onLoadFailureListener.onLoadFailureListener();
                if (error == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail, " +
                        "errCode: " + error.code + ", errMsg: " + error.message);
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick");

            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed");
                Log.d(TAG, "ok:" + isOk);
                // A verified reward completes the item. Either way a fresh loader is built, since
                // a shown ad is used up and the next show needs a new one.
                if (isOk) {
                    onItemAllCompleteListener.onItemCompleteListener();
                }
                initAdLoader();

            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Log.d(TAG, "onRewardVerify");
                isOk = true;
            }

            @Override
            public void onSkippedVideo() {
            }

        };
        //再看一次的回调
        mGMRewardedPlayAgainListener = new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {
                Log.d(TAG, "onRewardedAdShow---play again");
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                onLoadFailureListener.onLoadFailureListener();
                if (error == null) {
                    return;
                }
                Log.d(TAG, "onRewardedAdShowFail---play again, " +
                        "errCode: " + error.code + ", errMsg: " + error.message);
            }

            @Override
            public void onRewardClick() {
                Log.d(TAG, "onRewardClick---play again");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d(TAG, "onRewardedAdClosed---play again");
                // Completion uses the same isOk flag as the main ad, but closing a play-again ad
                // builds no new loader.
                if (isOk) {
                    onItemAllCompleteListener.onItemCompleteListener();
                }

            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "onVideoComplete---play again");
            }

            @Override
            public void onVideoError() {
                Log.d(TAG, "onVideoError---play again");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                Log.d(TAG, "onRewardVerify---play again");
                isOk = true;
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }

    //item点击回调
    private OnItemAllClickListener onItemAllClickListener;

    public void setItemAllClickListener(OnItemAllClickListener onItemAllClickListener) {
        this.onItemAllClickListener = onItemAllClickListener;
    }

    public interface OnItemAllClickListener {
        void onItemAllClickListener();
    }

    //item完成回调
    private OnItemCompleteListener onItemAllCompleteListener;

    public void setItemCompleteListener(OnItemCompleteListener onItemAllCompleteListener) {
        this.onItemAllCompleteListener = onItemAllCompleteListener;
    }

    public interface OnItemCompleteListener {
        void onItemCompleteListener();
    }

    //展示失败回调
    private OnLoadFailureListener onLoadFailureListener;

    public void setLoadFailureListener(OnLoadFailureListener onLoadFailureListener) {
        this.onLoadFailureListener = onLoadFailureListener;
    }

    public interface OnLoadFailureListener {
        void onLoadFailureListener();
    }

    /**
     * Releases the current loader and clears the reward flag; only load or initAdLoader builds a
     * new loader.
     */
    public void destroy() {
        isOk = false;
        if (mPreLoadRewardManager != null) {
            mPreLoadRewardManager.destroy();
        }
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
