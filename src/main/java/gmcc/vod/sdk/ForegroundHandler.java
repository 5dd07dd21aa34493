/*
 * Bridge action 13 reports the handler's enabled flag to the page as the foreground state.
 */
package gmcc.vod.sdk;

public class ForegroundHandler extends JsApiHandler {
    // 检查前后台切换原生能力接口id
    @Override
    public int getId() {
        return 13;
    }

    @Override
    public String getActionName() {
        return "checkForegroundForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        return success(new ForegroundInfo(this.enabled));
    }

    /**
     * Being foreground-only lets this call skip the disabled check in JsApiHandler, so a page can
     * still ask while the handler is disabled.
     */
    @Override
    public boolean isForegroundOnly() {
        return true;
    }
}
