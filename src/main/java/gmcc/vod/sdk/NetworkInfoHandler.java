/*
 * Bridge action 12 answers at once with a freshly built NetworkInfo, so each call sees the current
 * connection state.
 */
package gmcc.vod.sdk;

public class NetworkInfoHandler extends JsApiHandler {
    // 获取网络状态原生能力接口id
    @Override
    public int getId() {
        return 12;
    }

    @Override
    public String getActionName() {
        return "getNetworkInfoForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        return success(new NetworkInfo());
    }
}
