/*
 * Sends the phone number, token and device id to the login API on an IO thread and handles the
 * reply on the main thread. The fields are read when login() runs, so the setters must be called
 * before it. LoginCache.userLoginPending stays true from the call until one of the two outcomes
 * clears it.
 */
package gmcc.vod.sdk;

import com.evledex.loginmodel.service.AutoLoginService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs the user in with the phone number and the token of the host app. The result is posted as
 * UserLoginEvent (and LoginFailEvent on failure); on success the user session goes to LoginCache
 * and the heartbeat is scheduled at the server's interval.
 */
public class UserLoginManager {
    private String phoneNumber;
    private String smartToken;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmartToken(String smartToken) {
        this.smartToken = smartToken;
    }

    public void login() {
        LoginCache.userLoginPending = true;
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("token", smartToken);
        params.put("deviceid", DeviceIdUtils.getDeviceId(AppContextHolder.context));
        ApiClient.getInstance().userLogin(ParamsEncoder.toRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The pending flag is cleared before the cache update and the events, so
                    // anything they trigger already sees the login as finished.
                    LoginCache.userLoginPending = false;
                    LoginCache.update(entity.retObj, true);
                    // Configuration is requested only after a successful login, and its reply
                    // arrives later, after the events below have been posted.
                    SystemConfigLoader.load();
                    EventBus.getDefault().post(new UserLoginEvent(1, 1));
                    EventBus.getDefault().post(new HuaweiLoginEvent());
                    // Schedules the repeated background call at the interval the server returned
                    // in this login reply.
                    AutoLoginService.startWithInterval(AppContextHolder.context, entity.retObj.nextCallInterval);
                }, error -> {
                    LogUtils.log("[UserLoginManager] ", error);
                    // Failure follows the same order as success: clear the pending flag, record
                    // the error in the cache, then notify listeners.
                    LoginCache.userLoginPending = false;
                    LoginCache.failed(error);
                    EventBus.getDefault().post(new UserLoginEvent(1, 0));
                    EventBus.getDefault().post(new LoginFailEvent());
                });
    }
}
