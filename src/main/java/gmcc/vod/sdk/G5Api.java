/*
 * Retrofit description of the platform's endpoints. Every call is a POST with one JSON body and
 * returns an RxJava Observable. Callers subscribe on the io scheduler and read the result on the
 * main thread. Except queryUserLocal, replies are wrapped in G5BaseEntity, and callers take the
 * payload from retObj. The guest or user login calls create the session that the other calls rely
 * on, and heartbeat keeps it alive.
 */
package gmcc.vod.sdk;

import com.evledex.commonmodel.bean.NewConfigSet;

import gmcc.g5.retrofit.entity.G5BaseEntity;
import gmcc.g5.retrofit.entity.HuaweiRecomList;
import gmcc.g5.retrofit.entity.SessionEntity;
import gmcc.g5.retrofit.entity.WebViewInterfaceConfig;
import gmcc.g5.retrofit.entity.personal.CollectEntity;
import gmcc.g5.retrofit.entity.phm.UserLocalEntity;
import gmcc.g5.retrofit.entity.svod.MyPayRecordEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The G5 platform's API. Bodies are JSON built by ParamsEncoder; ApiClient adds the session's
 * "authToken" header.
 */
public interface G5Api {

    /** {deviceid} → a guest session. */
    @POST("vsp/guestLogin")
    Observable<G5BaseEntity<SessionEntity>> guestLogin(@Body RequestBody body);

    /** {phone, token}, with the teacher app's phone and token → a user session. */
    @POST("vsp/userLogin")
    Observable<G5BaseEntity<SessionEntity>> userLogin(@Body RequestBody body);

    /** Keeps the session of the authToken header alive → the next interval. */
    @POST("vsp/heartbeat")
    Observable<G5BaseEntity<SessionEntity>> heartbeat(@Body RequestBody body);

    /** {appid, requesturl} → a token for that H5 app. */
    @POST("vsp/getAppToken")
    Observable<G5BaseEntity<String>> getAppToken(@Body RequestBody body);

    /** {} → the H5 pages' bridge rules: the handler ids each page address may call. */
    @POST("vsp/getInterfaceConfig")
    Observable<G5BaseEntity<List<WebViewInterfaceConfig>>> getInterfaceConfig(@Body RequestBody body);

    /**
     * The only endpoint whose reply type is not wrapped in G5BaseEntity. It returns
     * UserLocalEntity as is.
     */
    @POST("vsp/queryUserLocal")
    Observable<UserLocalEntity> queryUserLocal(@Body RequestBody body);

    /** {userid, page} → the product tabs of the vertical VIP screen. */
    @POST("vsp/queryVerticalVipProducts")
    Observable<G5BaseEntity<List<ProductInfo>>> queryVerticalVipProducts(@Body RequestBody body);

    /** {productclassifycode, productid} → the VIP blocks of a product's page. */
    @POST("vsp/queryVerticalVipData")
    Observable<G5BaseEntity<List<VerticalVipData>>> queryVerticalVipData(@Body RequestBody body);

    /** {userid, verticalvipflag, productid} → the user's VIP state for that product. */
    @POST("vsp/queryVerticalVip")
    Observable<G5BaseEntity<VerticalVipInfo>> queryVerticalVip(@Body RequestBody body);

    /** {userid, productid} → the product on offer and a new order for it. */
    @POST("vsp/queryVipProduct")
    Observable<G5BaseEntity<VipProductInfo>> queryVipProduct(@Body RequestBody body);

    /** {videoid, channelid} → the videos recommended beside that video. */
    @POST("vsp/queryRecommend")
    Observable<G5BaseEntity<List<HuaweiRecomList.RecommendEntity>>> queryRecommend(@Body RequestBody body);

    /** The platform's system config: each key with its value, urls, images and files. */
    @POST("vsp/querySystemConfig")
    Observable<G5BaseEntity<NewConfigSet>> querySystemConfig(@Body RequestBody body);

    /** {userid, pagenum, pagesize} → that page of the user's purchase records. */
    @POST("vsp/queryPayRecords")
    Observable<G5BaseEntity<List<MyPayRecordEntity>>> queryPayRecords(@Body RequestBody body);

    /** {userid, pagenum, pagesize} → that page of the user's favourites. */
    @POST("vsp/queryCollectList")
    Observable<G5BaseEntity<List<CollectEntity>>> queryCollects(@Body RequestBody body);

    /** {userid, contentids} → those favourites deleted. */
    @POST("vsp/deleteCollect")
    Observable<G5BaseEntity<Object>> deleteCollects(@Body RequestBody body);
}
