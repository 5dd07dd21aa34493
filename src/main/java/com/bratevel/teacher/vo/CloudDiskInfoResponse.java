/*
 * Wraps a CloudDiskInfo payload in message, alongside the inherited BaseResult fields.
 */
package com.bratevel.teacher.vo;

public class CloudDiskInfoResponse extends BaseResult {
    private CloudDiskInfo message;

    public CloudDiskInfo getMessage() {
        return message;
    }

    public void setMessage(CloudDiskInfo message) {
        this.message = message;
    }

    /**
     * Static nested payload with an Integer isBound flag and a phone string; both stay null until
     * set, so isBound can be null.
     */
    public static class CloudDiskInfo {
        private Integer isBound;
        private String phone;

        public Integer getIsBound() {
            return isBound;
        }

        public void setIsBound(Integer isBound) {
            this.isBound = isBound;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
