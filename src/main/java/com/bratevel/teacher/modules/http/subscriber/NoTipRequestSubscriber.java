/*
 * Base for request subscribers whose only error handling is logging: the failed request's URL,
 * when one was given, goes before the exception in the log. The class is abstract, so callers
 * supply the rest of the subscriber.
 */
package com.bratevel.teacher.modules.http.subscriber;

import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.model.XHttpRequest;
import com.xuexiang.xhttp2.subsciber.BaseSubscriber;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.common.logger.Logger;

/**
 * 网络请求订阅者（不带loading）
 */
public abstract class NoTipRequestSubscriber<T> extends BaseSubscriber<T> {
    private String mUrl;

    /**
     * Without a URL, mUrl stays null and errors are logged with the exception alone.
     */
    public NoTipRequestSubscriber() {

    }

    public NoTipRequestSubscriber(XHttpRequest request) {
        this(request.getUrl());
    }

    public NoTipRequestSubscriber(String url) {
        this.mUrl = url;
    }

    /**
     * 网络请求发生错误回调
     *
     * @param e 错误信息
     */
    public void onError(ApiException e) {
        if (!StringUtils.isEmpty(mUrl)) {
            Logger.e("网络请求的url:" + mUrl, e);
        } else {
            Logger.e(e);
        }
    }

}
