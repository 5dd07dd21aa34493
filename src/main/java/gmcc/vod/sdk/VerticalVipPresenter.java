/*
 * Requests one page of product tabs for the current user on an IO thread. On the main thread it
 * then tells the view to show the tabs, an empty state, or an error.
 */
package gmcc.vod.sdk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the product tabs of the vertical VIP screen.
 */
public class VerticalVipPresenter {
    private final VerticalVipView view;

    public VerticalVipPresenter(VerticalVipView view) {
        this.view = view;
    }

    public void loadData(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", LoginUtils.getUserId());
        params.put("page", page);
        ApiClient.getApi().queryVerticalVipProducts(ParamsEncoder.encode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A null list and an empty list both lead to the empty state.
                    if (entity.retObj == null || entity.retObj.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showTabs(entity.retObj);
                    }
                    // The view's error state has a retry that loads again.
                }, error -> view.showError());
    }
}
