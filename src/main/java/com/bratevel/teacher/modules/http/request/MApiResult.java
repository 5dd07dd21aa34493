/*
 * Holds a generic API response on top of the library ApiResult. The payload, timestamp, message
 * and success flag live in this class's own fields, while the code comes from the superclass. The
 * setters return this, so they can be chained while a result is being built.
 */
package com.bratevel.teacher.modules.http.request;

import com.xuexiang.xhttp2.model.ApiResult;

/**
 * 接口返回结果包装类
 */
public class MApiResult<T> extends ApiResult<T> {
    private T result;

    public boolean isSuccess() {
        return success;
    }

    /**
     * setData and setResult both write result, and getData and getResult both read it, so either
     * pair reaches the same payload.
     */
    public MApiResult<T> setData(T data) {
        this.result = data;
        return this;
    }

    public MApiResult<T> setTimeStamp(long ts) {
        this.timestamp = ts;
        return this;
    }

    public MApiResult<T> setErrorInfo(String errorInfo) {
        this.message = errorInfo;
        return this;
    }

    public int getCode() {
        return super.getCode();
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return result;
    }

    private long timestamp;

    public T getResult() {
        return result;
    }

    private String message;
    private boolean success;

    public MApiResult<T> setResult(T result) {
        this.result = result;
        return this;
    }

    @Override
    public String toString() {
        return "MApiResult{" +
                "result=" + result +
                ", code=" + super.getCode() +
                ", timestamp=" + timestamp +
                ", message='" + message + '\'' +
                ", success=" + success +
                '}';
    }
}
