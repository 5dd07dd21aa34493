/*
 * Response wrapping a FileDescriptionVO in message, next to the fields inherited from BaseResult.
 */
package com.bratevel.teacher.vo;

public class UploadFileResponse extends BaseResult {
    private FileDescriptionVO message;

    public FileDescriptionVO getMessage() {
        return message;
    }

    public void setMessage(FileDescriptionVO message) {
        this.message = message;
    }
}
