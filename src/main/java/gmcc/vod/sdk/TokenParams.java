/*
 * Common request fields parsed from every bridge call: the app's id and its token.
 */
package gmcc.vod.sdk;

public class TokenParams {
    public String appId;
    public String token ;

    public TokenParams() {
    }
}
