/*
 * Works from the system display metrics rather than an activity's, so sizes follow the physical
 * screen.
 */
package gmcc.vod.sdk;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of page elements: the screen width less 18dp at each side, shared by spanCount columns
 * 10dp apart, in 16:9.
 */
public class ViewSizeManager {
    private static final ViewSizeManager INSTANCE = new ViewSizeManager();

    public static ViewSizeManager getInstance() {
        return INSTANCE;
    }

    private static int dp(float value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public ViewSize getSize(int spanCount, boolean isTop, String... keys) {
        int screen = Resources.getSystem().getDisplayMetrics().widthPixels;
        // A span count of zero or less is treated as one column, so the division never uses zero.
        int columns = Math.max(spanCount, 1);
        // Example: a 1080px screen at density 3 with two columns gives (1080 - 108 - 30) / 2 =
        // 471px wide and 471 * 9 / 16 = 264px high after integer division. A top element with one
        // column takes the full 1080px.
        int width = isTop ? screen / columns : (screen - dp(36) - dp(10) * (columns - 1)) / columns;
        return new ViewSize(width, width * 9 / 16);
    }

    /** A top element spans the whole width. */
    public void applySize(View view, int styleCode, boolean isTop) {
        ViewSize size = getSize(1, isTop);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = size.getWidth();
        params.height = size.getHeight();
        view.setLayoutParams(params);
    }
}
