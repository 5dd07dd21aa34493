/*
 * Runs a one-tap phone login screen: it shows the phone number passed in and, once the agreement
 * box is ticked, chains three asynchronous steps. getToken asks the auth helper from MApplication
 * for a token. checkToken posts that token on the shared thread pool to get the account and a
 * login credential. requestToken then trades the user id and credential for a session token. Both
 * server responses are cached in MApplication and LocalCacheUtil, and each handled branch
 * dismisses the loading dialog on the UI thread, either with a toast or by opening MainActivity
 * and finishing StartupActivity.
 */
package com.bratevel.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.activity.CheckLoginCodeActivity;
import com.bratevel.teacher.activity.HtmlURLSpan;
import com.bratevel.teacher.activity.MainActivity;
import com.bratevel.teacher.activity.StartupActivity;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.modules.http.callback.ResponseResult;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class QuickLoginFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate, so the two must stay in step.
     */
    private static final String ARG_SECURITY_PHONE = "securityPhone";
    private static final String ARG_CAN_QUICK_LOGIN = "canQuickLogin";

    /**
     * Starts as the number passed to newInstance and shown on screen; getToken overwrites it with
     * the number returned by the auth helper.
     */
    private String securityPhone;
    private boolean mCanQuickLogin;

    TextView vLoginPhone;
    /**
     * Created in login and dismissed by the branch that ends each step, so it must exist before
     * getToken runs.
     */
    MiniLoadingDialog mMiniLoadingDialog;
    TextView vLoginButton;
    TextView vloginType;
    private CheckBox vCheckAgreement1;
    private TextView vAgreement;

    public QuickLoginFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the values as fragment arguments rather than fields, so they come back in onCreate
     * when the system recreates the fragment.
     */
    public static QuickLoginFragment newInstance(String securityPhone, boolean canQuickLogin) {
        QuickLoginFragment fragment = new QuickLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECURITY_PHONE, securityPhone);
        args.putBoolean(ARG_CAN_QUICK_LOGIN, canQuickLogin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep their defaults, a null phone and false, so the switch
        // link below is hidden.
        if (getArguments() != null) {
            securityPhone = getArguments().getString(ARG_SECURITY_PHONE);
            mCanQuickLogin = getArguments().getBoolean(ARG_CAN_QUICK_LOGIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quick_login, container, false);
        vLoginPhone = view.findViewById(R.id.login_phone);
        vLoginButton = view.findViewById(R.id.login_by_phone);
        vCheckAgreement1 = view.findViewById(R.id.check_agreement1);
        vAgreement = view.findViewById(R.id.agreement);
        // Registered before the agreement spans are built, but login refuses to start until the
        // checkbox is ticked.
        vLoginButton.setOnClickListener(v -> login());

        vloginType = view.findViewById(R.id.login_type);
        // When quick login is not allowed, the link that switches to OtherPhoneLoginFragment is
        // removed from the layout.
        if (!mCanQuickLogin) {
            vloginType.setVisibility(View.GONE);
        }
        // The cast means the host activity must be StartupActivity, or the click throws
        // ClassCastException.
        vloginType.setOnClickListener(v -> ((StartupActivity) getActivity()).switchLoginFragment(OtherPhoneLoginFragment.class.getName()));

        vAgreement = view.findViewById(R.id.agreement);
        String prvacyAgreementUrl = "https://api.example:9092/" + getResources().getString(R.string.PRIVACY_AGREEMEN);
        String userAgreementUrl = "https://api.example:9092/" + getResources().getString(R.string.USER_AGREEMENT);
        String childPrivacyUrl = "https://api.example:9092/" + getResources().getString(R.string.CHILDREN_PRIVACY);
        // Builds HTML with four anchors; their order must match agreementNames below, because
        // names are assigned by position.
        String agreement = "我已阅读并同意<a href='https://wap.cmpassport.com/resources/html/contract.html'>《中国移动认证服务条款》</a>和粤宝贝<a href='" + userAgreementUrl + "'>《服务协议》</a><a href='" + prvacyAgreementUrl + "'>《隐私政策》</a><a href='" + childPrivacyUrl + "'>《儿童隐私政策》</a>";
        XLogger.i(agreement);
        // Html.fromHtml turns each anchor into a URLSpan covering its visible title.
        Spanned spanned = Html.fromHtml(agreement);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        String[] agreementNames = new String[]{"中国移动认证服务条款", "服务协议", "隐私政策", "儿童隐私政策"};
        int i = 0;
        for (URLSpan urlSpan : urlSpans) {
            // Each plain URLSpan is replaced by an HtmlURLSpan over the same range and flags,
            // carrying the URL and the i-th name. For example, the second anchor gets the second
            // name. The original span is then removed, so only the custom span handles the tap.
            spannableStringBuilder.setSpan(new HtmlURLSpan(getActivity(), urlSpan.getURL(), agreementNames[i++]), spannableStringBuilder.getSpanStart(urlSpan), spannableStringBuilder.getSpanEnd(urlSpan), spannableStringBuilder.getSpanFlags(urlSpan));
            spannableStringBuilder.removeSpan(urlSpan);
        }
        vAgreement.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the spans, and the links
        // would not open.
        vAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        vLoginPhone.setText(securityPhone);
        return view;
    }

    private void login() {
        // Stops the login before any dialog or network call if the agreement box is not ticked.
        if (!vCheckAgreement1.isChecked()) {
            ToastUtils.toast("粤宝贝：请勾选协议");
            return;
        }
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(getContext(), "正在登录中...");
        mMiniLoadingDialog.show();
        getToken();
    }

    private void getToken() {
        // The callback runs only the success path for result code 103000. Any other code dismisses
        // the dialog and shows a toast on the UI thread, because the callback may not run on the
        // main thread.
        MApplication.getAuthnHelper().getTokenImp("3", json -> {
            try {
                if (json.getString("resultCode").equals("103000")) {
                    // 取号成功
                    securityPhone = json.getString("securityphone");
                    String token = json.getString("token");
                    checkToken(token);
                } else {
                    XUtil.runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("认证失败，可尝试其他号码登录。");
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, true);
    }

    private void checkToken(String token) {
        // OkHttp's execute() blocks, and Android forbids network calls on the main thread, so the
        // request runs on the shared pool.
        MApplication.getThreadPoolExecutor().execute(() -> {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("clientType", "2")
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.example:9092/teacher/auth/phoneByOne")
                    .post(formBody)
                    .build();
            try {
                Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    // string() reads and closes the body; the failure branch below closes the
                    // response itself instead.
                    String responseBody = response.body().string();
                    Gson gson = new Gson();
                    // The body is parsed twice: once into ResponseResult to check isOk and read
                    // the error, and again as a JSON tree to reach the nested fields.
                    ResponseResult responseResult = gson.fromJson(responseBody, ResponseResult.class);
                    if (responseResult.isOk()) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
                        JsonObject messageObj = jsonObject.getAsJsonObject("message");
                        JsonObject accountObj = messageObj.getAsJsonObject("account");
                        // account.lastUserId is the fallback id. If users has entries, the first
                        // entry's userId wins; with users [{userId:"42"}] and lastUserId "7", the
                        // id sent on is "42".
                        String userId = accountObj.getAsJsonPrimitive("lastUserId").getAsString();
                        String loginCredential = messageObj.getAsJsonPrimitive("loginCredential").getAsString();
                        JsonArray users = messageObj.getAsJsonArray("users");
                        if (users != null && users.size() > 0) {
                            userId = users.get(0).getAsJsonObject().getAsJsonPrimitive("userId").getAsString();
                        }
                        XLogger.e("用户ID: " + userId);
                        cacheUser(responseBody);
                        LocalCacheUtil.saveLoginInfo(getActivity(), responseBody);
                        // Chains to the second request only after the login info is cached. From
                        // here on, dialog dismissal is left to requestToken.
                        requestToken(userId, loginCredential);
                    } else {
                        XUtil.runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                            ToastUtils.toast(responseResult.getError(), Toast.LENGTH_LONG);
                        });
                    }
                } else {
                    response.close();
                    XUtil.runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("网络繁忙，请稍候再试");
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                XUtil.runOnUiThread(() -> {
                    mMiniLoadingDialog.dismiss();
                    ToastUtils.toast("网络繁忙，请稍候再试");
                });
            }
        });
    }

    private void cacheUser(String userStr) {
        // Keeps the whole login response both in memory on MApplication and in local storage.
        MApplication.setLoginUser(userStr);
        LocalCacheUtil.saveLoginInfo(getActivity(), userStr);
    }

    private void cacheToken(String tokenInfoStr) {
        // Stores the full token response, not just the token string, in memory and in local
        // storage.
        MApplication.setToken(tokenInfoStr);
        LocalCacheUtil.saveToken(getActivity(), tokenInfoStr);
    }

    private void requestToken(String userId, String loginCredential) {
        MApplication.getThreadPoolExecutor().execute(() -> {
            FormBody formBody = new FormBody.Builder()
                    .add("loginCredential", loginCredential)
                    .add("namespace", "zhxyteacher")
                    .add("userId", userId)
                    .add("key", "login")
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.example/login/extend")
                    .post(formBody)
                    .build();
            try {
                Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    Gson gson = new Gson();
                    ResponseResult result = gson.fromJson(responseBody, ResponseResult.class);
                    if (result.isOk()) {
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
                        JsonObject messageObj = jsonObject.getAsJsonObject("message");
                        // The token string is read only to log its length; the whole response body
                        // is what gets cached.
                        String token = messageObj.getAsJsonPrimitive("token").getAsString();
                        XLogger.e("用户Token长度: " + token.length());
                        cacheToken(responseBody);
                        LocalCacheUtil.saveToken(getActivity(), responseBody);
                        XUtil.runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                            // MainActivity is started before StartupActivity is finished. The
                            // registry in getActivityOpened must still hold StartupActivity here,
                            // or get returns null and finish throws.
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            // 移除登录界面
                            MApplication.getActivityOpened().remove(CheckLoginCodeActivity.class.getName());
                            // 关闭启动界面
                            MApplication.getActivityOpened().get(StartupActivity.class.getName()).finish();
                        });
                    } else {
                        XUtil.runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                            ToastUtils.toast(result.getError(), Toast.LENGTH_LONG);
                        });
                    }
                } else {
                    response.close();
                    XUtil.runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                XUtil.runOnUiThread(() -> {
                    mMiniLoadingDialog.dismiss();
                    ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                });
            }
        });
    }

}
