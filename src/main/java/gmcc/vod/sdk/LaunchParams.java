/*
 * Request body for LaunchSchemeHandler: the usual appId and token plus the scheme to open.
 */
package gmcc.vod.sdk;

public class LaunchParams extends TokenParams {
    public String scheme;

    public LaunchParams() {
    }
}
