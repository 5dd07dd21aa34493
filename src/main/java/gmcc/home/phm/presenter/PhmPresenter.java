/*
 * Loads a desktop's page layout for a PhmCallback in two steps. Any copy cached by an earlier
 * success is handed over at once through setCacheContent; then the server is queried, and a
 * successful answer replaces the cache and goes to setContent. Both outcomes end with
 * onLoadComplete, so the callback can stop its loading state in one place. Subscriptions are kept
 * together and cleared when the observed lifecycle is destroyed.
 */
package gmcc.home.phm.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.CacheUtils;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;
import gmcc.vod.sdk.LogUtils;
import gmcc.vod.sdk.PhmCallback;
import gmcc.vod.sdk.PhmRequestRepository;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.HttpException;

/**
 * PHM 页面数据加载：先回调缓存，再请求服务器；成功后写入缓存
 */
public class PhmPresenter implements DefaultLifecycleObserver {
    private static final String CACHE_KEY = "PHM_DESKTOP_CACHE_";

    private final PhmCallback callback;
    private final PhmRequestRepository repository = new PhmRequestRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String desktopId;

    public PhmPresenter(PhmCallback callback) {
        this.callback = callback;
    }

    public void requestPhmData(String desktopId) {
        // Stored first, because getCacheData builds its key from this field.
        this.desktopId = desktopId;
        PHMDataManager cache = getCacheData();
        if (cache != null) {
            callback.setCacheContent(cache);
        }
        disposables.add(repository.queryPhmInfo("phm/desktop?desktopid=" + desktopId).subscribe(entity -> {
            // Written before setContent, so a later getCacheData for the same desktop already sees
            // this answer.
            CacheUtils.getInstance().put(CACHE_KEY + desktopId, entity);
            callback.setContent(new PHMDataManager(entity, desktopId));
            callback.onLoadComplete();
        }, throwable -> {
            // Only HTTP errors carry a status code; network and other failures report -1.
            int code = throwable instanceof HttpException ? ((HttpException) throwable).code() : -1;
            callback.onLoadFailed(code, throwable.getMessage());
            callback.onLoadComplete();
        }));
    }

    /**
     * 最近一次成功加载的页面，没有时为 null
     */
    public PHMDataManager getCacheData() {
        // Keyed by the desktop last passed to requestPhmData.
        PHMEntity entity = CacheUtils.getInstance().getParcelable(CACHE_KEY + desktopId, PHMEntity.CREATOR);
        return entity == null ? null : new PHMDataManager(entity, desktopId);
    }

    public void reportError(String[] messages) {
        LogUtils.log((Object[]) messages);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // clear disposes pending requests so no callback runs after destroy, but it still lets the
        // presenter subscribe again.
        disposables.clear();
    }
}
