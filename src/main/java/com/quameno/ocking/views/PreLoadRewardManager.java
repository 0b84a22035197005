/*
 * Preloads one rewarded video through the GroMore mediation SDK as soon as it is constructed: it
 * loads at once when the mediation config is already present, or else registers a config callback
 * that loads later. The one piece of shared state is mGMRewardAd. It is null until a load starts,
 * is replaced by each load, and is set back to null by destroy. isReady, show and postEcpm all
 * read that field, so show and postEcpm only make sense between a successful load and destroy.
 */
package com.quameno.ocking.views;

import android.app.Activity;
import android.provider.Settings;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.utils.SharedPreferencesUtil;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.utils.network.RxDataInstance;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 激励视频预加载：创建时即请求一条 GroMore 激励视频，就绪后由 show() 展示。
 * Loading waits for the mediation config when it is not there yet. The load callback given to the
 * constructor hears the result.
 */
public class PreLoadRewardManager {
    private final Activity mActivity;
    private final String mAdUnitId;
    private final int mOrientation;
    private final GMRewardedAdLoadCallback mLoadCallback;
    private GMRewardAd mGMRewardAd;

    /**
     * This callback is registered only by the constructor, and only when the config was not yet
     * loaded. It then runs loadRewardAd with the fields the constructor has already set.
     */
    private final GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //在config 回调中加载广告
            loadRewardAd();
        }
    };

    /**
     * @param orientation expected play orientation: 1 vertical, 2 horizontal
     */
    public PreLoadRewardManager(Activity activity, String adUnitId, int orientation,
                                GMRewardedAdLoadCallback loadCallback) {
        mActivity = activity;
        mAdUnitId = adUnitId;
        mOrientation = orientation;
        mLoadCallback = loadCallback;
        // This check picks the path: an immediate load, or a load deferred until the SDK calls
        // configLoad.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadRewardAd() {
        // The field is assigned before loadAd starts, so isReady already sees an object while
        // loading and then reports whatever the SDK says about readiness.
        mGMRewardAd = new GMRewardAd(mActivity, mAdUnitId);
        // The user id is read from the stored preferences at load time, not at construction, so an
        // id saved in between is still used.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setUserID(SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("key_user_id"))//用户id
                .setOrientation(mOrientation)
                .build();
        mGMRewardAd.loadAd(adSlot, mLoadCallback);
    }

    /**
     * This returns false before any load has started, after destroy, and while the SDK says the ad
     * is not ready.
     */
    public boolean isReady() {
        return mGMRewardAd != null && mGMRewardAd.isReady();
    }

    /**
     * Shows the loaded ad. Call only when isReady(); an ad is shown once.
     */
    public void show(Activity activity, GMRewardedAdListener listener, GMRewardedAdListener playAgainListener) {
        // Both listeners are attached just before playback, so events from this showing reach the
        // listeners passed to this call.
        mGMRewardAd.setRewardAdListener(listener);
        mGMRewardAd.setRewardPlayAgainListener(playAgainListener);
        mGMRewardAd.showRewardAd(activity);
    }

    /**
     * Reports the device identifiers and the ad unit and price of the shown ad to the server, as
     * LoadGroMoreInsertFullExtAdUtils does for its ads. Fire-and-forget: the result is ignored.
     */
    public void postEcpm() {
        // This returns when no ad was ever created, or when destroy has already run, since there
        // is no unit id or price to report.
        if (mGMRewardAd == null) {
            return;
        }
        // The stored OAID may be an empty string, because MittUtils hands its callers "" and they
        // store it.
        String oaid = SharedPreferencesUtil.getInstance(MyApplication.getInstance()).getStringValues("key_oaid");
        String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Parameters are staged on the RxDataInstance singleton's map. The request below reads
        // back that same map through getParamMap, so the two steps must stay in this order. The
        // idfa field is always sent empty.
        RxDataInstance.getInstance().initMap(mActivity)
                .put("imei", LoadGroMoreInsertFullExtAdUtils.getDeviceIds(mActivity))
                .put("idfa", "")
                .put("androidid", androidId)
                .put("oaid", oaid)
                .put("codeid", mGMRewardAd.getAdNetworkRitId())
                .put("ecpm", mGMRewardAd.getPreEcpm());
        // The request runs on the io scheduler and its callbacks are delivered on the main thread.
        HttpManager.getInstance().getApi()
                .getEcpm(RxDataInstance.getInstance().getParamMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<BaseResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult baseResult) {
                    }

                    @Override
                    public void onHttpException(Throwable throwable) {
                    }
                }) {
                    @Override
                    public void onDataNext(BaseResult result) {
                    }
                });
    }

    public void destroy() {
        // Because the field is nulled, a second destroy call does nothing. After destroy, isReady
        // returns false and postEcpm returns early.
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
            mGMRewardAd = null;
        }
    }
}
