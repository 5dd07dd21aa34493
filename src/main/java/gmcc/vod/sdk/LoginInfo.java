/*
 * Login state captured from LoginUtils when the object is constructed.
 */
package gmcc.vod.sdk;

public class LoginInfo {
    public boolean loggedIn = !LoginUtils.isLoggedOut();

    public LoginInfo() {
    }
}
