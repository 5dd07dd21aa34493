package com.bratevel.teacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.fragment.MineFragment;
import com.bratevel.teacher.fragment.WebPageFragment;
import com.bratevel.teacher.fragment.WebPageRoute;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.DownloadListener;
import com.bratevel.teacher.util.Downloader;
import com.bratevel.teacher.util.FileScanner;
import com.bratevel.teacher.vo.TeacherDetail;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.widget.progress.CircleProgressView;

import gmcc.g5.sdk.fragment.G5Fragment;
import gmcc.vod.sdk.G5SDK;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 主页面：底部菜单切换首页、班级动态、消息三个网页和“我的”。
 */
public class MainActivity extends AppCompatActivity {

    private final Fragment[] tabFragments = new Fragment[4];
    private View[] tabs;
    private int currentTab = -1;

    private View bottomNavContainer;
    private TextView newDynamicCount;
    private TextView newMessageCount;

    // 下载进度
    private View progressContainer;
    private CircleProgressView progressValue;
    private View progressText;
    private View actionSuccessIcon;
    private TextView actionSuccessText;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MApplication.getActivityOpened().put(MainActivity.class.getName(), this);

        bottomNavContainer = findViewById(R.id.bottom_nav_container);
        newDynamicCount = findViewById(R.id.new_dynamic_count);
        newMessageCount = findViewById(R.id.new_message_count);
        progressContainer = findViewById(R.id.progress_container);
        progressValue = findViewById(R.id.progress_value);
        progressText = findViewById(R.id.progress_text);
        actionSuccessIcon = findViewById(R.id.action_success_icon);
        actionSuccessText = findViewById(R.id.action_success_text);

        // 底部菜单：首页、班级动态、消息、我的
        tabs = new View[tabFragments.length];
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i] = ((ViewGroup) bottomNavContainer).getChildAt(i);
            tabs[i].setOnClickListener(v -> showTab(index));
        }
        tabFragments[0] = WebPageFragment.newInstance(WebPageRoute.getRoute(getString(R.string.HOME)), null);
        tabFragments[1] = WebPageFragment.newInstance(WebPageRoute.getRoute(getString(R.string.CLASS_DYNAMIC)), null);
        tabFragments[2] = WebPageFragment.newInstance(WebPageRoute.getRoute(getString(R.string.MESSAGE)), null);
        tabFragments[3] = createMineFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabFragments) {
            transaction.add(R.id.frame_of_nav, fragment).hide(fragment);
        }
        transaction.commitNow();
        showTab(0);
        queryUnreadDynamicCount();
        // 粤享5G 用户随应用的登录登录；回调只记日志
        String token = MApplication.getLocalToken().getMessage().getToken();
        String phoneNo = MApplication.getLoginContext().getMessage().getAccount().getPhoneNo();
        G5SDK.yuexLogin(jsonObject -> XLogger.iTag(G5Fragment.class.getName(),
                "粤享5G： " + jsonObject.toString()), "1", phoneNo, token);
    }

    /**
     * “我的”页面
     */
    private Fragment createMineFragment() {
        TeacherDetail teacher = MApplication.getDefaultUser();
        return MineFragment.newInstance(teacher.getOrgId(), String.valueOf(teacher.getUserId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 切换了园所或头像后刷新网页
        if (MApplication.isUserChanged()) {
            MApplication.setUserChanged(false);
            for (Fragment fragment : tabFragments) {
                if (fragment instanceof WebPageFragment) {
                    ((WebPageFragment) fragment).userChanged = true;
                    ((WebPageFragment) fragment).refreshPage();
                }
            }
        }
    }

    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabFragments[currentTab]);
            tabs[currentTab].setSelected(false);
        }
        transaction.show(tabFragments[index]).commitNow();
        tabs[index].setSelected(true);
        currentTab = index;
    }

    /**
     * 显示或隐藏底部菜单
     */
    public void setBottomMenuShow(boolean show) {
        bottomNavContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 查询未读的班级动态和消息数，显示在底部菜单上
     */
    public void queryUnreadDynamicCount() {
        if (MApplication.getLocalToken() == null || MApplication.getDefaultUser() == null) {
            return;
        }
        String url = "https://api.example:9092/teacher/message/queryUnreadCount?orgId="
                + MApplication.getDefaultUser().getOrgId();
        String token = MApplication.getLocalToken().getMessage().getToken();
        MApplication.getThreadPoolExecutor().execute(() -> {
            Request request = new Request.Builder().url(url).addHeader("token", token).get().build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (response.isSuccessful() && body.get("code").getAsInt() == 200) {
                    JsonObject counts = body.getAsJsonObject("message");
                    int dynamicCount = counts.get("dynamicCount").getAsInt();
                    int messageCount = counts.get("messageCount").getAsInt();
                    runOnUiThread(() -> {
                        showCount(newDynamicCount, dynamicCount);
                        showCount(newMessageCount, messageCount);
                    });
                }
            } catch (Exception e) {
                XLogger.e("查询未读数失败", e);
            }
        });
    }

    private static void showCount(TextView badge, int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 退出应用
     */
    public void exitApp() {
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment current = tabFragments[currentTab];
        if (current instanceof WebPageFragment && ((WebPageFragment) current).webView != null
                && ((WebPageFragment) current).webView.canGoBack()) {
            ((WebPageFragment) current).webView.goBack();
        } else {
            exitApp();
        }
    }

    /**
     * 开始下载，与 WebMainActivity.startDown 相同
     *
     * @param fileName   下载所保存的文件名
     * @param fileUrl    下载文件地址
     * @param saveDirUrl 下载所保存的文件夹
     * @param action     1：表示文件下载到图库；2：表示文件下载到文件夹
     */
    public void startDown(String fileName, String fileUrl, String saveDirUrl, int action, boolean need, String cabId) {
        // 下载结束时回复发起下载的页面，即此时的当前页
        Fragment asking = tabFragments[currentTab];
        uiHandler.post(() -> {
            progressContainer.setVisibility(View.VISIBLE);
            progressValue.setVisibility(View.VISIBLE);
            progressValue.setProgress(0);
            progressText.setVisibility(View.VISIBLE);
            actionSuccessIcon.setVisibility(View.GONE);
            actionSuccessText.setVisibility(View.GONE);
        });
        Downloader downloader = Downloader.getInstance();
        downloader.addListener(new DownloadListener() {
            @Override
            public void onDownloading(int progress) {
                uiHandler.post(() -> progressValue.setProgress(progress));
            }

            @Override
            public void onDownloadSuccess(File file) {
                uiHandler.post(() -> {
                    FileScanner.scanFile(MainActivity.this, file.getAbsolutePath());
                    downloadDone("已保存", need, "1", cabId, asking);
                });
            }

            @Override
            public void onDownloadFailed() {
                uiHandler.post(() -> downloadDone("下载失败", need, "0", cabId, asking));
            }
        });
        File saveFile = new File(saveDirUrl, fileName);
        try {
            // 文件只能保存在所给的文件夹中
            if (!saveFile.getCanonicalPath().startsWith(new File(saveDirUrl).getCanonicalPath() + File.separator)) {
                throw new IOException(fileName);
            }
        } catch (IOException e) {
            uiHandler.post(() -> downloadDone("下载失败", need, "0", cabId, asking));
            return;
        }
        downloader.downloadFile(fileUrl, saveFile.getAbsolutePath());
    }

    private void downloadDone(String text, boolean need, String isOK, String cabId, Fragment asking) {
        progressValue.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        actionSuccessIcon.setVisibility(View.VISIBLE);
        actionSuccessText.setVisibility(View.VISIBLE);
        actionSuccessText.setText(text);
        uiHandler.postDelayed(() -> progressContainer.setVisibility(View.GONE), 1000L);
        if (need && asking instanceof WebPageFragment) {
            String result = "{\"isOK\":\"" + isOK + "\",\"cabinetId\":\"" + cabId + "\"}";
            ((WebPageFragment) asking).webView.evaluateJavascript("javascript:sendOprResult('" + result + "')", null);
        }
    }
}
