// Stand-in for XAOP's logger (com.xuexiang.xaop.logger.XLogger): writes to android.util.Log once XAOP.debug(true) is set.
package com.xuexiang.xaop.logger;

import android.util.Log;

public final class XLogger {

    private static final String TAG = "XAOP";
    private static volatile boolean sDebug;

    private XLogger() {
    }

    public static void debug(boolean isDebug) {
        sDebug = isDebug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        iTag(TAG, msg);
    }

    public static void iTag(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable throwable) {
        eTag(TAG, throwable);
    }

    public static void e(String msg, Throwable throwable) {
        if (sDebug) {
            Log.e(TAG, String.valueOf(msg), throwable);
        }
    }

    public static void eTag(String tag, Throwable throwable) {
        if (sDebug) {
            Log.e(tag, Log.getStackTraceString(throwable));
        }
    }
}
