/*
 * Host-supplied hook the SDK calls to start the host's login from an activity.
 */
package gmcc.vod.sdk;

import androidx.appcompat.app.AppCompatActivity;

/**
 * H5 请求登录时发起登录
 */
public interface DataSink {
    void requestLogin(AppCompatActivity activity);
}
