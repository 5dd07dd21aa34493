// Stand-in for XUI (com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum): where a dialog's buttons sit.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.view.Gravity;

public enum GravityEnum {
    START(Gravity.START),
    CENTER(Gravity.CENTER),
    END(Gravity.END);

    final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
