package com.bratevel.teacher.vo;

/**
 * Request body that asks for an SMS code.
 */
public class SmsObtain {
    private String phone;
    private String type;

    public SmsObtain(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
