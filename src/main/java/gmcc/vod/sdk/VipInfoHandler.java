/*
 * Bridge action 16 returns VipInfo. A logged-out user gets error 1001, and error 1005 is returned
 * when LoginUtils reports member type -1, so VipInfo is built only for members.
 */
package gmcc.vod.sdk;

public class VipInfoHandler extends JsApiHandler {
    @Override
    public int getId() {
        return 16;
    }

    @Override
    public String getActionName() {
        return "getCurrentVipInfoForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        if (LoginUtils.isLoggedOut()) {
            return error(ErrorCode.NOT_LOGGED_IN_CODE, ErrorCode.NOT_LOGGED_IN_MESSAGE);
        } else {
            return LoginUtils.getMemberType() == -1 ? error(ErrorCode.NOT_MEMBER_CODE, ErrorCode.NOT_MEMBER_MESSAGE) : success(new VipInfo());
        }
    }
}
