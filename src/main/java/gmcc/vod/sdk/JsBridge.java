/*
 * Single bridge entry: takes the page's JSON request and a callback for the JSON reply.
 */
package gmcc.vod.sdk;

public interface JsBridge {
    void call(String jsData, ResponseCallback callback);
}
