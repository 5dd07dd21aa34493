/*
 * Handlers are kept by name in a plain map, so registration and dispatch belong on the UI thread,
 * where the evaluateJavascript calls also run.
 */
package gmcc.webview.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import gmcc.vod.sdk.DefaultMessageHandler;
import gmcc.vod.sdk.JsBridge;
import gmcc.vod.sdk.Message2;
import gmcc.vod.sdk.ResponseCallback;

/**
 * 支持 JS 桥的 WebView：页面脚本把调用放入消息队列并通知原生，原生取回队列后分发给已注册的处理器，
 * 处理结果按 callbackId 回传给页面。
 */
public class BridgeWebView extends WebView {
    /**
     * 页面脚本有新消息时加载的地址
     */
    public static final String QUEUE_URL = "g5bridge://__QUEUE_MESSAGE__/";

    private final Map<String, JsBridge> handlers = new HashMap<>();
    private final JsBridge defaultHandler = new DefaultMessageHandler();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 注册处理器，同名的后注册者生效
     */
    public void registerHandler(String name, JsBridge handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /**
     * 取回页面的消息队列并逐条处理
     */
    public void flushMessageQueue() {
        // The page script returns its queue as the result of this expression, and the result
        // arrives on the UI thread as the argument of handleMessages.
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", this::handleMessages);
    }

    /**
     * 处理页面送来的消息队列（JSON 数组）；未注册的处理器名交给默认处理器
     */
    public void handleMessages(String queueJson) {
        for (Message2 message : Message2.parseList(queueJson)) {
            JsBridge handler = handlers.get(message.getHandlerName());
            if (handler == null) {
                handler = defaultHandler;
            }
            // Every message receives a callback, even one without a callbackId, so a handler can
            // always call it without checking.
            handler.call(message.getData(), responseCallback(message.getCallbackId()));
        }
    }

    private ResponseCallback responseCallback(String callbackId) {
        // A message without a callbackId expects no reply, so its callback does nothing.
        if (callbackId == null) {
            return data -> {
            };
        }
        return data -> {
            Message2 response = new Message2();
            response.setResponseId(callbackId);
            response.setResponseData(data);
            // The reply's responseId is the message's callbackId, which lets the page match the
            // reply to the call that is waiting for it.
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + response.toJson() + ");", null);
        };
    }
}
