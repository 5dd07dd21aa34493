/*
 * Creates the PHM Retrofit interface once through ApiClient.create and shares that one instance.
 */
package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.LoginPHSRouteEntity;
import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.g5.retrofit.entity.QueryPHMLauncherListEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The page-layout ("PHM") API of the G5 platform, through ApiClient's client and setting. Layout
 * addresses come from the server's data, so they are passed whole.
 */
public class PhmApiProvider {

    public interface PhmApi {
        @GET
        Observable<PHMEntity> queryPhm(@Url String url);

        @POST("vsp/queryLoginRoute")
        Observable<LoginPHSRouteEntity> queryLoginRoute();

        @POST
        Observable<QueryPHMLauncherListEntity> queryLauncherList(@Url String url, @Body RequestBody body);
    }

    private static volatile PhmApi phmApi;

    public static PhmApi getPhmApi() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance, and the second check stops two threads from each creating one.
        if (phmApi == null) {
            synchronized (PhmApiProvider.class) {
                if (phmApi == null) {
                    phmApi = ApiClient.create(PhmApi.class);
                }
            }
        }
        return phmApi;
    }
}
