/*
 * Bridge action 1 always succeeds, and its LoginInfo tells whether a user is logged in.
 */
package gmcc.vod.sdk;

public class LoginHandler extends JsApiHandler {
    // 检查登录状态原生能力接口id
    @Override
    public int getId() {
        return 1;
    }

    @Override
    public String getActionName() {
        return "checkLoginForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        return success(new LoginInfo());
    }
}
