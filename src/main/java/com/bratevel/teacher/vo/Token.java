/*
 * Wraps one token string; no constructor or setter here assigns it, and only getToken reads it.
 */
package com.bratevel.teacher.vo;

/**
 * Message of /login/extend: the token sent in the "token" header.
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}
