/*
 * Callback pair used by BaseDataSubscriber: one method for server-reported failures, one for
 * thrown exceptions.
 */
package com.quameno.ocking.utils.network;

import com.quameno.ocking.base.BaseResult;

public interface HttpErrorHandler {
    void onHttpError(BaseResult baseResult);

    void onHttpException(Throwable throwable);

}
