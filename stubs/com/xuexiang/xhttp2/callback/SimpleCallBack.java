// Stand-in for XHttp2's request callback (com.xuexiang.xhttp2.callback.SimpleCallBack): subclasses handle the error.
package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

public abstract class SimpleCallBack<T> {

    /**
     * Only onError is declared; XHttp2's SimpleCallBack also has onSuccess for the result.
     */
    public abstract void onError(ApiException e);
}
