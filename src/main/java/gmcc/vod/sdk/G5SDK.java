/*
 * Public facade for the host. yuexLogin stores the host credentials and phone number, registers a
 * one-shot reporter for the next UserLoginEvent, and starts the user login in AutoLoginService.
 * logout clears the credentials and user, announces the logout, and starts a guest login. User
 * details are read, updated and written back through PersonalInfoEntity, so fields not touched are
 * kept.
 */
package gmcc.vod.sdk;

import com.evledex.loginmodel.service.AutoLoginService;

import gmcc.g5.retrofit.entity.personal.PersonalInfoEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry for the host app: user login with the host's phone number and token, logout
 * back to a guest session, and the user that the SDK's pages show. AutoLoginService does the
 * logins and keeps the session alive; it needs AppContextHolder.context, which the app sets.
 */
public class G5SDK {

    public interface LoginCallback {
        /** {"state": 1 logged in or 0 failed, "userId": the SDK's user id or absent}. */
        void onResult(JSONObject result);
    }

    /**
     * Volatile, so a write from the host's thread is seen by any thread that reads it through the
     * getters.
     */
    private static volatile String phoneNumber;
    private static volatile String smartToken;

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static String getSmartToken() {
        return smartToken;
    }

    /**
     * Logs the user in to the SDK with the host app's phone number and token and reports the end
     * of that login to callback. type "1" is the host's login by phone and token, the only one.
     */
    public static void yuexLogin(LoginCallback callback, String type, String phone, String token) {
        // The credentials are stored before the login starts, so they are in place when the login
        // runs.
        phoneNumber = phone;
        smartToken = token;
        PersonalInfoEntity info = user();
        info.mPhoneNum = phone;
        PersonalInfoEntity.setUserInfo(info);
        // Each call registers its own reporter. Each reporter answers only the first login event
        // after it is registered.
        EventBus.getDefault().register(new LoginReporter(callback));
        AutoLoginService.startUserLogin(AppContextHolder.context);
    }

    /** Ends the user session: the SDK goes back to a guest session. */
    public static void logout() {
        // The order is clear, announce, then log in as guest, so subscribers of the logout event
        // already see no user.
        phoneNumber = null;
        smartToken = null;
        PersonalInfoEntity.setUserInfo(null);
        EventBus.getDefault().post(new UserLogoutEvent());
        AutoLoginService.startGuestLogin(AppContextHolder.context);
    }

    /** Keeps the avatar and the name that the VIP pages show. */
    public static void setUserInfo(String portrait, String name) {
        // Starts from the stored user when there is one, so the phone number set at login is kept.
        PersonalInfoEntity info = user();
        info.mPortrait = portrait;
        info.mName = name;
        PersonalInfoEntity.setUserInfo(info);
    }

    /** Hands the end of the next user login to a callback, once. */
    public static class LoginReporter {
        private final LoginCallback callback;

        LoginReporter(LoginCallback callback) {
            this.callback = callback;
        }

        @Subscribe
        public void onUserLoginEvent(UserLoginEvent event) throws JSONException {
            // Unregistering first makes this a one-shot, so a later login never reaches the same
            // callback.
            EventBus.getDefault().unregister(this);
            // When getUserId is null, org.json drops the key, which gives the absent userId
            // described above.
            callback.onResult(new JSONObject().put("state", event.state).put("userId", LoginUtils.getUserId()));
        }
    }

    private static PersonalInfoEntity user() {
        // With no stored user, a blank entity is returned. It is not saved until the caller calls
        // setUserInfo.
        PersonalInfoEntity info = PersonalInfoEntity.getUserInfo();
        return info != null ? info : new PersonalInfoEntity();
    }
}
