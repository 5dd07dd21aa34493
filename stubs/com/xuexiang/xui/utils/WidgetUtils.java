// Stand-in for XUI (com.xuexiang.xui.utils.WidgetUtils): factory of the loading dialog.
package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;

public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static MiniLoadingDialog getMiniLoadingDialog(Context context, String message) {
        return new MiniLoadingDialog(context, message);
    }
}
