package com.bratevel.teacher.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * With a transparent status bar, adjustResize no longer shrinks the content: this pads the content
 * at the bottom by the height of the soft keyboard while it is shown.
 */
public class KeyboardUtil {

    public KeyboardUtil(Activity activity, View decorView) {
        View content = activity.findViewById(android.R.id.content);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int hidden = decorView.getRootView().getHeight() - visible.bottom;
            // Less than a fifth of the screen is the navigation bar, not a keyboard.
            int padding = hidden > decorView.getRootView().getHeight() / 5 ? hidden : 0;
            if (content.getPaddingBottom() != padding) {
                content.setPadding(0, 0, 0, padding);
            }
        });
    }
}
