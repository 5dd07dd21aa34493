/*
 * Bridge action 7 hides the share button through the Interceptor injected with setShareButton;
 * without one, the call does nothing. execute returns null, so JsApiHandler sends the page no
 * reply.
 */
package gmcc.vod.sdk;

public class HideShareHandler extends JsApiHandler {
    private Interceptor shareButton;

    public HideShareHandler() {
    }

    public void setShareButton(Interceptor shareButton) {
        this.shareButton = shareButton;
    }

    // 隐藏分享按钮能力接口id
    @Override
    public int getId() {
        return 7;
    }

    @Override
    public String getActionName() {
        return "hideShareButtonForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        if (this.shareButton != null) {
            this.shareButton.hide();
        }

        return null;
    }
}
