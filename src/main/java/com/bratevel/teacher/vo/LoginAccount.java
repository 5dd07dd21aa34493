/*
 * Groups what a login returns: a Long user id, a SysLoginAcct, a list of TeacherDetail entries and
 * a credential string. It is a plain holder with no checks.
 */
package com.bratevel.teacher.vo;

import java.util.List;

public class LoginAccount {
    private Long userId;
    private SysLoginAcct account;
    /**
     * The list reference is stored and returned as given, so changes made through either reference
     * are shared; it is null if never set.
     */
    private List<TeacherDetail> users;
    private String loginCredential;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public SysLoginAcct getAccount() {
        return account;
    }

    public void setAccount(SysLoginAcct account) {
        this.account = account;
    }

    public List<TeacherDetail> getUsers() {
        return users;
    }

    public void setUsers(List<TeacherDetail> users) {
        this.users = users;
    }

    public String getLoginCredential() {
        return loginCredential;
    }

    public void setLoginCredential(String loginCredential) {
        this.loginCredential = loginCredential;
    }
}
