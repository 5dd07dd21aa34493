/*
 * Response whose message is a VipInfo: an Integer VIP flag, a member name and an Integer openFlag.
 * The getters and setters simply store and return these values.
 */
package com.bratevel.teacher.vo;

public class UserVipResponse extends BaseResult {
    private VipInfo message;

    public VipInfo getMessage() {
        return message;
    }

    public void setMessage(VipInfo message) {
        this.message = message;
    }

    /**
     * Both flags are Integer, so either can be null; compare them with equals, or check for null
     * before unboxing.
     */
    public static class VipInfo{
        private Integer isVip;
        private String memberName;
        private Integer openFlag;

        public Integer getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(Integer openFlag) {
            this.openFlag = openFlag;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public Integer getIsVip() {
            return isVip;
        }

        public void setIsVip(Integer isVip) {
            this.isVip = isVip;
        }
    }
}
