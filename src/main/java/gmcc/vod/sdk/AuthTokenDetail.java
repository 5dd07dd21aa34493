/*
 * Extends AuthTokenInfo's token with scope, expiry time, token type and client id fields.
 */
package gmcc.vod.sdk;

public class AuthTokenDetail extends AuthTokenInfo {
    public String scope;
    public String expireTime;
    public String tokenType;
    public String clientId;

    public AuthTokenDetail() {
    }
}
