/*
 * Posts the user id, page number and page size to the platform, then reports the page to a
 * ListDataView on the main thread. A reset load replaces the list and sets the page state. A later
 * load appends to the list and says whether more pages may follow.
 */
package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.svod.MyPayRecordEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

/**
 * 购买记录：按页向平台查询，页码从 1 开始；不足一页说明没有更多
 */
public class PayRecordPresenter {
    private final ListDataView<MyPayRecordEntity> view;

    public PayRecordPresenter(ListDataView<MyPayRecordEntity> view) {
        this.view = view;
    }

    public void loadPayRecords(String userId, int pageNum, int pageSize, boolean isReset) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("pagenum", pageNum);
        params.put("pagesize", pageSize);
        ApiClient.getInstance().queryPayRecords(ParamsEncoder.toRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A null list counts as empty, so a reset that returns no data shows
                    // "hui_empty".
                    List<MyPayRecordEntity> records = entity.retObj != null ? entity.retObj : new ArrayList<>();
                    if (isReset) {
                        view.showState(records.isEmpty() ? "hui_empty" : "hui_success");
                        view.onDataLoaded(records);
                    } else {
                        // A full page means more may follow: with pageSize 20, 20 rows give true
                        // and 13 rows give false.
                        view.onMoreDataLoaded(records, records.size() >= pageSize);
                    }
                    view.onComplete();
                }, throwable -> onFailed("加载失败", throwable instanceof HttpException ? ((HttpException) throwable).code() : -1, isReset));
    }

    /**
     * The code passed in is the HTTP status for an HttpException and -1 for any other error;
     * onComplete is not called on this path.
     */
    private void onFailed(String msg, int code, boolean isReset) {
        // 首页失败时显示可点击重试的错误页；加载更多失败时保留已有列表
        if (isReset) {
            view.showState("hui_error");
        }
        view.onError(msg, code);
    }
}
