/*
 * Reads the device's hardware serial directly from the system build information each time it is
 * called.
 */
package gmcc.vod.sdk;

import android.os.Build;

public class SerialNumberUtils {

    /** The hardware serial as the system gives it to apps ("unknown" on newer systems). */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
