/*
 * Writes lines to logcat. log joins its arguments and writes them once at a chosen priority;
 * logAll joins them at debug level and splits the text into chunks.
 */
package gmcc.vod.sdk;

import android.util.Log;

/**
 * The SDK's log, under the tag "G5SDK". An Integer first argument followed by more arguments is
 * the priority (for example Log.ERROR); the others, and the items of an Object[] among them, are
 * joined into one line.
 */
public class LogUtils {
    private static final String TAG = "G5SDK";
    /** Longest text that one logcat line keeps. */
    private static final int MAX_LINE = 4000;

    public static void log(Object... args) {
        int priority = Log.DEBUG;
        int first = 0;
        // A lone Integer is logged as text, not used as a priority: log(Log.WARN, "a", 3) writes
        // "a3" at WARN, and log(5) writes "5" at DEBUG.
        if (args.length > 1 && args[0] instanceof Integer) {
            priority = (Integer) args[0];
            first = 1;
        }
        StringBuilder text = new StringBuilder();
        for (int i = first; i < args.length; i++) {
            if (args[i] instanceof Object[]) {
                // Items are joined with no separator, and a Throwable is added by its toString,
                // without a stack trace.
                for (Object item : (Object[]) args[i]) {
                    text.append(item);
                }
            } else {
                text.append(args[i]);
            }
        }
        Log.println(priority, TAG, text.toString());
    }

    /**
     * Like log, but a text longer than one logcat line is written in several lines instead of
     * being cut.
     */
    public static void logAll(Object... args) {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            text.append(arg);
        }
        // A 9000-character text gives lines of 4000, 4000 and 1000 characters; an empty text
        // writes no line.
        for (int start = 0; start < text.length(); start += MAX_LINE) {
            Log.d(TAG, text.substring(start, Math.min(text.length(), start + MAX_LINE)));
        }
    }
}
