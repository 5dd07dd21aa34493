/*
 * Numeric codes and Chinese messages for every bridge reply; handlers pair each code with its
 * message in a ResultEntity. Code 0 is success, the 1xxx codes concern login and membership, the
 * 2xxx codes concern parameters and access checks, and the 3xxx codes cover location, unknown and
 * permission failures. The fields are mutable statics, so changing one alters every later reply.
 */
package gmcc.vod.sdk;

public class ErrorCode {
    // 请求成功码
    public static int SUCCESS_CODE = 0;

    // 请求成功消息
    public static String SUCCESS_MESSAGE = "成功";

    // 用户未登录
    public static int NOT_LOGGED_IN_CODE = 1001;

    // 用户未登录消息
    public static String NOT_LOGGED_IN_MESSAGE = "用户未登录";

    // 用户登录成功
    public static int LOGIN_SUCCESS_CODE = 1002;

    // 用户登录成功消息
    public static String LOGIN_SUCCESS_MESSAGE = "用户登录成功";

    // 用户已登录
    public static int ALREADY_LOGGED_IN_CODE = 1003;

    // 用户已登录消息
    public static String ALREADY_LOGGED_IN_MESSAGE = "用户已经登录";
    /**
     * The unified authentication token could not be fetched.
     */
    public static int TOKEN_FETCH_FAILED_CODE = 1004;

    // 获取统一认证token失败消息
    public static String TOKEN_FETCH_FAILED_MESSAGE = "获取统一认证token失败";
    /**
     * Returned by VipInfoHandler when LoginUtils reports member type -1.
     */
    public static int NOT_MEMBER_CODE = 1005;

    // 当前用户不是会员消息
    public static String NOT_MEMBER_MESSAGE = "当前用户不是会员";
    /**
     * A required request parameter was empty.
     */
    public static int PARAM_EMPTY_CODE = 2000;

    // 参数为空消息
    public static String PARAM_EMPTY_MESSAGE = "参数为空";

    // 授权失败
    public static int AUTH_FAILED_CODE = 2001;

    // 授权失败消息
    public static String AUTH_FAILED_MESSAGE = "授权失败";

    // 禁止操作
    public static int OPERATION_FORBIDDEN_CODE = 2002;

    // 禁止操作消息
    public static String OPERATION_FORBIDDEN_MESSAGE = "禁止操作";

    // 操作频繁
    public static int OPERATION_TOO_FREQUENT_CODE = 2003;

    // 操作频繁消息
    public static String OPERATION_TOO_FREQUENT_MESSAGE = "操作频繁";

    // token失效
    public static int TOKEN_EXPIRED_CODE = 2004;

    // token失效消息
    public static String TOKEN_EXPIRED_MESSAGE = "token失效";

    // 获取定位信息失败
    public static int LOCATION_FAILED_CODE = 3001;

    // 获取定位信息失败消息
    public static String LOCATION_FAILED_MESSAGE = "获取定位信息失败";

    // 未知错误
    public static int UNKNOWN_ERROR_CODE = 3002;

    // 未知错误消息
    public static String UNKNOWN_ERROR_MESSAGE = "未知错误";

    // 客户端未获取读写权限
    public static int CLIENT_PERMISSION_CODE = 3003;

    // 客户端未获取读写权限消息
    public static String CLIENT_PERMISSION_MESSAGE = "客户端未获取读写权限";

    public ErrorCode() {
    }
}
