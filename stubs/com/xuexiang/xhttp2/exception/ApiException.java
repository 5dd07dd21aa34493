// Stand-in for XHttp2's request error (com.xuexiang.xhttp2.exception.ApiException): a failure with a code and a message to show.
package com.xuexiang.xhttp2.exception;

public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public String getDisplayMessage() {
        Throwable cause = getCause();
        return (cause != null && cause.getMessage() != null ? cause.getMessage() : "网络请求失败") + "(" + code + ")";
    }
}
