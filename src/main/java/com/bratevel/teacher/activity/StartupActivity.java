/*
 * Runs the app's startup: on first use it shows a user-agreement dialog and records consent with a
 * marker directory, and afterwards it either auto-logs in with the cached login or shows the login
 * pages. Auto-login is a chain of two background HTTP calls: reLogin fetches a new login
 * credential, then requestToken exchanges it for a token and opens MainActivity. Any failure along
 * that chain dismisses the loading dialog and falls back to login(), which pre-fetches the phone
 * number and then adds the quick-login page or the other-phone page. The login fields and both
 * fragment fields are shared by these steps, so switchLoginFragment relies on initLoginFragment
 * having run first.
 */
package com.bratevel.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebStorage;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.fragment.OtherPhoneLoginFragment;
import com.bratevel.teacher.fragment.QuickLoginFragment;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.modules.http.callback.ResponseResult;
import com.bratevel.teacher.util.AppStatusBarUtil;
import com.bratevel.teacher.util.KeyboardUtil;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.vo.LoginContext;
import com.bratevel.teacher.vo.TeacherDetail;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：启动页面
 */
public class StartupActivity extends AppCompatActivity {

    /**
     * Created and shown only in initPage's auto-login branch, then dismissed by reLogin or
     * requestToken on each way out of the chain.
     */
    MiniLoadingDialog mMiniLoadingDialog;


    /**
     * Set to true only when the pre-fetch callback in login() returns the result code it checks;
     * it decides which login page initLoginFragment adds.
     */
    private boolean canQuickLogin = false;
    /**
     * Filled from the pre-fetch result and passed to QuickLoginFragment; stays empty when the
     * pre-fetch does not succeed.
     */
    private String securityPhone = "";

    /**
     * Both fragment fields are created on every initLoginFragment call and later hidden or shown
     * by switchLoginFragment.
     */
    private QuickLoginFragment quickLoginFragment;
    private OtherPhoneLoginFragment otherPhoneLoginFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        AppStatusBarUtil.setStatusBarFullTransparent(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        new KeyboardUtil(this, getWindow().getDecorView());
        // Clears all WebView web storage on every start, before any login step runs.
        WebStorage.getInstance().deleteAllData();
        // Registers this activity in the application-wide map, keyed by its class name.
        MApplication.getActivityOpened().put(StartupActivity.class.getName(), this);

        // Login work waits until the agreement is accepted; on first use initPage runs only from
        // the dialog's agree button.
        if (isFirstTimeUseApp()) {
            showAgreementDialog();  //进入时判断
        } else {
            initPage();
        }
    }

    private void initPage() {
        // The IS_LOGOUT extra forces the manual login pages even when a cached login exists.
        boolean isLogout = getIntent().getBooleanExtra("IS_LOGOUT", false);
        LoginContext loginContext = LocalCacheUtil.getLoginInfo(this);
        if (isLogout || loginContext == null) { // 登录取消后，或者注销 界面登录
            login();
        } else {
            mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this, "自动登录中...");
            mMiniLoadingDialog.setCancelable(true);
            mMiniLoadingDialog.setCanceledOnTouchOutside(true);
            // The dialog can be cancelled by the user, but the auto-login requests keep running.
            mMiniLoadingDialog.show();
            autoLogin(loginContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    // 检查缓存目录下的 fuse 目录，不存在则视为首次使用，需要显示同意框。
    private boolean isFirstTimeUseApp() {
        // Because the marker lives in the external cache directory, removing that directory makes
        // the agreement dialog appear again on the next start.
        String tmpPath = getExternalCacheDir() + File.separator + "fuse";
        File tmpPathFile = new File(tmpPath);
        if (!tmpPathFile.exists())
            return true;
        return false;
    }

    // 创建 fuse 目录，标记已同意用户协议。
    private void saveFirstTimeUseApp() {
        String tmpPath = getExternalCacheDir() + File.separator + "fuse";
        File tmpPathFile = new File(tmpPath);
        if (!tmpPathFile.exists()) {
            tmpPathFile.mkdir();
        }
    }

    /**
     * Agreeing writes the consent marker and then runs initPage, so the same start continues into
     * login; refusing closes the activity without writing the marker, so the dialog returns next
     * time.
     */
    public void showAgreementDialog() {
        final View dialogView = View.inflate(this, R.layout.dialog_agreement_item_layout, null);
        final Dialog agreementDialog = new Dialog(this, R.style.NormalDialogStyle);
        TextView agreement = dialogView.findViewById(R.id.summary_agreement);
        createAgreement(agreement);
        dialogView.findViewById(R.id.yes_button).setOnClickListener(v -> {
            agreementDialog.dismiss();
            saveFirstTimeUseApp();  //点击同意后，在下载APP缓存目录中，添加创建一个fuse目录。以后进入不需要再进入显示APP协议弹框。
            initPage();
        });
        dialogView.findViewById(R.id.no_button).setOnClickListener(v -> {
            agreementDialog.dismiss();
            //不同意用户协议，退出APP
            finish();
        });
        agreementDialog.setContentView(dialogView);
        // Neither the back key nor touching outside can close the dialog; the user has to agree or
        // refuse.
        agreementDialog.setCancelable(false);
        agreementDialog.setCanceledOnTouchOutside(false);
        agreementDialog.show();
    }


    /**
     * Builds the agreement text from HTML containing four links, each formed from the shared
     * domain plus a string resource, then swaps every plain URLSpan for an HtmlURLSpan that also
     * carries a display name.
     */
    private void createAgreement(TextView textView) {
        String web_domain = "https://service.example:9092/";
        String PRIVATE_POLICY = web_domain + getResources().getString(R.string.PRIVACY_AGREEMEN);
        String USER_AGREEMEN = web_domain + getResources().getString(R.string.USER_AGREEMENT);
        String CHILDREN_PRIVACY = web_domain + getResources().getString(R.string.CHILDREN_PRIVACY);
        String summary_PRIVACY = web_domain + getResources().getString(R.string.SUMMARY_PRIVACY_POLICY);

        String firstStr = "<p>欢迎来到粤宝贝园丁App！<p><p>我们将依据<a href='" + USER_AGREEMEN + "'>《服务协议》</a>及<a href='" + PRIVATE_POLICY + "'>《粤宝贝园丁隐私摘要及隐私政策》</a>来帮助您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的相关权利。</p><p>为充分保护您的知情权，您可以通过查看<a href='" + summary_PRIVACY + "'>《粤宝贝园丁隐私摘要及隐私政策》</a>来快速了解我们可能收集、使用您的个人信息情况。如您需更多了解关于儿童信息保护的内容，详见<a href='" + CHILDREN_PRIVACY + "'>《粤宝贝园丁儿童隐私保护指引》</a>。</p><p>请您在使用我们产品/服务前仔细阅读前述文件，若您同意，请点击“同意并继续”，开始使用我们的产品/服务。</p>";
        XLogger.i(firstStr);
        Spanned text = Html.fromHtml(firstStr);

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        URLSpan[] urlSpans = ssb.getSpans(0, text.length(), URLSpan.class);

        // Names are matched to links by position, so this order must follow the order of the links
        // in firstStr: the first link gets 服务协议, the second 隐私政策, the third 隐私政策摘要 and the fourth
        // 儿童隐私政策.
        String agreementNames[] = {"服务协议", "隐私政策", "隐私政策摘要", "儿童隐私政策"};
        int nameIndex = 0;
        for (URLSpan urlSpan : urlSpans) {
            HtmlURLSpan htmlurlSpan = new HtmlURLSpan(this, urlSpan.getURL(), agreementNames[nameIndex++]);
            // The replacement copies the old span's start, end and flags so it covers the same
            // text; removing the old span afterwards leaves one span per link.
            ssb.setSpan(htmlurlSpan, ssb.getSpanStart(urlSpan), ssb.getSpanEnd(urlSpan), ssb.getSpanFlags(urlSpan));
            ssb.removeSpan(urlSpan);
        }
        textView.setText(ssb);
        // Without LinkMovementMethod the spans in the TextView would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 预取号
     */
    private void login() {
        // The pre-fetch result arrives in a callback; the login page is shown whether or not the
        // result code matched, only with different field values.
        MApplication.getAuthnHelper().umcLoginPre(jsonObject -> {
            try {
                // 预取号结果回调
                if (jsonObject.getString("resultCode").equals("103000")) {
                    securityPhone = jsonObject.getString("securityphone");
                    canQuickLogin = true;
                }
                // Fragment transactions are posted to the UI thread through runOnUiThread.
                runOnUiThread(() -> {
                    initLoginFragment(); //从执行onCreat方法一直到预取号成功或者失败，最后展示登录界面
                });
            } catch (Exception e) {
                // If reading the result throws, the error is only logged and initLoginFragment is
                // not reached.
                XLogger.e("预取号失败:" + e.getMessage());
            }
        }, false);
    }


    /**
     * Loads the cached login and token into MApplication before reLogin, because reLogin reads the
     * token header through MApplication.getLocalToken().
     */
    private void autoLogin(LoginContext loginContext) {
        //更新用户信息
        String json = new Gson().toJson(loginContext, LoginContext.class);
        MApplication.setLoginUser(json);
        String tokenJson = new Gson().toJson(LocalCacheUtil.getToken(this));
        MApplication.setToken(tokenJson);
        // Only the first user in the cached list is used for the relogin.
        TeacherDetail detail = loginContext.getMessage().getUsers().get(0);
        reLogin(detail);

    }

    /**
     * A missing or non-positive userId skips the network call and goes straight to manual login on
     * the calling thread; otherwise it posts an empty form with the token header on the thread
     * pool.
     */
    public void reLogin(TeacherDetail detail) {
        if (detail.getUserId() != null && detail.getUserId() > 0) {
            MApplication.getThreadPoolExecutor().execute(() -> {
                FormBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url("https://service.example:9092/teacher/auth/relogin")
                        .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                        .post(formBody)
                        .build();

                try {
                    Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                    XLogger.e("" + response);
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept as a string for both
                        // parsing and saving.
                        String relogin = response.body().string();
                        XLogger.iTag("切换登录", "relogin response received");
                        LoginContext reloginContext = new Gson().fromJson(relogin, LoginContext.class);
                        if (reloginContext.isOk()) {
                            // Only a response that is ok and carries a login credential is saved,
                            // both in MApplication and in the local cache, before the token
                            // request; any other result ends in manual login.
                            if (reloginContext.getMessage() != null && reloginContext.getMessage().getLoginCredential() != null) {
                                String loginCredential = reloginContext.getMessage().getLoginCredential();
                                String userId = detail.getUserId() + "";
                                String loginContextJson = new Gson().toJson(reloginContext);
                                MApplication.setLoginUser(loginContextJson);
                                LocalCacheUtil.saveLoginInfo(StartupActivity.this, loginContextJson);
                                requestToken(userId, loginCredential);
                            } else {
                                runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                                login();
                            }
                        } else {
                            runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                            login();
                        }
                    } else {
                        // Closing the unsuccessful response releases its connection, since its
                        // body is never read.
                        response.close();
                        runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                        login();
                    }
                } catch (IOException e) {
                    runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                    login();
                }
            });

        } else {
            mMiniLoadingDialog.dismiss();
            login();
        }
    }

    private void requestToken(String userId, String loginCredential) {
        // Exchanges the login credential for a token. Only an ok result saves the raw response
        // body as the token and opens MainActivity; other results close the dialog, show a toast
        // where the server answered, and fall back to the manual login pages through login().
        MApplication.getThreadPoolExecutor().execute(() -> {
            // userId is sent as the decimal string built in reLogin, next to fixed namespace and
            // key values.
            FormBody formBody = new FormBody.Builder()
                    .add("loginCredential", loginCredential)
                    .add("namespace", "zhxyteacher")
                    .add("userId", userId)
                    .add("key", "login")
                    .build();
            Request request = new Request.Builder()
                    .url("https://service.example/login/extend")
                    .post(formBody)
                    .build();

            try {
                Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String token = response.body().string();
                    XLogger.e("请求token 已返回");
                    ResponseResult responseResult = new Gson().fromJson(token, ResponseResult.class);
                    if (responseResult.isOk()) {
                        runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                        });
                        // The whole response body is stored as the token, the same JSON form that
                        // autoLogin serializes from LocalCacheUtil.getToken().
                        MApplication.setToken(token);
                        //保存token
                        LocalCacheUtil.saveToken(this, token);
                        startActivity(new Intent(this, MainActivity.class));
                        // Finishing here means the back key from MainActivity does not return to
                        // the startup page.
                        finish();
                    } else {
                        runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                            ToastUtils.toast(responseResult.getError(), Toast.LENGTH_LONG);
                        });
                        login();
                    }

                } else {
                    response.close();
                    runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                    });
                    login();
                }
            } catch (IOException e) {
                runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                login();
            }
        });
    }

    /**
     * Adds only the page that matches canQuickLogin, with the fragment's class name as its tag;
     * when a fragment with that tag already exists, as when login() runs again after a failed
     * auto-login, nothing is added.
     */
    private void initLoginFragment() {
        quickLoginFragment = QuickLoginFragment.newInstance(securityPhone, canQuickLogin);
        // Both fragments are built even though only one is added, because switchLoginFragment may
        // later add the other one.
        otherPhoneLoginFragment = OtherPhoneLoginFragment.newInstance(canQuickLogin, "param2");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (canQuickLogin) {
            if (fragmentManager.findFragmentByTag(QuickLoginFragment.class.getName()) == null) {
                transaction.add(R.id.mainContainer, quickLoginFragment, QuickLoginFragment.class.getName()).commit();
                transaction.show(quickLoginFragment);
            }
        } else {
            if (fragmentManager.findFragmentByTag(OtherPhoneLoginFragment.class.getName()) == null) {
                transaction.add(R.id.mainContainer, otherPhoneLoginFragment, OtherPhoneLoginFragment.class.getName()).commit();
                transaction.show(otherPhoneLoginFragment);
            }
        }
    }

    /**
     * Hides the other page, then adds the target fragment if the manager has nothing under its tag
     * or shows the existing one; a tag matching neither class commits an empty transaction.
     */
    public void switchLoginFragment(String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment targetFragment = fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentTag.equals(QuickLoginFragment.class.getName())) {
            transaction.hide(otherPhoneLoginFragment);
            if (targetFragment == null) {
                transaction.add(R.id.mainContainer, quickLoginFragment, QuickLoginFragment.class.getName()).show(quickLoginFragment);
            } else {
                transaction.show(quickLoginFragment);
            }
        } else if (fragmentTag.equals(OtherPhoneLoginFragment.class.getName())) {
            transaction.hide(quickLoginFragment);
            if (targetFragment == null) {
                transaction.add(R.id.mainContainer, otherPhoneLoginFragment, OtherPhoneLoginFragment.class.getName()).show(otherPhoneLoginFragment);
            } else {
                transaction.show(otherPhoneLoginFragment);
            }
        }
        // One commit applies the hide and the add-or-show together.
        transaction.commit();
    }

}
