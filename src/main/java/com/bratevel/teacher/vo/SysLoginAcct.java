package com.bratevel.teacher.vo;

/**
 * The login account (message.account of the login reply); lastUserId is the teacher record used
 * last.
 */
public class SysLoginAcct {
    private Long lastUserId;
    private Integer gender;
    private String phoneNo;

    public Integer getGender() {
        return gender;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
