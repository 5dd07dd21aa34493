/*
 * Shows the phone-number login screen and its agreement links. onCreate reads from the arguments
 * whether to offer the switch to one-click login, before onCreateView uses that flag. onCreateView
 * builds the agreement text from HTML: three links point at the server plus paths from string
 * resources, and each link is replaced by an HtmlURLSpan that carries its title. The next-step
 * button checks that the phone number has 11 digits and that the agreement box is ticked. It then
 * starts CheckLoginCodeActivity with the phone number encrypted. The login-type link asks the
 * StartupActivity host to show QuickLoginFragment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.activity.CheckLoginCodeActivity;
import com.bratevel.teacher.activity.HtmlURLSpan;
import com.bratevel.teacher.activity.StartupActivity;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.AESUtils;
import com.bratevel.teacher.util.KeyUtil;
import com.bratevel.teacher.vo.GetSmsCodeResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class OtherPhoneLoginFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_CAN_QUICK_LOGIN = "canQuickLogin";
    private static final String ARG_PARAM2 = "param2";
    private TextView vloginType;

    // 是否允许快速登录
    private boolean mCanQuickLogin;

    private String mParam2;

    private TextView vNextStep;
    private EditText vLoginPhone;
    private ImageView vLoginTitle;
    private TextView vAgreement;
    private CheckBox vCheckAgreement1;

    /**
     * The framework recreates fragments through this no-argument constructor, so state must travel
     * in the arguments set by newInstance.
     */
    public OtherPhoneLoginFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param canQuickLogin whether the switch to one-click login is shown.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OtherPhoneLoginFragment.
     */
    public static OtherPhoneLoginFragment newInstance(Boolean canQuickLogin, String param2) {
        // A null canQuickLogin throws NullPointerException when it is unboxed for putBoolean.
        OtherPhoneLoginFragment fragment = new OtherPhoneLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CAN_QUICK_LOGIN, canQuickLogin);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mCanQuickLogin stays false and the one-click login link is hidden.
        if (getArguments() != null) {
            mCanQuickLogin = getArguments().getBoolean(ARG_CAN_QUICK_LOGIN);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_other_phone_login, container, false);
        vNextStep = view.findViewById(R.id.next_step);
        vLoginPhone = view.findViewById(R.id.login_phone);
        vLoginTitle = view.findViewById(R.id.login_title);

        vCheckAgreement1 = view.findViewById(R.id.check_agreement1);

        // 切换一键登录
        vloginType = view.findViewById(R.id.login_type);
        if (!mCanQuickLogin) {
            vloginType.setVisibility(View.GONE);
        }

        vAgreement = view.findViewById(R.id.agreement);
        String serverUrl = "https://kid.preschool.example:9092/";

        String PRIVACY_AGREEMEN = getResources().getString(R.string.PRIVACY_AGREEMEN);
        String USER_AGREEMENT = getResources().getString(R.string.USER_AGREEMENT);
        String CHILDREN_PRIVACY = getResources().getString(R.string.CHILDREN_PRIVACY);

        // Each agreement address is the server base joined with a relative path taken from a
        // string resource.
        PRIVACY_AGREEMEN = serverUrl + PRIVACY_AGREEMEN;
        USER_AGREEMENT = serverUrl + USER_AGREEMENT;
        CHILDREN_PRIVACY = serverUrl + CHILDREN_PRIVACY;

        // The four anchors appear in the same order as the titles array below, which pairs them by
        // index.
        String content = "我已阅读并同意<a href='https://wap.cmpassport.com/resources/html/contract.html'>《中国移动认证服务条款》</a>和粤宝贝" +
                "<a href='" + USER_AGREEMENT + "'>《服务协议》</a>" +
                "<a href='" + PRIVACY_AGREEMEN + "'>《隐私政策》</a>" +
                "<a href='" + CHILDREN_PRIVACY + "'>《儿童隐私政策》</a>";
        XLogger.i(content);

        // fromHtml turns each anchor into a URLSpan over its link text.
        Spanned htmlStrings = Html.fromHtml(content);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(htmlStrings);
        URLSpan[] urlSpans = stringBuilder.getSpans(0, htmlStrings.length(), URLSpan.class);

        // 用自定义的链接替换默认链接，点击时带上协议标题
        String[] titles = new String[]{"中国移动认证服务条款", "服务协议", "隐私政策", "儿童隐私政策"};
        int index = 0;
        for (URLSpan span : urlSpans) {
            // Titles are taken by position in the span array. The first span gets the first title,
            // and so on through four entries.
            String title = titles[index++];
            HtmlURLSpan urlSpan = new HtmlURLSpan(getActivity(), span.getURL(), title);
            // The new span copies the old span's start, end and flags. The old span is then
            // removed, so a click reaches only the HtmlURLSpan.
            stringBuilder.setSpan(urlSpan, stringBuilder.getSpanStart(span), stringBuilder.getSpanEnd(span), stringBuilder.getSpanFlags(span));
            stringBuilder.removeSpan(span);
        }
        vAgreement.setText(stringBuilder);
        // Without LinkMovementMethod the TextView would not pass clicks to the spans.
        vAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Listeners are attached only after every view field has been looked up, since the lambdas
        // read those fields.
        initEvents();
        return view;
    }

    private void initEvents() {
        vNextStep.setOnClickListener(view -> {
            if (checkData()) {
                // 跳转到验证码页面
                showSmsCodeActivity(vLoginPhone.getText().toString().trim());
            }
        });

        // The cast requires the host activity to be a StartupActivity.
        vloginType.setOnClickListener((view) -> {
            ((StartupActivity) getActivity()).switchLoginFragment(QuickLoginFragment.class.getName());
        });
    }

    private void showSmsCodeActivity(String phone) {
        // The phone number is encrypted with a key from KeyUtil, so CheckLoginCodeActivity
        // receives it only in encrypted form under LOGIN_PHONE.
        String encPhone = AESUtils.encrypt(KeyUtil.getEncodeKey(getContext()), phone);
        Intent intent = new Intent(getActivity(), CheckLoginCodeActivity.class);
        intent.putExtra("LOGIN_PHONE", encPhone);
        startActivity(intent);
    }

    private void sendSmsCode(String phone) {
        MApplication.getThreadPoolExecutor().execute(() -> {
            Request request = new Request.Builder()
                    .url("https://kid.preschool.example:9092/teacher/auth/sendCode?phone=" + phone + "&type=login")
                    .get()
                    .build();

            Response response = null;
            try {
                response = ApiManager.getOkHttpClient().newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String responseData = response.body().string();
                    GetSmsCodeResponse getSmsCodeResponse = new Gson().fromJson(responseData, GetSmsCodeResponse.class);
                    getActivity().runOnUiThread(() -> {
                        if (getSmsCodeResponse.isOk()) {
                            String credential = getSmsCodeResponse.getMessage();
                            Intent intent = new Intent(getActivity(), CheckLoginCodeActivity.class);
                            intent.putExtra("LOGIN_PHONE", phone);
                            intent.putExtra("LOGIN_CREDENTIAL", credential);
                            startActivity(intent);
                        } else {
                            ToastUtils.toast(getSmsCodeResponse.getError(), Toast.LENGTH_LONG);
                        }
                    });
                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public static boolean isNumeric(String str) {
        // Scans from the last character back to the first. An empty string returns true, and any
        // character Character.isDigit accepts counts, not only ASCII 0 to 9.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean checkData() {

        String mPhone = vLoginPhone.getText().toString();
        // Checks run in a fixed order: empty input, then format, then the agreement box. Only the
        // first failure shows a toast.
        if (mPhone == null || mPhone.trim().length() == 0) {
            ToastUtils.toast("请输入手机号码");
            return false;
        }

        // The trimmed input must be exactly 11 characters, all digits. For example, "12345678901"
        // passes, while "1234567890" (10 characters) and "1234567890a" both fail.
        if (mPhone.trim().length() > 11 || mPhone.trim().length() < 11 || isNumeric(mPhone.trim()) == false) {
            ToastUtils.toast("请输入正确手机号码");
            return false;
        }

        // The agreement box is checked last, so a badly formed number is reported before an
        // unticked box.
        if (vCheckAgreement1.isChecked() == false) {
            ToastUtils.toast("粤宝贝：请勾选协议");
            return false;
        }

        return true;

    }
}
