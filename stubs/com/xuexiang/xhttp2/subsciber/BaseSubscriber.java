// Stand-in for XHttp2's Rx subscriber (com.xuexiang.xhttp2.subsciber.BaseSubscriber): an RxJava observer that hands errors on as ApiException.
package com.xuexiang.xhttp2.subsciber;

import com.xuexiang.xhttp2.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public final void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(e, -1));
    }

    public abstract void onError(ApiException e);

    @Override
    public void onComplete() {
    }
}
