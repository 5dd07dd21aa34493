/*
 * Event carrying a login's type and outcome; UserLoginManager posts type 1 with state 1 or 0.
 */
package gmcc.vod.sdk;

/**
 * state 1 is a successful login.
 */
public class UserLoginEvent {
    public int loginType;
    public int state;

    public UserLoginEvent(int loginType, int state) {
        this.loginType = loginType;
        this.state = state;
    }
}
