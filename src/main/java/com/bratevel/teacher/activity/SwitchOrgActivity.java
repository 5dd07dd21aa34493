/*
 * Lists the teacher records of the logged-in account and switches the active one when a row is
 * chosen. switchOrg posts the chosen user id to the toggle endpoint on a pool thread. On success
 * it either caches the teacher and closes, when the id matches the default user, or chains reLogin
 * and then requestToken. Those two fetch a fresh token, store it, cache the teacher, log the video
 * SDK in and close the page. All three steps share one loading dialog held in mMiniLoadingDialog,
 * dismissing it on the UI thread and showing a toast on every failure path.
 */
package com.bratevel.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.adapter.OrgTeacherListAdapter;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.modules.http.callback.ResponseResult;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.TaskBarQuiet;
import com.bratevel.teacher.vo.LoginAccount;
import com.bratevel.teacher.vo.LoginContext;
import com.bratevel.teacher.vo.ReLoginResponse;
import com.bratevel.teacher.vo.TeacherDetail;
import com.bratevel.teacher.vo.TokenResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog;
import com.xuexiang.xutil.tip.ToastUtils;

import gmcc.vod.sdk.G5SDK;
import gmcc.g5.sdk.fragment.G5Fragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SwitchOrgActivity extends AppCompatActivity {

    private RecyclerView vOrgList;

    /**
     * Passed to the adapter's constructor along with this activity; loadTeacherOrgList clears it
     * before every rebind of the rows.
     */
    private List<String> orgIdsOnShow = new ArrayList<>();
    private OrgTeacherListAdapter teacherListAdapter;

    /**
     * Created anew by each switchOrg call and read from pool threads by reLogin and requestToken,
     * which call isLoading on it and so rely on switchOrg having set it first.
     */
    MiniLoadingDialog mMiniLoadingDialog;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_org);
        TaskBarQuiet.setStatusBarColor(this, ContextCompat.getColor(this, R.color.top_bar_color));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        TextView title = findViewById(R.id.title);
        title.setText("切换园所");
        // The back arrow just finishes the page, leaving the active teacher unchanged.
        findViewById(R.id.go_back).setOnClickListener((v) -> finish());
        vOrgList = findViewById(R.id.org_list);
        vOrgList.setLayoutManager(new LinearLayoutManager(this));
        teacherListAdapter = new OrgTeacherListAdapter(new ArrayList<>(), this, orgIdsOnShow);
        vOrgList.setAdapter(teacherListAdapter);
    }

    @Override
    protected void onResume () {
        super.onResume();
        loadTeacherOrgList();
    }


    /**
     * Reads the users of the logged-in account from the application's login context and hands that
     * same list to the adapter. Before that, it copies the account-level gender onto each record
     * and copies its post value into posts. When users is null the loop is skipped and null is
     * still passed to setItemList.
     */
    private void loadTeacherOrgList () {
        LoginContext loginContext = MApplication.getLoginContext();
        List<TeacherDetail> users = loginContext.getMessage().getUsers();
        if (users != null) {
            LoginAccount account = loginContext.getMessage();
            for (TeacherDetail teacherDetail : users) {
                teacherDetail.setGender(account.getAccount().getGender());
                teacherDetail.setPosts(teacherDetail.getPost());
            }
        }
        // Each load binds the rows anew, so every org name shows again on its first row.
        orgIdsOnShow.clear();
        teacherListAdapter.setItemList(users);
        teacherListAdapter.notifyDataSetChanged();
    }

    /**
     * Compares the ids by value through Long.equals, so two distinct Long objects holding the same
     * id count as the same user.
     */
    private boolean isSameUser (Long userId) {
        TeacherDetail teacherDetail = MApplication.getDefaultUser();
        return teacherDetail.getUserId().equals(userId);
    }


    /**
     * Runs the blocking HTTP call on the application's thread pool so the UI thread stays free;
     * the dialog can be cancelled by the user, even though the request carries on.
     */
    public void switchOrg (TeacherDetail teacher) {
        mMiniLoadingDialog = WidgetUtils.getMiniLoadingDialog(this, "正在切换园所...");
        mMiniLoadingDialog.setCancelable(true);
        mMiniLoadingDialog.setCanceledOnTouchOutside(true);
        mMiniLoadingDialog.show();
        MApplication.getThreadPoolExecutor().execute(() -> {
            // The body is a one-field JSON object with the id as a string, so userId 42 is sent as
            // {"userId":"42"}.
            Map<String, String> jsonMap = new HashMap<>();
            jsonMap.put("userId", teacher.getUserId().toString());
            Gson gson = new Gson();
            String json = gson.toJson(jsonMap);
            XLogger.iTag("切换园所", json);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
            Request request = new Request.Builder()
                    .url("https://api.preschool.example:9092/teacher/user/toggleSchool")
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .post(requestBody)
                    .build();
            try {
                OkHttpClient client = ApiManager.getOkHttpClient();
                Response response = client.newCall(request).execute();
                XLogger.e("" + response);
                // Failure has two levels: a non-2xx HTTP status gives a generic busy message,
                // while a 2xx body whose ResponseResult is not ok shows the server's own error
                // text.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    XLogger.iTag("HTTP RESPONSE", result);
                    ResponseResult responseResult = new Gson().fromJson(result, ResponseResult.class);
                    if (responseResult.isOk()) {
                        // Only a change of user id needs a new token. A teacher with the same id
                        // as the default user is simply cached locally, and the page closes.
                        if (!isSameUser(teacher.getUserId())) {
                            // 账号不同 需要切换账号
                            reLogin(teacher);
                        } else {
                            LocalCacheUtil.switchLocalTeacher(this, teacher);
                            // The dismiss is posted to the UI thread because this code runs on a
                            // pool thread.
                            runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                            finish();
                        }
                    } else {
                        runOnUiThread(() -> {
                            runOnUiThread(() -> mMiniLoadingDialog.dismiss());
                            ToastUtils.toast(responseResult.getError());
                        });
                    }
                } else {
                    // The body is not read on this path, so the response is closed explicitly; on
                    // the success path string() reads the body in full.
                    response.close();
                    runOnUiThread(() -> {
                        mMiniLoadingDialog.dismiss();
                        ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                    });
                }
            } catch (IOException e) {
                // Covers connection and read failures, which show the same message as a bad HTTP
                // status.
                e.printStackTrace();
                runOnUiThread(() -> {
                    mMiniLoadingDialog.dismiss();
                    ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                });
            }
        });
    }

    /**
     * Posts an empty form to the relogin endpoint with the current token, then passes the returned
     * login credential and the teacher's id to requestToken. The dialog from switchOrg stays up
     * through this step and is dismissed only by a failure here or by requestToken.
     */
    public void reLogin (final TeacherDetail teacher) {
        MApplication.getThreadPoolExecutor().execute(() -> {
            RequestBody formBody = new FormBody.Builder()
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.preschool.example:9092/teacher/auth/relogin")
                    .addHeader("token", MApplication.getLocalToken().getMessage().getToken())
                    .post(formBody)
                    .build();
            try {
                OkHttpClient client = ApiManager.getOkHttpClient();
                Response response = client.newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    ReLoginResponse loginResponse = new Gson().fromJson(result, ReLoginResponse.class);
                    // Only an ok response carries a credential; any other outcome ends the switch
                    // here and leaves the cached token and teacher unchanged.
                    if (loginResponse.isOk()) {
                        String loginCredential = loginResponse.getMessage().getLoginCredential();
                        requestToken(teacher.getUserId().toString(), loginCredential, teacher);
                    } else {
                        runOnUiThread(() -> {
                            // Dismisses only if the dialog still reports loading, since switchOrg
                            // made it cancellable and the user may already have closed it.
                            if (mMiniLoadingDialog.isLoading()) {
                                mMiniLoadingDialog.dismiss();
                            }
                            ToastUtils.toast(loginResponse.getError());
                        });
                    }
                } else {
                    response.close();
                    runOnUiThread(() -> {
                        if (mMiniLoadingDialog.isLoading()) {
                            mMiniLoadingDialog.dismiss();
                        }
                        ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (mMiniLoadingDialog.isLoading()) {
                        mMiniLoadingDialog.dismiss();
                    }
                    ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                });
            }
        });
    }

    /**
     * Exchanges the relogin credential for a token at the login extend endpoint; unlike the two
     * earlier requests, this one sends no token header. It is the last step of the chain for a
     * teacher with a different user id.
     */
    private void requestToken (String userId, String loginCredential, TeacherDetail teacher) {
        MApplication.getThreadPoolExecutor().execute(() -> {
            RequestBody formBody = new FormBody.Builder()
                    .add("loginCredential", loginCredential)
                    .add("namespace", "zhxyteacher")
                    .add("userId", userId)
                    .add("key", "login")
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.preschool.example/login/extend")
                    .post(formBody)
                    .build();
            try {
                OkHttpClient client = ApiManager.getOkHttpClient();
                Response response = client.newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    ResponseResult responseResult = new Gson().fromJson(result, ResponseResult.class);
                    if (responseResult.isOk()) {
                        // The whole response body, not just one field, is kept in the application
                        // and written to local storage as the token.
                        MApplication.setToken(result);
                        // 持久化
                        LocalCacheUtil.saveToken(this, result);
                        // 缓存切换后的用户
                        LocalCacheUtil.switchLocalTeacher(this, teacher);
                        // The SDK logs in with the new token, once it is stored.
                        LoginContext loginContext = MApplication.getLoginContext();
                        LoginAccount account = loginContext.getMessage();
                        String token = MApplication.getLocalToken().getMessage().getToken();
                        String phoneNo = account.getAccount().getPhoneNo();
                        // The SDK callback only logs the object it returns; the page goes on to
                        // close without acting on it.
                        G5SDK.yuexLogin(jsonObject -> XLogger.iTag(G5Fragment.class.getName(),
                                "粤享5G： " + jsonObject.toString()), "1", phoneNo, token);
                        runOnUiThread(() -> {
                            if (mMiniLoadingDialog.isLoading()) {
                                mMiniLoadingDialog.dismiss();
                            }
                        });
                        // finish is called right after the dismiss is queued, not after the
                        // dismiss has run.
                        finish();
                    } else {
                        runOnUiThread(() -> {
                            if (mMiniLoadingDialog.isLoading()) {
                                mMiniLoadingDialog.dismiss();
                            }
                            ToastUtils.toast(responseResult.getError(), Toast.LENGTH_LONG);
                        });
                    }
                } else {
                    response.close();
                    runOnUiThread(() -> {
                        if (mMiniLoadingDialog.isLoading()) {
                            mMiniLoadingDialog.dismiss();
                        }
                        ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (mMiniLoadingDialog.isLoading()) {
                        mMiniLoadingDialog.dismiss();
                    }
                    ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG);
                });
            }
        });
    }


    /**
     * Another token path: it posts a JSON body built from the teacher's id, name and org to
     * changeToken. On success it stores the result and caches the teacher as requestToken does,
     * but it has no dialog handling and no SDK login.
     */
    private void changeToken (TeacherDetail teacherDetail) {
        // Read once before the task is queued, so the body and the header both use the token held
        // at call time.
        TokenResponse localToken = MApplication.getLocalToken();
        MApplication.getThreadPoolExecutor().execute(() -> {
            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("namespace", "zhxyteacher");
            jsonMap.put("key", "login");
            jsonMap.put("token", localToken.getMessage().getToken());
            jsonMap.put("id", teacherDetail.getUserId().toString());
            jsonMap.put("name", teacherDetail.getUserName());
            jsonMap.put("type", "3");
            jsonMap.put("orgId", teacherDetail.getOrgId());
            jsonMap.put("orgName", teacherDetail.getOrgName());
            Gson gson = new Gson();
            String json = gson.toJson(jsonMap);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
            Request request = new Request.Builder()
                    .url("https://api.preschool.example/login/changeToken?namespace=zhxyparent")
                    .addHeader("token", localToken.getMessage().getToken())
                    .post(requestBody)
                    .build();
            try {
                OkHttpClient client = ApiManager.getOkHttpClient();
                Response response = client.newCall(request).execute();
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    ResponseResult responseResult = new Gson().fromJson(result, ResponseResult.class);
                    // On failure only a toast is shown, so the page stays open and the cached
                    // teacher is not changed.
                    if (responseResult.isOk()) {
                        MApplication.setToken(result);
                        LocalCacheUtil.saveToken(this, result);
                        LocalCacheUtil.switchLocalTeacher(this, teacherDetail);
                        finish();
                    } else {
                        runOnUiThread(() -> ToastUtils.toast(responseResult.getError()));
                    }
                } else {
                    response.close();
                    runOnUiThread(() -> ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG));
                }
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> ToastUtils.toast("网络繁忙，请稍候再试", Toast.LENGTH_LONG));
            }
        });
    }
}
