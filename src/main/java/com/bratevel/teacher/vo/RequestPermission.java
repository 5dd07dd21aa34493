package com.bratevel.teacher.vo;

/**
 * A permission with the purpose shown to the user before it is asked for.
 */
public class RequestPermission {
    private String permission;
    private String purpose;

    public RequestPermission(String permission, String purpose) {
        this.permission = permission;
        this.purpose = purpose;
    }

    public String getPermission() {
        return permission;
    }

    public String getPurpose() {
        return purpose;
    }
}
