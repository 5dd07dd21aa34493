/*
 * User id and name read from LoginUtils at construction; both stay null when no one is logged in.
 */
package gmcc.vod.sdk;

public class HWUserInfo {
    public String userId;
    public String userName;

    public HWUserInfo() {
        if (!LoginUtils.isLoggedOut()) {
            this.userId = LoginUtils.getHwUserId();
            this.userName = LoginUtils.getHwUserName();
        }
    }
}
