/*
 * A one-call entry point that starts the VIP page from the given activity, with no checks before
 * the start.
 */
package gmcc.g5.sdk.helper;

import android.app.Activity;

import gmcc.usercenter.VerticalVipActivity;

/**
 * The SDK's pages that the host app opens.
 */
public class G5SchemeHelper {

    /** Opens the VIP subscription page: the product tabs of VerticalVipFragment. */
    public static void launchSubscribeVip(Activity activity) {
        VerticalVipActivity.start(activity);
    }
}
