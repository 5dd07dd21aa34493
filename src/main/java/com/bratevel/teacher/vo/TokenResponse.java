/*
 * Response wrapping a Token in message, beside the fields inherited from BaseResult.
 */
package com.bratevel.teacher.vo;

public class TokenResponse extends BaseResult {
    private Token message;

    public Token getMessage() {
        return message;
    }

    public void setMessage(Token message) {
        this.message = message;
    }
}
