/*
 * Outcome listener: HttpUtils posts onSuccess, onFailure or onCancelled to the main thread for
 * each request.
 */
package com.rennovel.framework.util.http.callback;

import com.rennovel.framework.util.exception.HttpException;
import com.rennovel.framework.util.http.ResponseInfo;

/**
 * Receives a request's outcome on the main thread: exactly one of the three calls.
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /**
     * Empty by default, so a cancelled request stays silent unless this is overridden.
     */
    public void onCancelled() {
    }
}
