/*
 * Default error handler: server-reported errors get no handling here, while exceptions are printed
 * and then either shown as a no-network toast or, when a connection exists, reported through
 * MobclickAgent.
 */
package com.quameno.ocking.utils.network;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

public class HttpErrorHandlerImp implements HttpErrorHandler {
    private Context context;

    public HttpErrorHandlerImp(Context context) {
        this.context = context;
    }

    @Override
    public void onHttpError(BaseResult baseResult) {
    }

    @Override
    public void onHttpException(Throwable throwable) {
        throwable.printStackTrace();
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showShort("当前无可用的网络连接\n请打开手机网络开关");
        } else {
            MobclickAgent.reportError(context, throwable);
        }
    }

}
