/*
 * Handles the second step of phone login: it shows a masked number, sends an SMS code, collects
 * four digits in separate boxes and then signs the user in with two chained requests. The phone
 * number arrives encrypted in the intent and stays encrypted in the phone field; it is decrypted
 * only to build the masked label. sendSmsCode replaces credential with the value the server
 * returns. login posts that credential with the typed code, and on success requestToken exchanges
 * the returned loginCredential for a token, caches both responses and opens MainActivity. The
 * activity registers itself in MApplication's open-activity map so the last step can remove it and
 * finish StartupActivity.
 */
package com.bratevel.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.modules.http.callback.ResponseResult;
import com.bratevel.teacher.util.AESUtils;
import com.bratevel.teacher.util.KeyUtil;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.TaskBarQuiet;
import com.bratevel.teacher.vo.GetSmsCodeResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class CheckLoginCodeActivity extends AppCompatActivity {

    private LinearLayout vGoBack;

    private EditText vSmsCode1;
    private EditText vSmsCode2;
    private EditText vSmsCode3;
    private EditText vSmsCode4;

    private TextView vLogin;
    private TextView vReGetCode;

    private TextView vSmsPhone;

    private LinearLayout vSmsTimeCountContainer;
    private TextView vTimeInfo;

    /**
     * Holds the number in its encrypted form as received; sendSmsCode puts this value in the
     * query, and login receives it too.
     */
    private String phone;
    /**
     * Starts as the intent's value and is overwritten on the UI thread by each successful
     * sendSmsCode; login refuses to run while it is null or blank.
     */
    private String credential;

    MiniLoadingDialog mMiniLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smscode);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TaskBarQuiet.setStatusBarColor(this, ContextCompat.getColor(this, R.color.header_color));
        this.phone = getIntent().getStringExtra("LOGIN_PHONE");
        String originPhone = AESUtils.decrypt(KeyUtil.getEncodeKey(this), this.phone);
        // Needs a decrypted number of at least 11 characters and keeps the first three and the
        // last four of those eleven. For "abcdefghijk" the label reads "abc****hijk".
        String maskedPhone = originPhone.substring(0, 3) + "****" + originPhone.substring(7, 11);
        this.credential = getIntent().getStringExtra("LOGIN_CREDENTIAL");
        // Registered under its class name so requestToken can later remove this entry and find
        // StartupActivity in the same map.
        MApplication.getActivityOpened().put(CheckLoginCodeActivity.class.getName(), this);
        vGoBack = findViewById(R.id.go_back);
        vLogin = findViewById(R.id.login);
        vReGetCode = findViewById(R.id.reGetCode);
        // This option is visible only after the countdown ends, so a new request and a new timer
        // can start only once the previous timer has finished.
        vReGetCode.setOnClickListener(view -> {
            clearCode();
            //获取短信验证码
            sendSmsCode(phone);
            startTimerCount();
        });
        vSmsCode1 = findViewById(R.id.sms_cod1);
        vSmsCode1.setOnKeyListener((view, keyCode, keyEvent) -> {
            return false;
        });
        vSmsCode2 = findViewById(R.id.sms_cod2);
        vSmsCode3 = findViewById(R.id.sms_cod3);
        vSmsCode4 = findViewById(R.id.sms_cod4);
        vSmsPhone = findViewById(R.id.sms_phone);
        vSmsTimeCountContainer = findViewById(R.id.sms_count_container);
        vTimeInfo = findViewById(R.id.sms_exp_count);
        vSmsPhone.setText("已发送4位验证码至 " + maskedPhone);
        initEvents();
        //获取短信验证码
        sendSmsCode(this.phone);
        startTimerCount();
        // Built once here and shown by login; it is dismissed by the failure branches or by the
        // success path of requestToken.
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this, "正在登录中...");
        mMiniLoadingDialog.setCancelable(true);
        mMiniLoadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sends a GET on the shared pool. Only an OK body changes state, by replacing credential; a
     * failed status, a not-OK body or an IOException leaves the old credential in place and shows
     * nothing to the user.
     */
    private void sendSmsCode(String loginPhone) {
        MApplication.getThreadPoolExecutor().execute(() -> {
            Request request = new Request.Builder()
                    .url("https://school-app.example:9092/teacher/auth/sendCode?phone=" + loginPhone + "&type=login")
                    .get()
                    .build();
            try {
                Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    Gson gson = new Gson();
                    GetSmsCodeResponse getSmsCodeResponse = gson.fromJson(responseBody, GetSmsCodeResponse.class);
                    if (getSmsCodeResponse.isOk()) {
                        // credential is assigned on the UI thread, the same thread whose login
                        // click handler reads it.
                        runOnUiThread(() -> {
                            this.credential = getSmsCodeResponse.getMessage();
                        });
                    }
                } else {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void startTimerCount() {
        vLogin.setText("确定");
        vSmsTimeCountContainer.setVisibility(View.VISIBLE);
        vReGetCode.setVisibility(View.GONE);
        // Ticks once per second for 60 seconds. The label shows whole seconds through integer
        // division, so 59,400 ms left reads (59s).
        final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (vTimeInfo != null) {
                    vTimeInfo.setText("（" + millisUntilFinished / 1000 + "s）");
                }
            }

            @Override
            public void onFinish() {
                // Ends the countdown state by clearing the label and bringing back the resend
                // option that startTimerCount hid.
                if (vTimeInfo != null) {
                    vTimeInfo.setText("");
                    vSmsTimeCountContainer.setVisibility(View.GONE);
                    vReGetCode.setVisibility(View.VISIBLE);
                }
                cancel();
            }
        };
        timer.start();
    }

    private void initEvents() {
        vGoBack.setOnClickListener((view) -> {
            finish();
        });
        vSmsCode1.requestFocus();
        // Each box gets its previous and next neighbour. The first box has no previous, so DEL
        // stops there, and the last has no next, so typing stops moving focus at the fourth box.
        initSMSCodeChangedEvent(null, vSmsCode1, vSmsCode2);
        initSMSCodeChangedEvent(vSmsCode1, vSmsCode2, vSmsCode3);
        initSMSCodeChangedEvent(vSmsCode2, vSmsCode3, vSmsCode4);
        initSMSCodeChangedEvent(vSmsCode3, vSmsCode4, null);
        vLogin.setOnClickListener((view) -> {
            if (isSmsCodeFilledCompleted()) {
                String code1 = vSmsCode1.getText().toString();
                String code2 = vSmsCode2.getText().toString();
                String code3 = vSmsCode3.getText().toString();
                String code4 = vSmsCode4.getText().toString();
                // Joins the four single-character boxes in order; for example, 4, 0, 7 and 1 give
                // 4071.
                String smsCode = code1 + code2 + code3 + code4;
                login(phone, smsCode, credential);
            } else {
                ToastUtils.toast("请输入验证码");
            }
        });
    }

    /**
     * Emptying each box fires its TextWatcher, which turns the box back to the grey background;
     * focus then returns to the first box.
     */
    private void clearCode() {
        vSmsCode1.setText("");
        vSmsCode2.setText("");
        vSmsCode3.setText("");
        vSmsCode4.setText("");
        vSmsCode1.requestFocus();
    }

    /**
     * 字符串是否为空或null
     *
     * @param sequence 字符串
     * @return boolean
     */
    private boolean isEmpty(@Nullable String sequence) {
        // Treats whitespace-only text as empty, so a box holding only a space does not count as
        // filled.
        return sequence == null || sequence.trim().length() == 0;
    }

    private boolean isSmsCodeFilledCompleted() {
        String code1 = vSmsCode1.getText().toString();
        String code2 = vSmsCode2.getText().toString();
        String code3 = vSmsCode3.getText().toString();
        String code4 = vSmsCode4.getText().toString();
        return !(isEmpty(code1) || isEmpty(code2) || isEmpty(code3) || isEmpty(code4));
    }

    private void initSMSCodeChangedEvent(EditText lastEditText, EditText currentEditText, EditText nextEditText) {
        // The event's action is not checked, so this body runs for both the press and the release
        // of DEL. When the box holds text, the press clears it, and the release then finds it
        // empty and moves focus to the previous box. DEL is consumed by returning true.
        currentEditText.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (currentEditText.getText().toString().trim().length() > 0) {
                    currentEditText.setText("");
                } else {
                    if (lastEditText != null) {
                        lastEditText.requestFocus();
                    }
                }
            } else {
                // Every other key goes to the EditText's default handling.
                return false;
            }
            return true;
        });
        currentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A filled box turns green and passes focus to the next one, which gives
                // auto-advance while typing; when the box is emptied it turns grey and focus stays
                // where it is.
                if (currentEditText.getText() != null && currentEditText.getText().length() > 0) {
                    currentEditText.setBackgroundResource(R.drawable.shape_sms_input_green);
                    if (nextEditText != null) {
                        nextEditText.requestFocus();
                    }
                } else {
                    currentEditText.setBackgroundResource(R.drawable.shape_sms_input_gray);
                }
            }
        });
    }

    private void login(final String phone, final String code, final String credential) {
        // With no credential from the intent or from sendSmsCode there is nothing to verify
        // against, so the click is dropped silently and no dialog appears.
        if (credential == null || credential.trim().length() == 0) {
            return;
        }
        mMiniLoadingDialog.show();
        MApplication.getThreadPoolExecutor().execute(() -> {
            FormBody requestBody = new FormBody
                    .Builder()
                    .add("credential", credential)
                    .add("code", code)
                    .build();
            Request request = new Request.Builder()
                    .url("https://school-app.example:9092/teacher/auth/phone")
                    .post(requestBody)
                    .build();
            try {
                Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    Gson gson = new Gson();
                    ResponseResult responseResult = gson.fromJson(responseBody, ResponseResult.class);
                    if (responseResult.isOk()) {
                        // Parses the body again as a JSON tree to reach the nested
                        // message.account, message.loginCredential and message.users fields.
                        JsonElement jsonElementBody = new JsonParser().parse(responseBody);
                        JsonObject jsonBody = jsonElementBody.getAsJsonObject();
                        JsonObject message = jsonBody.getAsJsonObject("message");
                        JsonObject account = message.getAsJsonObject("account");
                        // account.lastUserId is the default; if message.users has any entries, the
                        // first entry's userId replaces it.
                        String userId = account.getAsJsonPrimitive("lastUserId").getAsString();
                        String loginCredential = message.getAsJsonPrimitive("loginCredential").getAsString();
                        JsonArray usersArray = message.getAsJsonArray("users");
                        if (usersArray != null && usersArray.size() > 0) {
                            JsonObject userEntity = usersArray.get(0).getAsJsonObject();
                            userId = userEntity.getAsJsonPrimitive("userId").getAsString();
                        }
                        XLogger.e("用户ID: " + userId);
                        // The whole login body is cached before the token request, and the loading
                        // dialog stays on screen until requestToken ends.
                        cacheUser(responseBody);
                        requestToken(userId, loginCredential);
                    } else {
                        runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                            ToastUtils.toast(responseResult.getError(), 3000);
                        });
                    }
                } else {
                    response.close();
                    runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("验证码错误");
                    });
                }
            } catch (IOException e) {
                mMiniLoadingDialog.dismiss();
                e.printStackTrace();
            }
        });
    }

    private void cacheUser(String responseBody) {
        MApplication.setLoginUser(responseBody);
        LocalCacheUtil.saveLoginInfo(this, responseBody);
    }

    private void cacheToken(String responseBody) {
        MApplication.setToken(responseBody);
        LocalCacheUtil.saveToken(this, responseBody);
    }

    /**
     * Sends the second login request, posting loginCredential and the chosen userId together with
     * fixed namespace and key fields.
     */
    private void requestToken(final String userId, final String loginCredential) {
        MApplication.getThreadPoolExecutor().execute(() -> {
            FormBody requestBody = new FormBody
                    .Builder()
                    .add("loginCredential", loginCredential)
                    .add("namespace", "zhxyteacher")
                    .add("userId", userId)
                    .add("key", "login")
                    .build();
            Request request = new Request.Builder()
                    .url("https://school-app.example/login/extend")
                    .post(requestBody)
                    .build();
            try {
                Response response = ApiManager.getOkHttpClient().newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    Gson gson = new Gson();
                    ResponseResult responseResult = gson.fromJson(responseBody, ResponseResult.class);

                    if (responseResult.isOk()) {
                        // The token is cached before MainActivity is started.
                        cacheToken(responseBody);
                        runOnUiThread(() -> {
                            mMiniLoadingDialog.dismiss();
                            startActivity(new Intent(CheckLoginCodeActivity.this, MainActivity.class));
                            // Removes this activity from the open-activity map, finishes
                            // StartupActivity taken from the same map and then finishes itself, so
                            // MainActivity opens with neither login screen still open.
                            MApplication.getActivityOpened().remove(CheckLoginCodeActivity.class.getName());
                            Activity startupActivity = MApplication.getActivityOpened().get(StartupActivity.class.getName());
                            startupActivity.finish();
                            finish();
                        });
                    } else {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast(responseResult.getError(), 3000);
                    }

                } else {
                    response.close();
                    runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("验证码错误");
                    });
                }
            } catch (IOException e) {
                mMiniLoadingDialog.dismiss();
                e.printStackTrace();
            }
        });
    }


}
