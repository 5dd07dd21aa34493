// Stand-in for XHttp2's response wrapper (com.xuexiang.xhttp2.model.ApiResult): the result code read by subclasses.
package com.xuexiang.xhttp2.model;

public class ApiResult<T> {

    private int code;

    public int getCode() {
        return code;
    }
}
