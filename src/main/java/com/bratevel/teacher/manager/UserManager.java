/*
 * Holds one process-wide selected User behind a lazily created singleton and builds the request
 * objects for password login, SMS login and SMS code sending. Callers select or clear the user,
 * and reads fall back to a fixed text when none is selected.
 */
package com.bratevel.teacher.manager;

import android.util.Log;

import com.bratevel.teacher.vo.SmsObtain;
import com.bratevel.teacher.vo.User;
import com.bratevel.teacher.vo.UserLogin;
import com.bratevel.teacher.vo.UserSmsLogin;

public class UserManager {

    private static UserManager sInstance;

    private User mUser;

    private UserManager() {
    }

    public static UserManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    public void selectUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * 获取选择用户的用户名
     *
     * @return 用户名
     */
    public String getSelectUserName() {
        // With no user selected, or after clear, a placeholder message is returned instead of
        // null, so callers can display the result directly.
        if (mUser != null) {
            return mUser.getName();
        }

        return "未选择用户！";
    }

    public void clear() {
        mUser = null;
    }

    /**
     * 创建登录的数据结构
     */
    public UserLogin createUserLogin(String username, String password, String userType, String loginType) {
        return new UserLogin(username, password, userType, loginType);
    }

    public UserSmsLogin createSmsUserLogin(String phone, String smsCode, String userType) {
        return new UserSmsLogin(phone, smsCode, userType);
    }

    public SmsObtain createSmsObtain(String phone, String type) {
        Log.e("sms_send", phone + "   " + type);
        return new SmsObtain(phone, type);
    }
}
