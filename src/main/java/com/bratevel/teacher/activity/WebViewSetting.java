package com.bratevel.teacher.activity;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the app's WebViews: the pages need JavaScript and localStorage (DOM storage).
 */
public class WebViewSetting {

    public static void setWebViewParam(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setGeolocationEnabled(true);
    }
}
