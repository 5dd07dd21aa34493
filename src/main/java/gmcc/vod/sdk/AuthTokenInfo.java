/*
 * Carries the auth token, read from LoginUtils once, when the object is constructed.
 */
package gmcc.vod.sdk;

public class AuthTokenInfo {
    public String token = LoginUtils.getAuthToken() ;

    public AuthTokenInfo() {
    }
}
