// Stand-in for the payment platform's billing SDK (PayHelper.pay): billing is not rebuilt here. It answers every payment unpaid; only a test's own call to setPaid(true) makes it answer paid.
package gmcc.vod.sdk;

import android.app.Activity;

public class PayHelper {
    private static boolean paid;

    /** For tests only: no code of the app calls it. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void pay(Activity activity, String orderId, PayCallback callback) {
        if (orderId == null) {
            callback.onFailure("no_order", "订单不存在");
        } else if (paid) {
            callback.onSuccess();
        } else {
            callback.onFailure("unpaid", "订单未支付");
        }
    }

    public interface PayCallback {
        void onSuccess();

        void onFailure(String status, String message);
    }
}
