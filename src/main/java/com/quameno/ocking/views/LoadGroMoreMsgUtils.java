/*
 * Loads a native feed ad through the mediation SDK and shows its rendered view inside a
 * FrameLayout supplied by the caller. load stores the context, container, size and mapped unit id
 * in the shared singleton. loadListAdWithCallback then either requests ads at once or waits for
 * the SDK config callback before calling loadListAd. When ads arrive, only the first goes to
 * getExpressAdView, which wires the dislike, display and video callbacks and calls render, and
 * onRenderSuccess swaps the ad view into the container. Every callback reads the instance fields
 * when it runs, so a later load sends a pending render to the newer container and size.
 */
package com.quameno.ocking.views;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.constant.UIUtils;

import java.util.List;

/**
 * 信息流
 */
public class LoadGroMoreMsgUtils {
    private static final String TAG = "TMediationSDK_DEMO_Feed";
    /**
     * Must be an Activity when the loaded ad offers dislike, since getExpressAdView casts it for
     * the dislike callback.
     */
    private Context mContext ;
    /**
     * One instance is built eagerly and all callers share its fields, so each load overwrites the
     * state that callbacks still pending from an earlier request will read.
     */
    static LoadGroMoreMsgUtils instance = new LoadGroMoreMsgUtils();

    public static LoadGroMoreMsgUtils getInstance() {
        return instance;
    }

    
    //广告位id
    private String mAdUnitId;

    /**
     * Holds the latest non-empty ad list from onAdLoaded; only its first element is ever rendered.
     */
    private List<GMNativeAd> mAds;
    private FrameLayout mExpressContainer;
    /**
     * The requested image size, passed to setImageAdSize when the slot is built.
     */
    private int mWidth ;
    private int mHeight ;

    /**
     * Each loadListAd replaces this loader, and the load callbacks read this field, so they report
     * on the most recent loader.
     */
    private GMUnifiedNativeAd mTTAdNative;

    /**
     * All arguments are stored before loading starts because loadListAd may run later from the
     * config callback. The key is turned into the ad unit id by MyApplication.getCsjAdIdChannel.
     */
    public void load(Context context, FrameLayout layout, int width, int height,String key) {
        mContext =  context ;

        
        mWidth =  width;
        mHeight =  height;

        mExpressContainer = layout;
        mAdUnitId = MyApplication.getCsjAdIdChannel(key);
        Log.e(TAG, "load: id ====="+mAdUnitId );

        loadListAdWithCallback();
    }

    /**
     * 加载信息流广告。包含：单独调用广告加载流程；通过配置管理后台控制加载流程。
     */
    private void loadListAdWithCallback() {
        //判断config配置是否存在，直接加载广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e("TTMediationSDK", "load ad 当前config配置存在，直接加载广告");
            // The config is already available, so the request goes out now and no config callback
            // is registered.
            loadListAd();
            return;
        }

        // Otherwise the request is deferred: the SDK calls mSettingConfigCallback once the config
        // is ready, and that callback runs loadListAd.
        Log.e("TTMediationSDK", "load ad 当前config配置不存在，正在请求config配置....");
        // 如若没加载成功则会在SDK初始化的时候等待加载config完成后回调通知。
        GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
    }


    /**
     * Created together with the instance, so it loads with whatever context, size and unit id the
     * latest load stored.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //在config 请求成功的回调中加载广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadListAd();
        }
    };

    private void loadListAd() {

        // A new loader is made for each request, bound to the stored context and unit id.
        mTTAdNative = new GMUnifiedNativeAd(mContext, mAdUnitId);

        // Places the network logo in a 40 by 13 dp box pinned to the top right corner;
        // UIUtils.dip2px converts both sizes to pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                UIUtils.dip2px(mContext,40), UIUtils.dip2px(mContext,13), Gravity.TOP | Gravity.RIGHT);
        GMAdSlotGDTOption.Builder builder = GMAdOptionUtil.getGMAdSlotGDTOption()
                .setNativeAdLogoParams(params);

        // Combines the per-network option sets from GMAdOptionUtil with style type 1, the stored
        // image size and a request for up to two ads.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(builder.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1) //广告样式类型
                .setImageAdSize(mWidth,mHeight) //广告尺寸
                .setAdCount(2) //请求广告数量
                .build();
        AdSlot.Builder build = new AdSlot.Builder().setAdCount(1);

        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                //多阶+client相关信息
                List<GMAdEcpmInfo> multiBiddingEcpmList = mTTAdNative.getMultiBiddingEcpm();
                // The bidding list and the cache list may each come back null, so each is logged
                // only when present.
                if (multiBiddingEcpmList != null) {
                    for (GMAdEcpmInfo ecpmInfo : multiBiddingEcpmList) {
                        Log.e(TAG, "***多阶+client相关信息*** " + "AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId()
                                + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                                + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType()
                                + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                                + "  LevelTag:" + ecpmInfo.getLevelTag()
                                + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }

                //缓存池信息
                List<GMAdEcpmInfo> cacheList = mTTAdNative.getCacheList();
                if (cacheList != null) {
                    for (GMAdEcpmInfo ecpmInfo : cacheList) {
                        Log.e("TTMediationSDK", "   ");
                        Log.e(TAG, "***缓存池的全部信息*** " + "AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId()
                                + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                                + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType()
                                + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                                + "  LevelTag:" + ecpmInfo.getLevelTag()
                                + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }
                
                // A null or empty list is only logged and, unlike onAdLoadedFail, does not notify
                // the failure listener.
                if (ads != null && !ads.isEmpty()) {
                    mAds = ads;
                    // Only the first ad is rendered even though up to two are requested; the
                    // others are only logged below.
                    getExpressAdView(mAds.get(0));    //模板渲染
                    
                    for (GMNativeAd ad : ads) {
                        //广告ecpm等相关信息
                        Log.e("TTMediationSDK", "   ");
                        Log.e("TTMediationSDK", "adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   " +
                                "adNetworkRitId：" + ad.getAdNetworkRitId() + "   " +
                                "preEcpm: " + ad.getPreEcpm());
                    }

                    if (mTTAdNative != null) {
                        String adLoadInfo = "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString();
                        Log.d(TAG, adLoadInfo);
                    }
                } else {
                    Log.e(TAG, "on FeedAdLoaded: ad is null!");
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // Logs the SDK error code and message plus the loader's per-attempt load info
                // before notifying the caller.
                Log.e(TAG, "load feed ad error : " + adError.code + ", " + adError.message);
                if (mTTAdNative != null) {
                    String adLoadInfo = "feed adLoadInfos: " + mTTAdNative.getAdLoadInfoList().toString();
                    Log.d(TAG, adLoadInfo);
                }
                // The failure listener is optional; with none set, the failure is only logged.
                if (onLoadFailureListener!=null)
                    onLoadFailureListener.onLoadFailureListener();
            }

        });
    }


    /**
     * Registers the callbacks before rendering so that the render result is caught. Any exception
     * thrown along the way, including one from the Activity cast, is printed and the ad stays
     * unrendered.
     */
    private void getExpressAdView(GMNativeAd ad) {
        try {
            // Ads that report no dislike option skip the dislike wiring.
            if (ad.hasDislike()) {
                ad.setDislikeCallback((Activity) mContext, new GMDislikeCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason clears the whole container, which removes the
                        // ad.
                        mExpressContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "dislike 点击了取消");
                    }

                    @Override
                    public void onRefuse() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }
            // Only onRenderSuccess changes the UI; click, show and render-failure events are just
            // logged.
            ad.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    Log.d(TAG, "onAdClick");
                }


                @Override
                public void onAdShow() {
                    Log.d(TAG, "onAdShow");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(TAG, "onRenderFail   code=" + code + ",msg=" + msg);
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    Log.d(TAG, "onRenderSuccess");
                    // If load was given a null container, the rendered view is not attached.
                    if (mExpressContainer != null) {
                        View mExpressAdView = ad.getExpressView();

                        int realWidth, realHeight;
                        // A size of MATCH_PARENT by WRAP_CONTENT is passed through unchanged as
                        // layout params; any other size is scaled up to the full screen width.
                        if (width == (float) ViewGroup.LayoutParams.MATCH_PARENT &&
                                height == (float) ViewGroup.LayoutParams.WRAP_CONTENT) {
                            realWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                            realHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            //按屏幕宽度等比缩放
                            realWidth = UIUtils.getScreenWidth(mContext);
                            // Keeps the aspect ratio: a 360 by 200 render on a screen 1080 pixels
                            // wide gives 1080 * 200 / 360 = 600 pixels high, and the int cast
                            // truncates any fraction.
                            realHeight = (int) ((float) realWidth * height / width);
                        }

                        if (mExpressAdView != null) {
                            // A view that still has a parent cannot be added to another ViewGroup,
                            // so it is detached first.
                            UIUtils.removeFromParent(mExpressAdView);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(realWidth, realHeight);
                            // Clearing the container first leaves exactly one ad view in it after
                            // repeated renders.
                            mExpressContainer.removeAllViews();
                            mExpressContainer.addView(mExpressAdView, params);
                        }
                    }
                }
            });

            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted");
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(TAG, "onVideoError");
                }
            });


            // The result of render comes back later through onRenderSuccess or onRenderFail, set
            // above.
            ad.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //item点击回调
    private OnItemAllClickListener onItemAllClickListener;

    public void setItemAllClickListener(OnItemAllClickListener onItemAllClickListener) {
        this.onItemAllClickListener = onItemAllClickListener;
    }

    public interface OnItemAllClickListener {
        void onItemAllClickListener();
    }

    //加载失败回调
    private OnLoadFailureListener onLoadFailureListener;

    /**
     * Only onAdLoadedFail calls this listener; setting one replaces any earlier listener on the
     * shared instance.
     */
    public void setLoadFailureListener(OnLoadFailureListener onLoadFailureListener) {
        this.onLoadFailureListener = onLoadFailureListener;
    }

    public interface OnLoadFailureListener {
        void onLoadFailureListener();
    }
}
