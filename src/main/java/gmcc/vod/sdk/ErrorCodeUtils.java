/*
 * Checks whether a platform reply code means the session is no longer accepted.
 */
package gmcc.vod.sdk;

import java.net.HttpURLConnection;

/**
 * 平台错误码判断
 */
public class ErrorCodeUtils {
    /**
     * 登录失效：平台拒绝当前会话(HTTP 401)或回复用户未登录
     */
    public static boolean isLoginInvalid(int code) {
        // Either code counts: 401 from HTTP or the platform's own not-logged-in code.
        return code == HttpURLConnection.HTTP_UNAUTHORIZED || code == ErrorCode.NOT_LOGGED_IN_CODE;
    }
}
