// Stand-in for the hjq toast library (com.hjq.toast.ToastUtils): init keeps the application that toasts are shown in.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    /**
     * The application is only stored here; the library's init also sets up its toast style.
     */
    public static void init(Application application) {
        sApplication = application;
    }
}
