/*
 * Extends the default handler so that, after its normal handling, both server errors and
 * exceptions also call netError, giving subclasses one place to react to any failure.
 */
package com.quameno.ocking.utils.network;

import android.content.Context;

import com.quameno.ocking.base.BaseResult;

public abstract class HttpErrorHandlerWithLoadMoreImp extends HttpErrorHandlerImp {

    public HttpErrorHandlerWithLoadMoreImp(Context context) {
        super(context);
    }

    @Override
    public void onHttpError(BaseResult baseResult) {
        super.onHttpError(baseResult);
        netError();
    }

    @Override
    public void onHttpException(Throwable throwable) {
        super.onHttpException(throwable);
        netError();

    }

    public abstract void netError();
}
