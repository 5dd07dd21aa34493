/*
 * Callback through which a bridge handler returns its reply data.
 */
package gmcc.vod.sdk;

public interface ResponseCallback {
    /**
     * 回传响应数据
     */
    void onResponse(String data);
}
