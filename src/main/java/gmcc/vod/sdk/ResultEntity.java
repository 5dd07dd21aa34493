/*
 * Carries a native capability's outcome back to the H5 page as a numeric code, a message and an
 * optional payload of any type.
 */
package gmcc.vod.sdk;

/**
 * 原生能力接口回传给 H5 的结果
 */
public class ResultEntity<T> {
    public int code;
    public String message;
    public T data;

    public ResultEntity(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * For results with nothing to return, data stays null.
     */
    public ResultEntity(int code, String message) {
        this(code, message, null);
    }
}
