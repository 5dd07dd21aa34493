/*
 * EventBus message carrying an appId; ApplyTokenHandler instances request a token for that appId.
 */
package gmcc.vod.sdk;

public class H5TokenEvent {
    public String appId;

    public H5TokenEvent(String appId) {
        this.appId = appId;
    }
}
