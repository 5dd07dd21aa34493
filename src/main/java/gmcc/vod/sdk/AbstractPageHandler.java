/*
 * Base for handlers that answer later. Each instance subscribes itself to the default EventBus
 * when constructed. After every call it remembers the query-free URL of the calling page, and it
 * forgets that URL once the WebView moves to a different one. isOriginSet then tells a late reply
 * whether the calling page is still shown.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractPageHandler extends JsApiHandler {
    private String currentUrl;

    public AbstractPageHandler() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void call(String json, ResponseCallback responseCallback) {
        super.call(json, responseCallback);
        this.currentUrl = stripQuery(this.webView.getUrl());
    }

    @Override
    public void onUrlChanged(String url) {
        super.onUrlChanged(url);
        String strippedUrl = stripQuery(url);
        // Navigation within the same page, where only the query string changes, keeps the
        // remembered origin.
        if (!TextUtils.isEmpty(this.currentUrl) && !this.currentUrl.equals(strippedUrl)) {
            this.currentUrl = null;
        }
    }

    public boolean isOriginSet() {
        return !TextUtils.isEmpty(this.currentUrl);
    }
}
