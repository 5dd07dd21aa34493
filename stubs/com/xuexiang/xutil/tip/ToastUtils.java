// Stand-in for XUtil's toast helper (com.xuexiang.xutil.tip.ToastUtils): shows an android.widget.Toast on the main thread.
package com.xuexiang.xutil.tip;

import android.widget.Toast;

import com.xuexiang.xutil.XUtil;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void toast(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    /** A duration other than Toast.LENGTH_LONG shows the toast for the short time, as the platform does. */
    public static void toast(CharSequence text, int duration) {
        XUtil.runOnUiThread(() -> Toast.makeText(XUtil.getContext(), text,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
