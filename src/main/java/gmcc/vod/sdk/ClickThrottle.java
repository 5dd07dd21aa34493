/*
 * Keeps one process-wide record of the last tapped page and the time of that tap. isFastClick and
 * handlePurchase share this record, so a tap on a different page always passes and resets it.
 */
package gmcc.vod.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import gmcc.g5.ui.LoginEntryActivity;
import gmcc.usercenter.VerticalVipBuyActivity;

/**
 * Ignores a second tap within 500 ms on the same page.
 */
public class ClickThrottle {
    private static final ClickThrottle INSTANCE = new ClickThrottle();
    private int lastPage;
    private long lastClickTime;

    public static ClickThrottle getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isFastClick(Fragment fragment) {
        return isFast(System.identityHashCode(fragment));
    }

    /**
     * The paywall's purchase: after the login gate, the player's product opens on the VIP
     * purchase page, which pays through PayHelper.
     */
    public void handlePurchase(VideoPlayer player) {
        // A fast second tap on the same player returns before any page opens.
        if (isFast(System.identityHashCode(player))) {
            return;
        }
        Activity activity = player.getActivity();
        Intent intent = new Intent(activity, VerticalVipBuyActivity.class);
        // The player's product travels with the intent as the product_id extra.
        intent.putExtra("product_id", player.getProductId());
        // The intent is handed to LoginEntryActivity.startWithLogin rather than started directly.
        LoginEntryActivity.startWithLogin(activity, intent, false, activity.getString(R.string.operate_fail));
    }

    private synchronized boolean isFast(int page) {
        long now = System.currentTimeMillis();
        // Example: taps on the same page at 1000 and 1400 ms make the second one fast. A third tap
        // at 2000 ms is compared with 1400 and passes, because every tap, fast or not, moves the
        // record.
        boolean fast = page == lastPage && now - lastClickTime < 500;
        lastPage = page;
        lastClickTime = now;
        return fast;
    }
}
