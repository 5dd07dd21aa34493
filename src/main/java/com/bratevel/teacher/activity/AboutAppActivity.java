/*
 * Shows the installed app version on an about screen and asks the server whether a newer version
 * exists each time the screen resumes. onCreate reads this package's PackageInfo once into a field
 * that the version label and checkVersion both rely on. checkVersion makes the network call on the
 * shared thread pool and posts the parsed result back to the UI thread, where setAppVersion
 * compares version codes and swaps the found and not-found labels. A message handler routes
 * download events to the progress views, and hideProgress and downError show a result and then
 * hide the container after a delay.
 */
package com.bratevel.teacher.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.TaskBarQuiet;
import com.bratevel.teacher.vo.AppVersion;
import com.bratevel.teacher.vo.AppVersionResponse;
import com.bratevel.teacher.vo.TeacherDetail;
import com.bratevel.teacher.vo.TokenResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.widget.progress.CircleProgressView;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

public class AboutAppActivity extends AppCompatActivity {

    private View mBack;

    private TextView mTitle;
    // 有新版本
    private TextView mNewVersionFound;

    private TextView mNewVersionNotFound;
    // 当前版本
    private TextView mVersionName;

    /**
     * Read once in onCreate and null when the package lookup fails; checkVersion does nothing
     * while it is null, and setAppVersion is reached only after that check.
     */
    private PackageInfo packageInfo;

    private View progressContainer;
    private View actionSuccessIcon;
    private TextView actionSuccessText;
    private View progressText;
    private CircleProgressView progressValue;
    /**
     * Created on the thread that constructs the activity, so its messages run there. what is 1 for
     * a finished download with a File in obj, 0 for progress with an Integer value in obj, and -1
     * for a failure; returning false lets the Handler's own handleMessage run as well.
     */
    private Handler downloadHandler = new Handler(message -> {
        // 下载完成
        if (message.what == 1) {
            hideProgress();
            File file = (File) message.obj;
        }
        // 下载进度
        else if (message.what == 0) {
            int progress = (int) message.obj;
            progressValue.setProgress(progress);
        }
        // 下载失败
        else if (message.what == -1) {
            downError();
        }

        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        TaskBarQuiet.setStatusBarColor(this, ContextCompat.getColor(this, R.color.top_bar_color));
        // 设置状态栏深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 标题
        mTitle = findViewById(R.id.title);
        mTitle.setText("关于粤宝贝");

        mBack = findViewById(R.id.go_back);

        mNewVersionFound = findViewById(R.id.new_version_found);
        mNewVersionNotFound = findViewById(R.id.new_vesion_not_found);

        mVersionName = findViewById(R.id.version_name);

        progressValue = findViewById(R.id.progress_value);


        packageInfo = getVersion();
        if (packageInfo != null) {
            mVersionName.setText(packageInfo.versionName);
        }

        bindEvents();
    }

    private void showProgress() {
        progressContainer.setVisibility(View.VISIBLE);
        progressValue.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        actionSuccessIcon.setVisibility(View.GONE);
        actionSuccessText.setVisibility(View.GONE);
    }

    /**
     * Replaces the progress ring and text with the success icon and text, then hides the whole
     * container one second later through a Handler on the calling thread's looper.
     */
    public void hideProgress() {
        progressContainer.setVisibility(View.VISIBLE);
        progressValue.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        actionSuccessIcon.setVisibility(View.VISIBLE);
        actionSuccessText.setVisibility(View.VISIBLE);

        new Handler().postDelayed(() -> {
            progressContainer.setVisibility(View.GONE);
        }, 1000);
    }

    /**
     * Does the same swap as hideProgress but shows failure text and resets the progress to 0, so
     * the next attempt starts from zero; the container stays visible for two seconds instead of
     * one.
     */
    public void downError() {
        progressContainer.setVisibility(View.VISIBLE);
        progressValue.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        actionSuccessIcon.setVisibility(View.VISIBLE);
        actionSuccessText.setVisibility(View.VISIBLE);
        actionSuccessText.setText("下载失败");
        progressValue.setProgress(0);

        new Handler().postDelayed(() -> {
            progressContainer.setVisibility(View.GONE);
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first display, so the labels show the server's latest
        // answer whenever the user comes back to this screen.
        checkVersion();
    }

    private PackageInfo getVersion() {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void bindEvents() {
        mBack.setOnClickListener((view) -> {
            finish();
        });
        mNewVersionFound.setOnClickListener((view) -> {
            updateApp();
        });
    }

    private void checkVersion() {
        final TokenResponse token = MApplication.getLocalToken();
        if (packageInfo != null) {
            TeacherDetail teacherDetail = MApplication.getDefaultUser();
            String orgIdTemp = teacherDetail.getOrgId();
            // A user with no organisation id is queried with orgId 0 rather than the text null.
            if (orgIdTemp == null) {
                orgIdTemp = "0";
            }
            final String orgId = orgIdTemp;
            int versionCode = packageInfo.versionCode;
            // The blocking OkHttp call has to stay off the main thread; only setAppVersion, which
            // touches views, is posted back to it.
            MApplication.getThreadPoolExecutor().execute(() -> {
                Request request = new Request.Builder()
                        .url("https://school-app.example:9092/teacher/user/queryAppVersion?orgId=" + orgId + "&curVersion=" + versionCode + "&systemType=android&versionType=1")
                        .get()
                        .addHeader("token", token.getMessage().getToken())
                        .build();
                try {
                    Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                    XLogger.e("" + response);
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        Gson gson = new Gson();
                        AppVersionResponse appVersionResponse = gson.fromJson(responseBody, AppVersionResponse.class);
                        if (appVersionResponse.isOk()) {
                            final AppVersion appVersion = appVersionResponse.getMessage();
                            runOnUiThread(() -> {
                                setAppVersion(appVersion);
                            });
                        } else {
                            ToastUtils.toast(appVersionResponse.getError());
                        }
                    } else {
                        // The body is read only on the success path, so this branch closes the
                        // response itself.
                        response.close();
                        ToastUtils.toast("网络繁忙");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void setAppVersion(final AppVersion appVersion) {
        // The server sends the code as a string; when it is absent, both labels keep their layout
        // state. Example: with installed code 12, a server value of "15" shows the new-version
        // label, while "12" or lower changes nothing. The value must be a plain decimal integer
        // for parseInt.
        if (appVersion.getNewVersionCode() != null) {
            int newAppVersionCode = Integer.parseInt(appVersion.getNewVersionCode());
            if (newAppVersionCode > packageInfo.versionCode) {
                mNewVersionFound.setVisibility(View.VISIBLE);
                mNewVersionNotFound.setVisibility(View.GONE);
            }
        }
    }

    private void updateApp() {

    }

}
