/*
 * Hosts one H5 page in an AgentWeb-wrapped BridgeWebView, reading title, url, picUrl and isToken
 * from the launching Intent. initView finds the views and calls initData, which builds the web
 * stack, registers bridge handlers, creates the page tracker and then opens the URL. Scheme URLs
 * first go through ConfigManager.fetch, while http URLs on the two portal hosts get authToken and
 * udid query parameters appended. Lifecycle callbacks go to both AgentWeb and the JsBridgeRegistry
 * tracker, which WebClient also tells about every URL load and page start and finish. ChromeClient
 * moves page video into a full-screen container, and downloads wait on a confirm dialog tracked by
 * tipDialog.
 */
package com.evledex.webview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.kongzue.dialog.v3.CustomDialog;
import com.bellarel.basemodel.base.BaseActivity;
import com.bellarel.basemodel.widget.BaseBar;
import com.bellarel.basemodel.widget.ErrorView;
import com.evledex.commonmodel.bean.NewConfigSet;

import gmcc.vod.sdk.R;
import gmcc.vod.sdk.SchemeUtils;
import gmcc.vod.sdk.DialogHelper;
import gmcc.vod.sdk.StatusBarUtils;
import gmcc.vod.sdk.FullScreenUtils;
import gmcc.vod.sdk.AppContextHolder;
import gmcc.vod.sdk.NumberParser;
import gmcc.vod.sdk.DeviceIdUtils;
import gmcc.vod.sdk.LogUtils;
import gmcc.vod.sdk.ToastUtils2;
import gmcc.vod.sdk.SchemeLauncher;
import gmcc.vod.sdk.AppConfig;
import gmcc.vod.sdk.ParamsEncoder;
import gmcc.vod.sdk.LoginUtils;
import gmcc.vod.sdk.ConfigManager;
import gmcc.vod.sdk.JsBridge;
import gmcc.vod.sdk.BridgeClient;
import gmcc.vod.sdk.ResponseCallback;
import gmcc.vod.sdk.JsBridgeRegistry;
import gmcc.webview.jsbridge.BridgeWebView;
import gmcc.webview.view.LollipopFixedWebView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * 承载 H5 页面的 WebView 宿主 Activity。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private BaseBar titleBar;
    /**
     * Left title text. The "返回" value doubles as a marker that no title was passed, which lets
     * ChromeClient replace it with the page's own title.
     */
    private String title;
    private BridgeWebView webView;
    private ErrorView errorView;
    private FrameLayout fullPlayer;
    private FrameLayout webGroup;
    private AgentWeb agentWeb;
    /**
     * Last URL given to loadUrl, unmasked, so it includes any appended authToken and udid.
     */
    private String currentUrl;
    private String picUrl;
    /**
     * Read from the "isToken" extra. appendAuthToken adds the token only when this is true and the
     * user is logged in.
     */
    private boolean isToken = false;
    /**
     * Non-null while a download confirmation is open. preDownload uses it to drop further download
     * requests until the dialog is accepted or cancelled.
     */
    private CustomDialog tipDialog;
    /**
     * openUrl calls prepare for ordinary URLs and fetch for scheme URLs.
     */
    private ConfigManager configManager = new ConfigManager();
    /**
     * Rebuilt by initStatistics on every initData run. The lifecycle methods use it without a null
     * check, so it must exist before onResume.
     */
    private JsBridgeRegistry pageTracker;

    /**
     * Shortcut with no picture, token appending on, no page id and the share button left visible.
     */
    public static void start(Context context, String title, String url) {
        start(context, title, url, "", true, null, false);
    }

    /**
     * Same defaults as above, except the caller supplies picUrl and pageId.
     */
    public static void start(Context context, String title, String url, String picUrl, String pageId) {
        start(context, title, url, picUrl, true, pageId, false);
    }

    /**
     * Packs the arguments into extras for initData. pageId goes under "lastEventId" and
     * isHideShare under "IS_HIDE_SHARE", and neither key is read in this class. No new-task flag
     * is added, so the context is expected to be an Activity.
     */
    public static void start(Context context, String title, String url, String picUrl, boolean isToken, String pageId, boolean isHideShare) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("picUrl", picUrl);
        intent.putExtra("isToken", isToken);
        intent.putExtra("lastEventId", pageId);
        intent.putExtra("IS_HIDE_SHARE", isHideShare);
        context.startActivity(intent);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.setStatusBar(this, getStatusBarStyle());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        // The views must be found before initData, which writes the title bar and uses webGroup as
        // AgentWeb's parent.
        webGroup = findViewById(R.id.fl_web_group);
        titleBar = findViewById(R.id.webview_base_bar);
        errorView = findViewById(R.id.webview_error_view);
        fullPlayer = findViewById(R.id.webview_full_player);
        initData();
        // Runs after initData, so a failed network check shows the error view on top of the
        // WebView that was just built.
        initListeners();
    }

    /**
     * 注册标题栏与错误视图的监听器，并检查网络。
     */
    private void initListeners() {
        titleBar.setBackClickListener(view -> finish());
        errorView.setRetryListener(retryClickListener);
        checkNetwork();
    }

    /**
     * 检查网络连接状态。
     */
    private void checkNetwork() {
        // Only toggles the error view and shows a toast. A load already started by initData is not
        // stopped when offline.
        if (!NetworkUtils.isConnected()) {
            errorView.showError();
            runOnUiThread(() -> ToastUtils2.getInstance().showFailure("加载失败，请重试"));
        } else {
            errorView.hideError();
        }
    }

    /**
     * 处理错误视图中的重试点击事件。
     */
    private final View.OnClickListener retryClickListener = view -> {
        retryLoad();
    };

    /**
     * 重新加载web页面。
     */
    private void retryLoad() {
        LogUtils.log("[WebViewActivity]:" + "点击重试按钮");
        errorView.hideError();
        // 重建 WebView 与 JS 桥前先销毁旧的，新的桥处理器随页面处于前台而启用
        pageTracker.onPageDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
        webGroup.removeAllViews();
        // The reload starts at once, but the network check runs 800 ms later. A device that is
        // still offline shows the error view again after that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNetwork();
            }
        }, 800);
        initData();
        pageTracker.onPageResume();
    }

    /**
     * 初始化 Activity 参数、WebView，并完成首次加载。
     */
    private void initData() {
        // Runs on every build, including each retry, so pages are fetched again rather than served
        // from the disk cache.
        AgentWebConfig.clearDiskCache(this);
        Intent intent = getIntent();
        // ChromeClient.onReceivedTitle compares against the "返回" default to decide whether the
        // page title may replace it.
        title = NumberParser.orDefault(intent.getStringExtra("title"), "返回");
        String url = intent.getStringExtra("url");
        picUrl = intent.getStringExtra("picUrl");
        titleBar.setLeftTitle(title);
        isToken = intent.getBooleanExtra("isToken", false);
        // Order matters. initAgentWeb creates the webView that registerJsHandlers and
        // initStatistics register on, and the URL opens last so the handlers exist before page
        // script runs.
        initAgentWeb();
        registerJsHandlers();
        initStatistics();
        openUrl(url);
    }

    /**
     * 根据 URL 类型选择加载方式。
     */
    private void openUrl(String url) {
        // A null or empty URL only shows a toast, and the WebView stays blank.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.getInstance().show("资源找不到了,请稍后再试！");
            return;
        }
        // A scheme URL is never loaded directly. The URL that loads comes from ConfigManager's
        // callback, and no token or udid is appended on that path.
        if (SchemeUtils.isScheme(url)) {
            fetchConfigThenLoad(url);
            return;
        }

        // A substring match skips prepare for the two policy pages even when extra query text
        // follows them.
        if (!url.contains("http://mobile-portal.example/html/policy/privacypolicy.html")
                && !url.contains("http://mobile-portal.example/html/policy/useragreement.html")) {
            configManager.prepare();
        }
        loadUrl(appendUdid(appendAuthToken(url)));
    }

    /**
     * 判定 URL 是否属于目标域名（用于决定是否追加 authToken 与 udid）。
     */
    private boolean isTrustedHost(String url) {
        // Unlike openUrl's substring check, this uses exact equality. A policy URL with a query
        // string therefore falls through to the host test below.
        if ("http://mobile-portal.example/html/policy/privacypolicy.html".equals(url)
                || "http://mobile-portal.example/html/policy/useragreement.html".equals(url)) {
            return false;
        }
        String baseUrlHost = Uri.parse("http://mobile-portal.example/").getHost();
        String testUrlHost = Uri.parse("http://test-portal.example:13002/").getHost();
        String targetUrlHost = Uri.parse(url).getHost();
        return baseUrlHost.equals(targetUrlHost) || testUrlHost.equals(targetUrlHost);
    }

    /**
     * 先获取配置，完成后再加载返回的 URL。
     */
    private void fetchConfigThenLoad(String url) {
        // onStart shows a loading indicator. onLoaded hides it and loads the URL ConfigManager
        // delivers, which can differ from the scheme passed in.
        configManager.fetch(this, url, new ConfigManager.ConfigCallback() {
            @Override
            public void onStart() {
                WebViewActivity.this.showLoading("努力配置中");
            }

            @Override
            public void onLoaded(String url) {
                WebViewActivity.this.hideLoading();
                WebViewActivity.this.loadUrl(url);
            }
        });
    }

    /**
     * 为目标域名的 URL 追加 authToken。
     */
    private String appendAuthToken(String url) {
        // The URL comes back unchanged unless isToken is set, the user is logged in, the token is
        // non-empty and the host passes isTrustedHost. The token is appended as is, without URL
        // encoding.
        if (isToken && LoginUtils.isLoggedIn()) {
            String authToken = LoginUtils.getAuthToken();
            if (TextUtils.isEmpty(authToken)) {
                return url;
            }

            if (!this.isTrustedHost(url)) {
                return url;
            }

            StringBuilder urlStr = new StringBuilder();
            // The separator is chosen by whether "?" appears anywhere in the URL: "&" if it does,
            // "?" if not.
            if (url.contains("?")) {
                urlStr.append(url).append("&").append("authToken=").append(authToken);
            } else {
                urlStr.append(url).append("?").append("authToken=").append(authToken);
            }
            url = urlStr.toString();
        }
        return url;
    }

    /**
     * 为URL追加 udid 参数。
     */
    private String appendUdid(String url) {
        // Unlike authToken, udid is added for every trusted host, whatever isToken or the login
        // state.
        if (!this.isTrustedHost(url)) {
            return url;
        }
        String udid = DeviceIdUtils.getDeviceId(AppContextHolder.context);
        if (TextUtils.isEmpty(udid)) {
            return url;
        }

        StringBuilder urlStr = new StringBuilder();
        if (url.contains("?")) {
            urlStr.append(url).append("&").append("udid=").append(udid);
        } else {
            urlStr.append(url).append("?").append("udid=").append(udid);
        }

        return urlStr.toString();
    }

    /**
     * 构建 AgentWeb，并设置 UA、Cookie 与 WebSettings。
     */
    private void initAgentWeb() {
        AgentWeb.AgentBuilder builder = AgentWeb.with(this);
        // 通过反射替换构建器默认的 AgentWebSettings
        try {
            // Reflection swaps the builder's private mAgentWebSettings for DownloadWebSettings.
            // Any failure, such as the field not existing, is swallowed, and the builder keeps its
            // own default.
            Field declaredField = builder.getClass().getDeclaredField("mAgentWebSettings");
            declaredField.setAccessible(true);
            declaredField.set(builder, new DownloadWebSettings(this));
        } catch (Exception ignored) {
        }
        // Created before the builder runs so that BridgeClient and the bridge handlers hold this
        // same instance. Assigning it to the BridgeWebView field means LollipopFixedWebView is a
        // BridgeWebView type.
        webView = new LollipopFixedWebView(this);
        agentWeb = builder.setAgentWebParent(webGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebView(webView)
                .setWebViewClient(new WebClient(new BridgeClient(webView)))
                .setWebChromeClient(new ChromeClient())
                .setAgentWebWebSettings(createAgentWebSettings())
                .createAgentWeb()
                .ready()
                .get();
        String userAgentString = agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        // Appends two spaces, "yx5g/" and the app version name to the default user agent, so pages
        // can recognise the app.
        agentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(userAgentString + "  yx5g/" + AppUtils.getAppVersionName());
        // Third-party cookies are allowed only for this WebView instance.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        configWebSettings(agentWeb.getWebCreator().getWebView());
    }

    /**
     * 配置 WebSettings，补充桥接接口并允许 JS 回调原生。
     */
    private void configWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Exposes the activity to page script as the object "android". Only @JavascriptInterface
        // methods, here launchScheme, can be called from JS.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", WebViewActivity.this);
    }

    /**
     * 供 JS 调用的桥接方法，直接委托至 SchemeLauncher 处理。
     */
    @JavascriptInterface
    public void launchScheme(String schemeLink) {
        // JS calls arrive on a WebView background thread, not the main thread, so
        // SchemeLauncher.launch runs off the UI thread.
        SchemeLauncher.launch(this, schemeLink);
    }

    /**
     * 记录当前 URL 并触发 WebView 加载。
     */
    private void loadUrl(String url) {
        // Only the logged copy is masked, replacing the authToken value up to the next "&" or "#".
        // For example, "a?authToken=abc&udid=u" logs as "a?authToken=***&udid=u", while the real
        // URL is still stored and loaded.
        String safeUrl = url == null ? null : url.replaceAll("(authToken=)[^&#]*", "$1***");
        LogUtils.log("[WebViewActivity]:" + "h5链接:" + safeUrl);
        LogUtils.logAll("dev h5链接:" + safeUrl);
        currentUrl = url;
        agentWeb.getUrlLoader().loadUrl(url);
    }

    /**
     * 关闭页面时返回给宿主页面一个结果。
     */
    @Override
    public void finish() {
        // Result code 102 is set on every close path, including the title bar back button and the
        // system back key.
        setResult(102);
        super.finish();
    }

    /**
     * 按键事件优先交给 AgentWeb 处理，未处理时由系统处理。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key event first, for example so that back can step through WebView
        // history. The system handles it only when AgentWeb does not.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // AgentWeb is paused before super, and the tracker is notified after it. onResume and
        // onDestroy follow the same order.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
        pageTracker.onPagePause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        pageTracker.onPageResume();
    }

    @Override
    public void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
        pageTracker.onPageDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 注册原生桥接方法。
     */
    @Deprecated
    private void registerJsHandlers() {
        // getUserInfo answers with the string form of ParamsEncoder.getUserInfo(). hideShareView
        // hides the right title and sends no response, the same action as the tracker interceptor
        // set in initStatistics.
        webView.registerHandler("getUserInfo", new JsBridge() {
            @Override
            public void call(String method, ResponseCallback responseCallback) {
                responseCallback.onResponse(ParamsEncoder.getUserInfo().toString());
            }
        });
        webView.registerHandler("hideShareView", new JsBridge() {
            @Override
            public void call(String method, ResponseCallback responseCallback) {
                titleBar.setRightTitleVisibility(View.GONE);
            }
        });
    }

    /**
     * 判断当前设备是否位于白名单（设备 id 与名单中某一项完全相同），影响 SSL 校验策略。
     */
    private boolean isDeviceWhitelisted() {
        try {
            // Checks AppConfig.whiteDeviceIds first, then the comma-separated WHITE_DEVICEID
            // config value. split does not trim, so "a, b" matches "a" but not "b". An empty
            // device id or any exception gives false.
            String deviceId = DeviceIdUtils.getDeviceId(AppContextHolder.context);
            if (TextUtils.isEmpty(deviceId)) {
                return false;
            }
            boolean contains = AppConfig.whiteDeviceIds.contains(deviceId);
            if (!contains) {
                String stringConfigValue = NewConfigSet.getConfigValue("WHITE_DEVICEID");
                if (!TextUtils.isEmpty(stringConfigValue)) {
                    contains = Arrays.asList(stringConfigValue.split(",")).contains(deviceId);
                }
            }
            return contains;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 更新标题栏文本。
     */
    private void updateTitle(String title) {
        this.title = title;
        // The title bar is updated on the main thread through AndroidSchedulers, whatever thread
        // calls this. The lambda uses the captured title, which is the same value as s.
        Observable.just(title)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> titleBar.setLeftTitle(title));
    }

    /**
     * 初始化页面跟踪器，需要时隐藏标题栏右侧按钮。
     */
    private void initStatistics() {
        // The frequency config is reloaded every time a tracker is built. registerHandlers binds
        // to the current webView, so the tracker must be rebuilt whenever the WebView is.
        JsBridgeRegistry.loadFrequencyConfig();
        pageTracker = new JsBridgeRegistry()
                .setInterceptor(() -> titleBar.setRightTitleVisibility(View.GONE))
                .registerHandlers(webView);
    }

    /**
     * 创建 AgentWebSettings，并自定义下载行为。
     */
    private IAgentWebSettings createAgentWebSettings() {
        // Every download goes through preDownload, and performDownload runs only from the dialog's
        // confirm callback. agentWeb is read in setDownloader, so bindAgentWebSupport must have
        // run before it.
        return new AbsAgentWebSettings() {
            private AgentWeb agentWeb;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView, new DefaultDownloadImpl(WebViewActivity.this, webView, agentWeb.getPermissionInterceptor()) {
                    @Override
                    public void preDownload(String url) {
                        // While a dialog is open, further download requests are dropped, not
                        // queued.
                        if (WebViewActivity.this.tipDialog != null) {
                            return;
                        }
                        WebViewActivity.this.showDownloadTipDialog(() -> {
                            performDownload(url);
                            WebViewActivity.this.tipDialog = null;
                        });
                    }
                });
            }
        };
    }

    /**
     * 弹出下载确认框，提供「我再想想」与「同意」操作入口。
     */
    private void showDownloadTipDialog(DialogHelper.DialogCallback callback) {
        // The callback and the final lambda are the dialog's two outcomes. Both leave tipDialog
        // null, so the next download can prompt again.
        this.tipDialog = DialogHelper.getInstance().showConfirmDialog(
                this,
                "提示",
                "粤享5G即将为您下载内容（APP/音视频文件/图片文件等），您是否同意？",
                "我再想想",
                "同意",
                callback,
                () -> this.tipDialog = null
        );
    }

    /**
     * 处理标题与全屏播放的 WebChromeClient。
     */
    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            agentWeb.getWebCreator().getWebView();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is replaced only while it still equals "返回". After the first replacement
            // it no longer matches, so titles of pages opened later are ignored.
            if (WebViewActivity.this.title.equals("返回")) {
                updateTitle(title);
            }
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: the title bar comes back, the video view is dropped, full
            // screen ends and landscape returns to portrait.
            super.onHideCustomView();
            titleBar.setVisibility(View.VISIBLE);
            fullPlayer.setVisibility(View.GONE);
            fullPlayer.removeAllViews();
            FullScreenUtils.exitFullScreen(getWindow());
            if (ScreenUtils.isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // The page's video view fills fullPlayer with the title bar hidden, and a portrait
            // screen is forced to landscape.
            titleBar.setVisibility(View.GONE);
            fullPlayer.setVisibility(View.VISIBLE);
            fullPlayer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            FullScreenUtils.enterFullScreen(getWindow());
            if (ScreenUtils.isPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 下载监听为空时改用默认下载实现的 AgentWebSettings。
     */
    public static class DownloadWebSettings extends AbsAgentWebSettings {
        private AgentWeb agentWeb;
        private Activity activity;

        public DownloadWebSettings(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void bindAgentWebSupport(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        @Override
        public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
            // The default download handler is built only when none was supplied, using the
            // activity passed to the constructor.
            if (downloadListener == null) {
                findActivity(webView.getContext());
                downloadListener = DefaultDownloadImpl.create(activity, webView, agentWeb.getPermissionInterceptor());
            }
            return super.setDownloader(webView, downloadListener);
        }

        /**
         * Walks the ContextWrapper chain through getBaseContext until it finds an Activity, and
         * returns null if none is found.
         */
        private Activity findActivity(Context context) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    /**
     * 先交给 BridgeClient 处理桥接 URL，并把页面加载事件通知页面跟踪器。
     */
    public class WebClient extends WebViewClient {
        /**
         * Handles the URL loading and page-finished steps that bridge messages need.
         */
        private BridgeClient bridgeClient;
        public WebClient(BridgeClient bridgeClient) {
            this.bridgeClient = bridgeClient;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs the bridge handles are consumed and reported to the tracker as overridden.
            // Other URLs get the default decision, and the tracker receives that same result. The
            // overload below does the same for the WebResourceRequest form.
            if (bridgeClient.shouldOverrideUrlLoading(view, url)) {
                pageTracker.onUrlLoading(true, url);
                return true;
            }
            boolean result = super.shouldOverrideUrlLoading(view, url);
            pageTracker.onUrlLoading(result, url);
            return result;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if (bridgeClient.shouldOverrideUrlLoading(webView, request.getUrl().toString())) {
                pageTracker.onUrlLoading(true, request.getUrl().toString());
                return true;
            }
            boolean result = super.shouldOverrideUrlLoading(webView, request);
            pageTracker.onUrlLoading(result, request.getUrl().toString());
            return result;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Both the bridge client and the tracker are told after AgentWeb's default handling
            // has run.
            bridgeClient.onPageFinished(webView, url);
            pageTracker.onPageFinished(url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            pageTracker.onPageStarted(url);
            if (url.contains("https://ringtone.example/vrbt/gd")) {

            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // For devices that pass isDeviceWhitelisted, the load continues despite the
            // certificate error. All other devices get the superclass handling.
            if (isDeviceWhitelisted()) {
                sslErrorHandler.proceed();
                return;
            }
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }
}
