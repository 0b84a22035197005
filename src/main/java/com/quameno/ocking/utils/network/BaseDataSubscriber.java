/*
 * Base RxJava subscriber for server results: it runs the optional progress handler around a
 * request, passes successful or empty-data results to the subclass's onDataNext and sends other
 * failures to the error handler. Code 3 instead shows the server message as a toast and posts a
 * "token_lose_efficacy" event, and code 401 is dropped without any call.
 */
package com.quameno.ocking.utils.network;

import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.quameno.ocking.MyApplication;
import com.quameno.ocking.base.BaseResult;
import com.quameno.ocking.utils.NetworkUtils;
import com.quameno.ocking.utils.eventbus.BaseEventManager;

import rx.Subscriber;

public abstract class BaseDataSubscriber<T extends BaseResult> extends Subscriber<T> {
    HttpErrorHandler httpErrorHandler;
    /**
     * Null when the one-argument constructor is used, so each use checks it first.
     */
    ProgressHandler progressHandler;

    public BaseDataSubscriber(HttpErrorHandler httpErrorHandler) {
        this.httpErrorHandler = httpErrorHandler;
    }

    public BaseDataSubscriber(HttpErrorHandler httpErrorHandler, ProgressHandler progressHandler) {
        this.httpErrorHandler = httpErrorHandler;
        this.progressHandler = progressHandler;
    }

    @Override
    public void onCompleted() {
        if (progressHandler != null) {
            progressHandler.loadingComplete();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (progressHandler != null) {
            progressHandler.loadingStart();
        }
    }

    @Override
    public void onNext(T result) {

        // A non-null result goes to onDataNext when either isSuccess or isDataEmpty is true; only
        // when both are false does it take the error path.
        if (result == null || (!result.isSuccess() && !result.isDataEmpty())) {
            int resultCode = result.getResultCode();
            Log.e("resultCode", "resultCode==" + resultCode);
            if (resultCode == 3){//Token失效
                Bundle bundle = new Bundle();
                ToastUtils.showShort(result.getErrorMessage());
                BaseEventManager.post(bundle,"token_lose_efficacy");
                return;
            }else if (resultCode == 401) {
                return;
            }
            httpErrorHandler.onHttpError(result);
        } else {
            onDataNext(result);
        }
    }

    public abstract void onDataNext(T result);

    @Override
    public void onError(Throwable e) {
        // Stops the loading indicator before anything else, since onCompleted is not called after
        // onError.
        if (progressHandler != null) {
            progressHandler.loadingComplete();
        }
        e.printStackTrace();
        // With no connection only the toast is shown and the method returns, so onHttpException
        // sees only failures that happen while connected.
        if (!NetworkUtils.isConnected(MyApplication.getInstance())) {
            ToastUtils.showShort("当前无可用的网络连接\n请打开手机网络开关");
            return;
        }
        httpErrorHandler.onHttpException(e);

        Log.d("network", "network" + e.getMessage());
    }

}
