// Stand-in for the XAOP library (com.xuexiang.xaop): keeps its settings; debug switches XLogger on.
package com.xuexiang.xaop;

import android.app.Application;

import com.xuexiang.xaop.logger.XLogger;

import java.util.List;

public final class XAOP {

    /** Called with the permissions that the user refused. */
    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> permissionsDenied);
    }

    /** Handles a throwable caught under the given flag and returns the value to use instead. */
    public interface IThrowableHandler {
        Object handleThrowable(String flag, Throwable throwable);
    }

    private static Application sContext;
    private static int sPriority = android.util.Log.VERBOSE;
    private static OnPermissionDeniedListener sOnPermissionDeniedListener;
    private static IThrowableHandler sIThrowableHandler;

    private XAOP() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static void debug(boolean isDebug) {
        XLogger.debug(isDebug);
    }

    public static void setPriority(int priority) {
        sPriority = priority;
    }

    public static void setOnPermissionDeniedListener(OnPermissionDeniedListener listener) {
        sOnPermissionDeniedListener = listener;
    }

    public static void setIThrowableHandler(IThrowableHandler handler) {
        sIThrowableHandler = handler;
    }
}
