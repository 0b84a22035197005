/*
 * Buying a plan takes two steps: the server creates an order, and its reply carries what the
 * chosen payment method needs. requestCreateOrder posts the plan id and payType, and on a good
 * reply hands the order to payByWechat or payByAlipay. The WeChat path builds a PayReq from the
 * order fields and sends it through the shared API object. The Alipay path runs PayTask on a new
 * thread and forwards its result map to the caller's Handler. The single instance holds no state
 * of its own.
 */
package com.quameno.ocking.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.base.Constants;
import com.quameno.ocking.model.OrderResult;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;
import com.quameno.ocking.utils.network.RxDataInstance;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Buys a VIP plan: creates the order on the server, then pays it with WeChat (payType 1) or
 * Alipay (payType 2).
 */
public class PayUtils {

    /**
     * Sent as the payType form field and used again in onDataNext to choose the payment path.
     */
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    /**
     * Message what for an Alipay result; obj is Alipay's result map with "resultStatus".
     */
    public static final int SDK_PAY_FLAG = 1;

    private static PayUtils instance;

    private PayUtils() {
    }

    public static synchronized PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /**
     * Creates an order for the plan and starts paying it. A WeChat result comes back through
     * WXPayEntryActivity; an Alipay result is sent to handler (if any) as SDK_PAY_FLAG.
     */
    public void requestCreateOrder(BaseActivity activity, int payType, String vipConfigId, Handler handler) {
        // The two order fields go into RxDataInstance's shared map before getParamMap reads it for
        // the request below.
        RxDataInstance.getInstance().initMap(activity)
                .put("vipConfigId", vipConfigId)
                .put("payType", String.valueOf(payType));
        // The request runs on an io thread and is delivered on the main thread, so the toasts and
        // payment calls in onDataNext run on the UI thread.
        HttpManager.getInstance().getApi()
                .createBuyVipOrder(RxDataInstance.getInstance().getParamMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDataSubscriber<OrderResult>(new HttpErrorHandler() {
                    @Override
                    public void onHttpError(BaseResult result) {
                        ToastUtils.showShort(result.getErrorMessage());
                    }

                    @Override
                    public void onHttpException(Throwable e) {
                        ToastUtils.showShort("网络错误");
                    }
                }) {
                    @Override
                    public void onDataNext(OrderResult result) {
                        // A nonzero code or a missing data block ends here with the server's
                        // message, and nothing is paid.
                        if (result.getCode() != 0 || result.getData() == null) {
                            ToastUtils.showShort(result.getErrorMessage());
                            return;
                        }
                        // Any payType other than 1 or 2 creates the order but starts no payment.
                        if (payType == PAY_TYPE_WECHAT) {
                            payByWechat(result.getData());
                        } else if (payType == PAY_TYPE_ALIPAY) {
                            payByAlipay(activity, result.getData().getOrderStr(), handler);
                        }
                    }
                });
    }

    private void payByWechat(OrderResult.DataDTO order) {
        IWXAPI api = Common.getWxApi();
        // Without the WeChat app the request cannot be sent, so the user is only told to install
        // it.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        // The order's own appId is used when present; a null or empty one falls back to
        // Constants.WX_APP_ID.
        req.appId = TextUtils.isEmpty(order.getAppId()) ? Constants.WX_APP_ID : order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /**
     * PayTask blocks until the payment ends, so it runs on its own thread.
     */
    private void payByAlipay(BaseActivity activity, String orderStr, Handler handler) {
        new Thread(() -> {
            Map<String, String> payResult = new PayTask(activity).payV2(orderStr, true);
            // With no handler the Alipay result is dropped.
            if (handler != null) {
                Message msg = Message.obtain(handler, SDK_PAY_FLAG, payResult);
                handler.sendMessage(msg);
            }
        }).start();
    }
}
