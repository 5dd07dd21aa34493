/*
 * Bridge action 11 returns HWUserInfo, or error 1001 when no user is logged in. The check runs
 * before the object is built, so a logged-out page never receives an empty record.
 */
package gmcc.vod.sdk;

public class HWUserInfoHandler extends JsApiHandler {
    // 获取HW用户信息原生能力接口id
    @Override
    public int getId() {
        return 11;
    }

    @Override
    public String getActionName() {
        return "getHWUserInfoForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        if (LoginUtils.isLoggedOut()) {
            return error(ErrorCode.NOT_LOGGED_IN_CODE, ErrorCode.NOT_LOGGED_IN_MESSAGE);
        } else {
            return success(new HWUserInfo());
        }
    }
}
