/*
 * Bridge action 2 returns the logged-in user's auth token, or error 1001 when no one is logged in.
 */
package gmcc.vod.sdk;

public class AuthTokenHandler extends JsApiHandler {
    // 获取授权码原生能力接口id
    @Override
    public int getId() {
        return 2;
    }

    @Override
    public String getActionName() {
        return "getAuthTokenForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        // Login is checked before AuthTokenInfo is built, because its field reads the token at
        // construction.
        if (LoginUtils.isLoggedOut()) {
            return error(ErrorCode.NOT_LOGGED_IN_CODE, ErrorCode.NOT_LOGGED_IN_MESSAGE);
        } else {
            return success(new AuthTokenInfo());
        }
    }
}
