/*
 * Bridge action 3 answers at once with the app version and the status bar height, taken from the
 * WebView's context at call time.
 */
package gmcc.vod.sdk;

public class ClientInfoHandler extends JsApiHandler {
    // 获取客户端基本信息原生能力接口id
    @Override
    public int getId() {
        return 3;
    }

    @Override
    public String getActionName() {
        return "getClientInfoForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        return success(new ClientInfo(this.getContext()));
    }
}
