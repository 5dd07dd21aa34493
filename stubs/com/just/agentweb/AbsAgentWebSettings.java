// Stand-in for AgentWeb (com.just.agentweb.AbsAgentWebSettings): applies default WebView settings and installs the download listener.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings, WebListenerManager {

    private WebSettings mWebSettings;

    public AbsAgentWebSettings() {
    }

    /** Called before the settings are applied, with the AgentWeb they belong to. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    /**
     * Only these three are set; AgentWeb's defaults also set zoom, cache mode, file access and
     * more.
     */
    void toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    @Override
    public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
        return this;
    }
}
