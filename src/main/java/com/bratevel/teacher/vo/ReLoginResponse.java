/*
 * Response whose message holds only a credential string, nested as Credential, next to the
 * inherited BaseResult fields.
 */
package com.bratevel.teacher.vo;

public class ReLoginResponse extends BaseResult {
    private Credential message;

    public Credential getMessage() {
        return message;
    }

    public void setMessage(Credential message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be built without an outer instance.
     */
    public static class Credential {
        private String loginCredential;

        public String getLoginCredential() {
            return loginCredential;
        }

        public void setLoginCredential(String loginCredential) {
            this.loginCredential = loginCredential;
        }
    }
}
