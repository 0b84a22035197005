package com.quameno.ocking.utils;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.activitys.main.LoginActivity;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.config.VipInfoCallback;
import com.quameno.ocking.model.VipInfoResult;
import com.quameno.ocking.utils.network.BaseDataSubscriber;
import com.quameno.ocking.utils.network.HttpErrorHandler;
import com.quameno.ocking.utils.network.HttpManager;

/**
 * Sign-in entry and the logged-in user's VIP state.
 *
 * One-key login (signing in with the phone's own number through the carrier) needs the carrier
 * sign-in service, which this build does not include. init puts a plain stand-in in its place
 * that never offers a number, so every login goes to LoginActivity (SMS code or WeChat).
 */
public class OneKeyLoginUtil {

    private static OneKeyLoginUtil instance;

    /**
     * Stand-in for the carrier sign-in service: it has no number to offer.
     */
    private interface OneKeyService {
        boolean canSignIn();
    }

    private OneKeyService oneKeyService;
    private VipInfoCallback vipInfoCallback;

    private OneKeyLoginUtil() {
    }

    public static synchronized OneKeyLoginUtil getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginUtil();
        }
        return instance;
    }

    public void init(Context context) {
        oneKeyService = () -> false;
    }

    /**
     * Asks the user to sign in: one-key when the service can, otherwise the login screen.
     */
    public void login(Context context) {
        // Whether or not init ran, no number can be offered, so the login screen is used.
        if (oneKeyService == null || !oneKeyService.canSignIn()) {
            Common.startActivity(context, new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Receives the result of the next getVipInfo calls; replaces the previous callback.
     */
    public void setVipInfoCallback(VipInfoCallback callback) {
        this.vipInfoCallback = callback;
    }

    /**
     * Fetches the user's VIP state, keeps it in Common and hands it to the callback.
     */
    public void getVipInfo(BaseActivity activity) {
        HttpManager.getInstance().getApi()
                .getClientVipInfo()
                .compose(RxUtil.bindLifecycleAndApplySchedulers(activity))
                .subscribe(new BaseDataSubscriber<VipInfoResult>(new HttpErrorHandler() {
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
                    public void onDataNext(VipInfoResult result) {
                        if (result.getCode() == 0) {
                            Common.setVipInfo(result);
                            if (vipInfoCallback != null) {
                                vipInfoCallback.vipHandle(result);
                            }
                        } else {
                            ToastUtils.showShort(result.getErrorMessage());
                        }
                    }
                });
    }
}
