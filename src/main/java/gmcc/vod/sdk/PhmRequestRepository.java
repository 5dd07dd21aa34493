/*
 * Wraps four network calls as RxJava Observables that do their I/O on the io scheduler and deliver
 * results on the Android main thread. The user-location query goes through ApiClient's user API
 * with an encoded parameter map. The other three use PhmApiProvider's PHM API and pass the
 * caller's URL or body straight through. Each method first asks the patch proxy whether a
 * replacement is active and, if so, returns that result without building a request. No state is
 * kept between calls.
 */
package gmcc.vod.sdk;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import gmcc.g5.retrofit.entity.LoginPHSRouteEntity;
import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.g5.retrofit.entity.QueryPHMLauncherListEntity;
import gmcc.g5.retrofit.entity.phm.UserLocalEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;

public class PhmRequestRepository extends BaseRepository {
    public Observable<UserLocalEntity> queryUserLocal() {
        // When the patch proxy reports support, its result is returned in place of the request
        // below; every method in this class opens with the same check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6234, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // The map stays empty, so the request body built from it carries no parameters.
        Map<String, Object> paramMap = new HashMap<>();
        RequestBody body = ParamsEncoder.toRequestBody(paramMap);
        return ApiClient.getUserApi().queryUserLocal(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PHMEntity> queryPhmInfo(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 6235, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return PhmApiProvider.getPhmApi().queryPhm(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LoginPHSRouteEntity> queryLoginRoute() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6236, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        return PhmApiProvider.getPhmApi().queryLoginRoute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<QueryPHMLauncherListEntity> queryLauncherList(String url, @Body RequestBody body) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, body}, this, changeQuickRedirect, false, 6237, new Class[]{String.class, RequestBody.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // Both url and body are forwarded unchanged, so any checks on them are left to the PHM
        // API.
        return PhmApiProvider.getPhmApi().queryLauncherList(url, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Static hook passed to every patch-proxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
