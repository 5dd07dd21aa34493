// Stand-in for XUI (com.xuexiang.xui.widget.dialog.materialdialog.DialogAction): the button a dialog callback reports.
package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * Unlike the library's enum, there is no NEUTRAL here.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
