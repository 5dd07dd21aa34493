/*
 * Hides or restores the status and navigation bars for full-screen playback, on both the window
 * flag and the decor view's UI flags.
 */
package gmcc.vod.sdk;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 全屏播放时隐藏/恢复状态栏与导航栏
 */
public class FullScreenUtils {
    /**
     * Sticky immersive mode lets a swipe show the bars briefly without clearing the hidden state.
     */
    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void enterFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        // OR adds these bits and keeps any UI flags already set by others.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | FULL_SCREEN_FLAGS);
    }

    public static void exitFullScreen(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        // AND with the complement clears only these three bits, so enter and exit are symmetric.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~FULL_SCREEN_FLAGS);
    }
}
