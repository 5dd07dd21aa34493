/*
 * Pairs the shared BaseResult fields with an AppVersion payload held in message.
 */
package com.bratevel.teacher.vo;

public class AppVersionResponse extends BaseResult {
    private AppVersion message;

    public AppVersion getMessage() {
        return message;
    }

    public void setMessage(AppVersion message) {
        this.message = message;
    }
}
