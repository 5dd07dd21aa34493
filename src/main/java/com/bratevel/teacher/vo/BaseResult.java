package com.bratevel.teacher.vo;

/**
 * Envelope of every teacher API reply: {"code":200,"error":"...","message":...}. Subclasses
 * declare the message field with its own type.
 */
public class BaseResult {
    public static final int CODE_OK = 200;

    private int code;
    private String error;

    public boolean isOk() {
        return code == CODE_OK;
    }

    public String getError() {
        return error;
    }
}
