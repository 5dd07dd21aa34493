/*
 * Debounces taps by comparing each call with one shared record of the last view id and time, then
 * overwriting that record.
 */
package gmcc.vod.sdk;

/**
 * Tells a repeated tap on the same view within a time window from a new one.
 */
public class ClickUtils {
    private static int lastViewId;
    private static long lastClickTime;

    public static synchronized boolean isFastClick(int viewId, long windowMs) {
        long now = System.currentTimeMillis();
        // Example: the same id at 1000 and then 1300 with a 500 ms window gives 300 < 500, so
        // true. A different id always gives false.
        boolean fast = viewId == lastViewId && now - lastClickTime < windowMs;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
