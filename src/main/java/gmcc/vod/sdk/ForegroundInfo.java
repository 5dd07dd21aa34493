/*
 * Single boolean reply for ForegroundHandler, filled from that handler's enabled flag.
 */
package gmcc.vod.sdk;

public class ForegroundInfo {
    public boolean foreground;

    public ForegroundInfo(boolean foreground) {
        this.foreground = foreground;
    }
}
