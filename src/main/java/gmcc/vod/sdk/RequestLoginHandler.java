/*
 * Bridge action 9 starts the app's login flow for a logged-out page and answers once login
 * completes. execute remembers which appId the page's token belongs to and asks the injected
 * DataSink to show login. The reply waits until a UserLoginEvent with state 1 arrives. That event
 * then commits the pending tokens and posts an H5TokenEvent, so ApplyTokenHandler instances fetch
 * a new token.
 */
package gmcc.vod.sdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequestLoginHandler extends AbstractPageHandler {
    private DataSink loginCallback;
    private String pendingAppId;

    public RequestLoginHandler() {
    }

    public void setLoginCallback(DataSink loginCallback) {
        this.loginCallback = loginCallback;
    }

    // 请求登录能力接口id
    @Override
    public int getId() {
        return 9;
    }

    @Override
    public String getActionName() {
        return "requestLoginForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        if (!LoginUtils.isLoggedOut()) {
            return error(ErrorCode.ALREADY_LOGGED_IN_CODE, ErrorCode.ALREADY_LOGGED_IN_MESSAGE);
        } else if (this.getActivity() == null) {
            return error(ErrorCode.UNKNOWN_ERROR_CODE, ErrorCode.UNKNOWN_ERROR_MESSAGE);
        } else {
            TokenParams tokenParams = gson.fromJson(json, TokenParams.class);
            // The lookup happens before login, while the token is still pending; commitTokens
            // later removes it from that map.
            this.pendingAppId = this.findAppIdByToken(tokenParams.token);
            if (null != this.loginCallback) {
                this.loginCallback.requestLogin(this.getActivity());
            }

            // Returning null defers the reply until the login event arrives.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onUserLoginEvent(UserLoginEvent userLoginEvent) {
        // Only state 1 is acted on; a page that navigated away since its call gets nothing.
        if (userLoginEvent.state == 1 && this.isOriginSet()) {
            commitTokens();
            EventBus.getDefault().post(new H5TokenEvent(this.pendingAppId));
            // Login success is reported through the error helper, which simply sets code 1002 and
            // its message with no data.
            this.sendResult(error(ErrorCode.LOGIN_SUCCESS_CODE, ErrorCode.LOGIN_SUCCESS_MESSAGE));
        }
    }
}
