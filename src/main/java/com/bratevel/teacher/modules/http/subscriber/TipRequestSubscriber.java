/*
 * Base for request subscribers that, on error, first show the exception's display message as a
 * toast and then log it, prefixed with the request URL when one is known.
 */
package com.bratevel.teacher.modules.http.subscriber;

import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.model.XHttpRequest;
import com.xuexiang.xhttp2.subsciber.BaseSubscriber;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 网络请求订阅者（出错时弹出提示）
 */
public abstract class TipRequestSubscriber<T> extends BaseSubscriber<T> {
    private String mUrl;

    public TipRequestSubscriber() {

    }

    /**
     * Takes the URL from the request only for that log line; the request itself is not kept.
     */
    public TipRequestSubscriber(XHttpRequest request) {
        this(request.getUrl());
    }

    public TipRequestSubscriber(String url) {
        this.mUrl = url;
    }

    /**
     * 网络请求发生错误回调
     *
     * @param e 错误信息
     */
    public void onError(ApiException e) {
        ToastUtils.toast(e.getDisplayMessage());
        if (!StringUtils.isEmpty(mUrl)) {
            Logger.e("网络请求的url:" + mUrl, e);
        } else {
            Logger.e(e);
        }
    }

}
