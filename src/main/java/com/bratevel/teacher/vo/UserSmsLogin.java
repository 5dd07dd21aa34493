/*
 * The constructor stores phone, SMS code and user type once, as given and unchecked, and no method
 * here reads them back.
 */
package com.bratevel.teacher.vo;

/**
 * Request body of an SMS-code login.
 */
public class UserSmsLogin {
    private String phone;
    private String smsCode;
    private String userType;

    public UserSmsLogin(String phone, String smsCode, String userType) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.userType = userType;
    }
}
