/*
 * Configures the app's shared SDKs once when the process starts and keeps process-wide state in
 * static fields. The login user and token are stored as JSON strings and parsed again with Gson on
 * every read, so getLoginContext and getLocalToken return a fresh object each time; edits reach
 * the cache only through setLoginUser or updateUserAvatar. A fixed thread pool, an activity map, a
 * pending-permission list and a lazily built video cache proxy are handed out to the rest of the
 * app. A default crash handler appends each report to a per-day file, then passes the crash to the
 * previous handler.
 */
package com.bratevel.teacher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.toast.ToastUtils;
import com.bratevel.teacher.modules.http.interceptor.MDynamicInterceptor;
import com.bratevel.teacher.util.KeyUtil;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.vo.LoginAccount;
import com.bratevel.teacher.vo.LoginContext;
import com.bratevel.teacher.vo.RequestPermission;
import com.bratevel.teacher.vo.TeacherDetail;
import com.bratevel.teacher.vo.TokenResponse;
import com.qw.download.manager.DownloadConfig;
import com.qw.download.manager.DownloadManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xutil.XUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

public class MApplication extends Application {

    /**
     * Core and maximum size are both the processor count, and the queue is unbounded, so the pool
     * never grows past that count and extra tasks wait in the queue. For example, on 8 cores at
     * most 8 tasks run at once. The keep-alive time applies only to threads above the core size,
     * and there are none here.
     */
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES,
            KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, workQueue);

    /**
     * The same map instance is returned by getActivityOpened, so callers add and remove entries
     * directly.
     */
    private static Map<String, Activity> activityOpened = new HashMap<>();
    private static String loginUser; //登录后返回的用户信息
    private static String loginToken;//登录的访问的token
    public static boolean userChanged;
    private static IWXAPI iwxapi;

    /**
     * Returned as-is by getPermissionOnRequest; all callers share and mutate this one list.
     */
    private static final List<RequestPermission> permissionOnRequest = new ArrayList<>();

    private static AuthnHelper mAuthnHelper;

    public static List<RequestPermission> getPermissionOnRequest() {
        return permissionOnRequest;
    }

    /**
     * The context's application context must be this MApplication, or the cast fails. The proxy is
     * built on the first call and reused after that.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MApplication app = (MApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    /**
     * Cleared again by setToken whenever a new token is stored.
     */
    public static boolean isLogout = false;
    private HttpProxyCacheServer proxy;

    /**
     * The cache limit is 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), stored in the directory
     * from getVideoFile.
     */
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)
                .cacheDirectory(MApplication.this.getVideoFile())
                .build();
    }

    /**
     * Creates only the final "video" directory, under the app's external cache directory.
     */
    public File getVideoFile() {
        String filePath = getExternalCacheDir().getPath() + "/video";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * The formatter built here is captured by the crash handler below, so it must exist before
     * that handler is installed.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        gmcc.vod.sdk.AppContextHolder.context = this;
        XUtil.init(this);

        //一键登录的初始化
        mAuthnHelper = AuthnHelper.getInstance(this);
        mAuthnHelper.setDebugMode(true);
        mAuthnHelper.init(KeyUtil.getKey(MApplication.this, BuildConfig.CMCC_APP_ID),
                KeyUtil.getKey(MApplication.this, BuildConfig.CMCC_APP_KEY));
        mAuthnHelper.setTimeOut(12000);

        // The day-only pattern is used both for the report header and for the file name, so every
        // crash on one day goes into the same .txt file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        XHttpSDK.init(this);
        XHttpSDK.debug("XHttp");
        // Request paths are resolved against API_HOST. The interceptor added next turns on
        // signing, token handling and timestamps for each request.
        XHttpSDK.setBaseUrl(BuildConfig.API_HOST);
        //添加动态拦截器
        XHttpSDK.addInterceptor(new MDynamicInterceptor<>()
                .sign(true)  //接口签名
                .accessToken(true) //token自动会自动管理
                .timeStamp(true));  //添加时间戳

        XAOP.init(this);
        XAOP.debug(true);

        XAOP.setPriority(Log.INFO);//设置日志打印的等级，和日志框架无关

        // 全局监听权限申请结果
        XAOP.setOnPermissionDeniedListener(deniedPermissions -> {
            XLogger.i("权限申请被拒绝");
        });

        // 全局监听异常捕获
        XAOP.setIThrowableHandler((flag, throwable) -> {
            XLogger.d("捕获到异常，异常的flag:" + flag);
            return null;
        });
        ToastUtils.init(this);
        XUtil.init(this);

        iwxapi = WXAPIFactory.createWXAPI(this, KeyUtil.getKey(MApplication.this, BuildConfig.WX_APP_ID), false);
        // 将应用的appId注册到微信
        iwxapi.registerApp(KeyUtil.getKey(MApplication.this, BuildConfig.WX_APP_ID));


        // 配置下载管理器
        DownloadConfig config = new DownloadConfig.Builder()
                .setConnectTimeout(10 * 1000)               // 连接超时时间
                .setReadTimeout(2 * 60 * 1000)              // 读取超时时间
                .setMaxTask(3)                              // 最大同时下载任务数
                .setMaxThread(3)                            // 每个下载任务最大线程数
                .setAutoResume(true)                        // 应用重新启动时，是否自动开始未完成的任务
                .setRetryCount(3)                           // 下载失败重试次数
                .setDownloadDir(getExternalCacheDir().getAbsolutePath())  // 自定义下载文件地址
                .builder();
        // The connect timeout is 10 * 1000 = 10,000 ms and the read timeout is 2 * 60 * 1000 =
        // 120,000 ms. The config is installed first, then the manager is initialized with this
        // context.
        DownloadConfig.init(config);

        DownloadManager.init(this);


        // 获取系统默认的UncaughtException处理器
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the previous default handler so that, once the report is written, the usual crash
        // handling still runs.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            final long now = System.currentTimeMillis();
            // The report holds the date line, then the exception message, then the full stack
            // trace. A message that is null is appended as the text "null".
            final StringBuilder sb = new StringBuilder(formatter.format(new Date(now))).append(":\n");
            String message = e.getMessage();
            sb.append(message).append("\n");
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            e.printStackTrace(writer);
            sb.append(stringWriter);
            final String content = sb.toString();
            final String name = formatter.format(new Date(now)) + ".txt";
            // Reports are placed in <external cache>/crash/, and mkdir creates only that last
            // directory.
            String path = getExternalCacheDir() + File.separator + "crash" + File.separator;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            // Runs before the crash is handed on, because the process may end once the previous
            // handler takes over.
            writeToFile(content, path + name);
            handler.uncaughtException(t, e);
        });

    }

    /**
     * Sets up FileDownloader with a "FileDownloader" folder at the external storage root, 3 tasks
     * at once, 5 retries and a 25,000 ms connect timeout.
     */
    private void initDownloadConfiguration() {
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // 配置下载文件缓存保存的文件夹
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "FileDownloader");
        // 配置同时下载任务数量
        builder.configDownloadTaskSize(3);
        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(5);
        // 开启调试模式，方便查看日志等调试相关
        builder.configDebugMode(true);
        // 配置连接网络超时时间
        builder.configConnectTimeout(25000);// 25秒
        FileDownloadConfiguration configuration = builder.build();
        FileDownloader.init(configuration);
    }

    /**
     * Gson returns null when loginUser is null, so this gives null before any login has been
     * stored.
     */
    public static LoginContext getLoginContext() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return gson.fromJson(loginUser, LoginContext.class);
    }

    /**
     * Needs a stored login context whose message is non-null. Users are matched with Long.equals,
     * so boxed ids compare by value. The whole context is then serialized again, stored in memory
     * and saved locally.
     */
    public static void updateUserAvatar(Context context, String avatar, Long id) {
        LoginContext loginContext = MApplication.getLoginContext();
        LoginAccount message = loginContext.getMessage();
        XLogger.e("缓存数据。。。。。。。。333。。。。");
        if (message.getUsers() != null) {
            for (TeacherDetail user : message.getUsers()) {
                if (user.getUserId() != null && user.getUserId().equals(id)) {
                    user.setAvatar(avatar);
                }
            }
        }
        //保存更新的缓存数据
        MApplication.loginUser = new Gson().toJson(loginContext);
        XLogger.e("缓存数据:" + MApplication.loginUser);
        LocalCacheUtil.saveLoginInfo(context, loginUser);
    }

    //获取默认用户
    public static TeacherDetail getDefaultUser() {
        // Gives the first user in the list, or null when the list is null or empty.
        LoginContext loginContext = MApplication.getLoginContext();
        if (loginContext.getMessage().getUsers() != null && !loginContext.getMessage().getUsers().isEmpty()) {
            return loginContext.getMessage().getUsers().get(0);
        }
        return null;
    }

    /**
     * Parsed the same way as the login context, and null while no token is set.
     */
    public static TokenResponse getLocalToken() {
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return gson.fromJson(loginToken, TokenResponse.class);
    }

    /**
     * Opens the file for append, so a later report of the same day follows the earlier one in the
     * same file. Content is written as UTF-8 with a trailing newline.
     */
    public static void writeToFile(String content, String name) {
        BufferedWriter out = null;
        try {
            // Passing true opens the file in append mode. I/O errors are only printed and never
            // reach the caller.
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(name, true), "UTF-8");
            out = new BufferedWriter(osw);
            out.write(content);
            out.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Stays null until onCreate has run.
     */
    public static AuthnHelper getAuthnHelper() {
        return mAuthnHelper;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    public static String getLoginToken() {
        return loginToken;
    }

    public static void setLoginUser(String loginUser) {
        MApplication.loginUser = loginUser;
    }

    /**
     * Storing a token also marks the session as not logged out.
     */
    public static void setToken(String loginToken) {
        MApplication.loginToken = loginToken;
        isLogout = false;
    }

    public static Map<String, Activity> getActivityOpened() {
        return activityOpened;
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    public static IWXAPI getWXOpenAPI() {
        return iwxapi;
    }

    /**
     * The field is also public, so it can change without going through setUserChanged.
     */
    public static boolean isUserChanged() {
        return userChanged;
    }

    public static void setUserChanged(boolean userChanged) {
        MApplication.userChanged = userChanged;
    }
}
