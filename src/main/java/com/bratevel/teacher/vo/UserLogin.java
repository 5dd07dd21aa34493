/*
 * The constructor sets all four strings once, as given, with no checks for null or empty values,
 * and no method here reads them back.
 */
package com.bratevel.teacher.vo;

/**
 * Request body of a password login.
 */
public class UserLogin {
    private String username;
    private String password;
    private String userType;
    private String loginType;

    public UserLogin(String username, String password, String userType, String loginType) {
        this.username = username;
        this.password = password;
        this.userType = userType;
        this.loginType = loginType;
    }
}
