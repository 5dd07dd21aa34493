/*
 * Base callback that, on failure, shows the error's display message as a toast and then logs the
 * error, prefixed with the request URL when one was given.
 */
package com.bratevel.teacher.modules.http.callback;

import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.model.XHttpRequest;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.tip.ToastUtils;

public abstract class TipRequestCallBack<T> extends SimpleCallBack<T> {
    private String mUrl;

    public TipRequestCallBack() {
    }

    /**
     * Takes the URL from the request, so the error log names the endpoint that failed.
     */
    public TipRequestCallBack(XHttpRequest request) {
        this(request.getUrl());
    }

    public TipRequestCallBack(String url) {
        this.mUrl = url;
    }

    @Override
    public void onError(ApiException e) {
        // The toast is shown for every error, whether or not a URL is known.
        ToastUtils.toast(e.getDisplayMessage());
        if (!StringUtils.isEmpty(this.mUrl)) {
            Logger.e("网络请求的url:" + this.mUrl, e);
        } else {
            Logger.e(e);
        }

    }
}
