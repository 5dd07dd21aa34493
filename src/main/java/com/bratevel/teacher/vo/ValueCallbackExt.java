/*
 * Wraps an Android ValueCallback so that only the first onReceiveValue call is forwarded; later
 * calls only log.
 */
package com.bratevel.teacher.vo;

import android.webkit.ValueCallback;

import com.xuexiang.xaop.logger.XLogger;

public class ValueCallbackExt<T> {
    private ValueCallback<T> valueCallback;
    private boolean alreadyCalled;

    /**
     * Passing true means the wrapper never forwards, since every call then takes the logging
     * branch.
     */
    public ValueCallbackExt(ValueCallback<T> valueCallback, boolean alreadyCalled) {
        this.valueCallback = valueCallback;
        this.alreadyCalled = alreadyCalled;
    }

    public void onReceiveValue( T uri){
        if(!alreadyCalled){
            valueCallback.onReceiveValue(uri);
            // The flag is set after forwarding, so a second call, even with a different value,
            // skips the wrapped callback.
            alreadyCalled = true;
            XLogger.i("已经清文件流....");
        }else {
            XLogger.i("已经清空过了....");
        }
    }
}
