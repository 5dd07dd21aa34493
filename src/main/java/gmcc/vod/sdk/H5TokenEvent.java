package gmcc.vod.sdk;

public class H5TokenEvent {
    public String token;

    public H5TokenEvent(String token) {
        this.token = token;
    }
}
