package gmcc.vod.sdk;

/**
 * 默认消息处理Handler
 */
public class DefaultMessageHandler implements JsBridge {
    String TAG = "DefaultHandler";

    /**
     * 收到js bridge调用，回传固定的默认响应
     * @param params js传递过来的数据
     * @param responseCallback 响应回调
     */
    @Override
    public void call(String params, ResponseCallback responseCallback) {
        // The params are ignored and the reply is always the same fixed text; a null callback
        // makes the call a no-op.
        if (responseCallback != null) {
            responseCallback.onResponse("DefaultHandler response data");
        }
    }
}
