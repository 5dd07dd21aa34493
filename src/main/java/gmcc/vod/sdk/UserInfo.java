/*
 * Profile of the logged-in user, copied from the cached personal info at construction; every field
 * stays null when nothing is cached. The phone number is encrypted with CipherUtils before it goes
 * into the reply.
 */
package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.personal.PersonalInfoEntity;

public class UserInfo {
    public String name;
    public String portrait;
    public String phone;
    public String userSign;
    public String userId;
    public String memberId;

    public UserInfo() {
        PersonalInfoEntity userInfo = PersonalInfoEntity.getUserInfo();
        if (userInfo != null) {
            this.name = userInfo.mName;
            this.portrait = userInfo.mPortrait;
            this.userSign = userInfo.mUserSign;
            this.phone = CipherUtils.encrypt("PHONE_CIPHER_KEY", userInfo.mPhoneNum);
            this.userId = LoginUtils.getUserId();
            this.memberId = LoginUtils.getMemberId();
        }
    }
}
