/*
 * Exposes native operations to pages in a WebView: each @JavascriptInterface method can be called
 * from JavaScript on the WebView's bridge thread. Work that touches views or starts screens moves
 * to the UI thread with runOnUiThread, and network calls go to the shared thread pool from
 * MApplication. Results return to the page by evaluating global functions such as
 * checkPermissionsResult, shareResult and sendOprResult. Login data, the token and the pending
 * permission purposes live in static MApplication state, so purposes recorded by checkPermissions
 * are later read by saveFile. The static script builders produce localStorage statements that a
 * host can evaluate in a page.
 */
package com.bratevel.teacher.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.activity.MainActivity;
import com.bratevel.teacher.activity.StartupActivity;
import com.bratevel.teacher.activity.VideoPlayActivity;
import com.bratevel.teacher.activity.WebMainActivity;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.PermissionsUtils;
import com.bratevel.teacher.vo.LoginAccount;
import com.bratevel.teacher.vo.LoginContext;
import com.bratevel.teacher.vo.RequestPermission;
import com.bratevel.teacher.vo.TeacherDetail;
import com.bratevel.teacher.vo.TokenResponse;
import com.bratevel.teacher.vo.UserVipResponse;
import com.bratevel.teacher.wechat.WXShare;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.tip.ToastUtils;

import gmcc.vod.sdk.G5SDK;
import gmcc.g5.sdk.helper.G5SchemeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each instance is bound to one activity and its WebView, and the activity's concrete type decides
 * which host-specific calls are made.
 */
public class JSOpenAPI {
    private Activity activity;
    private WebView webView;

    /**
     * Only read for logging in goBack; nothing in this class changes it from 0.
     */
    int backKeyPressedCount = 0;

    public JSOpenAPI(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void refreshMessageCount() {
        // Only MainActivity has an unread count to refresh, so in any other host the call does
        // nothing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).queryUnreadDynamicCount();
        }
    }

    /**
     * synchronized together with MApplication.isLogout makes the teardown run once: the first call
     * sets the flag, and later calls skip the whole body.
     */
    @JavascriptInterface
    public synchronized void loginOut() {
        if (!MApplication.isLogout) {
            // The server logout starts in the background and is not awaited, so local teardown
            // continues whether or not the request succeeds.
            new Thread(() -> {
                doLoginOut();
            }).start();
            //删除缓存的H5登录信息
            WebStorage.getInstance().deleteAllData();
            //退出G5
            G5SDK.logout();
            activity.finish();
            // When logout comes from a secondary page, the MainActivity registered in
            // MApplication's opened-activity map is finished as well, so no main screen stays
            // beneath the startup screen.
            if (!(activity instanceof MainActivity)) {
                Activity parent = MApplication.getActivityOpened().get(MainActivity.class.getName());
                parent.finish();
            }
            MApplication.isLogout = true;
            Intent intent = new Intent(activity, StartupActivity.class);
            // The IS_LOGOUT extra marks this start of StartupActivity as coming from a logout.
            intent.putExtra("IS_LOGOUT", true);
            activity.startActivity(intent);
        }
    }

    /*
     * 调用退出登录接口
     */
    public void doLoginOut() {
        // The token header is read when the task runs, so the stored token must still be present
        // at that point. IOException is only logged.
        MApplication.getThreadPoolExecutor().execute(() -> {
            FormBody formBody = new FormBody.Builder()
                    .build();
            String url = "https://school-api.example:9092/teacher/auth/logout";
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .post(formBody)
                    .build();
            // try-with-resources closes the response and its body on every path.
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e(response + "");
                if (response.isSuccessful()) {

                    XLogger.iTag("退出登录", response.body().string());

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }

    @JavascriptInterface
    public String getLoginUser() {
        XLogger.i("H5请求登录信息:" + MApplication.getLoginUser());
        // Returned to the page synchronously as the call's return value, so the page gets the
        // string without any callback.
        return MApplication.getLoginUser();
    }

    /*
     * JS 调用本地方法：实现返回上一级页面
     */
    @JavascriptInterface
    public void goBack() {
        XLogger.iTag("返回上一级页面", backKeyPressedCount + "");
        // WebView history must be checked on the UI thread. Page history is used first; only when
        // it is empty does MainActivity exit the app, while any other host simply closes.
        activity.runOnUiThread(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).exitApp();
                } else {
                    activity.finish();
                }

            }

        });
    }

    /*
     * G5开通页面
     */
    @JavascriptInterface
    public void showVipPage(String portrait, String defaultName) {
        // The VIP check is a blocking request, so it runs on the executor, and the SDK calls
        // return to the UI thread afterwards.
        MApplication.getThreadPoolExecutor().execute(() -> {
            String url = "https://school-api.example:9092/teacher/user/isG5Vip";
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .get()
                    .build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e(response + "");
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    XLogger.e("G5VIP 会员：" + json);
                    try {
                        Gson gson = new Gson();
                        UserVipResponse userVipResponse = gson.fromJson(json, UserVipResponse.class);
                        // Only an ok response opens the subscription page. A failed, non-ok or
                        // unparsable response ends with logging only.
                        if (userVipResponse.isOk()) {
                            // The server's member name takes precedence over defaultName from the
                            // page; portrait always comes from the page.
                            if (userVipResponse.getMessage().getMemberName() != null) {
                                activity.runOnUiThread(() -> {
                                    G5SDK.setUserInfo(portrait, userVipResponse.getMessage().getMemberName());
                                    G5SchemeHelper.launchSubscribeVip(activity);
                                });
                            } else {
                                activity.runOnUiThread(() -> {
                                    G5SDK.setUserInfo(portrait, defaultName);
                                    G5SchemeHelper.launchSubscribeVip(activity);
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void checkPermissions(String[] permissions, String[] purpose) {
        XLogger.i("H5 申请权限列表：" + Arrays.toString(permissions));
        XLogger.i("H5 申请权限用途：" + Arrays.toString(purpose));
        // A null array, or a length mismatch with purpose, returns without calling
        // checkPermissionsResult, so the page gets no answer in those cases.
        if (permissions == null) return;
        if (permissions.length != purpose.length) {
            ToastUtils.toast("该功能缺少权限申请用途说明");
            return;
        }
        String[] g5sdkNeedPermission = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // READ_EXTERNAL_STORAGE is mapped to the write permission as well, so saveFile, which
            // looks purposes up by WRITE_EXTERNAL_STORAGE, finds a purpose under either name.
            if (permissions[i].equals("READ_EXTERNAL_STORAGE")) {
                g5sdkNeedPermission[i] = Permission.WRITE_EXTERNAL_STORAGE;
            } else if (permissions[i].equals("WRITE_EXTERNAL_STORAGE")) {
                g5sdkNeedPermission[i] = Permission.WRITE_EXTERNAL_STORAGE;
            } else if (permissions[i].equals("CAMERA")) {
                g5sdkNeedPermission[i] = Permission.CAMERA;
            }
            // Inserting at index 0 puts the newest entries first. Example:
            // ["CAMERA","WRITE_EXTERNAL_STORAGE"] leaves the list as [write, camera, older
            // entries], so saveFile's first-match search picks the latest purpose.
            MApplication.getPermissionOnRequest().add(0, new RequestPermission(g5sdkNeedPermission[i], purpose[i]));
        }
        activity.runOnUiThread(() -> {
            // Reports 1 whenever the purposes were recorded; no system permission dialog is shown
            // here.
            webView.evaluateJavascript("javascript:checkPermissionsResult(1)", null);
        });
    }

    @JavascriptInterface
    public String getToken() {
        XLogger.i("H5请求TOKEN信息");
        // Returned synchronously to the page.
        return MApplication.getLoginToken();
    }

    /*
     * 分享
     */
    @JavascriptInterface
    public void share(String shareMessage) {
        XLogger.iTag("分享数据", shareMessage);
        Gson gson = new Gson();
        // mediaType "0" sends a web page and "1" sends a video through WXShare. Any other value
        // leaves isOk at "0".
        ShareMessage message = gson.fromJson(shareMessage, ShareMessage.class);
        activity.runOnUiThread(() -> {
            // Only logs the userName the page currently holds in localStorage; it does not affect
            // the share.
            webView.evaluateJavascript(getWebViewCurrentUserName(), value -> XLogger.iTag("缓存中是否还有信息", value));
        });
        String isOk = "0";
        if ("0".equals(message.getMediaType())) {
            //分享链接
            if (new WXShare(activity).sendWebPageMessage(message)) {
                isOk = "1";
            }
        } else if ("1".equals(message.getMediaType())) {
            //分享视频
            if (new WXShare(activity).sendVideoMessage(message)) {
                isOk = "1";
            }
        }
        // The page gets a result only when needCallback is exactly "1"; a null value skips the
        // callback.
        if (message.getNeedCallback() != null && message.getNeedCallback().equals("1")) {
            Map<String, String> resultMap = new LinkedHashMap<>();
            resultMap.put("isOK", isOk);
            resultMap.put("cabinetId", String.valueOf(message.getCabinetId()));
            // LinkedHashMap keeps isOK before cabinetId. The JSON text is encoded again at the
            // call below so it reaches shareResult as a quoted string literal, e.g.
            // {"isOK":"1","cabinetId":"7"} becomes "{\"isOK\":\"1\",\"cabinetId\":\"7\"}".
            String shareResult = gson.toJson(resultMap);
            activity.runOnUiThread(() -> webView.evaluateJavascript("javascript:shareResult(" + gson.toJson(shareResult) + ")", value -> XLogger.iTag("缓存中是否还有信息", value)));
        }

    }

    /*
     * 保存文件到本地
     */
    @JavascriptInterface
    public void saveFile(String fileSource, String cabinetId, String file_name, int file_type, boolean isNeedCallback) throws UnsupportedEncodingException {
        // 页面从 JavaBridge 线程调用：权限说明弹窗和权限申请要在 UI 线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters this method on the UI thread and returns, so everything below runs on the
            // main thread.
            activity.runOnUiThread(() -> {
                try {
                    saveFile(fileSource, cabinetId, file_name, file_type, isNeedCallback);
                } catch (UnsupportedEncodingException e) {
                    XLogger.e(e);
                }
            });
            return;
        }
        XLogger.iTag("保存文件到本地", "url=" + fileSource
                + "\nfileName=" + file_name
                + "\nactionType=" + file_type
                + "\nneedCallback=" + isNeedCallback);
        String[] downfileNeedPermission = new String[]{Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
        // The decoded URL, not the raw argument, is the one passed to startDown.
        String decode = URLDecoder.decode(fileSource, "utf-8");
        String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
        // file_type 1 targets DCIM/Camera on external storage; any other value targets the
        // download folder.
        String saveFilePath = file_type == 1
                ? Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" : downloadPath;
        File dir = new File(saveFilePath);
        if (!dir.exists()) {
            // mkdir creates only the final directory, and its result is not checked.
            dir.mkdir();
        }
        XLogger.iTag("下载文件：", decode + "   " + file_name + " 存储到" + saveFilePath);
        LocalCacheUtil.getRejectForeverPermissions(activity);
        // 判断是否被永久拒绝
        boolean isRejectForever = PermissionsUtils.getInstance().isRejectForever(activity, downfileNeedPermission);
        // There are three outcomes. A permanent rejection shows the settings dialog and downloads
        // nothing. A missing grant triggers a request, preceded by an explanation when a purpose
        // is known. An existing grant downloads at once.
        if (isRejectForever) {
            // 跳转到权限设置界面dialog
            PermissionsUtils.getInstance().showPermissionsSettingMaterDialog(activity, downfileNeedPermission);
        } else {
            boolean granted = XXPermissions.isGranted(activity, downfileNeedPermission);
            // 尚未授权时申请权限，有用途说明则先弹窗说明
            if (!granted) {
                String purpose = null;
                List<RequestPermission> permissionOnRequest = MApplication.getPermissionOnRequest();
                // The first entry for WRITE_EXTERNAL_STORAGE wins, and because checkPermissions
                // inserts at the front, that is the most recently recorded purpose.
                for (int i = 0; i < permissionOnRequest.size(); i++) {
                    //匹配缺少的权限
                    if (Permission.WRITE_EXTERNAL_STORAGE.equals(permissionOnRequest.get(i).getPermission())) {
                        purpose = permissionOnRequest.get(i).getPurpose();
                        break;
                    }
                }
                if (purpose != null) {
                    // The request waits for the positive button; closing the dialog any other way
                    // leads to no request and no download.
                    MaterialDialog dialog = new MaterialDialog.Builder(activity)
                            .content(purpose)
                            .positiveText("我知道了")
                            .onPositive((dialog1, which) -> {
                                XXPermissions.with(activity).permission(downfileNeedPermission).request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // The download is delegated to the host activity; in a
                                        // host that is neither MainActivity nor WebMainActivity, a
                                        // grant leads to nothing.
                                        if (activity instanceof MainActivity) {
                                            ((MainActivity) activity).startDown(file_name, decode, saveFilePath, file_type, isNeedCallback, cabinetId);
                                        } else if (activity instanceof WebMainActivity) {
                                            ((WebMainActivity) activity).startDown(file_name, decode, saveFilePath, file_type, isNeedCallback, cabinetId);
                                        }

                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // The interface default is used, so nothing in this class
                                        // reports the denial to the page.
                                        OnPermissionCallback.super.onDenied(permissions, never);
                                    }
                                });
                            })
                            .build();
                    dialog.show();
                } else {
                    // With no recorded purpose, the system request is shown directly, with the
                    // same grant handling as above.
                    XXPermissions.with(activity).permission(downfileNeedPermission).request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).startDown(file_name, decode, saveFilePath, file_type, isNeedCallback, cabinetId);
                            } else if (activity instanceof WebMainActivity) {
                                ((WebMainActivity) activity).startDown(file_name, decode, saveFilePath, file_type, isNeedCallback, cabinetId);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            OnPermissionCallback.super.onDenied(permissions, never);
                        }
                    });
                }

            } else {
                // Already granted: the download starts at once, with the same host dispatch as
                // above.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startDown(file_name, decode, saveFilePath, file_type, isNeedCallback, cabinetId);
                } else if (activity instanceof WebMainActivity) {
                    ((WebMainActivity) activity).startDown(file_name, decode, saveFilePath, file_type, isNeedCallback, cabinetId);
                }
            }
        }
    }


    /*
     * 保存图片到本地相册中去
     */
    @JavascriptInterface
    public void saveImage(String url) throws UnsupportedEncodingException {
        XLogger.i("保存图片到相册:" + url);
        // The URL is decoded once before loading. Glide downloads into its own cache file, and
        // that file is then copied into the album.
        String decode = URLDecoder.decode(url, "utf-8");
        Glide.with(activity)
                .downloadOnly()
                .load(decode)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // On failure only a toast appears, and the page receives no sendOprResult.
                        ToastUtils.toast("保存失败");
                        // Returning false lets Glide continue its normal handling after this
                        // listener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        saveToAlbum(activity, resource);
                        return false;
                    }
                })
                .preload();

    }

    private void saveToAlbum(Activity activity, File origin) {
        // The copy goes to DCIM/Camera as content_<millis>.png. The .png suffix is fixed whatever
        // format was downloaded, and the millisecond timestamp keeps repeated saves from
        // overwriting each other.
        String saveDir = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera";
        final File destFiel = new File(saveDir, "content_" + System.currentTimeMillis() + ".png");
        // 把图片存储到相册中
        try {
            boolean result = copyFileUsingChannel(origin, destFiel);
            if (result) {
                // 通知图库更新
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + destFiel.getAbsolutePath())));
                // The page learns the outcome through sendOprResult, with 1 for a successful copy
                // and 0 for a failed one.
                webView.evaluateJavascript("javascript:sendOprResult(1)", value -> XLogger.i("习惯了，，，图片保存到相册成功"));
            } else {
                webView.evaluateJavascript("javascript:sendOprResult(0)", value -> XLogger.i("图片保存到相册失败"));
            }
        } catch (Exception e) {
            // An exception here is only logged, and the page receives neither result.
            e.printStackTrace();
        }
    }

    /**
     * Returns false if opening or transferring throws anything, including Errors, and true
     * otherwise. Both channels are closed in finally; a failure while closing is only logged and
     * does not change the returned value.
     */
    private static boolean copyFileUsingChannel(File source, File dest) {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            // Transfers the source's full size, measured once, starting at position 0 of the
            // destination.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    /*
     * 电话
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
        // the call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));//跳转到拨号界面，同时传递电话号码
        activity.startActivity(intent);
    }

    /*
     * 播放视频，全屏
     */
    @JavascriptInterface
    public void playVideo(String videoUrl) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        try {
            // The page sends the URL encoded, and VideoPlayActivity receives it decoded. If
            // decoding throws, a toast is shown and no player starts.
            intent.putExtra("VIDEO_URL", URLDecoder.decode(videoUrl, "utf-8"));
            activity.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            ToastUtils.toast("链接不支持UTF-8字符集");
        }
    }


    /*
     * 构建JS脚本：把登陆信息注入到HTML5集成H5登陆系统中
     */
    public static String getScriptToSetLoginUserAndToken() {

        // Returns null when no login context exists, so callers must check before evaluating the
        // script. Otherwise the default user, the token and a non-empty users list must all be
        // present, or this throws.
        LoginContext loinContext = MApplication.getLoginContext();
        if (loinContext == null) return null;
        LoginAccount account = loinContext.getMessage();
        TeacherDetail teacher = MApplication.getDefaultUser();
        TokenResponse token = MApplication.getLocalToken();
        StringBuilder stringBuilder = new StringBuilder();
        // Each value is spliced between single quotes as one setItem statement, seven in one
        // script. The account and the first user are stored as Gson JSON text.
        stringBuilder.append("window.localStorage.setItem('orgId', '").append(teacher.getOrgId()).append("');");
        stringBuilder.append("window.localStorage.setItem('orgName', '").append(teacher.getOrgName()).append("');");
        stringBuilder.append("window.localStorage.setItem('userId', '").append(teacher.getUserId()).append("');");
        stringBuilder.append("window.localStorage.setItem('userName', '").append(teacher.getUserName()).append("');");
        stringBuilder.append("window.localStorage.setItem('account', '").append(new Gson().toJson(account.getAccount())).append("');");
        stringBuilder.append("window.localStorage.setItem('users',  '").append(new Gson().toJson(account.getUsers().get(0))).append("');");
        stringBuilder.append("window.localStorage.setItem('token','").append(token.getMessage().getToken()).append("');");
        return stringBuilder.toString();
    }

    public static String getWebViewCurrentUserId() {
        StringBuilder stringBuilder = new StringBuilder();
        // Evaluating this script hands its callback the stored userId as a JSON-encoded string, or
        // null if unset.
        stringBuilder.append("window.localStorage.getItem('userId');");
        return stringBuilder.toString();
    }

    public static String getWebViewCurrentUserName() {
        StringBuilder stringBuilder = new StringBuilder();
        // Same as the userId script, for userName; share uses it to log what the page still holds.
        stringBuilder.append("window.localStorage.getItem('userName');");
        return stringBuilder.toString();
    }
}
