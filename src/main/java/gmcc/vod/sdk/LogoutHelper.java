/*
 * Clears the session first and then posts UserLogoutEvent, so subscribers already see the
 * logged-out state.
 */
package gmcc.vod.sdk;

import org.greenrobot.eventbus.EventBus;

/**
 * 平台判定登录失效后的本地退出：清掉用户会话并通知各页面(手机号和令牌保留，之后可再登录)
 */
public class LogoutHelper {
    public static void logout() {
        LoginCache.clear();
        EventBus.getDefault().post(new UserLogoutEvent());
    }
}
