/*
 * Hosts one web page in a WebView inside the main activity and links it to native features. The
 * URL comes from the fragment arguments, is loaded once the view exists, and can be reloaded on
 * demand; after each page load the page's reported user id is compared with the app's user, and
 * the login is injected on a mismatch. When the page opens a file input, the chrome client stores
 * the accept types, capture flag and multiple mode in fields, and showFileChooser routes to a
 * system picker or to the PictureSelector camera or gallery. The pickers first check or request
 * storage or camera permission through explanatory dialogs. Their outcomes hand URIs or null back
 * to the page through the shared myFilePathCallback.
 */
package com.bratevel.teacher.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.activity.MainActivity;
import com.bratevel.teacher.activity.WebViewSetting;
import com.bratevel.teacher.image.GlideEngine;
import com.bratevel.teacher.jsapi.JSOpenAPI;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.PermissionsInterceptListener;
import com.bratevel.teacher.util.PermissionsUtils;
import com.bratevel.teacher.vo.RequestPermission;
import com.bratevel.teacher.vo.ValueCallbackExt;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Expects to be attached to MainActivity, whose bottom menu it shows or hides as the page
 * navigates.
 */
public class WebPageFragment extends Fragment {
    /**
     * Bundle key for the page URL. newInstance writes it, and onCreate reads it into mWebPageUrl,
     * which the loads and isPageOrigin use.
     */
    private static final String ARG_WEB_PAGE_URL = "WEB_PAGE_URL";
    private static final String ARG_PARAM2 = "param2";

    private View rootView;
    /**
     * Public so other classes can reach the page. It stays null until onViewCreated; refreshPage
     * checks for that but refresh does not, so refresh must only be called after the view exists.
     */
    public WebView webView;
    private LinearLayout linearLayout;
    private String mWebPageUrl;
    private String mParam2;
    /**
     * Set in onAttach and read by shouldInterceptRequest to toggle the bottom menu; it is null
     * until attach.
     */
    private MainActivity mainActivity;
    private boolean loginCacheCleared = false;

    public WebPageFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both values into the argument bundle, so they come back when the system recreates the
     * fragment through the empty constructor and restores its arguments.
     */
    public static WebPageFragment newInstance(String webPageUrl, String param2) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WEB_PAGE_URL, webPageUrl);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls the page's clearLoginCache() and then reloads the configured URL. loadUrl is issued at
     * once, without waiting for the script's callback, which only logs.
     */
    public void refresh() {
        webView.evaluateJavascript("javascript:clearLoginCache()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                XLogger.i("刷新页面缓存");
            }
        });
        webView.loadUrl(mWebPageUrl);
        XLogger.iTag("刷新页面", mWebPageUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mWebPageUrl stays null, and isPageOrigin then returns false for every
        // origin.
        if (getArguments() != null) {
            mWebPageUrl = getArguments().getString(ARG_WEB_PAGE_URL);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view just inflated in onCreateView, whose layout must contain
        // web_container.
        webView = getView().findViewById(R.id.web_container);
        // The settings and clients are installed before the first load, so the first page already
        // runs with the JS bridge, the file-scheme rule and the bottom-menu hook.
        if (isAdded()) {
            initWebView(webView);
            XLogger.iTag("准备加载网页", mWebPageUrl);
            webView.loadUrl(mWebPageUrl);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context != null) {
            // The cast requires the host to be MainActivity; any other host throws
            // ClassCastException here.
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Set by outside callers when the app's user changes. refreshPage reloads only while it is
     * true and then resets it, so repeated calls reload at most once per change.
     */
    public boolean userChanged;
    /**
     * One-shot guard for the login-injection reload in onPageFinished. It becomes true right after
     * that reload is triggered, and false again once a finished page passes the check or lies off
     * the page's origin.
     */
    private boolean userRefreshed;

    /**
     * Does nothing until userChanged is set and the view exists, because webView is null before
     * onViewCreated.
     */
    public void refreshPage() {
        if (userChanged && webView != null) {
            XLogger.e("刷新页面了...... " + mWebPageUrl);
            webView.loadUrl(mWebPageUrl);
            userChanged = false;
        }
    }

    // 文件选择请求码
    private final int IMAGE_CHOOSE_ONE_REQUEST  = 101;
    /**
     * Request codes shared between startActivityForResult and onActivityResult. In this class the
     * pickers launch 107 and 108, and onActivityResult hands results for 101, 102 and 105 to 108
     * to the page.
     */
    private final int VIDEO_CHOOSE_ONE_REQUEST  = 102;
    private final int IMAGE_CAPTURE_REQUEST     = 103;
    private final int VIDEO_RECORD_REQUEST      = 104;
    private final int IMAGE_CHOOSE_MUL_REQUEST  = 105;
    private final int VIDEO_CHOOSE_MUL_REQUEST  = 106;
    private final int IMAGE_VIDEO_CHOOSE_REQUEST  = 107;
    private final int ANY_CHOOSE_REQUEST         = 108;
    /**
     * Answer channel to the page's pending file input, replaced in onShowFileChooser on each
     * request. The picker paths below deliver URIs or null through it, and the settings dialog and
     * the gallery permission interceptor are given it too.
     */
    private ValueCallbackExt<Uri[]> myFilePathCallback;
    private String acceptType;
    /**
     * Both flags are copied from FileChooserParams. Capture selects the camera in selectImages and
     * selectVideos; multiple sets EXTRA_ALLOW_MULTIPLE or the gallery's multi-select mode.
     */
    private boolean isCaptureEnabled;
    private boolean isMultiple;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser codes are handled here; any other request code goes to super alone.
        if (requestCode == IMAGE_CHOOSE_ONE_REQUEST || requestCode == VIDEO_CHOOSE_ONE_REQUEST ||
        requestCode == IMAGE_CHOOSE_MUL_REQUEST || requestCode == VIDEO_CHOOSE_MUL_REQUEST
        || requestCode == IMAGE_VIDEO_CHOOSE_REQUEST || requestCode == ANY_CHOOSE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // A single pick arrives in getData() and a multi-pick in ClipData. getData() is
                // tried first, so when both are present only that one URI is returned.
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    XLogger.iTag("单选", uri.toString());
                    myFilePathCallback.onReceiveValue(new Uri[]{uri});
                } else if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    // The array is sized to the clip; for example, three chosen files give a
                    // three-element array in the clip's item order.
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris[i] = clipData.getItemAt(i).getUri();
                    }
                    XLogger.iTag("多选", Arrays.toString(uris));
                    myFilePathCallback.onReceiveValue(uris);
                } else {
                    // A result of OK that carries no URI still answers the page, with null, which
                    // the WebView treats as a cancelled choice.
                    myFilePathCallback.onReceiveValue(null);
                }
            } else {
                // For a cancelled picker, null releases the pending file input so the page can
                // open the chooser again.
                myFilePathCallback.onReceiveValue(null);
            }
        }
    }

    private void initWebView(WebView webView) {
        // WebViewSetting applies the shared WebView settings, and the JSOpenAPI bridge is exposed
        // to page scripts as window.android.
        WebViewSetting.setWebViewParam(webView, getActivity());
        webView.setWebChromeClient(new CustomerChromeClient());
        webView.addJavascriptInterface(new JSOpenAPI(getActivity(), webView), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 禁止加载本地文件
                if ("file".equals(request.getUrl().getScheme())) {
                    // Returning true cancels the navigation, so a file: link leaves the current
                    // page in place.
                    return true;
                }
                // Other schemes fall to the default, which returns false and lets the WebView load
                // the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && "file".equals(Uri.parse(url).getScheme())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Network images are blocked while a page loads and unblocked again at the end of
                // onPageFinished.
                webView.getSettings().setBlockNetworkImage(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Script that writes the app's login user and token into the page. It is built now
                // but only run on a mismatch.
                String loginUserIdJs = JSOpenAPI.getScriptToSetLoginUserAndToken();
                // Quoted because evaluateJavascript returns its result JSON-encoded: a page string
                // 42 comes back as "42" with the quotes, so user id 42 becomes "42" with quotes
                // here and the two compare equal.
                String appUserId = "\"" + MApplication.getDefaultUser().getUserId().toString() + "\"";
                // Asks the page for its current user id. The comparison runs later, in the
                // callback, after the rest of onPageFinished has returned.
                webView.evaluateJavascript(JSOpenAPI.getWebViewCurrentUserId(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String userIdFromH5) {
                        XLogger.iTag("H5 用户ID", userIdFromH5);
                        XLogger.iTag("APP 用户ID", appUserId);
                        // On a mismatch on a page of the tab's own site, inject the app's login user
                        // and token, then reload once. The reload ends in onPageFinished again; if
                        // the page still doesn't report the app's user id, it is not reloaded again.
                        if (isPageOrigin(url) && !appUserId.equals(userIdFromH5) && !userRefreshed) {
                            webView.evaluateJavascript(loginUserIdJs, null);
                            userRefreshed = true;
                            webView.reload();
                        } else {
                            // Resetting here rearms the guard, so a later mismatch, such as one
                            // after a user switch, can trigger one more injection reload.
                            userRefreshed = false;
                        }
                    }
                });
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Runs only while attached, because getResources() throws on a detached fragment.
                if (isAdded() && mainActivity != null) {
                    // shouldInterceptRequest runs on a WebView background thread, while
                    // view.getUrl() and the menu must be touched on the UI thread; the check
                    // therefore hops to the UI thread and repeats for each resource request.
                    mainActivity.runOnUiThread(() -> {
                        try {
                            // The bottom menu shows only when the current URL equals one of the
                            // three tab routes from WebPageRoute exactly. Any other URL hides it,
                            // including one that only adds a query parameter.
                            if (WebPageRoute.getRoute(
                                    getResources().getString(R.string.HOME)).equals(view.getUrl())) {
                                mainActivity.setBottomMenuShow(true);
                            } else if (WebPageRoute.getRoute(
                                    getResources().getString(R.string.CLASS_DYNAMIC)).equals(view.getUrl())) {
                                mainActivity.setBottomMenuShow(true);
                            } else if (WebPageRoute.getRoute(
                                    getResources().getString(R.string.MESSAGE)).equals(view.getUrl())) {
                                mainActivity.setBottomMenuShow(true);
                            } else {
                                mainActivity.setBottomMenuShow(false);
                            }
                        } catch (Exception e) {
                            XLogger.e(e);
                        }
                    });
                }
                // Super returns null, which lets the WebView fetch each resource normally; this
                // override only observes.
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    /**
     * Bridges the page's file inputs, console output and geolocation prompts to the app.
     */
    private class CustomerChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // The previous wrapper is dropped here, so only the newest file input can be answered.
            myFilePathCallback = new ValueCallbackExt<>(filePathCallback, false);
            if (myFilePathCallback != null) {
                XLogger.i("回调对象不为空");
            }

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            isCaptureEnabled = fileChooserParams.isCaptureEnabled();
            // MODE_OPEN_MULTIPLE corresponds to an input that carries the multiple attribute.
            isMultiple = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
            StringBuilder typeSb = new StringBuilder();
            if (acceptTypes.length > 0) {
                for (String type : acceptTypes) {
                    typeSb.append(type).append(';');
                }
            }
            // With no accept types the builder stays empty, and acceptType keeps the value stored
            // by an earlier call.
            if (typeSb.toString().length() > 0) {
                acceptType = typeSb.toString();
                acceptType = acceptType.substring(0, acceptType.length() - 1);
            }
            // Returning true tells the WebView that the app will answer filePathCallback itself,
            // which is why the pickers pass null on cancel and on denial.
            showFileChooser();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Mirrors page console output into the app log, with the line, source and level.
            XLogger.iTag("WEB CONSOLE LOG", consoleMessage.message() + " Line=" + consoleMessage.lineNumber()
                    + " sourceId=" + consoleMessage.sourceId() + " LEVE=" + consoleMessage.messageLevel());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The page's own origin gets location without a prompt. The last argument, false,
            // means the grant is not remembered, so the question comes up again on the next
            // request.
            if (isPageOrigin(origin)) {
                callback.invoke(origin, true, false);
            } else if (isAdded() && getActivity() != null) {
                // Other origins get a dialog. Allow, deny and cancel each invoke the callback
                // once, and cancel counts as a deny.
                new AlertDialog.Builder(getActivity())
                        .setMessage("是否允许 " + origin + " 获取您的位置信息？")
                        .setPositiveButton("允许", (d, w) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (d, w) -> callback.invoke(origin, false, false))
                        .setOnCancelListener(d -> callback.invoke(origin, false, false))
                        .show();
            } else {
                // With no activity to show a dialog on, the request is denied.
                callback.invoke(origin, false, false);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Same-origin test against mWebPageUrl: scheme and host are compared case-insensitively and
     * the port exactly. A null origin or no configured URL yields false.
     */
    private boolean isPageOrigin(String origin) {
        if (origin == null || mWebPageUrl == null) {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        Uri pageUri = Uri.parse(mWebPageUrl);
        return originUri.getScheme() != null && originUri.getScheme().equalsIgnoreCase(pageUri.getScheme())
                && originUri.getHost() != null && originUri.getHost().equalsIgnoreCase(pageUri.getHost())
                && originUri.getPort() == pageUri.getPort();
    }


    private void showFileChooser() {
        XLogger.iTag("选择类型", acceptType);
        if (acceptType.contains("image/*;video/*")) {
            selectImageAndVideos(1);
        } else if(acceptType.contains("image/*")) {
            selectImages();
        } else if (acceptType.contains("video/*")) {
            selectVideos();
        } else {
            // Any other type, such as application/pdf, opens the document picker.
            selectAnyFile();
        }
    }

    /**
     * The permission-notice dialog currently shown. It is set when a dialog is created and cleared
     * when its confirm button dismisses it.
     */
    AlertDialog alertDialog;
    private void selectAnyFile() {
        // Storage permission gates the system document picker, both here and in
        // selectImageAndVideos.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is already granted, the picker opens at once.
        if (XXPermissions.isGranted(getActivity(), permissions)) {
            String[] fileTypes = new String[]{
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/pdf",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-excel application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/text"
            };
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, ANY_CHOOSE_REQUEST);
        } else {
            // Loaded before any dialog, so that a permanent denial can be appended and written
            // back.
            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(getActivity());
            // If the permission was already refused for good, no notice dialog is shown; the
            // settings dialog receives the callback for answering the page.
            if (PermissionsUtils.getInstance().isRejectForever(getActivity(), permissions)) {
                PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(getActivity(), permissions, myFilePathCallback);
            } else {
                // Purposes registered for runtime permissions; the matching entry's purpose
                // becomes the dialog text.
                List<RequestPermission> permission = MApplication.getPermissionOnRequest();
                // Counts grants. With one permission, the first onGranted reaches
                // permissions.length and opens the picker.
                AtomicInteger grantedPermission = new AtomicInteger(0);
                String notice = null;
                // Walks the single entry of permissions; notice is set only if the registered list
                // contains that permission.
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < permission.size(); j++) {
                        if (permissions[i].equals(permission.get(j).getPermission())) {
                            notice = permission.get(j).getPurpose();
                            break;
                        }
                    }
                    String permissionStr = permissions[i];
                    if (notice != null && !XXPermissions.isGranted(getActivity(), permissionStr)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        View view = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                        builder.setView(view);
                        TextView noticeInfo = view.findViewById(R.id.notice_info);
                        noticeInfo.setText(notice);
                        view.findViewById(R.id.confirm_button).setOnClickListener((s) -> {
                            // The dialog is dismissed and the field cleared before the request.
                            alertDialog.dismiss();
                            // Because the dialog is dismissed rather than cancelled, its cancel
                            // listener does not fire, and the permission callback answers the page
                            // instead.
                            alertDialog = null;
                            XXPermissions.with(getActivity())
                            .permission(permissionStr)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> granted, boolean all) {
                                    grantedPermission.getAndIncrement();
                                    // Compared with the requested count, so the picker opens only
                                    // once each requested permission has been granted.
                                    if (grantedPermission.intValue() == permissions.length) {
                                        String[] fileTypes = new String[]{
                                            "application/msword",
                                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                                            "application/pdf",
                                            "application/vnd.ms-powerpoint",
                                            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                                            "application/vnd.ms-excel application/x-excel",
                                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                                            "application/text"
                                        };
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                                        intent.setType("*/*");
                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes);
                                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent, ANY_CHOOSE_REQUEST);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // never means the system will no longer prompt. The permission
                                    // is then added to the reject-forever list and cached through
                                    // LocalCacheUtil.
                                    if (never) {
                                        rejectForeverPermissions.addAll(permissions);
                                        ToastUtils.toast("申请的权限已永久拒绝");
                                        LocalCacheUtil.cacheRejectForeverPermissions(getActivity(), rejectForeverPermissions);
                                    }
                                    // Any denial, temporary or permanent, answers the page with
                                    // null.
                                    myFilePathCallback.onReceiveValue(null);
                                }
                            });
                        });
                        // Each prompt shows its own new dialog; a cancel (back key or a tap outside)
                        // answers the page with null.
                        alertDialog = builder.create();
                        alertDialog.setOnCancelListener(d -> myFilePathCallback.onReceiveValue(null));
                        alertDialog.show();
                    } else { // no purpose registered: nothing is asked, and the page hears a cancel
                        myFilePathCallback.onReceiveValue(null);
                    }
                }
            }
        }
    }

    // selType : 1 表示选择图片和视频；2 表示选择视频；
    private void selectImageAndVideos(int selType) {
        // Same permission flow as selectAnyFile, but with image and video types and request code
        // 107.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (XXPermissions.isGranted(getActivity(), permissions)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            // selType 1 offers images and videos, and 2 offers only videos. Any other value sets
            // no type, leaving the intent untyped.
            if (selType == 1) {
                intent.setType("image/*,video/*");
                String[] fileTypes = new String[]{"image/*", "video/*"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes);
            } else if (selType == 2) {
                intent.setType("video/*");
                String[] fileTypes = new String[]{"video/*"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes);
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The result arrives in onActivityResult under IMAGE_VIDEO_CHOOSE_REQUEST.
            startActivityForResult(intent, IMAGE_VIDEO_CHOOSE_REQUEST);
        } else {
            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(getActivity());
            if (PermissionsUtils.getInstance().isRejectForever(getActivity(), permissions)) {
                PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(getActivity(), permissions, myFilePathCallback);
            } else {
                List<RequestPermission> permission = MApplication.getPermissionOnRequest();
                AtomicInteger grantedPermission = new AtomicInteger(0);
                String notice = null;
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < permission.size(); j++) {
                        if (permissions[i].equals(permission.get(j).getPermission())) {
                            notice = permission.get(j).getPurpose();
                            break;
                        }
                    }
                    String permissionStr = permissions[i];
                    if (notice != null && !XXPermissions.isGranted(getActivity(), permissionStr)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        View view = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                        builder.setView(view);
                        TextView noticeInfo = view.findViewById(R.id.notice_info);
                        noticeInfo.setText(notice);
                        view.findViewById(R.id.confirm_button).setOnClickListener((s) -> {
                            alertDialog.dismiss();
                            alertDialog = null;
                            XXPermissions.with(getActivity())
                                    .permission(permissionStr)
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> granted, boolean all) {
                                            grantedPermission.getAndIncrement();
                                            // With a single storage permission, the first grant
                                            // matches permissions.length and builds the same
                                            // intent as the granted path above.
                                            if (grantedPermission.intValue() == permissions.length) {
                                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                                                if (selType == 1) {
                                                    intent.setType("image/*,video/*");
                                                    String[] fileTypes = new String[]{"image/*", "video/*"};
                                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes);
                                                } else if (selType == 2) {
                                                    intent.setType("video/*");
                                                    String[] fileTypes = new String[]{"video/*"};
                                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, fileTypes);
                                                }
                                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultiple);
                                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                startActivityForResult(intent, IMAGE_VIDEO_CHOOSE_REQUEST);
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            if (never) {
                                                rejectForeverPermissions.addAll(permissions);
                                                ToastUtils.toast("申请的权限已永久拒绝");
                                                LocalCacheUtil.cacheRejectForeverPermissions(getActivity(), rejectForeverPermissions);
                                            }
                                            myFilePathCallback.onReceiveValue(null);
                                        }
                                    });
                        });
                        alertDialog = builder.create();
                        alertDialog.setOnCancelListener(d -> myFilePathCallback.onReceiveValue(null));
                        alertDialog.show();
                    } else { // no purpose registered: nothing is asked, and the page hears a cancel
                        myFilePathCallback.onReceiveValue(null);
                    }
                }
            }
        }
    }

    /**
     * Shows the purpose dialog for one permission and requests the permission on confirm. A grant
     * opens no picker here, while a denial or a cancelled dialog answers the page with null.
     */
    private void showPermissionRequest(String notice, String permissionStr, boolean loadSelectImages) {
        List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
        builder.setView(view);
        TextView noticeInfo = view.findViewById(R.id.notice_info);
        noticeInfo.setText(notice);
        view.findViewById(R.id.confirm_button).setOnClickListener((v) -> {
            alertDialog.dismiss();
            alertDialog = null;
            XXPermissions.with(getActivity())
                    .permission(permissionStr)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                rejectForeverPermissions.addAll(permissions);
                                ToastUtils.toast("申请的权限已永久拒绝");
                                LocalCacheUtil.cacheRejectForeverPermissions(getActivity(), rejectForeverPermissions);
                            }
                            myFilePathCallback.onReceiveValue(null);
                        }
                    });
        });
        alertDialog = builder.create();
        alertDialog.setOnCancelListener(d -> myFilePathCallback.onReceiveValue(null));
        alertDialog.show();
    }

    // 选择图片：拍照或从相册选择
    private void selectImages() {
        // The capture path checks camera permission in steps: refused for good, not yet granted,
        // then granted. Each step ends in a return or opens the camera.
        if (isCaptureEnabled) { // 拍照
            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(getActivity());
            List<RequestPermission> permission = MApplication.getPermissionOnRequest();
            String notice = null;
            // Looks up the registered purpose for CAMERA; notice stays null if no entry matches.
            for (int i = 0; i < permission.size(); i++) {
                if (Manifest.permission.CAMERA.equals(permission.get(i).getPermission())) {
                    notice = permission.get(i).getPurpose();
                    break;
                }
            }
            // If the permission was refused for good, the settings dialog receives the callback
            // and no camera opens.
            boolean permRejectForever = PermissionsUtils.getInstance().isRejectForever(getActivity(), new String[]{Manifest.permission.CAMERA});
            XLogger.i("是否永久拒绝了权限：" + permRejectForever);
            if (permRejectForever) {
                PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(getActivity(), new String[]{Manifest.permission.CAMERA}, myFilePathCallback);
                return;
            }
            // If the permission is not yet granted, the code explains and requests it, then
            // returns either way, so the direct camera call below runs only while the permission
            // is held.
            if (!XXPermissions.isGranted(getActivity(), Manifest.permission.CAMERA)) {
                // The dialog is shown whenever any purposes are registered, even if none is for
                // CAMERA; in that case finalNotice is null.
                if (permission != null && !permission.isEmpty()) {
                    String finalNotice = notice;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View view = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                    builder.setView(view);
                    TextView noticeInfo = view.findViewById(R.id.notice_info);
                    noticeInfo.setText(finalNotice);
                    view.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            alertDialog = null;
                            XXPermissions.with(getActivity())
                                    .permission(Manifest.permission.CAMERA)
                                    .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Opens the camera only after the grant. The first captured
                                    // item's path becomes the single URI for the page, and an
                                    // empty result or a cancel answers null.
                                    PictureSelector.create(getActivity())
                                            .openCamera(SelectMimeType.ofImage())
                                            .isQuickCapture(true)
                                            .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    if (result == null || result.isEmpty()) {
                                                        myFilePathCallback.onReceiveValue(null);
                                                    } else {
                                                        LocalMedia localMedia = result.get(0);
                                                        Uri uri = Uri.parse(localMedia.getPath());
                                                        XLogger.iTag("拍照", uri.toString());
                                                        myFilePathCallback.onReceiveValue(new Uri[]{uri});
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    myFilePathCallback.onReceiveValue(null);
                                                }
                                            });
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    XLogger.i("拒绝了一次权限：" + Manifest.permission.CAMERA + " 是否永久：" + never);
                                    if (myFilePathCallback != null) {
                                        myFilePathCallback.onReceiveValue(null);
                                        XLogger.i("拒绝了一次权限：" + Manifest.permission.CAMERA + " 清空了文件流...");
                                    }
                                    if (never) {
                                        rejectForeverPermissions.addAll(permissions);
                                        ToastUtils.toast("申请的权限已永久拒绝");
                                        LocalCacheUtil.cacheRejectForeverPermissions(getActivity(), rejectForeverPermissions);
                                    }
                                }
                            });
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.setOnCancelListener(d -> myFilePathCallback.onReceiveValue(null));
                    alertDialog.show();
                } else { // no purpose registered: nothing is asked, and the page hears a cancel
                    myFilePathCallback.onReceiveValue(null);
                }
                return;
            }
            // With the camera already granted, the camera opens directly, with the same result
            // handling as above.
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .isQuickCapture(true)
                    .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            if (result == null || result.isEmpty()) {
                                myFilePathCallback.onReceiveValue(null);
                            } else {
                                LocalMedia localMedia = result.get(0);
                                Uri uri = Uri.parse(localMedia.getPath());
                                XLogger.iTag("拍照", uri.toString());
                                myFilePathCallback.onReceiveValue(new Uri[]{uri});
                            }
                        }

                        @Override
                        public void onCancel() {
                            myFilePathCallback.onReceiveValue(null);
                        }
                    });
        } else { // 选图
            XLogger.i("图库选择图片...........");
            // Single mode allows one image, while multiple mode allows up to 100.
            int selectNum = 1;
            int selectMode = SelectModeConfig.SINGLE; // 单选
            if (isMultiple) {
                selectNum = 100;
                selectMode = SelectModeConfig.MULTIPLE; // 多选
            }
            // Gallery picking goes through PictureSelector with Glide thumbnails. Its permission
            // handling is delegated to a PermissionsInterceptListener that is given the page
            // callback.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(selectNum)
                    .setSelectionMode(selectMode)
                    .setPermissionsInterceptListener(new PermissionsInterceptListener(myFilePathCallback))
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            if (result == null || result.isEmpty()) {
                                myFilePathCallback.onReceiveValue(null);
                            } else {
                                // Each selected item becomes one URI, in the order PictureSelector
                                // returns them; for example, three picks give a three-element
                                // array.
                                Uri[] uris = new Uri[result.size()];
                                for (int i = 0; i < result.size(); i++) {
                                    LocalMedia localMedia = result.get(i);
                                    uris[i] = Uri.parse(localMedia.getPath());
                                }
                                myFilePathCallback.onReceiveValue(uris);
                            }
                        }

                        @Override
                        public void onCancel() {
                            myFilePathCallback.onReceiveValue(null);
                        }
                    });
        }
    }

    private void selectVideos() {
        if (isCaptureEnabled) { // 拍摄视频
            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(getActivity());
            List<RequestPermission> permission = MApplication.getPermissionOnRequest();
            String notice = null;
            for (int i = 0; i < permission.size(); i++) {
                if (Manifest.permission.CAMERA.equals(permission.get(i).getPermission())) {
                    notice = permission.get(i).getPurpose();
                    break;
                }
            }
            boolean permRejectForever = PermissionsUtils.getInstance().isRejectForever(getActivity(), new String[]{Manifest.permission.CAMERA});
            XLogger.i("是否永久拒绝了权限：" + permRejectForever);
            if (permRejectForever) {
                PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(getActivity(), new String[]{Manifest.permission.CAMERA}, myFilePathCallback);
                return;
            }
            if (!XXPermissions.isGranted(getActivity(), Manifest.permission.CAMERA)) {
                if (permission != null && !permission.isEmpty()) {
                    String finalNotice = notice;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View view = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                    builder.setView(view);
                    TextView noticeInfo = view.findViewById(R.id.notice_info);
                    noticeInfo.setText(finalNotice);
                    view.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            alertDialog = null;
                            XXPermissions.with(getActivity())
                                    .permission(Manifest.permission.CAMERA)
                                    .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Recording is capped at 60 seconds. The first recorded item's
                                    // path is returned as the single URI, and its real path is
                                    // only logged.
                                    PictureSelector.create(getActivity())
                                            .openCamera(SelectMimeType.ofVideo())
                                            .setRecordVideoMaxSecond(60)
                                            .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    if (result == null || result.isEmpty()) {
                                                        myFilePathCallback.onReceiveValue(null);
                                                    } else {
                                                        LocalMedia localMedia = result.get(0);
                                                        Uri uri = Uri.parse(localMedia.getPath());
                                                        XLogger.iTag("拍摄的视频", uri.toString() + " " + localMedia.getRealPath());
                                                        myFilePathCallback.onReceiveValue(new Uri[]{uri});
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {
                                                    myFilePathCallback.onReceiveValue(null);
                                                }
                                            });
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    XLogger.i("拒绝了一次权限：" + Manifest.permission.CAMERA + " 是否永久：" + never);
                                    if (myFilePathCallback != null) {
                                        myFilePathCallback.onReceiveValue(null);
                                        XLogger.i("拒绝了一次权限：" + Manifest.permission.CAMERA + " 清空了文件流...");
                                    }
                                    if (never) {
                                        rejectForeverPermissions.addAll(permissions);
                                        ToastUtils.toast("申请的权限已永久拒绝");
                                        LocalCacheUtil.cacheRejectForeverPermissions(getActivity(), rejectForeverPermissions);
                                    }
                                }
                            });
                        }
                    });
                    alertDialog = builder.create();
                    alertDialog.setOnCancelListener(d -> myFilePathCallback.onReceiveValue(null));
                    alertDialog.show();
                } else { // no purpose registered: nothing is asked, and the page hears a cancel
                    myFilePathCallback.onReceiveValue(null);
                }
                return;
            }
            // With the camera already granted, recording starts directly with the same 60-second
            // cap.
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofVideo())
                    .setRecordVideoMaxSecond(60)
                    .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            if (result == null || result.isEmpty()) {
                                myFilePathCallback.onReceiveValue(null);
                            } else {
                                LocalMedia localMedia = result.get(0);
                                Uri uri = Uri.parse(localMedia.getPath());
                                XLogger.iTag("拍摄的视频", uri.toString() + " " + localMedia.getRealPath());
                                myFilePathCallback.onReceiveValue(new Uri[]{uri});
                            }
                        }

                        @Override
                        public void onCancel() {
                            myFilePathCallback.onReceiveValue(null);
                        }
                    });
        } else { // 选择视频
            selectImageAndVideos(2);
        }
    }
}
