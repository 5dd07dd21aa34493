/*
 * Drives BridgeWebView through BridgeClient the way the page script would. A normal url loads as
 * usual, while QUEUE_URL makes the view evaluate _fetchQueue. The value handed to that script's
 * callback is dispatched by handler name, and the answer is evaluated back into the page, where
 * reply parses it from the last evaluated script.
 */
package gmcc.webview.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import gmcc.vod.sdk.BridgeClient;

/** The message queue as the page-side script drives it: signal, fetch, dispatch, answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    @Test
    public void queuedCallsReachTheirHandlerOrTheDefaultAndAreAnswered() throws Exception {
        BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        webView.registerHandler("echo", (data, callback) -> callback.onResponse("got " + data));
        BridgeClient client = new BridgeClient(webView);
        ShadowWebView shadow = shadowOf(webView);

        // Only QUEUE_URL is taken over; it starts a queue fetch instead of a page load.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/page.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, BridgeWebView.QUEUE_URL));
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadow.getLastEvaluatedJavascript());
        // Calling the captured callback imitates the page returning its queue; data is a JSON
        // string, which reaches echo unchanged.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "[{\"handlerName\":\"echo\",\"data\":\"{\\\"a\\\":1}\",\"callbackId\":\"cb_1\"}]");
        JSONObject reply = reply(shadow);
        assertEquals("cb_1", reply.getString("responseId"));
        assertEquals("got {\"a\":1}", reply.getString("responseData"));

        // A handler name that is not registered goes to the default handler, which answers with
        // its fixed text.
        webView.handleMessages("[{\"handlerName\":\"nobody\",\"callbackId\":\"cb_2\"}]");
        assertEquals("DefaultHandler response data", reply(shadow).getString("responseData"));
    }

    @Test
    public void finishedPageGetsThePageSideScript() {
        BridgeWebView webView = new BridgeWebView(RuntimeEnvironment.getApplication());
        new BridgeClient(webView).onPageFinished(webView, "http://127.0.0.1/page.html");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));
    }

    /** The message passed to the page's _handleMessageFromNative by the last evaluated script. */
    static JSONObject reply(ShadowWebView shadow) throws Exception {
        String js = shadow.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(js, js.startsWith(prefix));
        // Drops the prefix and the trailing two characters, the closing ); so what remains is the
        // message object.
        return new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }
}
