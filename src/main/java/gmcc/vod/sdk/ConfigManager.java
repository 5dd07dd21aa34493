/*
 * Fetches the JS bridge rules and hands them to JsBridgeRegistry. fetch waits for that request,
 * successful or not, before resolving the H5 address. onStart fires at once. onLoaded fires later
 * on the main thread, unless the activity is finishing by then.
 */
package gmcc.vod.sdk;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * H5 页面的配置：向平台拉取 JS 桥的接口授权规则（JsBridgeRegistry.loadConfigs），
 * 并把 scheme 链接换成要打开的 H5 地址（链接的 url 参数）。
 */
public class ConfigManager {

    public interface ConfigCallback {
        void onStart();

        void onLoaded(String url);
    }

    /**
     * 拉取接口授权规则，不等待结果
     */
    public void prepare() {
        loadInterfaceConfigs(null);
    }

    /**
     * 先拉取接口授权规则（成功与否都继续），再回调 scheme 链接对应的 H5 地址
     */
    public void fetch(Activity activity, String url, ConfigCallback callback) {
        // This runs synchronously, before any network work, so a caller can show a loading state
        // here.
        callback.onStart();
        loadInterfaceConfigs(() -> {
            // A finishing activity gets no onLoaded at all, so the caller must not wait on it.
            if (activity.isFinishing()) {
                return;
            }
            // A link whose query has url=X yields X, decoded by Uri. A link without that
            // parameter, or with an empty one, is passed through unchanged.
            String target = Uri.parse(url).getQueryParameter("url");
            callback.onLoaded(TextUtils.isEmpty(target) ? url : target);
        });
    }

    /**
     * then may be null. When given, it runs exactly once on the main thread, after success or
     * failure.
     */
    private void loadInterfaceConfigs(Runnable then) {
        ApiClient.getInstance().getInterfaceConfig(ParamsEncoder.encode(new HashMap<String, Object>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A null payload leaves the rules already in JsBridgeRegistry as they were.
                    if (entity.retObj != null) {
                        JsBridgeRegistry.loadConfigs(entity.retObj);
                    }
                    if (then != null) {
                        then.run();
                    }
                }, throwable -> {
                    LogUtils.log("[ConfigManager]:" + "接口授权配置获取失败 " + throwable);
                    if (then != null) {
                        then.run();
                    }
                });
    }
}
