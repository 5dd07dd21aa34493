// Stand-in for AgentWeb (com.just.agentweb.DefaultDownloadImpl): downloads what a page offers through the system DownloadManager.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Toast;

public class DefaultDownloadImpl implements DownloadListener {

    private final Activity mActivity;
    private final WebView mWebView;
    private final PermissionInterceptor mPermissionInterceptor;
    private String mContentDisposition;
    private String mMimetype;

    protected DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        mActivity = activity;
        mWebView = webView;
        mPermissionInterceptor = permissionInterceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, webView, permissionInterceptor);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        mContentDisposition = contentDisposition;
        mMimetype = mimetype;
        preDownload(url);
    }

    /** Runs before a download; subclasses may ask the user first. */
    protected void preDownload(String url) {
        performDownload(url);
    }

    /** Queues the file, with the page's cookies and user agent, into the app's Download folder. */
    protected void performDownload(String url) {
        if (mPermissionInterceptor != null
                && mPermissionInterceptor.intercept(url, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "download")) {
            return;
        }
        String fileName = URLUtil.guessFileName(url, mContentDisposition, mMimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mMimetype)
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, fileName)
                .addRequestHeader("User-Agent", mWebView.getSettings().getUserAgentString());
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            request.addRequestHeader("Cookie", cookie);
        }
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(mActivity, "开始下载 " + fileName, Toast.LENGTH_SHORT).show();
    }
}
