package gmcc.webview.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import gmcc.webview.jsbridge.BridgeWebView;

/**
 * Android 5.0/5.1 上 WebView 与 AppCompat 资源冲突会崩溃，这两个版本改用独立配置的 Context 创建。
 */
public class LollipopFixedWebView extends BridgeWebView {

    public LollipopFixedWebView(Context context) {
        super(fixedContext(context));
    }

    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
