/*
 * Result of a request: the data, or an error message and code.
 */
package gmcc.vod.sdk;

public interface RecommendCallback<T> {
    void onSuccess(T resultData);

    void onFailure(String errmsg, int code);
}
