package gmcc.vod.sdk;

public class LoginInfo {
    public boolean loggedIn = !LoginStateHelper.isLoggedOut();

    public LoginInfo() {
    }
}
