package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.G5BaseEntity;
import gmcc.g5.retrofit.entity.personal.CollectEntity;
import gmcc.g5.retrofit.entity.svod.MyPayRecordEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 购买记录和收藏的平台接口，经 ApiClient 的客户端和设置
 */
public interface RecordApi {
    /** {userid, pagenum, pagesize} → 该页的购买记录 */
    @POST("vsp/queryPayRecords")
    Observable<G5BaseEntity<List<MyPayRecordEntity>>> queryPayRecords(@Body RequestBody body);

    /** {userid, pagenum, pagesize} → 该页的收藏 */
    @POST("vsp/queryCollectList")
    Observable<G5BaseEntity<List<CollectEntity>>> queryCollects(@Body RequestBody body);

    /** {userid, contentids} → 删除这些收藏 */
    @POST("vsp/deleteCollect")
    Observable<G5BaseEntity<Object>> deleteCollects(@Body RequestBody body);

    static RecordApi get() {
        return Holder.API;
    }

    class Holder {
        static final RecordApi API = ApiClient.create(RecordApi.class);
    }
}
