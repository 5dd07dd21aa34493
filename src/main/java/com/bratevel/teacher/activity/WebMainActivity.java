/*
 * Hosts a web page in a WebView and serves what that page asks of the app through the injected
 * JavaScript bridge and the Chrome client. The page URL and the optional top bar come from the
 * launching Intent. Downloads started by startDown run on a worker thread, and downloadHandler
 * carries their results back to the main thread, where it drives the progress overlay and can call
 * the page's sendOprResult. File-chooser requests are routed by accept type to PictureSelector or
 * to a system ACTION_GET_CONTENT picker, with storage or camera permission explained first, and
 * every path ends by passing URIs or null to the shared myFilePathCallback. Login injection and
 * geolocation are limited to pages with the launch URL's scheme and authority.
 */
package com.bratevel.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.image.GlideEngine;
import com.bratevel.teacher.jsapi.JSOpenAPI;
import com.bratevel.teacher.util.DownloadListener;
import com.bratevel.teacher.util.Downloader;
import com.bratevel.teacher.util.FileScanner;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.PermissionsInterceptListener;
import com.bratevel.teacher.util.PermissionsUtils;
import com.bratevel.teacher.util.TaskBarQuiet;
import com.bratevel.teacher.vo.RequestPermission;
import com.bratevel.teacher.vo.ValueCallbackExt;
import com.qw.download.entities.DownloadFile;
import com.qw.download.manager.DownloadManager;
import com.qw.download.manager.DownloadWatcher;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 显示Web页面的Activity。
 */
public class WebMainActivity extends AppCompatActivity {

    /**
     * The WebView from R.id.main_container; the page client, the chrome client, the JS bridge and
     * both download result paths all act on this one instance.
     */
    private WebView vWebView;
    /**
     * Receives a 0 to 100 percentage from downloadHandler (integer steps) and from the watcher
     * (fractional values).
     */
    private CircleProgressView progressValue;
    private TabLayout vNavTabLayout;
    /**
     * The overlay that holds either the progress ring and text or the success/failure icon and
     * text, switched by showProgress, hideProgress and downError.
     */
    private View progressContainer;
    private View actionSuccessIcon;
    private TextView actionSuccessText;
    private View progressText;
    // 下载ID

    public String downloadId;
    /**
     * Echoed back to the page in sendOprResult; each startDown call overwrites it, so the reported
     * result carries the id from the most recent call.
     */
    public String cabinetId;

    /**
     * When true, a finished download is reported to the page by calling its sendOprResult
     * function.
     */
    private boolean needCallback;

    /**
     * Puts the overlay in its downloading state: the ring and progress text are visible and the
     * result icon and text are hidden; startDown calls it through runOnUiThread.
     */
    private void showProgress(){
        progressContainer.setVisibility(View.VISIBLE);
        progressValue.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        actionSuccessIcon.setVisibility(View.GONE);
        actionSuccessText.setVisibility(View.GONE);
    }

    /**
     * Switches the overlay to its result state and removes the whole container one second later;
     * the container stays visible until then so the icon and text can be seen.
     */
    public void hideProgress(){
        progressContainer.setVisibility(View.VISIBLE);
        progressValue.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        actionSuccessIcon.setVisibility(View.VISIBLE);
        actionSuccessText.setVisibility(View.VISIBLE);
        // A no-argument Handler binds to the calling thread's Looper, so this delay only works
        // because hideProgress is reached from downloadHandler on the main thread.
        new Handler().postDelayed(()->{
            progressContainer.setVisibility(View.GONE);
        },1000L);

    }

    /**
     * Same layout switch as hideProgress, but it sets the failure text, resets the ring to 0 and
     * keeps the overlay visible for two seconds before hiding it.
     */
    public void downError(){
        progressContainer.setVisibility(View.VISIBLE);
        progressValue.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        actionSuccessIcon.setVisibility(View.VISIBLE);
        actionSuccessText.setVisibility(View.VISIBLE);
        actionSuccessText.setText("下载失败");
        progressValue.setProgress(0);
        new Handler().postDelayed(()->{
            progressContainer.setVisibility(View.GONE);
        },2000L);

    }

    /**
     * 开始下载
     * @param fileName 下载所保存的文件名
     * @param fileUrl 下载文件地址
     * @param saveDirUrl 下载所保存的文件夹
     * action: 1：表示文件下载到图库；2：表示文件下载到文件夹
     */
    public void startDown(String fileName,String fileUrl,String saveDirUrl,int action,boolean need,String cabId){
        // A millisecond timestamp as text, so two calls in the same millisecond get the same id.
        downloadId = String.valueOf(System.currentTimeMillis());
        cabinetId = cabId;
        // Saved in fields because the download finishes later, on another thread, and
        // downloadHandler and the watcher read these values when the result arrives.
        this.actionType = action;
        needCallback = need;
        // Views may only be touched on the main thread; runOnUiThread runs the update at once on
        // the UI thread and posts it from any other thread.
        runOnUiThread(()->{
            showProgress();
        });
        // The download is set up on a new thread, and every listener callback turns into a
        // Message, so no view is touched from this thread.
        new Thread(()->{
            Downloader downloader = Downloader.getInstance();
            // Registers the callbacks on the shared Downloader instance; each one only builds a
            // Message and sends it to downloadHandler.
            downloader.addListener(new DownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    // what=1 means success, and obj carries the saved File that the handler scans.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = file;
                    downloadHandler.sendMessage(msg);
                }

                @Override
                public void onDownloading(int progress) {
                    // what=0 is a progress step; the boxed int in obj is unboxed by the handler's
                    // (int) cast.
                    Message progressMsg = new Message();
                    progressMsg.obj = progress;
                    progressMsg.what = 0;
                    downloadHandler.sendMessage(progressMsg);
                }

                @Override
                public void onDownloadFailed() {
                    // what=-1 shares the failure branch with the path check below, so both show
                    // the same failure overlay.
                    Message msg = new Message();
                    msg.what = -1; // 下载异常
                    downloadHandler.sendMessage(msg);
                }
            });
            // Example: saveDirUrl "/sdcard/Download" and fileName "a.pdf" give
            // "/sdcard/Download/a.pdf".
            String localSavePath = saveDirUrl + File.separator + fileName;
            // Rejects a name that leaves the folder after resolution; a fileName of "../x.pdf"
            // resolves to the parent folder, so the failure message is sent and downloadFile is
            // never called. String.valueOf turns a null folder into the text "null".
            if (!isInsideDir(String.valueOf(saveDirUrl), localSavePath)) {
                Message msg = new Message();
                msg.what = -1; // 下载异常
                downloadHandler.sendMessage(msg);
                return;
            }
            // The outcome comes back only through the listener registered above.
            downloader.downloadFile(fileUrl, localSavePath);
        }).start();
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
     * prefix always ends with a separator: for base "/data/dir", "/data/dir/f" passes and
     * "/data/dir2/f" fails. An empty folder becomes the root, which every absolute path is under.
     * The folder itself is not inside itself, and any IOException counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String base = new File(dirPath.isEmpty() ? File.separator : dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 1 means the file goes to the gallery and 2 means it goes to the downloads folder;
     * downloadHandler and the watcher read it to choose what to scan, and other values skip
     * scanning.
     */
    private int actionType;

    /**
     * Created during field initialisation, so it uses the Looper of the thread that builds the
     * activity (the main thread), and its callback can update views directly.
     */
    private Handler downloadHandler = new Handler(msg ->{
        if(msg.what==1){
            hideProgress();
            File file = (File)msg.obj;
            // Both branches scan the downloaded file itself so it shows up in the media store;
            // they differ only in the action value that selects them.
            if(actionType==1){ // 保存到图库
                FileScanner.scanFile(this, file.getAbsolutePath());
            }else if(actionType==2){ // 保存到下载文件夹
                FileScanner.scanFile(this, file.getAbsolutePath());
            }
            if(needCallback){
                // sendOprResult
                String txt =  "{\"isOK\":\"1\",\"cabinetId\":\""+cabinetId+"\"}";
                vWebView.evaluateJavascript("javascript:sendOprResult('"+txt+"')", null);
            }
        }else if(msg.what==0){ // 更新进度条
            // Progress arrives as a whole-number percentage from the Downloader listener.
            int progress = (int)msg.obj;
            progressValue.setProgress(progress);
        }else if (msg.what==-1){ // 下载异常
            downError();
        }
        // Returning false lets Handler.handleMessage run after this callback as well; Handler's
        // own handleMessage does nothing.
        return false;
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_web_main);

        // 获取上一个页面传递的Intent参数
        Intent curIntent = this.getIntent();
        // isOwnSite reads this same extra again later to decide which pages may receive login data
        // and location.
        String webPageUrl = curIntent.getStringExtra("WEB_PAGE_URL");
        boolean showTopNav = curIntent.getBooleanExtra("SHOW_TOP_NAV",false);

        this.vWebView = findViewById(R.id.main_container);

        // SHOW_TOP_NAV defaults to false, so the top bar is hidden unless the caller asks for it.
        if(showTopNav){
            String topNavTitle = curIntent.getStringExtra("TOP_NAV_TITLE");
            this.findViewById(R.id.top_nav).setVisibility(View.VISIBLE);
            // 顶部回退按钮
            this.findViewById(R.id.go_back).setOnClickListener(view->{
                // The back button in the bar closes the activity at once and does not step back
                // through the WebView history.
                finish();
            });
            ((TextView)this.findViewById(R.id.title)).setText(topNavTitle);
        }else{
            this.findViewById(R.id.top_nav).setVisibility(View.GONE);
        }

        // 下载进度条
        progressContainer = this.findViewById(R.id.progress_container);
        // The download views must be bound here, before startDown, downloadHandler or the watcher
        // use them, because those paths use the fields without null checks.
        actionSuccessIcon = this.findViewById(R.id.action_success_icon);
        actionSuccessText = this.findViewById(R.id.action_success_text);
        progressValue = this.findViewById(R.id.progress_value);
        progressText = this.findViewById(R.id.progress_text);

        // Applies the WebView settings and installs the chrome client, which handles file
        // choosing, console logging and geolocation prompts.
        initView();

        // 软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 实现状态栏文字颜色的更改
        TaskBarQuiet.setStatusBarColor(this, ContextCompat.getColor(this,R.color.white));
        // Tells the system to draw dark status-bar icons, which stay readable on the white
        // status-bar colour set just above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // 向WebView注入桥接对象
        vWebView.addJavascriptInterface(new JSOpenAPI(this,vWebView), "android");
        // Navigation starts here; the WebViewClient is installed on the next statement, before the
        // main thread returns to process the load.
        vWebView.loadUrl(webPageUrl);
        // Stops navigation to file: URLs, blocks network images while a page loads, and checks
        // after each load that the page's logged-in user matches the app's user.
        vWebView.setWebViewClient(new WebViewClient(){

            // API level 24以上填这个方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the navigation, so a file: link leaves the current page
                // in place; every other scheme gets the default handling.
                if("file".equals(request.getUrl().getScheme())){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,request);
            }

            // API level 24以下填这个方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                // Same rule for the string-based callback; a null URL skips the scheme test and
                // goes to the default handling.
                if(urlNewString!=null&&("file".equals(Uri.parse(urlNewString).getScheme()))){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view,urlNewString);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // 加载头像滞后问题
                vWebView.getSettings().setBlockNetworkImage(true);
                // Network images stay blocked until onPageFinished clears the flag, so images load
                // after the page structure is ready.
                super.onPageStarted(webView, url, bitmap);
            }

            /**
             * 页面加载完成事件。
             * 当一个webview在页面加载完成后， 执行此函数。
             * @param webView webView对象
             * @param url 加载的url
             */
            @Override
            public void onPageFinished(WebView webView, String url){
                super.onPageFinished(webView, url);
                // A null script means there is no login data to inject, so the user check is
                // skipped for this load.
                String script = JSOpenAPI.getScriptToSetLoginUserAndToken();
                if(script!=null&&isOwnSite(url)){ // 登录信息只写入本页面自己站点的网页
                    XLogger.i("URL===" + url);
                    // The evaluateJavascript callback returns a JSON-encoded value, so a JS string
                    // comes back in quotes; user id 42 becomes "\"42\"" here so the two values can
                    // be compared directly.
                    String appUserId = "\""+MApplication.getDefaultUser().getUserId().toString()+"\"";
                    // H5中的用户与APP当前用户不一致时，重新写入登录信息并刷新页面；刷新后仍不一致则不再刷新
                    vWebView.evaluateJavascript(JSOpenAPI.getWebViewCurrentUserId(),(h5UserId)->{
                        XLogger.iTag("H5 用户ID", h5UserId);
                        XLogger.iTag("APP 用户ID", appUserId);
                        // Trace: on a mismatch the script is injected, the flag is set and the
                        // page reloads. If the reload still mismatches, the flag sends it to the
                        // else branch, which clears the flag, so the page reloads at most once in
                        // a row. A match also clears the flag.
                        if(!appUserId.equals(h5UserId)&&!userRefreshed) {
                            vWebView.evaluateJavascript(script, null);
                            userRefreshed = true;
                            vWebView.reload();
                        }else{
                            userRefreshed = false;
                        }
                    });
                }
                // 加载头像滞后问题
                vWebView.getSettings().setBlockNetworkImage(false);
            }

        });
    }

    /**
     * Set after a reload caused by a user mismatch and cleared by the next check, so the page
     * cannot keep reloading itself.
     */
    private boolean  userRefreshed;

    /// 是否为本页面自己的站点：与打开的网址同协议、同主机和端口
    private boolean isOwnSite(String url) {
        // A missing extra becomes the text "null", which parses with no scheme, so no page counts
        // as the app's own site in that case.
        Uri own = Uri.parse(String.valueOf(getIntent().getStringExtra("WEB_PAGE_URL")));
        Uri uri = Uri.parse(String.valueOf(url));
        // Scheme and authority are compared without regard to case, and the authority includes the
        // port and any user info, so host:8080 and host:8443 do not match; a null scheme or
        // authority on either side fails the check.
        return own.getScheme() != null && own.getScheme().equalsIgnoreCase(uri.getScheme())
                && own.getAuthority() != null && own.getAuthority().equalsIgnoreCase(uri.getAuthority());
    }
    /**
     * 初始化视图
     */
    private void initView() {
        // WebViewSetting receives both the WebView and the activity.
        WebViewSetting.setWebViewParam(this.vWebView,this);
        // The client takes the WebView so it can get the hosting Activity from the WebView's
        // context.
        this.vWebView.setWebChromeClient(new CustomerChromeClient(this.vWebView));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onResume: the watcher is attached while the activity is in the foreground
        // and removed once it stops, so updates arriving after that do not reach these views.
        DownloadManager.removeObserver(watcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again after every return to the foreground; it is balanced by the removal in
        // onStop.
        DownloadManager.addObserver(watcher);
    }

    /**
     * Receives DownloadManager progress, which runs alongside the Downloader listener path; it
     * updates the same ring and may call sendOprResult in its own argument form.
     */
    private DownloadWatcher watcher = new DownloadWatcher() {
        @Override
        protected void onChanged(DownloadFile file) {
            // 下载中
            if (file.isDownloading()) {

                if (file.getContentLength() > 0) {
                    // The float cast stops integer division: 512 of 2048 bytes gives 0.25 * 100 =
                    // 25.0, where int division would give 0.
                    float progress = (float) file.getCurrentLength() / file.getContentLength() * 100;
                    progressValue.setProgress(progress);
                } else {
                    // An unknown or zero length fills the ring completely.
                    progressValue.setProgress(100);
                }
            } else if (file.isDone()) {
                // 完成
                if (actionType == 1) {
                    // Scans the whole DCIM/Camera folder, not one file, so any new media there is
                    // picked up by the media store.
                    File dcim = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM"
                            + File.separator + "Camera");
                    FileScanner.scanFile(WebMainActivity.this, dcim.getAbsolutePath());
                } else if (actionType == 2) {
                    // Scans the "download" folder under external storage for actionType 2.
                    File download = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "download");
                    FileScanner.scanFile(WebMainActivity.this, download.getAbsolutePath());
                }

                // This form passes two arguments, such as sendOprResult(1,'C7'), while
                // downloadHandler passes one JSON string.
                if (needCallback)
                    vWebView.evaluateJavascript("javascript:sendOprResult(1,'" + cabinetId + "')", null);
            }
        }
    };

    /**
     * Receives the page's file-chooser, console and geolocation events and forwards them to the
     * outer activity's fields and helpers.
     */
    private class CustomerChromeClient extends WebChromeClient{
        private Activity currentActivity;
        public CustomerChromeClient(WebView webView){
            // Assumes the WebView was created with an Activity context; any other context would
            // make this cast throw.
            currentActivity = (Activity)webView.getContext();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Each chooser request replaces the previous wrapper, so every later result path
            // delivers to the request that is current at that moment.
            myFilePathCallback = new ValueCallbackExt<>(valueCallback, false);
            // The test only logs, because the field was just given a new object.
            if(myFilePathCallback!=null){
                XLogger.i("回调对象不为空");
            }
            // 获取到accept类型
            // 获取到capture类型
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            // Decides between opening the camera directly and showing a picker in selectImages and
            // selectVideos.
            isCaptureEnabled = fileChooserParams.isCaptureEnabled();
            // Shared with the pickers through a field; it sets EXTRA_ALLOW_MULTIPLE and the
            // PictureSelector selection mode.
            isMultiple = fileChooserParams.getMode()== FileChooserParams.MODE_OPEN_MULTIPLE;
            StringBuilder acpTypes = new StringBuilder();
            // A null array would throw here; the accepted types come straight from the page's
            // input element.
            if(acceptTypes.length>0){
                for (String type: acceptTypes){
                    // 多个类型之间用分号连接
                    acpTypes.append(type).append(';');
                }
            }
            if(acpTypes.length()>0){
                String str = acpTypes.toString();
                acceptType = str.substring(0,str.length()-1);
            }
            // Returning true means the app owns this callback, and WebView expects onReceiveValue
            // to be called with URIs or null before another chooser request can work.
            showFileChooser();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // 将网页的console日志输出到Logcat
            XLogger.iTag("WEB CONSOLE LOG", consoleMessage.message());
            // The message is logged and then passed to the default handling.
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is allowed only when the requesting origin has the launch URL's scheme and
            // authority; false for retain means WebView does not remember the decision.
            callback.invoke(origin, isOwnSite(origin), false);//第二个参数是是否同意定位权限（只同意本页面自己的站点），第三个是是否希望内核记住
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private String videoCaptureFile; // 录制视频存储文件
    private String imageCaptureFile; // 拍摄照片存储文件
    /**
     * onActivityResult checks these codes to decide that an incoming result belongs to the file
     * chooser.
     */
    private final int IMAGE_CHOOSE_ONE_REQUEST = 101;
    private final int VIDEO_CHOOSE_ONE_REQUEST = 102;
    private final int IMAGE_CAPTURE_REQUEST = 103;
    private final int VIDEO_RECORD_REQUEST = 104;
    private final int IMAGE_CHOOSE_MUL_REQUEST = 105;
    private final int VIDEO_CHOOSE_MUL_REQUEST = 106;
    private final int IMAGE_VIDEO_CHOOSE_REQUEST = 107;
    private final int ANY_CHOOSE_REQUEST = 108;

    /**
     * Holds the camera explanation dialog from selectVideos so its confirm button can dismiss it;
     * it is set to null once the dialog is dismissed.
     */
    AlertDialog alertDialog;


    /**
     * The single place where every chooser path delivers its result; each request must end in
     * exactly one onReceiveValue call on it.
     */
    private ValueCallbackExt<Uri[]> myFilePathCallback; // 选择文件对象

    private String acceptType; // 选择类型
    private boolean isCaptureEnabled;

    private boolean isMultiple; // 是否多选

    private void showFileChooser(){
        XLogger.iTag("选择类型", acceptType);
        if(acceptType.contains("image/*;video/*")){ // 图片和视频,image/*;video/*
            selectImageAndVideos(1);
        }else if(acceptType.contains("image/*")){ // 只选择图片
            selectImages();
        }else if(acceptType.contains("video/*")){
            selectVideos();
        }else{ // 任意类型文件
            selectAnyFile();
        }
    }

    /// 选择任意文件
    private void selectAnyFile(){
        // Both storage permissions must be granted before the system picker is opened directly.
        String[] requestPers = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(XXPermissions.isGranted(this,requestPers)){ // 已有存储权限
            String[] mimeTypes =
                    {
                            "application/msword", // doc
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document", //docx
                            "application/pdf", //pdf
                            "application/vnd.ms-powerpoint",        //ppt
                            "application/vnd.openxmlformats-officedocument.presentationml.presentation", //pptx
                            "application/vnd.ms-excel application/x-excel", //xls
                            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //xlsx
                            "application/text"
                    };
            Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT,null);
            pickImageIntent.setType("*/*");
            pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,isMultiple);
            pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // The result returns through onActivityResult under ANY_CHOOSE_REQUEST.
            startActivityForResult(pickImageIntent,ANY_CHOOSE_REQUEST);
        }else { // 申请权限
            // Loaded first so permissions newly denied for good can be added to it and written
            // back to the cache.
            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(this);
            // 用户已经拒绝过权限了，是否拒绝了并且选择不再提示
            if(PermissionsUtils.getInstance().isRejectForever(this,requestPers)){
                // When either permission has been denied for good, only the settings dialog is
                // shown; it receives the callback so it can end the pending choice.
                PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(this,requestPers,myFilePathCallback);
            } else { // 未永久拒绝
                // 在拒绝权限的情况下，提示说明信息
                List<RequestPermission> allAppNeedPermissions = MApplication.getPermissionOnRequest();
                String info = null;
                // Lambdas can only capture effectively final locals, so the count is kept in an
                // object that callbacks can change; the picker opens when the count reaches 2, one
                // for each permission.
                AtomicInteger grantedCount = new AtomicInteger(0); // 已授权的权限个数，放在内部类里的变量，定义为原子类型
                // 每次只处理权限集合中的一个
                for (int i = 0; i < requestPers.length; i++) {
                    // 权限说明信息：网页登记的读、写存储用途都记在写存储权限下（见JSOpenAPI.checkPermissions）
                    for (int j = 0; j < allAppNeedPermissions.size(); j++) {
                        // The inner search is the same on both passes, so both permissions show
                        // the purpose text recorded under write storage.
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(allAppNeedPermissions.get(j).getPermission())) {
                            info = allAppNeedPermissions.get(j).getPurpose();
                            break;
                        }
                    }
                    // 精确权限
                    String per = requestPers[i];
                    // Trace: when neither permission is granted and a purpose is recorded, both
                    // passes build a dialog, so two dialogs are shown. Each confirm requests its
                    // own permission, and the second grant raises the count to 2 and opens the
                    // picker. When read is already granted, only one dialog appears, and its grant
                    // completes the count.
                    if(info!=null&&!XXPermissions.isGranted(this,per)) { // 该权限需要说明用途，并且还未获取授权
                        // 权限说明信息
                        AlertDialog.Builder tipDialogBuilder = new AlertDialog.Builder(this);
                        View noticeView = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                        tipDialogBuilder.setView(noticeView);
                        AlertDialog tipDialog = tipDialogBuilder.create(); // 每个权限各有一个说明窗口
                        // 返回键或点击窗口外取消时，通知WebView本次选择已取消
                        tipDialog.setOnCancelListener(dialog -> myFilePathCallback.onReceiveValue(null));
                        TextView txt = noticeView.findViewById(R.id.notice_info);
                        txt.setText(info);
                        // ok button
                        noticeView.findViewById(R.id.confirm_button).setOnClickListener(view->{
                            tipDialog.dismiss();
                            // The system request starts only after the user confirms the
                            // explanation dialog.
                            XXPermissions.with(this).permission(per).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    grantedCount.getAndIncrement();
                                    // The picker opens only when this grant completes the set.
                                    if (grantedCount.intValue() == requestPers.length) {
                                        String[] mimeTypes =
                                                {
                                                        "application/msword", // doc
                                                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", //docx
                                                        "application/pdf", //pdf
                                                        "application/vnd.ms-powerpoint",        //ppt
                                                        "application/vnd.openxmlformats-officedocument.presentationml.presentation", //pptx
                                                        "application/vnd.ms-excel application/x-excel", //xls
                                                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //xlsx
                                                        "application/text"
                                                };
                                        Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT,null);
                                        pickImageIntent.setType("*/*");
                                        pickImageIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                        pickImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,isMultiple);
                                        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);

                                        startActivityForResult(pickImageIntent,ANY_CHOOSE_REQUEST);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // never=true means the user chose not to be asked again, so
                                    // these permissions are cached and the next attempt goes
                                    // straight to the settings dialog.
                                    if (never) {
                                        rejectForeverPermissions.addAll(permissions);
                                        ToastUtils.toast("申请的权限已永久拒绝");
                                        // 缓存永久拒绝的权限
                                        LocalCacheUtil.cacheRejectForeverPermissions(WebMainActivity.this,rejectForeverPermissions);
                                    }
                                    // 通知WebView本次选择已取消
                                    myFilePathCallback.onReceiveValue(null);
                                }
                            });
                        });
                        tipDialog.show();
                    }else if(XXPermissions.isGranted(this,per)){ // 已授权的权限直接计入
                        grantedCount.getAndIncrement();
                    }else{ // 网页没有登记用途说明，不申请权限，通知WebView本次选择已取消（只通知一次）
                        // With no recorded purpose, the chooser is ended once and the loop stops,
                        // so the callback is not notified a second time.
                        myFilePathCallback.onReceiveValue(null);
                        break;
                    }
                }
            }
        }
    }

    /// 选择图片和视频:type=1表示都要，=2表示只要视频
    private void selectImageAndVideos(int type){
        // Follows the same permission flow as selectAnyFile: type 1 offers images and videos, type
        // 2 offers only videos, and any other value leaves the intent with no type.
        String[] requestPers = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(XXPermissions.isGranted(this,requestPers)){ // 已有存储权限
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT,null);
            if(type==1){
                // The type string is a comma list, and EXTRA_MIME_TYPES carries the same two types
                // as an array.
                pickIntent.setType("image/*,video/*");
                pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*","video/*"});
            }else if(type==2){
                pickIntent.setType("video/*");
                pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
            }
            pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,isMultiple);// isMultiple
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // The result returns through onActivityResult under IMAGE_VIDEO_CHOOSE_REQUEST.
            startActivityForResult(pickIntent,IMAGE_VIDEO_CHOOSE_REQUEST);
        }else { // 申请权限
            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(this);
            // 用户已经拒绝过权限了，是否拒绝了并且选择不再提示
            if(PermissionsUtils.getInstance().isRejectForever(this,requestPers)){
                PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(this,requestPers,myFilePathCallback);
            } else { // 未永久拒绝
                // 在拒绝权限的情况下，提示说明信息
                List<RequestPermission> allAppNeedPermissions = MApplication.getPermissionOnRequest();
                String info = null;
                AtomicInteger grantedCount = new AtomicInteger(0); // 已授权的权限个数，放在内部类里的变量，定义为原子类型
                // 每次只处理权限集合中的一个
                for (int i = 0; i < requestPers.length; i++) {
                    // 权限说明信息：网页登记的读、写存储用途都记在写存储权限下（见JSOpenAPI.checkPermissions）
                    for (int j = 0; j < allAppNeedPermissions.size(); j++) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(allAppNeedPermissions.get(j).getPermission())) {
                            info = allAppNeedPermissions.get(j).getPurpose();
                            break;
                        }
                    }
                    // 精确权限
                    String per = requestPers[i];
                    // Same per-permission dialog rule as in selectAnyFile: a dialog appears only
                    // when a purpose is recorded and the permission is still missing.
                    if(info!=null&&!XXPermissions.isGranted(this,per)) { // 该权限需要说明用途，并且还未获取授权
                        // 权限说明信息
                        AlertDialog.Builder tipDialogBuilder = new AlertDialog.Builder(this);
                        View noticeView = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                        tipDialogBuilder.setView(noticeView);
                        AlertDialog tipDialog = tipDialogBuilder.create(); // 每个权限各有一个说明窗口
                        // 返回键或点击窗口外取消时，通知WebView本次选择已取消
                        tipDialog.setOnCancelListener(dialog -> myFilePathCallback.onReceiveValue(null));
                        TextView txt = noticeView.findViewById(R.id.notice_info);
                        txt.setText(info);
                        // ok button
                        noticeView.findViewById(R.id.confirm_button).setOnClickListener(view->{
                            tipDialog.dismiss();
                            XXPermissions.with(this).permission(per).request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    grantedCount.getAndIncrement();
                                    // The picker built here matches the one above for the same
                                    // type value.
                                    if (grantedCount.intValue() == requestPers.length) {
                                        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT,null);
                                        if(type==1){
                                            pickIntent.setType("image/*,video/*");
                                            pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*","video/*"});
                                        }else if(type==2){
                                            pickIntent.setType("video/*");
                                            pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*"});
                                        }
                                        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,isMultiple);// isMultiple
                                        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(pickIntent,IMAGE_VIDEO_CHOOSE_REQUEST);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        rejectForeverPermissions.addAll(permissions);
                                        ToastUtils.toast("申请的权限已永久拒绝");
                                        // 缓存永久拒绝的权限
                                        LocalCacheUtil.cacheRejectForeverPermissions(WebMainActivity.this,rejectForeverPermissions);
                                    }
                                    // 通知WebView本次选择已取消
                                    myFilePathCallback.onReceiveValue(null);
                                }
                            });
                        });
                        tipDialog.show();
                    }else if(XXPermissions.isGranted(this,per)){ // 已授权的权限直接计入
                        grantedCount.getAndIncrement();
                    }else{ // 网页没有登记用途说明，不申请权限，通知WebView本次选择已取消（只通知一次）
                        myFilePathCallback.onReceiveValue(null);
                        break;
                    }
                }
            }
        }
    }

    /// 选择照片
    private void selectImages(){
        // Capture mode opens the camera for one photo; otherwise a gallery picker opens, and
        // PermissionsInterceptListener gets the callback so a permission refusal can end the
        // chooser.
        if (isCaptureEnabled) {
            // 直接打开相机
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    // 新增权限拦截
                    .setPermissionsInterceptListener(new PermissionsInterceptListener(myFilePathCallback))
                    .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // An empty or null result is reported as a cancelled choice.
                            if (result != null && !result.isEmpty()) {
                                LocalMedia media = result.get(0); // 单张图片只有一个文件
                                // LocalMedia.getPath() is passed to the page as a parsed Uri
                                // without any FileProvider conversion.
                                Uri uri = Uri.parse(media.getPath());
                                XLogger.iTag("拍照", uri.toString());
                                myFilePathCallback.onReceiveValue(new Uri[]{uri});
                            } else {
                                myFilePathCallback.onReceiveValue(null);
                            }
                        }

                        @Override
                        public void onCancel() {
                            myFilePathCallback.onReceiveValue(null);
                        }
                    });
        }else{ // 弹出对话窗口
            // Multiple mode allows up to 100 images; single mode allows exactly one.
            int maxSelectNum = isMultiple?100:1;
            int selectMode = isMultiple?SelectModeConfig.MULTIPLE:SelectModeConfig.SINGLE;

            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(maxSelectNum)
                    .setSelectionMode(selectMode)
                    // 新增权限拦截
                    .setPermissionsInterceptListener(new PermissionsInterceptListener(myFilePathCallback))
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // Converts each picked item's path into a Uri, keeping the selection
                            // order.
                            if (result != null && !result.isEmpty()) {
                                Uri[] resultUris = new Uri[result.size()];
                                for (int i = 0; i < result.size(); i++) {
                                    resultUris[i] = Uri.parse(result.get(i).getPath());
                                }
                                myFilePathCallback.onReceiveValue(resultUris);
                            } else {
                                myFilePathCallback.onReceiveValue(null);
                            }
                        }

                        @Override
                        public void onCancel() {
                            myFilePathCallback.onReceiveValue(null);
                        }
                    });
        }
    }


    /**
     * Capture mode records a video with the camera after the camera permission flow; otherwise it
     * falls back to the video-only system picker.
     */
    private void selectVideos(){
        if (isCaptureEnabled) { // 直接打开相机
            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(this);
            List<RequestPermission> allAppNeedPermissions = MApplication.getPermissionOnRequest();

            String info = null;
            String tgrPer = Manifest.permission.CAMERA;
            // info stays null when no entry names CAMERA; the emptiness test below looks at the
            // whole list, not at this entry.
            for(int i=0;i<allAppNeedPermissions.size();i++){
                if(tgrPer.equals(allAppNeedPermissions.get(i).getPermission())){
                    info = allAppNeedPermissions.get(i).getPurpose();
                    break;
                }
            }
            // A permission denied for good leads only to the settings dialog, with no new request.
            boolean isNeverAsk = PermissionsUtils.getInstance()
                    .isRejectForever(this,new String[]{tgrPer});
            XLogger.i("是否永久拒绝了权限：" + isNeverAsk);
            if(isNeverAsk){
                PermissionsUtils.getInstance()
                        .showSystemPermissionsSettingDialog(this,new String[]{tgrPer},myFilePathCallback);
            }else{ // 未永久拒绝
                if(!XXPermissions.isGranted(this,tgrPer)) {
                    // Without any recorded purposes, the chooser ends at once and the permission
                    // is never requested.
                    if(allAppNeedPermissions==null||allAppNeedPermissions.isEmpty()){
                        // 网页没有登记用途说明，不申请权限，通知WebView本次选择已取消
                        myFilePathCallback.onReceiveValue(null);
                        return;
                    }
                    // 权限说明信息
                    AlertDialog.Builder tipDialogBuilder = new AlertDialog.Builder(this);
                    View noticeView = getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                    tipDialogBuilder.setView(noticeView);
                    TextView txt = noticeView.findViewById(R.id.notice_info);
                    txt.setText(info);
                    // ok button
                    noticeView.findViewById(R.id.confirm_button).setOnClickListener(view->{
                        // alertDialog is assigned before show(), so it is already set when this
                        // button can be clicked.
                        alertDialog.dismiss();
                        alertDialog = null;
                        XXPermissions.with(this).permission(tgrPer).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // 权限申请并获取通过，立即打开相机录像
                                PictureSelector.create(WebMainActivity.this)
                                        .openCamera(SelectMimeType.ofVideo())
                                        .isQuickCapture(true)
                                        .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                if (result != null && !result.isEmpty()) {
                                                    LocalMedia media = result.get(0); // 单张图片只有一个文件
                                                    Uri uri = Uri.parse(media.getPath());
                                                    XLogger.iTag("拍照", uri.toString());
                                                    myFilePathCallback.onReceiveValue(new Uri[]{uri});
                                                } else {
                                                    myFilePathCallback.onReceiveValue(null);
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
                                XLogger.i("拒绝了一次权限：" + tgrPer + " 是否永久：" + never);
                                // Ends the pending choice first, then records a permanent denial
                                // for later attempts.
                                if (myFilePathCallback != null) {
                                    myFilePathCallback.onReceiveValue(null);
                                    XLogger.i("拒绝了一次权限：" + tgrPer + " 清空了文件流...");
                                }
                                if (never) { // 拒绝了并且选择不再提示
                                    rejectForeverPermissions.addAll(permissions);
                                    ToastUtils.toast("申请的权限已永久拒绝");
                                    // 缓存永久拒绝的权限
                                    LocalCacheUtil.cacheRejectForeverPermissions(WebMainActivity.this,rejectForeverPermissions);
                                }
                            }
                        });
                    });
                    // Stored in the field so the confirm handler above can dismiss it; cancelling
                    // with back or a tap outside ends the pending choice.
                    alertDialog = tipDialogBuilder.create();
                    // 返回键或点击窗口外取消时，通知WebView本次选择已取消
                    alertDialog.setOnCancelListener(dialog -> myFilePathCallback.onReceiveValue(null));
                    alertDialog.show();
                }else{ // 已有相机权限，直接打开相机录像
                    // Quick capture returns the recording at once; the first result item becomes
                    // the single Uri.
                    PictureSelector.create(this)
                            .openCamera(SelectMimeType.ofVideo())
                            .isQuickCapture(true)
                            .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    if (result != null && !result.isEmpty()) {
                                        LocalMedia media = result.get(0); // 单张图片只有一个文件
                                        Uri uri = Uri.parse(media.getPath());
                                        XLogger.iTag("拍照", uri.toString());
                                        myFilePathCallback.onReceiveValue(new Uri[]{uri});
                                    } else {
                                        myFilePathCallback.onReceiveValue(null);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    myFilePathCallback.onReceiveValue(null);
                                }
                            });
                }
            }
        }else{ // 弹出对话窗口
            // Type 2 makes the system picker offer only video.
            selectImageAndVideos(2);
        }
    }

    /// 实现Back键回退到前一个网页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key, so one press steps back one
        // page in the WebView history, or closes the activity when there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
            // 判断是否返回到上级
            if (this.vWebView.canGoBack()){
                // 返回上一个页面
                vWebView.goBack();
            }else{
                // 关闭页面
                finish();
            }
            // Returning true consumes the key, so the default back handling does not also close
            // the activity.
            return true;
        }
        // Any other key goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }



    // 获取数据的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only chooser request codes are handled here; results with other codes leave the callback
        // untouched.
        if (requestCode == IMAGE_CHOOSE_ONE_REQUEST ||
                requestCode == VIDEO_CHOOSE_ONE_REQUEST ||
                requestCode == IMAGE_CHOOSE_MUL_REQUEST ||
                requestCode == VIDEO_CHOOSE_MUL_REQUEST ||
                requestCode == IMAGE_VIDEO_CHOOSE_REQUEST ||
                requestCode == ANY_CHOOSE_REQUEST
        ) {
            // Any result other than RESULT_OK, such as a cancel, sends null so WebView can accept
            // the next chooser request.
            if (resultCode == RESULT_OK) {
                // 通过对返回的Intent数据的解析，得到URI的值。
                if (data.getData() != null) { // 单选
                    // A single pick arrives in getData().
                    Uri uri = data.getData();
                    XLogger.iTag("单选",uri.toString());
                    myFilePathCallback.onReceiveValue(new Uri[]{uri});
                } else if(data.getClipData() != null) { // 多选
                    // Multiple picks arrive as ClipData; each item's Uri is copied in order.
                    ClipData clipData = data.getClipData();
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris[i] = clipData.getItemAt(i).getUri();
                    }
                    XLogger.iTag("多选", Arrays.toString(uris));
                    myFilePathCallback.onReceiveValue(uris);
                }else{
                    // RESULT_OK with neither a Uri nor ClipData still ends the choice with null.
                    myFilePathCallback.onReceiveValue(null);
                }
            }else {
                myFilePathCallback.onReceiveValue(null);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Nothing is released here beyond the default handling; the watcher has already been
        // removed in onStop.
        super.onDestroy();
    }

    // 获取文件的URI路径
    public static Uri getPathUri(Context context, String path){
        // From API 24 (N) a FileProvider content Uri is built, and its authority, the package name
        // plus ".provider", must match a provider declared in the manifest; older versions use a
        // plain file Uri.
        Uri resultUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            resultUri = FileProvider.getUriForFile(context,context.getPackageName()+".provider",new File(path));
        } else {
            resultUri = Uri.fromFile(new File(path));
        }
        return resultUri;
    }

}
