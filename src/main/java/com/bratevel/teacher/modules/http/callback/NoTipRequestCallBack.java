/*
 * Base callback for requests whose failures are logged without any message to the user; subclasses
 * supply the success handling.
 */
package com.bratevel.teacher.modules.http.callback;

import com.elvishew.xlog.XLog;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.model.XHttpRequest;

public abstract class NoTipRequestCallBack<T> extends SimpleCallBack<T> {
    private String mUrl;

    public NoTipRequestCallBack() {
    }

    public NoTipRequestCallBack(XHttpRequest request) {
        this(request.getUrl());
    }

    public NoTipRequestCallBack(String url) {
        this.mUrl = url;
    }

    @Override
    public void onError(ApiException e) {
        // A URL that is null, empty or only whitespace counts as absent, so the error is logged
        // without the URL prefix.
        if (this.mUrl != null && this.mUrl.trim().length() > 0) {
            XLog.e("网络请求的url:" + this.mUrl, e);
        } else {
            XLog.e(e);
        }

    }
}
