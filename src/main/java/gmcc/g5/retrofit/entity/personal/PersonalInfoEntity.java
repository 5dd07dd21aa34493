/*
 * One shared instance lives in a static volatile field. setUserInfo replaces it, and getUserInfo
 * returns that same object, not a copy, so later edits to its fields are seen by every reader.
 */
package gmcc.g5.retrofit.entity.personal;

/**
 * The user that the SDK's pages show: name, avatar, sign and phone, as the host app gave them.
 * Null until the app gives some.
 */
public class PersonalInfoEntity {
    private static volatile PersonalInfoEntity userInfo;

    public String mName;
    public String mPortrait;
    public String mUserSign;
    public String mPhoneNum;

    public static PersonalInfoEntity getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(PersonalInfoEntity info) {
        userInfo = info;
    }
}
