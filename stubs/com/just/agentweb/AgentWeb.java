// Stand-in for AgentWeb (com.just.agentweb.AgentWeb): puts a WebView (with an optional progress bar) into a parent and gives its settings, clients, JavaScript objects, URL loading, back key and lifecycle.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {

    private final WebView mWebView;
    private final FrameLayout mContainer;
    private final IAgentWebSettings mAgentWebSettings;

    private AgentWeb(AgentBuilder builder) {
        Activity activity = builder.mActivity;
        mWebView = builder.mWebView != null ? builder.mWebView : new WebView(activity);
        mAgentWebSettings = builder.mAgentWebSettings != null ? builder.mAgentWebSettings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        mContainer = new FrameLayout(activity);
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebChromeClient chromeClient = builder.mWebChromeClient != null ? builder.mWebChromeClient : new WebChromeClient();
        if (builder.mUseIndicator) {
            ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            int height = (int) (3 * activity.getResources().getDisplayMetrics().density);
            mContainer.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            chromeClient.mIndicator = indicator;
        }
        mWebView.setWebViewClient(builder.mWebViewClient != null ? builder.mWebViewClient : new WebViewClient());
        mWebView.setWebChromeClient(chromeClient);
        builder.mParent.addView(mContainer, builder.mLayoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    /** Binds the settings object, applies its defaults and lets it install the download listener. */
    private AgentWeb ready() {
        if (mAgentWebSettings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) mAgentWebSettings).bindAgentWebSupport(this);
            ((AbsAgentWebSettings) mAgentWebSettings).toSetting(mWebView);
        }
        if (mAgentWebSettings instanceof WebListenerManager) {
            ((WebListenerManager) mAgentWebSettings).setDownloader(mWebView, null);
        }
        return this;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mAgentWebSettings;
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder(mWebView);
    }

    public UrlLoader getUrlLoader() {
        // loadUrl runs on the caller's thread; AgentWeb's loader moves a call from another thread
        // onto the main thread.
        return mWebView::loadUrl;
    }

    /** The builder takes no interceptor, so there is none: downloads are not intercepted. */
    public PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    /** Back goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // A full-screen video is not closed first, as AgentWeb's back handling does before going
        // back in history.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle(this);
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface UrlLoader {
        void loadUrl(String url);
    }

    public static final class JsInterfaceHolder {
        private final WebView mWebView;

        JsInterfaceHolder(WebView webView) {
            mWebView = webView;
        }

        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public static final class WebLifeCycle {
        private final AgentWeb mAgentWeb;

        WebLifeCycle(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * Only this WebView is paused; AgentWeb's lifecycle also calls pauseTimers here and
         * resumeTimers in onResume, which affect every WebView in the process.
         */
        public void onPause() {
            mAgentWeb.mWebView.onPause();
        }

        public void onResume() {
            mAgentWeb.mWebView.onResume();
        }

        /** Takes the WebView out of its parent and frees it. */
        public void onDestroy() {
            WebView webView = mAgentWeb.mWebView;
            webView.stopLoading();
            ViewGroup parent = (ViewGroup) mAgentWeb.mContainer.getParent();
            if (parent != null) {
                parent.removeView(mAgentWeb.mContainer);
            }
            mAgentWeb.mContainer.removeAllViews();
            webView.destroy();
        }
    }

    public static final class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseIndicator;
        private WebView mWebView;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;
        private IAgentWebSettings mAgentWebSettings;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return new IndicatorBuilder(this);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentBuilder mBuilder;

        IndicatorBuilder(AgentBuilder builder) {
            mBuilder = builder;
        }

        /** A thin progress bar over the top of the page while it loads. */
        public CommonBuilder useDefaultIndicator() {
            mBuilder.mUseIndicator = true;
            return new CommonBuilder(mBuilder);
        }
    }

    public static final class CommonBuilder {
        private final AgentBuilder mBuilder;

        CommonBuilder(AgentBuilder builder) {
            mBuilder = builder;
        }

        public CommonBuilder setWebView(WebView webView) {
            mBuilder.mWebView = webView;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            mBuilder.mWebViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mBuilder.mWebChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings agentWebSettings) {
            mBuilder.mAgentWebSettings = agentWebSettings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(mBuilder));
        }
    }

    public static final class PreAgentWeb {
        private final AgentWeb mAgentWeb;
        private boolean mReady;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            if (!mReady) {
                mAgentWeb.ready();
                mReady = true;
            }
            return this;
        }

        public AgentWeb get() {
            return ready().mAgentWeb;
        }
    }
}
