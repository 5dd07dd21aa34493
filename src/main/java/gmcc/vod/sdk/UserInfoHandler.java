/*
 * Bridge action 6 returns UserInfo to a logged-in user and error 1001 otherwise; the login check
 * comes before the object is built.
 */
package gmcc.vod.sdk;

public class UserInfoHandler extends JsApiHandler {
    // 获取用户信息(如手机号)原生能力接口id
    @Override
    public int getId() {
        return 6;
    }

    @Override
    public String getActionName() {
        return "getUserInfoForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        if (LoginUtils.isLoggedOut()) {
            return error(ErrorCode.NOT_LOGGED_IN_CODE, ErrorCode.NOT_LOGGED_IN_MESSAGE);
        } else {
            return success(new UserInfo());
        }
    }
}
