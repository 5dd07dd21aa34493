/*
 * Two small helpers: a non-empty string test, and the status bar height read from the platform's
 * dimension resources.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.text.TextUtils;

public class StringUtils2 {

    public static boolean isNotEmpty(String s) {
        // True only for a string that is neither null nor zero-length; a single space counts as
        // not empty.
        return !TextUtils.isEmpty(s);
    }

    /** The status bar's height in pixels, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
