/*
 * Gives every pull-to-refresh spinner the same colour, taken from the SDK's home_pro_bar colour
 * resource.
 */
package gmcc.vod.sdk;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新的统一样式
 */
public class SwipeRefreshHelper {
    public static void setStyle(Context context, SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.home_pro_bar));
    }
}
