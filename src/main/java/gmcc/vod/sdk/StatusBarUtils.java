/*
 * Styles an activity's status bar in one of two ways and reports the bar's height so pages can
 * leave room for it. Both setters write the decor view's system UI flags, so whichever runs last
 * decides the text colour.
 */
package gmcc.vod.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * 状态栏工具：颜色、沉浸式样式和高度
 */
public class StatusBarUtils {
    /** 透明状态栏，深色文字（浅色标题栏用） */
    public static final int STYLE_DARK_TEXT = 0;
    /** 透明状态栏，浅色文字 */
    public static final int STYLE_LIGHT_TEXT = 1;

    /**
     * 内容延伸到状态栏下面（由页面里的状态栏占位 View 让出高度），状态栏透明。
     */
    public static void setStatusBar(Activity activity, int style) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content start at the top of the screen, and LAYOUT_STABLE keeps
        // that layout from shifting when the bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (style == STYLE_DARK_TEXT) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 纯色状态栏，浅色背景配深色文字
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Starts from the current flags so that only the light-status-bar bit changes and bits set
        // earlier are kept.
        int flags = decor.getSystemUiVisibility();
        if (isLightColor(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the height up among the platform's own dimension resources and returns 0 when that
        // resource does not exist.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static boolean isLightColor(int color) {
        // Weighted brightness runs from 0 to 255. White gives 255 and counts as light, so its text
        // turns dark. Pure red gives about 76 and counts as dark, so its text turns light.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 160;
    }
}
