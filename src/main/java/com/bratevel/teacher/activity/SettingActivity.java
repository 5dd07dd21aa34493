/*
 * Builds the settings screen and wires each row to its action: back, cache clearing, the about
 * screen, policy pages opened in WebMainActivity, logout and account cancellation. Cancellation
 * first asks the server whether the user is a member. Members get a dialog telling them to
 * unsubscribe first, and everyone else goes to the cancellation page. Logout clears web storage
 * and the G5SDK session, closes the main screen and returns to StartupActivity at once, while the
 * server logout request runs in the background. Network calls run on the application thread pool
 * and return to the UI thread through runOnUiThread.
 */
package com.bratevel.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.TaskBarQuiet;
import com.bratevel.teacher.vo.UserVipResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.GravityEnum;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xutil.tip.ToastUtils;

import gmcc.vod.sdk.G5SDK;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class SettingActivity extends AppCompatActivity {
    private TextView mLogonOut, mVersionName, mCancelUser;
    private TextView mAboutApp, mClearCache;
    private TextView mAgreement1, mAgreement2, mAgreement3, mAgreement4, mAgreement5, mAgreement6;
    private View mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TaskBarQuiet.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mTitle = findViewById(R.id.title);
        mTitle.setText("设置");
        mBack = findViewById(R.id.go_back);
        mLogonOut = findViewById(R.id.exit_login);
        mClearCache = findViewById(R.id.clear_cache);
        mAboutApp = findViewById(R.id.about_app);
        mVersionName = findViewById(R.id.version_name);
        mCancelUser = findViewById(R.id.cancel_user);
        mAgreement1 = findViewById(R.id.agreement1);
        mAgreement2 = findViewById(R.id.agreement2);
        mAgreement3 = findViewById(R.id.agreement3);
        mAgreement4 = findViewById(R.id.agreement4);
        mAgreement5 = findViewById(R.id.agreement5);
        mAgreement6 = findViewById(R.id.agreement6);


        //获取版本号
        PackageInfo packageInfo = getVersion();
        // getVersion returns null only when the package lookup fails, and then the label keeps its
        // layout text.
        if (packageInfo != null) {
            mVersionName.setText(packageInfo.versionName);
        }
        bindEvents();
    }


    //获取版本号
    private PackageInfo getVersion() {
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 asks for the basic package info, which already includes versionName.
            return pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    private void bindEvents() {
        mBack.setOnClickListener(view -> finish());
        mClearCache.setOnClickListener(view -> clearLocalCache());
        mAboutApp.setOnClickListener(view -> showAboutApp());
        // The version label opens the same about screen as the about row.
        mVersionName.setOnClickListener(view -> showAboutApp());
        mLogonOut.setOnClickListener(view -> loginOut());
        mAgreement1.setOnClickListener(view -> {
            // Each page URL is the server base joined to a relative path from string resources; on
            // Android File.separator is "/", so it works as the URL path separator.
            String pageUrl = "https://kid.preschool.example:9092" + File.separator + getResources().getString(R.string.USER_AGREEMENT);
            openWebPage(pageUrl, true, "服务协议");
        });
        mAgreement2.setOnClickListener(view -> {
            String pageUrl = "https://kid.preschool.example:9092" + File.separator + getResources().getString(R.string.PRIVACY_AGREEMEN);
            openWebPage(pageUrl, true, "隐私政策");
        });
        mAgreement3.setOnClickListener(view -> {
            String pageUrl = "https://kid.preschool.example:9092" + File.separator + getResources().getString(R.string.CHILDREN_PRIVACY);
            openWebPage(pageUrl, true, "儿童隐私政策");
        });
        mAgreement4.setOnClickListener(view -> {
            // This resource already holds a full URL, so no server base is added in front.
            String pageUrl =  getResources().getString(R.string.MOBILE_AUTH_SERVICE);
            openWebPage(pageUrl , true, "中国移动认证服务条款");
        });
        mAgreement5.setOnClickListener(view -> {
            String pageUrl = "https://kid.preschool.example:9092" + File.separator + getResources().getString(R.string.DATA_SHARE_LIST);
            openWebPage(pageUrl , true, "第三方信息共享清单");
        });
        mAgreement6.setOnClickListener(view -> {
            String pageUrl = "https://kid.preschool.example:9092" + File.separator + getResources().getString(R.string.DATA_COLLECT_LIST);
            openWebPage(pageUrl , true, "已收集个人信息清单");
        });
        mCancelUser.setOnClickListener((view) -> {
            checkVip();
        });
    }

    /**
     * Asks the server whether the user is a member and branches on the answer. A non-ok result, an
     * HTTP error or an IOException ends the task with nothing shown to the user.
     */
    private void checkVip() {
        MApplication.getThreadPoolExecutor().execute(()-> {
            Request request = new Request.Builder()
                    .url("https://kid.preschool.example:9092/teacher/user/isG5Vip")
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .get().build();
            Call call = ApiManager.getOkHttpClient().newCall(request);
            try {
                Response response = call.execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String refreshRes = response.body().string();
                    UserVipResponse refreshResponse = new Gson().fromJson(refreshRes, UserVipResponse.class);
                    if (refreshResponse.isOk()) {
                        // Only an isVip value of exactly 1 counts as a member; any other value
                        // leads to the cancellation page.
                        if(refreshResponse.getMessage().getIsVip().intValue() == 1) {
                            // Showing a dialog and starting an activity must happen on the UI
                            // thread, so both branches are posted there from the pool thread.
                            runOnUiThread(() -> {
                                showCancelConfirm();
                            });
                        }
                        else {
                            runOnUiThread(() -> {
                                String pageUrl = "https://kid.preschool.example:9092" + File.separator + getResources().getString(R.string.ACCOUNT_CANCELLATION);
                                // The cancellation page opens without the top navigation bar,
                                // unlike the policy pages.
                                openWebPage(pageUrl, false, "注销用户");
                            });
                        }

                    }
                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The single acknowledge button has an empty handler, so the dialog only informs the user and
     * then closes.
     */
    private void showCancelConfirm(){
        new MaterialDialog.Builder(this)
                .content("您已开通会员，请联系移动客服退订会员，再进行注销账号操作。")
                .positiveText("我知道了")
                .onPositive((MaterialDialog dialog, DialogAction which) -> {
                })
                .buttonsGravity(GravityEnum.CENTER)
                .show();
    }
    //打开网页
    private void openWebPage(String pageUrl, boolean showTopNav, String title) {
        Intent intent = new Intent(SettingActivity.this, WebMainActivity.class);
        intent.putExtra("WEB_PAGE_URL", pageUrl);
        intent.putExtra("SHOW_TOP_NAV", showTopNav);
        intent.putExtra("TOP_NAV_TITLE", title);
        startActivity(intent);
    }


    //退出登录
    private void loginOut() {
        // The server logout is handed off so the local cleanup below does not wait on the network;
        // doLoginOut itself queues onto the pool, so this thread ends at once.
        new Thread(() -> {
            doLoginOut();
        }).start();
        MApplication.isLogout = true;
        // Clears all data that WebView pages stored through the JavaScript storage APIs.
        WebStorage.getInstance().deleteAllData();
        G5SDK.logout();
        //关闭已打开的主页面
        Activity activity = MApplication.getActivityOpened().get(MainActivity.class.getName());
        activity.finish();
        Intent intent = new Intent(SettingActivity.this, StartupActivity.class);
        // StartupActivity is started with IS_LOGOUT set to true, and then this screen closes as
        // well.
        intent.putExtra("IS_LOGOUT", true);
        startActivity(intent);
        SettingActivity.this.finish();
    }

    public void doLoginOut() {
        MApplication.getThreadPoolExecutor().execute(()-> {
            // OkHttp needs a body for a POST, so an empty form body is sent; the header token
            // identifies the session being ended.
            FormBody formBody = new FormBody.Builder()
                    .build();
            Request request = new Request.Builder()
                    .url("https://kid.preschool.example:9092/teacher/auth/logout")
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .post(formBody)
                    .build();
            Call call = ApiManager.getOkHttpClient().newCall(request);
            try {
                Response response = call.execute();
                XLogger.e("" + response);
                // The reply is only logged; neither success nor failure changes anything locally,
                // since the local logout has already taken place.
                if (response.isSuccessful()) {
                    String logoutRes = response.body().string();
                    XLogger.iTag("退出登录", logoutRes);
                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void setMessagePush() {

    }

    private void showAboutApp() {
        Intent intent = new Intent(SettingActivity.this, AboutAppActivity.class);
        startActivity(intent);
    }

    //清理本地缓存
    private void clearLocalCache() {
        MiniLoadingDialog miniLoadingDialog = WidgetUtils.getMiniLoadingDialog(SettingActivity.this,"正在清理缓存...");
        miniLoadingDialog.show();
        // Deletion runs on the pool thread, so the dialog shows until it is done.
        MApplication.getThreadPoolExecutor().execute(() -> {
            LocalCacheUtil.deleteCache(SettingActivity.this);
            // Dismissing the dialog and showing the toast touch views, so after the deletion they
            // are posted back to the UI thread.
            runOnUiThread(() -> {
                miniLoadingDialog.dismiss();
                ToastUtils.toast("清理成功");
            });
        });
    }
}
