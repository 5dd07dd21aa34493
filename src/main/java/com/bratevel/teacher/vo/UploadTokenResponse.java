/*
 * Response whose message is an UploadToken: an upload token string together with preview, upload
 * and download address strings. Callers read the four strings back through the getters once the
 * response is filled in. Neither class validates or combines the values.
 */
package com.bratevel.teacher.vo;

public class UploadTokenResponse extends BaseResult {
    private UploadToken message;

    public UploadToken getMessage() {
        return message;
    }

    public void setMessage(UploadToken message) {
        this.message = message;
    }

    /**
     * Static nested holder, so it can be created without an UploadTokenResponse instance.
     */
    public static class UploadToken {
        //上传token
        private String token;
        //预览地址
        private String previewUrl;
        //上传地址
        private String upUrl;
        private String downUrl;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public String getUpUrl() {
            return upUrl;
        }

        public void setUpUrl(String upUrl) {
            this.upUrl = upUrl;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }
    }
}
