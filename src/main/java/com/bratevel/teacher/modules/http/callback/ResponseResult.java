package com.bratevel.teacher.modules.http.callback;

import com.bratevel.teacher.vo.BaseResult;

/**
 * A teacher API reply whose message is of type T.
 */
public class ResponseResult<T> extends BaseResult {
    private T message;

    public T getMessage() {
        return message;
    }
}
