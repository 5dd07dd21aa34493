/*
 * Starts a guest session from this installation's stored id. Success runs a fixed sequence: cache
 * the session, load the system config, post the platform-login event, and schedule the heartbeat
 * at the server's interval. Failure records the error in LoginCache and posts LoginFailEvent.
 * refresh skips the request while a token is cached, unless forced.
 */
package gmcc.vod.sdk;

import com.evledex.loginmodel.service.AutoLoginService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Logs this device in as a guest. On success the guest session goes to LoginCache, the system
 * config is fetched (SystemConfigLoader), pages waiting for a platform login hear
 * HuaweiLoginEvent, and the heartbeat is scheduled at the server's interval; on failure
 * LoginFailEvent is posted.
 */
public class GuestLoginManager {

    public void login() {
        Map<String, Object> params = new HashMap<>();
        // The id is stored per installation, so repeated guest logins send the same device id.
        params.put("deviceid", DeviceIdUtils.getDeviceId(AppContextHolder.context));
        ApiClient.getInstance().guestLogin(ParamsEncoder.toRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The session is cached first, so the config load and the event subscribers
                    // that follow already have the new token.
                    LoginCache.update(entity.retObj, false);
                    SystemConfigLoader.load();
                    EventBus.getDefault().post(new HuaweiLoginEvent());
                    // The next heartbeat uses the interval the server sent with this session.
                    AutoLoginService.startWithInterval(AppContextHolder.context, entity.retObj.nextCallInterval);
                }, error -> {
                    LogUtils.log("[GuestLoginManager] ", error);
                    LoginCache.failed(error);
                    EventBus.getDefault().post(new LoginFailEvent());
                });
    }

    /** Logs in as a guest again when forced, or when there is no session yet. */
    public void refresh(boolean force) {
        // Without force, a cached token means nothing is sent. With force, the session is always
        // replaced.
        if (force || LoginUtils.getAuthToken() == null) {
            login();
        }
    }
}
