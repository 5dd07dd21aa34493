/*
 * Supplies the bridge's side of a WebViewClient. A load of the bridge's queue URL triggers
 * flushMessageQueue instead of navigation, and every finished page has the bridge script from
 * assets run in it. The WebViewClient must forward both callbacks here.
 */
package gmcc.vod.sdk;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import gmcc.webview.jsbridge.BridgeWebView;

/**
 * JS 桥的 WebViewClient 部分：截获桥的地址并取回消息队列，页面加载完成后注入页面端脚本。
 */
public class BridgeClient {
    // 页面端桥脚本（assets）
    private static final String BRIDGE_SCRIPT = "jsbridge.js";

    private final BridgeWebView webView;

    public BridgeClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * 桥的地址由本类处理并返回 true，其余地址返回 false
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Prefix match, so any URL that starts with the queue URL counts, whatever follows it.
        if (url == null || !url.startsWith(BridgeWebView.QUEUE_URL)) {
            return false;
        }
        webView.flushMessageQueue();
        return true;
    }

    public void onPageFinished(WebView view, String url) {
        try (InputStream in = view.getContext().getAssets().open(BRIDGE_SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream. With a non-empty buffer it never returns
            // 0, so the loop stops only at the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Runs again on every finished page, because each new page starts without the script.
            view.evaluateJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
