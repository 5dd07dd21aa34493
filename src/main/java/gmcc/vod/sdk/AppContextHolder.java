/*
 * Holds one static Context for code that has none; reading it before it is set gives null.
 */
package gmcc.vod.sdk;

import android.content.Context;

/**
 * The application context for SDK code that has none of its own. The app sets it when it starts.
 */
public class AppContextHolder {
    public static Context context;
}
