/*
 * One bridge call entry: its action name and time in epoch milliseconds, used for rate limiting.
 */
package gmcc.vod.sdk;

public class CallRecord {
    public String actionName;
    public long timestamp;

    public CallRecord(String actionName, long timestamp) {
        this.actionName = actionName;
        this.timestamp = timestamp;
    }
}
