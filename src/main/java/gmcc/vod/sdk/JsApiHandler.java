/*
 * Base of every bridge action. call runs a shared pipeline of access, enable and rate checks
 * before the subclass's execute, then sends the result as JSON through the page's
 * ResponseCallback. Static maps shared by all handlers hold per-appId call history, tokens issued
 * but not yet committed, and committed tokens; subclasses fill the pending map with saveAppIdToken
 * and move its entries with commitTokens. Access comes from AppRule entries in JsBridgeRegistry,
 * matched against the handler's id and the WebView's current URL. Replies must be sent on the main
 * thread, and asynchronous handlers return null from execute and call sendResult later.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class JsApiHandler implements JsBridge {
    // 按appId记录的接口调用时间
    private static HashMap<String, ArrayList<CallRecord>> callHistory = new HashMap();
    /**
     * Tokens stored by saveAppIdToken, keyed by appId; only tokens found here authorise handlers
     * other than ApplyTokenHandler.
     */
    private static HashMap<String, String> pendingTokens = new HashMap();
    /**
     * Tokens moved here by commitTokens; a failed check whose appId has an entry here gets the
     * token-expired reply instead of auth-failed.
     */
    private static HashMap<String, String> savedTokens = new HashMap();
    protected WebView webView;
    /**
     * The callback from the latest call; sendResult always replies through it, so a newer call
     * redirects where late results go.
     */
    protected ResponseCallback callback;
    /**
     * The token of each accepted call, stored under the calling page's URL without its query
     * string.
     */
    protected HashMap<String, String> urlTokens = new HashMap<>();
    /**
     * False by default; handlers that are not foreground-only refuse calls until enable is called.
     */
    protected boolean enabled;
    public static Gson gson = new Gson();

    public void enable() {
        this.enabled = true;
    }

    public void disable() {
        this.enabled = false;
    }

    @Override
    public void call(String json, ResponseCallback responseCallback) {
        // Any exception from the checks or from execute becomes an unknown-error reply, so a
        // throwing handler still answers the page.
        try {
            this.handleRequest(json, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            responseCallback.onResponse(gson.toJson(error(ErrorCode.UNKNOWN_ERROR_CODE, ErrorCode.UNKNOWN_ERROR_MESSAGE)));
        }

    }

    private void handleRequest(String json, ResponseCallback responseCallback) {
        // Stored first so that sendResult and later asynchronous replies reach this page.
        this.callback = responseCallback;
        TokenParams params = gson.fromJson(json, TokenParams.class);
        String appId = params.appId;
        // Without an explicit appId, the token is looked up first among pending tokens and then
        // among committed ones; the appId stays null when neither matches.
        if (appId == null) {
            appId = this.findAppIdByToken(params.token);
        }
        if (appId == null) {
            appId = this.findAppIdInHistory(params.token);
        }
        // ApplyTokenHandler is checked by the appId it asks for, every other handler by the token
        // it presents, which must map to an appId in pendingTokens; both paths then need a
        // matching AppRule.
        if (this.isApplyTokenHandler() && !this.hasAppId(params) || !this.isApplyTokenHandler() && !this.hasUrlRule(params)) {
            // A token already committed after login can no longer pass the check, so its appId is
            // told the token expired rather than that access was denied.
            if (savedTokens.containsKey(appId)) {
                responseCallback.onResponse(gson.toJson(error(ErrorCode.TOKEN_EXPIRED_CODE, ErrorCode.TOKEN_EXPIRED_MESSAGE)));
            } else {
                responseCallback.onResponse(gson.toJson(error(ErrorCode.AUTH_FAILED_CODE, ErrorCode.AUTH_FAILED_MESSAGE)));
            }
        } else if (!this.isForegroundOnly() && !this.enabled) {
            // This runs after the access check, so an unauthorised page gets the auth error even
            // while the handler is disabled.
            responseCallback.onResponse(gson.toJson(error(ErrorCode.OPERATION_FORBIDDEN_CODE, ErrorCode.OPERATION_FORBIDDEN_MESSAGE)));
        } else if (this.isRateLimited(appId)) {
            responseCallback.onResponse(gson.toJson(error(ErrorCode.OPERATION_TOO_FREQUENT_CODE, ErrorCode.OPERATION_TOO_FREQUENT_MESSAGE)));
        } else {
            // The query is stripped, so 'page?a=1' and 'page?a=2' share one entry.
            this.urlTokens.put(stripQuery(this.webView.getUrl()), params.token);
            // execute may return null; sendResult then sends nothing, and the handler replies
            // later.
            ResultEntity result = this.execute(json);
            // The call is recorded only after execute returns, so a call that throws does not
            // count toward the limit.
            this.recordCall(appId);
            this.sendResult(result);
        }
    }

    // 统计最近1分钟内的调用次数，超过单接口或总次数上限即限流
    protected boolean isRateLimited(String appId) {
        // An appId with no history is never limited; a null appId is an ordinary HashMap key here.
        if (!callHistory.containsKey(appId)) {
            return false;
        } else {
            List<CallRecord> records = callHistory.get(appId);
            long since = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1L);
            // recordCall only appends with the current time, so scanning back from the newest
            // record can stop at the first one older than a minute.
            int index = records.size() - 1;

            int totalCount;
            int actionCount = 0;
            for(totalCount = 0; index >= 0 && records.get(index).timestamp >= since; --index) {
                ++totalCount;
                if (records.get(index).actionName.equals(this.getActionName())) {
                    ++actionCount;
                }
            }

            // With the defaults of 5 per action and 25 in total, the sixth call to one action
            // within a minute is refused, and so is any call after 25 calls of any action.
            if (actionCount >= this.getCallLimit()) {
                return true;
            } else {
                return totalCount >= getTimeWindowLimit();
            }
        }
    }

    public abstract String getActionName();

    protected abstract ResultEntity execute(String json);

    protected void sendResult(ResultEntity result) {
        // A null result means no reply now; the handler answers later through this method.
        if (null != result) {
            // Replies must come from the main thread; a call from any other thread throws instead
            // of replying.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new IllegalArgumentException("需要在主线程调用");
            } else {
                String response = this.toJson(result);
                this.callback.onResponse(response);
            }
        }
    }

    private void recordCall(String appId) {
        // The list is created on first use and put back, keeping one growing list per appId.
        List<CallRecord> records = callHistory.get(appId);
        if (records == null) {
            records = new ArrayList();
        }
        records.add(new CallRecord(this.getActionName(), System.currentTimeMillis()));
        callHistory.put(appId, (ArrayList)records);
    }

    public void onUrlChanged(String url) {
    }

    public void onPageFinished(String url) {
    }

    /**
     * Handlers that must answer even while disabled override this to return true.
     */
    public boolean isForegroundOnly() {
        return false;
    }

    public void onStateChanged(boolean state, String value) {
    }

    public void onDestroy() {
    }

    /**
     * The class must match exactly, so a subclass of ApplyTokenHandler takes the token path.
     */
    protected boolean isApplyTokenHandler() {
        return this.getClass().equals(ApplyTokenHandler.class);
    }

    /**
     * An empty or missing appId fails before any rule is consulted.
     */
    protected boolean hasAppId(TokenParams params) {
        if (TextUtils.isEmpty(params.appId)) {
            return false;
        } else {
            return this.isUrlAllowed(params.appId);
        }
    }

    /**
     * Only pendingTokens is searched, so a token already committed finds no appId and fails.
     */
    protected boolean hasUrlRule(TokenParams params) {
        if (TextUtils.isEmpty(params.token)) {
            return false;
        } else {
            String appId = this.findAppIdByToken(params.token);
            if (TextUtils.isEmpty(appId)) {
                return false;
            } else {
                return this.isUrlAllowed(appId);
            }
        }
    }

    protected String findAppIdByToken(String token) {
        return this.findKeyByValue(pendingTokens, token);
    }

    protected String findAppIdInHistory(String token) {
        return this.findKeyByValue(savedTokens, token);
    }

    /**
     * Linear scan that returns the first key whose value equals the given value; it returns null
     * for a null or empty map, or when nothing matches.
     */
    protected String findKeyByValue(HashMap<String, String> map, String value) {
        if (map != null) {
            if (map.size() == 0) {
                return null;
            } else {
                String key = null;
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

                Map.Entry<String, String> entry;
                do {
                    if (!iterator.hasNext()) {
                        return key;
                    }

                    entry = iterator.next();
                } while(!entry.getValue().equals(value));

                key = entry.getKey();
                return key;
            }
        } else {
            return null;
        }
    }

    /**
     * A rule grants access when its ids list this handler's id and its urlPattern matches the
     * loaded page; rules without ids are skipped, and an absent or empty rule list means denial.
     */
    private boolean isUrlAllowed(String appId) {
        ArrayList rules = JsBridgeRegistry.getInterfaceConfigs();
        if (rules != null && rules.size() != 0) {
            Iterator iterator = rules.iterator();

            AppRule rule;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    rule = (AppRule)iterator.next();
                } while(rule.ids == null);
            } while(!rule.ids.contains(this.getId()) || !this.matchesRule(rule));

            return true;
        } else {
            return false;
        }
    }

    private boolean matchesRule(AppRule rule) {
        if (rule != null && !TextUtils.isEmpty(rule.urlPattern)) {
            String url = this.webView.getUrl();
            // A trailing '*' makes the rest of the pattern a prefix of the full URL, query
            // included: 'abc*' matches 'abcd?x=1'.
            if (rule.urlPattern.endsWith("*") && url.startsWith(rule.urlPattern.substring(0, rule.urlPattern.length() - 1))) {
                return true;
            } else {
                // Otherwise both sides lose their query first, so 'abc?x=1' matches the URL
                // 'abc?y=2'.
                return stripQuery(rule.urlPattern).equals(stripQuery(url));
            }
        } else {
            return false;
        }
    }

    protected static int getTimeWindowLimit() {
        // Limit on all calls within one minute, taken from the registry's config; it is 25 when no
        // config exists.
        return JsBridgeRegistry.getFrequencyConfig() != null ? JsBridgeRegistry.getFrequencyConfig().timeWindowLimit : 25;
    }

    /**
     * The first RateLimit whose id equals this handler's id wins; without a config or a matching
     * entry, the limit is 5.
     */
    protected int getCallLimit() {
        RateConfig rateConfig = JsBridgeRegistry.getFrequencyConfig();
        if (null != rateConfig && rateConfig.rateLimits != null) {
            Iterator iterator = rateConfig.rateLimits.iterator();

            while(iterator.hasNext()) {
                RateConfig.RateLimit rateLimit = (RateConfig.RateLimit)iterator.next();
                if (getId() == rateLimit.id) {
                    return rateLimit.limit;
                }
            }
        }

        return 5;
    }

    protected static void saveAppIdToken(String appId, String token) {
        pendingTokens.put(appId, token);
    }

    /**
     * Copies every pending token into savedTokens, overwriting an older token for the same appId,
     * then empties pendingTokens.
     */
    protected static void commitTokens() {
        Iterator iterator = pendingTokens.keySet().iterator();

        while(iterator.hasNext()) {
            String appId = (String)iterator.next();
            savedTokens.put(appId, pendingTokens.get(appId));
        }

        pendingTokens.clear();
    }

    protected String toJson(ResultEntity resultEntity) {
        return gson.toJson(resultEntity);
    }

    protected Context getContext() {
        return this.webView != null ? this.webView.getContext() : null;
    }

    /**
     * Unwraps at most one ContextWrapper layer; any deeper wrapping, or no WebView, yields null.
     */
    protected AppCompatActivity getActivity() {
        Context context = this.getContext();
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity)context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper)context;
            return wrapper.getBaseContext() instanceof AppCompatActivity ? (AppCompatActivity)wrapper.getBaseContext() : null;
        } else {
            return null;
        }
    }

    /**
     * Success replies always carry code 0 and its message along with the payload.
     */
    protected static <T> ResultEntity<T> success(T data) {
        return new ResultEntity<>(ErrorCode.SUCCESS_CODE, ErrorCode.SUCCESS_MESSAGE, data);
    }

    /**
     * Error replies carry a code and a message but no data.
     */
    protected static ResultEntity error(int code, String message) {
        return new ResultEntity<>(code, message);
    }

    /**
     * Cuts at the first '?': 'a/b?x=1' becomes 'a/b', and a URL without '?' is returned unchanged.
     */
    protected static String stripQuery(String url) {
        return url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
    }

    public abstract int getId();
}
