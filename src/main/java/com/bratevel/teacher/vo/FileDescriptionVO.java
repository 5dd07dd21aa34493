package com.bratevel.teacher.vo;

/**
 * Message of the file upload reply: the id of the stored file.
 */
public class FileDescriptionVO {
    private Long fileId;

    public Long getFileId() {
        return fileId;
    }
}
