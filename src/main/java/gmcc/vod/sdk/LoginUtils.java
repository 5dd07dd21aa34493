/*
 * Read-only accessors over LoginCache's fields; nothing in this class writes them.
 */
package gmcc.vod.sdk;

/**
 * The SDK's login state and the logged-in user, as LoginCache holds them.
 */
public class LoginUtils {

    public static boolean isLoggedIn() {
        // Only a user login sets this flag, so a guest session reads as logged out.
        return LoginCache.userLoggedIn;
    }

    public static boolean isLoggedOut() {
        return !isLoggedIn();
    }

    /** False while a user login is already on its way. */
    public static boolean canUserLogin() {
        // Only reads the pending flag; setting and clearing it belong to the login code.
        return !LoginCache.userLoginPending;
    }

    public static long getLastHeartbeatTime() {
        return LoginCache.lastHeartbeatTime;
    }

    public static boolean isLoginFailByErrorNet() {
        return LoginCache.loginFailByErrorNet;
    }

    /** The session token of the guest or user login, or null. */
    public static String getAuthToken() {
        return LoginCache.authToken;
    }

    public static String getUserId() {
        return LoginCache.userId;
    }

    public static String getMemberId() {
        return LoginCache.memberId;
    }

    /** The member type, -1 for no member. */
    public static int getMemberType() {
        return LoginCache.memberType;
    }

    public static boolean isVipUser() {
        // A guest never counts as VIP, whatever its member type. A logged-in user counts when
        // memberType is anything but -1, including 0.
        return isLoggedIn() && getMemberType() != -1;
    }

    public static String getHwUserId() {
        return LoginCache.hwUserId;
    }

    public static String getHwUserName() {
        return LoginCache.hwUserName;
    }
}
