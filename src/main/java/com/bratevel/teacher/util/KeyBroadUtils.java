/*
 * Toggles the soft keyboard, showing it when hidden and hiding it when shown; with HIDE_NOT_ALWAYS
 * it stays open if it was forced open.
 */
package com.bratevel.teacher.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyBroadUtils {
    public static void showOrHide(Context mContext) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
