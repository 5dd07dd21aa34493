/*
 * Event carrying the reason text for a heartbeat that is due now.
 */
package gmcc.vod.sdk;

/**
 * Posted by the heartbeat timer: time for the next heartbeat.
 */
public class HeartbeatEvent {
    public final String reason;

    public HeartbeatEvent(String reason) {
        this.reason = reason;
    }
}
