/*
 * Sends one heartbeat request per call to heartbeat, with an empty JSON object as its body, on the
 * io scheduler, and delivers the result on the Android main thread. On success it stamps
 * LoginCache's heartbeat time, clears the network-failure flag and passes the server's next
 * interval to the callback. On failure it logs the error, lets LoginCache record whether the
 * server was unreachable and tells the callback.
 */
package gmcc.vod.sdk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Sends the heartbeat that keeps the session of LoginCache alive, and tells the callback the
 * server's next interval or the failure.
 */
public class HeartbeatManager {

    public interface Callback {
        /** seconds: the server's interval until the next heartbeat. */
        void onNextCallInterval(String seconds);

        void onHeartbeatFailed();
    }

    private final Callback callback;

    public HeartbeatManager(Callback callback) {
        this.callback = callback;
    }

    public void heartbeat() {
        ApiClient.getInstance().heartbeat(ParamsEncoder.toRequestBody(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    LoginCache.lastHeartbeatTime = System.currentTimeMillis();
                    LoginCache.loginFailByErrorNet = false;
                    callback.onNextCallInterval(entity.retObj.nextCallInterval);
                }, error -> {
                    LogUtils.log("[HeartbeatManager] ", error);
                    LoginCache.failed(error);
                    callback.onHeartbeatFailed();
                });
    }
}
