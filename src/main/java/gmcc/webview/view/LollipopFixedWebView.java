/*
 * Leaves the context unchanged on every version other than 5.0 and 5.1.
 */
package gmcc.webview.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import gmcc.webview.jsbridge.BridgeWebView;

/**
 * Android 5.0/5.1 上 WebView 与 AppCompat 的资源冲突会崩溃：这两个版本改用独立配置的资源，
 * Context 仍包着原 Activity。
 */
public class LollipopFixedWebView extends BridgeWebView {

    public LollipopFixedWebView(Context context) {
        super(fixedContext(context));
    }

    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context;
        }
        // Uses an empty Configuration, so this context's resources carry no overrides and are
        // separate from the activity's own resources.
        Context configured = context.createConfigurationContext(new Configuration());
        // Only resources and assets are swapped; every other call, such as starting activities or
        // reading the theme, still goes to the wrapped context.
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return configured.getResources();
            }

            @Override
            public AssetManager getAssets() {
                return configured.getAssets();
            }
        };
    }
}
