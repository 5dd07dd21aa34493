/*
 * Requests the backend's system configuration with an empty parameter map on an IO thread, then
 * stores the reply in NewConfigSet on the main thread.
 */
package gmcc.vod.sdk;

import com.evledex.commonmodel.bean.NewConfigSet;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录成功后拉取后台系统配置，存入 NewConfigSet（及其缓存）
 */
public class SystemConfigLoader {

    public static void load() {
        ApiClient.getInstance().querySystemConfig(ParamsEncoder.toRequestBody(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A reply without retObj leaves the stored config as it was, and a failure is
                    // only logged.
                    if (entity.retObj != null) {
                        NewConfigSet.setConfig(entity.retObj);
                    }
                }, error -> LogUtils.log("[SystemConfigLoader] ", error));
    }
}
