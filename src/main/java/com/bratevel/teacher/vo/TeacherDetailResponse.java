/*
 * Response wrapping a single TeacherDetail in message, beside the fields inherited from
 * BaseResult.
 */
package com.bratevel.teacher.vo;

public class TeacherDetailResponse extends BaseResult {
    private TeacherDetail message;

    public TeacherDetail getMessage() {
        return message;
    }

    public void setMessage(TeacherDetail message) {
        this.message = message;
    }
}
