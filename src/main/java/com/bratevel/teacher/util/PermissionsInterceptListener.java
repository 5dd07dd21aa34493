/*
 * Handles the picture library's permission requests. It first reduces the requested permissions to
 * the storage and camera set. If any of them is recorded as permanently denied and still not
 * granted, it shows the settings dialog instead of asking. Otherwise each permission is requested
 * on its own, first behind a purpose dialog when MApplication has purpose text for it and it is
 * not granted. One counter shared by these separate requests calls the library back with success
 * once every permission is granted; any denial answers the pending file chooser with null, and a
 * never-ask-again denial is appended to the cached list.
 */
package com.bratevel.teacher.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.R;
import com.bratevel.teacher.vo.RequestPermission;
import com.bratevel.teacher.vo.ValueCallbackExt;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionsInterceptListener implements OnPermissionsInterceptListener {

    /**
     * May be null; when set it receives null on any denial or dialog cancel, which ends the
     * pending file choice without a result.
     */
    private ValueCallbackExt<Uri[]> myFilePathCallback;

    public PermissionsInterceptListener(ValueCallbackExt<Uri[]> filePathCallback) {
        myFilePathCallback = filePathCallback;
    }

    @Override
    public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
        //转换权限
        String[] necessaryPermissionArray = PermissionsUtils.getInstance().getRelRequestPermissions(permissionArray);

        //从缓存获取永久拒绝的权限
        List<String> permissionsPermanentlyDenied = LocalCacheUtil.getRejectForeverPermissions(fragment.getActivity());
        //是否永远拒绝了权限
        XLogger.i("实际需要的权限列表：" + Arrays.toString(necessaryPermissionArray));
        // Reads the denied list from the cache file again and checks each permission's live state,
        // so a permission since granted in settings no longer blocks the request.
        boolean rejectForever = PermissionsUtils.getInstance().isRejectForever(fragment.getActivity(), necessaryPermissionArray);
        if (rejectForever) {
            XLogger.i("是否永久拒绝了权限：" + rejectForever);
            PermissionsUtils.getInstance().showSystemPermissionsSettingDialog(fragment.getActivity(), necessaryPermissionArray, myFilePathCallback);
        } else {
            // Purpose entries held by MApplication; this list must not be null, as its size is
            // read for every permission.
            List<RequestPermission> preRequestPermissions = MApplication.getPermissionOnRequest();

            String purpose = null;
            // One counter for this call, shared by the callbacks of every per-permission request
            // started below.
            AtomicInteger requestPermissionCount = new AtomicInteger(0);
            for (int i = 0; i < necessaryPermissionArray.length; i++) {
                // 每个权限单独匹配申请目的
                purpose = null;
                // Linear search in which the first entry with the same permission string supplies
                // the purpose text.
                for (int k = 0; k < preRequestPermissions.size(); k++) {
                    if (necessaryPermissionArray[i].equals(preRequestPermissions.get(k).getPermission())) {
                        purpose = preRequestPermissions.get(k).getPurpose();
                        break;
                    }
                }
                String permission = necessaryPermissionArray[i];
                // 如果在缓存的申请权限的目的里面找到了，则提示用户这个权限的目的用途
                XLogger.i("匹配上权限申请目的  " +  permission  +  "  " + purpose);
                if (purpose != null) {
                    // The purpose dialog is shown only for a permission not yet granted.
                    if (!XXPermissions.isGranted(fragment.getActivity(), permission)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        View dialogView = fragment.getLayoutInflater().inflate(R.layout.dialog_notice_layout, null);
                        builder.setView(dialogView);
                        // Each permission gets its own purpose dialog, so several can wait in turn.
                        AlertDialog noticeDialog = builder.create();
                        // A cancel (back key or a tap outside) is a denial for the pending file chooser.
                        noticeDialog.setOnCancelListener(d -> {
                            if (myFilePathCallback != null) {
                                myFilePathCallback.onReceiveValue(null);
                            }
                        });
                        TextView noticeInfoTextView = dialogView.findViewById(R.id.notice_info);
                        noticeInfoTextView.setText(purpose);
                        View noticeConfirmButton = dialogView.findViewById(R.id.confirm_button);
                        noticeConfirmButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                                // The real request starts only after the user confirms; for
                                // several permissions their dialogs are all created in this loop.
                                requestRealPermission(call, fragment.getActivity(), permissionsPermanentlyDenied, requestPermissionCount, permission, necessaryPermissionArray);
                            }
                        });
                        noticeDialog.show();
                    } else {
                        //已经有权限了
                        XLogger.i("已经授权过了：" +  permission);
                        // Still goes through requestRealPermission, the only place the shared
                        // counter advances.
                        requestRealPermission(call, fragment.getActivity(), permissionsPermanentlyDenied, requestPermissionCount, permission, necessaryPermissionArray);
                    }
                } else {
                    XLogger.i("没有权限目的说明：" + permission);
                    requestRealPermission(call, fragment.getActivity(), permissionsPermanentlyDenied, requestPermissionCount, permission, necessaryPermissionArray);
                }
            }
        }
    }

    @Override
    public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
        return false;
    }

    private void requestRealPermission( OnRequestPermissionListener call, Context context,
                                        List<String> permissionsPermanentlyDenied, AtomicInteger requestPermissionCount,
                                        String permission, String[] necessaryPermissionArray) {
        // 再开申请权限
        XLogger.i("我来申请权限了：" + permission);
        // Each call requests a single permission, so the grant total is gathered across separate
        // callbacks.
        XXPermissions.with(context).permission(permission).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // With two permissions the first grant makes the count 1, not 2, so nothing
                // happens; the second makes it 2 and calls call.onCall with true. After a denial
                // the count never reaches the length, so no success call is made.
                requestPermissionCount.getAndIncrement();
                //如果需要申请的权限都授权了，才能与系统进行交互
                if (requestPermissionCount.intValue() == necessaryPermissionArray.length) {
                    XLogger.d("已经授权了，刷新一下界面数据。");
                    call.onCall(necessaryPermissionArray, true);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                XLogger.i("拒绝了一次权限：" + permission + " 是否永久：" +  never);
                if (myFilePathCallback != null) {
                    myFilePathCallback.onReceiveValue(null);
                    XLogger.i("拒绝了一次权限：" + permission + " 清空了文件流...");
                }
                if (never) {
                    //记录永久拒绝的权限并写入缓存
                    permissionsPermanentlyDenied.addAll(denied);
                    ToastUtils.toast("申请的权限已永久拒绝");
                    LocalCacheUtil.cacheRejectForeverPermissions(context, permissionsPermanentlyDenied);
                }
            }
        });
    }
}
