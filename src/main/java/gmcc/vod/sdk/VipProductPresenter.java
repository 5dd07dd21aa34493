/*
 * Fetches one product for the current user on an IO thread and hands it to the buy activity on the
 * main thread.
 */
package gmcc.vod.sdk;

import gmcc.usercenter.VerticalVipBuyActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a VIP product and the order that buying it pays.
 */
public class VipProductPresenter {
    private final VerticalVipBuyActivity activity;

    public VipProductPresenter(VerticalVipBuyActivity activity) {
        this.activity = activity;
    }

    public void loadProduct(String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", LoginUtils.getUserId());
        params.put("productid", productId);
        ApiClient.getApi().queryVipProduct(ParamsEncoder.encode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // An empty reply is skipped, and so is an activity that is already finishing,
                    // because the reply may arrive after the user has left the screen.
                    if (entity.retObj != null && !activity.isFinishing()) {
                        activity.showProductInfo(entity.retObj);
                    }
                }, error -> LogUtils.log("VipProductPresenter " + productId + " " + error.getMessage()));
    }
}
