/*
 * Logs a throwable at debug level under one tag, with its string form as the message and its stack
 * trace attached.
 */
package gmcc.vod.sdk;

import android.util.Log;

/**
 * SDK 异常日志
 */
public class AppLog {
    private static final String TAG = "G5SDK";

    public static void d(Throwable throwable) {
        Log.d(TAG, String.valueOf(throwable), throwable);
    }
}
