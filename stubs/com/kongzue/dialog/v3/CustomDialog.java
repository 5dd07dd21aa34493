// Stand-in for Kongzue DialogV3 (com.kongzue.dialog.v3.CustomDialog): a dialog that shows a view of the caller's.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class CustomDialog extends Dialog {

    private CustomDialog(Context context, View view) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    /** Shows the view in a dialog and returns it (dismiss() closes it). */
    public static CustomDialog show(Context context, View view) {
        CustomDialog dialog = new CustomDialog(context, view);
        dialog.show();
        return dialog;
    }
}
