/*
 * Shows the teacher's profile page and its entry points. On view creation it wires click handlers
 * for avatar picking, switching organisation, settings, several web pages and VIP subscription,
 * and fills the avatar from locally cached user data. On every resume, loadPageData schedules five
 * independent HTTP requests on the shared thread pool, each sending the stored token. Each request
 * parses its JSON with Gson and hands the result to the UI thread to set the name, job, class
 * count, cloud disk state, scores and VIP status. openFlag, vipName and headerUrl are written by
 * those callbacks and read later by the VIP click handler.
 */
package com.bratevel.teacher.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.activity.HeaderPictureChangeActivity;
import com.bratevel.teacher.activity.MainActivity;
import com.bratevel.teacher.activity.SettingActivity;
import com.bratevel.teacher.activity.SwitchOrgActivity;
import com.bratevel.teacher.activity.WebMainActivity;
import com.bratevel.teacher.image.GlideEngine;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bratevel.teacher.util.LocalCacheUtil;
import com.bratevel.teacher.util.PermissionsUtils;
import com.bratevel.teacher.vo.CloudDiskInfoResponse;
import com.bratevel.teacher.vo.DownloadURLResponse;
import com.bratevel.teacher.vo.LoginAccount;
import com.bratevel.teacher.vo.TeachClassNumResponse;
import com.bratevel.teacher.vo.TeacherDetail;
import com.bratevel.teacher.vo.TeacherDetailResponse;
import com.bratevel.teacher.vo.UserScoreResponse;
import com.bratevel.teacher.vo.UserVipResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import gmcc.vod.sdk.G5SDK;
import gmcc.g5.sdk.helper.G5SchemeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MineFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_CHILD_USER_ID = "CHILD_USER_ID";
    private static final String ARG_ORG_ID = "ORG_ID";
    /**
     * Member name for the VIP SDK. It is set from the VIP response only when the user is a member;
     * otherwise the VIP click fills it from the displayed teacher name.
     */
    private String vipName;

    private String mOrgId;
    private TextView vTeacherName;
    private TextView vTeacherJob;
    private RadiusImageView vTeacherHeaderPic;
    private TextView vScoreDesc;
    private TextView vScoreAmount;
    private TextView vScoreExpNotice;
    private TextView vTeachClassNum;
    private TextView vTeachClass;
    private TextView vCloudDiskState;
    private TextView vVipStatus;
    /**
     * VIP entry switch from the VIP query. It stays null until that query succeeds and is written
     * on a worker thread. Only the value 1 lets the VIP click launch the subscription page.
     */
    private Integer openFlag;
    private TextView vIntegral;
    private TextView vTaskList;
    /**
     * Full avatar download URL, built in loadAvatar. It stays empty until a download URL resolves,
     * and it is passed to the VIP SDK together with vipName.
     */
    private String headerUrl = "";
    /**
     * Host activity captured in onAttach. loadAvatar posts to it because getActivity() can return
     * null once the fragment is detached.
     */
    private MainActivity mainActivity;

    /**
     * 头像更换页面
     */
    ActivityResultLauncher<Intent> avatarChangeActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        // Receives the result of HeaderPictureChangeActivity. The launcher is created as a field
        // initializer because AndroidX requires registerForActivityResult to be called before the
        // fragment reaches STARTED.
        @Override
        public void onActivityResult(ActivityResult result) {
            // Any returned Intent is used, whatever the result code. A result without an Intent,
            // such as backing out of the change screen, leaves the page as it is.
            if (result != null && result.getData() != null) {
                // 获取result
                String avatarFileId = result.getData().getStringExtra("FILE_ID");
                // 更新头像
                MApplication.updateUserAvatar(MineFragment.this.getActivity(), avatarFileId, MApplication.getDefaultUser().getUserId());
                // 重新获取页面状态
                loadPageData();
            }
        }
    });
    private String mUserId;
    /**
     * The permission explanation dialog that is currently showing. The permission callbacks below
     * dismiss it and reset it to null after the request is answered.
     */
    AlertDialog alertDialog;

    /**
     * Puts both ids into the arguments Bundle rather than fields, because the framework rebuilds
     * fragments with the no-arg constructor and restores only their arguments.
     */
    public static MineFragment newInstance(String orgId, String userId) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORG_ID, orgId);
        args.putString(ARG_CHILD_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mOrgId and mUserId stay null. The requests below read the org
        // from the default user, not from these fields.
        if (getArguments() != null) {
            mOrgId = getArguments().getString(ARG_ORG_ID);
            mUserId = getArguments().getString(ARG_CHILD_USER_ID);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view that onCreateView just produced, so these lookups find the
        // same widgets as the view parameter would.
        vTeacherName = getView().findViewById(R.id.teacher_name);
        vTeacherJob = getView().findViewById(R.id.teacher_job);
        vTeacherHeaderPic = getView().findViewById(R.id.teacher_header_pic);
        vTaskList = getView().findViewById(R.id.task_list);
        vIntegral = getView().findViewById(R.id.integral);
        vScoreDesc = getView().findViewById(R.id.jifen_desc);
        vScoreAmount = getView().findViewById(R.id.jifen_amount);
        vScoreExpNotice = getView().findViewById(R.id.score_exp_notice);
        vTeachClassNum = getView().findViewById(R.id.teach_class_num);
        vTeachClass = getView().findViewById(R.id.teach_class);
        vCloudDiskState = getView().findViewById(R.id.cloud_disk_state);
        vVipStatus = getView().findViewById(R.id.vip_stauts);
        // 设置老师头像点击更改事件
        vTeacherHeaderPic.setOnClickListener(v -> {
            PictureSelector.create(MineFragment.this.getActivity())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .isDisplayCamera(true)
                    .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                        @Override
                        public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                            // 已经永久拒绝的权限
                            List<String> rejectForeverPermissions = LocalCacheUtil.getRejectForeverPermissions(MineFragment.this.getActivity());
                            // 是否已经永久拒绝 写文件权限
                            boolean rejectForever = PermissionsUtils.getInstance().isRejectForever(MineFragment.this.getActivity(), permissionArray);
                            XLogger.d("是否永久拒绝：" + rejectForever);
                            if (!rejectForever) {
                                // 显示说明的信息
                                String noticeText = null;
                                // 是否需要显示权限说明
                                for (int i = 0; i < permissionArray.length; i++) {
                                    // 读取文件权限
                                    if (permissionArray[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permissionArray[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        noticeText = "\"粤宝贝园丁\"需要访问您设备上的图片，以便于选择图片作为头像。";
                                        break;
                                    } else if (permissionArray[i].equals(Manifest.permission.CAMERA)) {
                                        noticeText = "\"粤宝贝园丁\"需要使用摄像头拍照，以便于将拍照照片作为头像。";
                                        break;
                                    }
                                }
                                XLogger.d("提示说明：" + rejectForever);
                                // 不需要说明
                                if (noticeText == null || XXPermissions.isGranted(fragment.getActivity(), permissionArray)) {
                                    XXPermissions.with(fragment.getActivity())
                                            .permission(permissionArray)
                                            .request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {
                                                    call.onCall(permissionArray, true);
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    if (never) {
                                                        // 存储已经永久拒绝的权限
                                                        rejectForeverPermissions.addAll(permissions);
                                                        ToastUtils.toast("申请的权限已永久拒绝");
                                                        LocalCacheUtil.cacheRejectForeverPermissions(MineFragment.this.getActivity(), rejectForeverPermissions);
                                                    }
                                                }
                                            });
                                } else { //需要说明
                                    // The notice dialog uses dialog_notice_layout. The actual
                                    // permission request starts only when its confirm button is
                                    // pressed, and no other button is wired here.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                                    LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                                    View dialogView = inflater.inflate(R.layout.dialog_notice_layout, null);
                                    TextView info = dialogView.findViewById(R.id.notice_info);
                                    info.setText(noticeText);
                                    builder.setView(dialogView);

                                    dialogView.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            XXPermissions.with(fragment.getActivity())
                                                    .permission(permissionArray)
                                                    .request(new OnPermissionCallback() {
                                                        @Override
                                                        public void onGranted(List<String> permissions, boolean all) {
                                                            call.onCall(permissionArray, true);
                                                            // The dialog closes once the request is answered.
                                                            alertDialog.dismiss();
                                                            alertDialog = null;
                                                        }

                                                        @Override
                                                        public void onDenied(List<String> permissions, boolean never) {
                                                            if (never) {
                                                                // 存储已经永久拒绝的权限
                                                                rejectForeverPermissions.addAll(permissions);
                                                                ToastUtils.toast("申请的权限已永久拒绝");
                                                                LocalCacheUtil.cacheRejectForeverPermissions(MineFragment.this.getActivity(), rejectForeverPermissions);
                                                            }
                                                            alertDialog.dismiss();
                                                            alertDialog = null;
                                                        }
                                                    });
                                        }
                                    });

                                    // Each request shows its own new dialog, with this request's
                                    // text and confirm listener.
                                    alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } else {
                                // 已永久拒绝，提示到系统设置中开启权限
                                PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(fragment.getActivity(), permissionArray, null);
                            }
                        }

        // Answers false for every check, so whenever the picker asks, it is told the permissions
        // are missing.
        @Override
        public boolean hasPermissions (Fragment fragment, String[]permissionArray){
            return false;
        }
    })
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // The application's pending-permission list is cleared before the picked media
                    // is handled.
                    MApplication.getPermissionOnRequest().clear();
                    if (result != null && !result.isEmpty()) {
                        // SINGLE selection mode yields at most one item, so only the first entry's
                        // real path is used. An empty or null result changes nothing.
                        LocalMedia localMedia = result.get(0);
                        String path = localMedia.getRealPath();
                        changeUserAvatar(path);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
});

// 切换园丁角色
getView().findViewById(R.id.switch_preschool).setOnClickListener(v ->

{
    // After the org switch, returning here triggers onResume, and the queries then read the org of
    // the new default user.
    startActivity(new Intent(MineFragment.this.getActivity(), SwitchOrgActivity.class));
});
// 打开积分页面
vIntegral.setOnClickListener(v ->

{
    // The user id is read at click time, so a user switch is reflected. The URL is the route
    // followed by "?userId=" and the id; for a route "r" and id 42 the page is "r?userId=42". The
    // page opens without a top bar.
    String userId = MApplication.getDefaultUser().getUserId().toString();
    openWebPage(WebPageRoute.getRoute(getResources().getString(R.string.INTEGRAL)) + "?userId=" + userId, false, null);
});
// 打开任务清单页面
vTaskList.setOnClickListener(v ->

{
    String userId = MApplication.getDefaultUser().getUserId().toString();
    openWebPage(WebPageRoute.getRoute(getResources().getString(R.string.TASK_LIST)) + "?userId=" + userId, false, null);
});
// 打开授课班级页面
vTeachClassNum.setOnClickListener(v ->

{
    // Both the class-count number and the class label open the same teaching-class page.
    String userId = MApplication.getDefaultUser().getUserId().toString();
    openWebPage(WebPageRoute.getRoute(getResources().getString(R.string.TEACH_CLASS)) + "?userId=" + userId, false, null);
});
// 打开授课班级页面
vTeachClass.setOnClickListener(v ->

{
    String userId = MApplication.getDefaultUser().getUserId().toString();
    openWebPage(WebPageRoute.getRoute(getResources().getString(R.string.TEACH_CLASS)) + "?userId=" + userId, false, null);
});
// 打开设置页面
getView().findViewById(R.id.setting_action1).setOnClickListener(v ->

{
    openSetting();
});
// Second settings entry point, with the same action as setting_action1.
getView().findViewById(R.id.setting_action2).setOnClickListener(new View.OnClickListener()

{
    @Override
    public void onClick(View v) {
        openSetting();
    }
});
// 打开云盘网页
getView().findViewById(R.id.cloud_disk1).setOnClickListener(v ->

{
    String userId = MApplication.getDefaultUser().getUserId().toString();
    // Cloud disk pages open with a top navigation bar and a fixed title, unlike the other web
    // pages.
    openWebPage(WebPageRoute.getRoute(getResources().

            getString(R.string.CLOUD_DISK)) + "?userId=" + userId, true, "云盘");
});
// The cloud disk state text is also clickable and opens the same page as cloud_disk1.
getView().findViewById(R.id.cloud_disk_state).setOnClickListener(v ->

{
    String userId = MApplication.getDefaultUser().getUserId().toString();
    openWebPage(WebPageRoute.getRoute(getResources().

            getString(R.string.CLOUD_DISK)) + "?userId=" + userId, true, "云盘");
});
// 使用本地缓存信息作为基础显示信息
LoginAccount loginAccount = MApplication.getLoginContext().getMessage();  //登录账号信息
TeacherDetail defaultUser = MApplication.getDefaultUser(); //园丁信息
if (!StringUtils.isEmptyTrim(defaultUser.getAvatar()))

{ //如果存在已经保存的头像标识
    loadAvatar(defaultUser.getAvatar());
} else

{                                           //不存在自己的头像标识
    // Gender 1 picks the male default image and 2 the female one. A null or any other value leaves
    // whatever image the layout defines.
    if (loginAccount.getAccount().getGender() != null) {       //如果账号信息带有性别
        if (loginAccount.getAccount().getGender() == 1) {     //男性图片
            Glide.with(MineFragment.this.getContext()).load(R.mipmap.logon_image_man).into(vTeacherHeaderPic);
        } else if (loginAccount.getAccount().getGender() == 2) {    //女性图片
            Glide.with(MineFragment.this.getContext()).load(R.mipmap.logon_image_woman).into(vTeacherHeaderPic);
        }
    }
}

//打开会员
getView().findViewById(R.id.vip_container).setOnClickListener(v->

{
    // Before the VIP query has answered, openFlag is null, so the click only shows the
    // not-yet-available toast.
    boolean canOPen = openFlag != null && (openFlag == 1);
    if (canOPen) {
        // 设置用户信息
        if(StringUtils.isEmptyTrim(vipName)){
            vipName = vTeacherName.getText().toString();
        }
        XLogger.i("头像：" + headerUrl + "  会员名称：" + vipName);
        // User info is set before launching so the subscription page has an avatar and name.
        // headerUrl is still empty if loadAvatar has not finished.
        G5SDK.setUserInfo(headerUrl, vipName);
        G5SchemeHelper.launchSubscribeVip(this.getActivity());
    } else {
        ToastUtils.toast("暂未上线，敬请期待。");
    }
});
    }

    /**
     * GETs the VIP state on the thread pool using the token. openFlag is updated whenever the
     * response is OK, whatever the membership. vipName and the "opened" label change only when
     * isVip is 1, so a non-member keeps the previous label. Parse errors and IO errors are only
     * printed, with no toast.
     */
    private void queryVipInfo(){
        MApplication.getThreadPoolExecutor().execute(()->{
            Request request=new Request.Builder().url("https://api.example:9092/teacher/user/isG5Vip").addHeader("token",MApplication.getLocalToken().getMessage().getToken()).get().build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e(""+response);
                if(response.isSuccessful()){
                    String stringRst=response.body().string();
                    XLogger.e("G5VIP 会员："+stringRst);
                    try{
                        UserVipResponse userVipResponse = new Gson().fromJson(stringRst, UserVipResponse.class);
                        if(userVipResponse.isOk()){
                            int isVip = userVipResponse.getMessage().getIsVip();
                            //1 是会员，0不是会员
                            openFlag = userVipResponse.getMessage().getOpenFlag();
                            //1 开放，0不开放
                            if(isVip==1){
                                // UI changes are posted to the main thread because this code runs
                                // on a pool thread.
                                getActivity().runOnUiThread(()->{
                                    this.vipName = userVipResponse.getMessage().getMemberName();
                                    vVipStatus.setText("已开通");
                                });
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 使用文件标识加载头像
     *
     * @param fileId
     */
    private void loadAvatar(String fileId) {
        // Resolves a file id into a download URL and loads it into the header image. The POST body
        // carries a one-element fileId list and type "1"; for id "15" that is fileId [15] and type
        // "1". fileId must parse as a long, since Long.valueOf throws otherwise.
        MApplication.getThreadPoolExecutor().execute(() -> {
            Map<String, Object> param = new HashMap<>();
            List<Long> fileIds = new ArrayList<>();
            fileIds.add(Long.valueOf(fileId));
            param.put("fileId", fileIds);
            param.put("type", "1");
            String jsonStr = new Gson().toJson(param);
            // The JSON body is built from a HashMap, so the order of its keys is not fixed.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
            Request request = new Request.Builder().url("https://api.example:9092/teacher/file/down/token").addHeader("token", MApplication.getLocalToken().getMessage().getToken()).post(requestBody).build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String responseJsonStr = response.body().string();
                    XLogger.iTag("HTTP RESPONSE", responseJsonStr);
                    DownloadURLResponse downloadURLResponse = new Gson().fromJson(responseJsonStr, DownloadURLResponse.class);
                    if (downloadURLResponse.isOk()) {
                        // The host activity held since onAttach: getActivity() is null once the
                        // user has left the screen, and the picture is loaded only while attached.
                        mainActivity.runOnUiThread(() -> {
                            // The URL is the download URL with the file id appended. For download
                            // URL "d" and id 15 this gives "d?fileId=15". It is stored even when
                            // the fragment is no longer added, so the VIP click can still use it.
                            headerUrl = downloadURLResponse.getMessage().getDownUrl() + "?fileId=" + fileId;
                            // Glide.with(getContext()) needs an attached context, so the image is
                            // loaded only while the fragment is added.
                            if (isAdded()) {
                                Glide.with(MineFragment.this.getContext()).load(headerUrl).into(vTeacherHeaderPic);
                            }
                        });
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 更改用户头像
     *
     * @param imageUri
     */
    private void changeUserAvatar(String imageUri) {
        // The picked image's path is passed as IMAGE_URI. The new avatar's file id comes back
        // through avatarChangeActivityResultLauncher.
        Intent intent = new Intent(this.getActivity(), HeaderPictureChangeActivity.class);
        intent.putExtra("IMAGE_URI", imageUri);
        avatarChangeActivityResultLauncher.launch(intent);
    }

    /**
     * 根据路径名打开显示网页
     *
     * @param pageName
     */
    private void openWebPage(String pageName, boolean showTopNav, String showTopNavTitle) {
        // Passes the page address and top-bar settings as extras to WebMainActivity. The title is
        // null for pages that hide the bar.
        XLogger.iTag("加载网页", pageName);
        Intent intent = new Intent(getActivity(), WebMainActivity.class);
        intent.putExtra("WEB_PAGE_URL", pageName);
        intent.putExtra("SHOW_TOP_NAV", showTopNav);
        intent.putExtra("TOP_NAV_TITLE", showTopNavTitle);
        startActivity(intent);
    }

    /**
     * 打开设置页面
     */
    private void openSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the page after returning from settings, an org
        // switch or a web page.
        super.onResume();
        //查询页面显示内容
        loadPageData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        this.mainActivity = (MainActivity) context;
    }

    /**
     * 加载页面显示数据
     */
    public void loadPageData() {
        // Each query only schedules work on the thread pool. This catch therefore sees only
        // failures while scheduling, such as reading the default user's org. The five requests run
        // concurrently and finish in any order.
        try {
            queryTeacherDetail();
            queryTeachClassNum();
            queryCloudDiskInfo();
            queryUserScore();
            queryVipInfo();
        } catch (Exception e) {
            XLogger.e(e);
        }
    }

    /**
     * 查询老师详细信息
     */
    private void queryTeacherDetail() {
        // The org id is read on the calling thread before the task is queued. The request uses
        // that value even if the default user changes meanwhile.
        String orgId = MApplication.getDefaultUser().getOrgId();
        MApplication.getThreadPoolExecutor().execute(() -> {
            Request request = new Request.Builder().url("https://api.example:9092/teacher/user/queryCurTeacherDetail?orgId=" + orgId).addHeader("token", MApplication.getLocalToken().getMessage().getToken()).get().build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String teacherDetailJsonStr = response.body().string();
                    TeacherDetailResponse teacherDetailResponse = new Gson().fromJson(teacherDetailJsonStr, TeacherDetailResponse.class);
                    if (teacherDetailResponse.isOk()) {
                        TeacherDetail teacherDetail = teacherDetailResponse.getMessage();
                        // setTeacherInfo also calls loadAvatar when the teacher has an avatar, so
                        // each page load starts a second, chained avatar request.
                        this.getActivity().runOnUiThread(() -> {
                            setTeacherInfo(teacherDetail);
                        });
                    }
                } else {
                    ToastUtils.toast("网络繁忙");
                }
            } catch (Exception e) {
                ToastUtils.toast("网络繁忙");
            }
        });
    }

    /**
     * 查询自己的云盘信息
     */
    private void queryCloudDiskInfo() {
        // The org id is read but not used. The cloud disk request sends only the token.
        MApplication.getDefaultUser().getOrgId();
        MApplication.getThreadPoolExecutor().execute(() -> {
            String queryAccountUrl = "https://api.example:9092/teacher/cloudDisk/getAccout";
            Request request = new Request.Builder().url(queryAccountUrl).addHeader("token", MApplication.getLocalToken().getMessage().getToken()).get().build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String cloudDiskInfoJsonStr = response.body().string();
                    CloudDiskInfoResponse cloudDiskInfoResponse = new Gson().fromJson(cloudDiskInfoJsonStr, CloudDiskInfoResponse.class);
                    if (cloudDiskInfoResponse.isOk()) {
                        CloudDiskInfoResponse.CloudDiskInfo cloudDiskInfo = cloudDiskInfoResponse.getMessage();
                        this.getActivity().runOnUiThread(() -> {
                            setCloudDiskInfo(cloudDiskInfo);
                        });
                    }
                } else {
                    ToastUtils.toast("网络繁忙");
                }
            } catch (Exception e) {
                ToastUtils.toast("网络繁忙");
            }
        });
    }

    /**
     * 查询用户的积分信息
     */
    private void queryUserScore() {
        String orgId = MApplication.getDefaultUser().getOrgId();
        MApplication.getThreadPoolExecutor().execute(() -> {
            // The score URL carries the org id captured before scheduling, like the teacher detail
            // and class-count queries.
            String queryUserScoreUrl = "https://api.example:9092/teacher/score/queryUserScore?orgId=" + orgId;
            Request request = new Request.Builder().url(queryUserScoreUrl).addHeader("token", MApplication.getLocalToken().getMessage().getToken()).get().build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String userScoreJsonStr = response.body().string();
                    XLogger.i(userScoreJsonStr);
                    UserScoreResponse userScoreResponse = new Gson().fromJson(userScoreJsonStr, UserScoreResponse.class);
                    if (userScoreResponse.isOk()) {
                        UserScoreResponse.ScoreInfo scoreInfo = userScoreResponse.getMessage();
                        this.getActivity().runOnUiThread(() -> {
                            setUserScore(scoreInfo);
                        });
                    }
                } else {
                    ToastUtils.toast("网络繁忙");
                }
            } catch (Exception e) {
                ToastUtils.toast("网络繁忙");
            }
        });
    }

    /**
     * 查询教师的班级数量
     */
    private void queryTeachClassNum() {
        String orgId = MApplication.getDefaultUser().getOrgId();
        MApplication.getThreadPoolExecutor().execute(() -> {
            String queryTeachClassNumUrl = "https://api.example:9092/teacher/user/queryCurTeacherClassNum?orgId=" + orgId;
            Request request = new Request.Builder().url(queryTeachClassNumUrl).addHeader("token", MApplication.getLocalToken().getMessage().getToken()).get().build();
            try (Response response = ApiManager.getOkHttpClient().newCall(request).execute()) {
                XLogger.e("" + response);
                if (response.isSuccessful()) {
                    String teachClassNumStr = response.body().string();
                    TeachClassNumResponse teachClassNumResponse = new Gson().fromJson(teachClassNumStr, TeachClassNumResponse.class);
                    if (teachClassNumResponse.isOk()) {
                        this.getActivity().runOnUiThread(() -> {
                            setTeachClassNum(teachClassNumResponse.getMessage());
                        });
                    }
                } else {
                    ToastUtils.toast("网络繁忙");
                }
            } catch (Exception e) {
                // Unlike the other queries, an exception here is only printed and shows no toast.
                e.printStackTrace();
            }
        });
    }

    /**
     * The class count arrives from the server as a string and is shown unchanged.
     */
    private void setTeachClassNum(String classNum) {
        this.vTeachClassNum.setText(classNum);
    }

    /**
     * Overwrites the name and job with the server values. The avatar follows the same rule as the
     * cached display: a stored avatar id is loaded through loadAvatar, and otherwise the gender
     * default is used.
     */
    private void setTeacherInfo(TeacherDetail teacherDetail) {
        this.vTeacherName.setText(teacherDetail.getUserName());
        this.vTeacherJob.setText(teacherDetail.getPosts());

        if (!StringUtils.isEmptyTrim(teacherDetail.getAvatar())) { //如果存在已经保存的头像标识
            loadAvatar(teacherDetail.getAvatar());
        } else {                                           //不存在自己的头像标识
            if (teacherDetail.getGender() != null) {       //如果账号信息带有性别
                if (teacherDetail.getGender() == 1) {       //男性图片
                    Glide.with(MineFragment.this.getActivity()).load(R.mipmap.logon_image_man).into(this.vTeacherHeaderPic);
                } else if (teacherDetail.getGender() == 2) {    //女性图片
                    Glide.with(MineFragment.this.getActivity()).load(R.mipmap.logon_image_woman).into(this.vTeacherHeaderPic);
                }
            }
        }
    }

    private void setCloudDiskInfo(CloudDiskInfoResponse.CloudDiskInfo cloudDiskInfo) {
        // Only an isBound value of 1 shows the bound label. Null or any other value shows unbound.
        String stateName = "未绑定";
        if (cloudDiskInfo.getIsBound() != null && cloudDiskInfo.getIsBound() == 1) {
            stateName = "已绑定";
        }
        this.vCloudDiskState.setText(stateName);
    }

    private void setUserScore(UserScoreResponse.ScoreInfo scoreInfo) {
        // Each missing value falls back to "0". For example, totalScore 120 with todayScore null
        // shows 120 as the total and 0 in vScoreDesc, which holds today's score.
        String todayScoreAmount = "0";
        String totalScoreAmount = "0";
        if (scoreInfo != null && scoreInfo.getTotalScore() != null) {
            totalScoreAmount = scoreInfo.getTotalScore().toString();
        }
        if (scoreInfo != null && scoreInfo.getTodayScore() != null) {
            todayScoreAmount = scoreInfo.getTodayScore().toString();
        }
        this.vScoreAmount.setText(totalScoreAmount);
        // The expiry notice is visible only when zeroScoreNote is non-null, so an empty note still
        // makes the view visible with no text.
        if(scoreInfo != null && scoreInfo.getZeroScoreNote()!=null){
            this.vScoreExpNotice.setText(scoreInfo.getZeroScoreNote());
            this.vScoreExpNotice.setVisibility(View.VISIBLE);
        }else{
            this.vScoreExpNotice.setVisibility(View.GONE);
        }
        this.vScoreDesc.setText(todayScoreAmount);
    }
}
