// Stand-in for XUtil's logger (com.xuexiang.xutil.common.logger.Logger): writes errors to android.util.Log.
package com.xuexiang.xutil.common.logger;

import android.util.Log;

public final class Logger {

    private static final String TAG = "XUtil";

    private Logger() {
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
