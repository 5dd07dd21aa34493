/*
 * Bridge action 0 fetches an app token from the server for the calling page. execute decodes the
 * appId and starts an asynchronous request, and the reply comes back later through sendResult on
 * the main thread. A token that arrives is stored as pending for that appId, so later calls
 * carrying it pass the rule check in JsApiHandler. The handler also asks again for a token
 * whenever an H5TokenEvent is posted.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyTokenHandler extends AbstractPageHandler {
    private final CompositeDisposable requests = new CompositeDisposable();

    // 申请appToken原生能力接口id
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getActionName() {
        return "applyTokenForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        TokenParams tokenParams = gson.fromJson(json, TokenParams.class);
        this.requestAppToken(tokenParams);
        // Returning null makes JsApiHandler send nothing now; the answer is sent when the request
        // finishes.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing disposes in-flight requests so their callbacks never reply after destruction.
        requests.clear();
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onGetH5TokenEvent(H5TokenEvent event) {
        // 每个打开的页面都会收到该事件，未申请过 appToken 的页面没有可回复的回调
        if (this.callback == null) {
            return;
        }
        TokenParams tokenParams = new TokenParams();
        tokenParams.appId = event.appId;
        this.requestAppToken(tokenParams);
    }

    public void requestAppToken(final TokenParams tokenParams) {
        // The server receives the appId and the full current page URL, query included, encoded by
        // ParamsEncoder.
        HashMap queryMap = new HashMap();
        queryMap.put("appid", tokenParams.appId);
        queryMap.put("requesturl", this.webView.getUrl());
        requests.add(ApiClient.getInstance().getAppToken(ParamsEncoder.encode(queryMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((entity) -> {
            // A token is accepted only when it is non-empty and the calling page is still shown;
            // otherwise, and on a network error, the page gets the unknown-error reply.
            if (entity.retObj != null && !TextUtils.isEmpty(entity.retObj) && this.isOriginSet()) {
                tokenParams.token = entity.retObj;
                saveAppIdToken(tokenParams.appId, entity.retObj);
                this.sendResult(success(tokenParams));
            } else {
                this.sendResult(error(ErrorCode.UNKNOWN_ERROR_CODE, ErrorCode.UNKNOWN_ERROR_MESSAGE));
            }

        }, (throwable) -> {
            this.sendResult(error(ErrorCode.UNKNOWN_ERROR_CODE, ErrorCode.UNKNOWN_ERROR_MESSAGE));
        }));
    }
}
