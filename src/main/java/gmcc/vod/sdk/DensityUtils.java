/*
 * Converts dp to whole pixels for the current screen.
 */
package gmcc.vod.sdk;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
