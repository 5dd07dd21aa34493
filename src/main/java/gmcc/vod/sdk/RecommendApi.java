/*
 * Posts the video id and channel id as JSON to the recommend query on the io scheduler and calls
 * back on the main thread.
 */
package gmcc.vod.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gmcc.g5.retrofit.entity.HuaweiRecomList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * 影片推荐列表接口，结果在主线程回调
 */
public class RecommendApi {

    public static void requestRecommendList(String videoId, String channelId,
                                            RecommendCallback<List<HuaweiRecomList.RecommendEntity>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("videoid", videoId);
        params.put("channelid", channelId);
        // An error reports the HTTP status for an HttpException and -1 otherwise; a null message
        // becomes "null".
        ApiClient.getInstance().queryRecommend(ParamsEncoder.encode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A missing list is reported as a failure with code -1, not as an empty
                    // success.
                    if (entity.retObj == null) {
                        callback.onFailure("推荐列表为空", -1);
                    } else {
                        callback.onSuccess(entity.retObj);
                    }
                }, error -> callback.onFailure(String.valueOf(error.getMessage()),
                        error instanceof HttpException ? ((HttpException) error).code() : -1));
    }
}
