/*
 * A lazily created singleton of runtime permission helpers. It maps request lists to the storage
 * and camera set, finds recorded permanent denials, pairs a request with its result on request
 * code 100, and shows dialogs that send the user to the app's system settings page.
 * chekPermissions stores the result callback that onRequestPermissionsResult and the settings
 * dialog later use, so it must run first. Both overloads of showSystemPermissionsSettingDialog
 * build, reuse and clear the single AlertDialog held in mPermissionDialog.
 */
package com.bratevel.teacher.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.bratevel.teacher.R;
import com.bratevel.teacher.vo.ValueCallbackExt;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionsUtils {

    // 权限被拒绝时是否显示系统权限设置对话框
    public static boolean showSystemSetting = true;

    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * its dialog and callback fields.
     */
    private static PermissionsUtils permissionsUtils;

    /**
     * Results forwarded with any other request code are ignored by onRequestPermissionsResult.
     */
    private final int mRequestCode = 100;//权限请求码
    /**
     * Shared by both overloads of showSystemPermissionsSettingDialog; null whenever no dialog is
     * pending.
     */
    AlertDialog mPermissionDialog;//系统权限设置对话框

    /**
     * Set by chekPermissions and used by onRequestPermissionsResult and by the negative button of
     * the settings dialog.
     */
    private IPermissionsResult mPermissionsResult;//权限结果回调

    private PermissionsUtils() {

    }

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }

        return permissionsUtils;
    }

    /**
     * Read or write storage maps to WRITE_EXTERNAL_STORAGE, camera stays as is, and anything else
     * is dropped; the set removes repeats. For example [READ, WRITE, CAMERA, RECORD_AUDIO] becomes
     * {WRITE, CAMERA} in unspecified order, and a list with none of these gives an empty array.
     */
    public String[] getRelRequestPermissions(String[] permissions) {
        Set<String> realPermissions = new HashSet<>();
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                realPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                realPermissions.add(Manifest.permission.CAMERA);
            }
        }

        return realPermissions.toArray(new String[realPermissions.size()]);
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {

        this.mPermissionsResult = permissionsResult;
        // Below API 23 permissions are granted at install time, so the callback passes at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionsResult.passPermissons();
            return;
        }

        List<String> needPermissions = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (needPermissions.size() > 0) {
            // The request carries the full given array, including permissions already granted, not
            // only those collected in needPermissions.
            ActivityCompat.requestPermissions(context, permissions, mRequestCode);
            return;
        }

        //说明权限都已经通过，可以做你想做的事情去
        permissionsResult.passPermissons();
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // A single denied entry is enough to take the denial branch.
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                // One denial is enough to fail the whole set.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }


            if (hasPermissionDismiss) {//如果有没有被允许的权限
                //已经禁止提示了
                if (showSystemSetting) {
                    // showSystemSetting selects between offering the settings page and reporting
                    // the denial to the stored callback.
                    showSystemPermissionsSettingDialog(context);
                } else {
                    mPermissionsResult.forbitPermissons();
                }

            } else {
                //全部权限通过，可以进行下一步操作。。。

                mPermissionsResult.passPermissons();
            }
        }
    }


    /**
     * 不再提示权限时的展示对话框
     */
    private void showSystemPermissionsSettingDialog(Activity context) {
        // The package name builds the "package:" URI that opens this app's details page in system
        // settings.
        final String mPackName = context.getPackageName();

        // Built once and reused while it is open; a cancel by its buttons or by the back key clears
        // it, so a later call builds it again for the activity and callback of that call.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            // The current activity is finished after the settings page is started.
                            context.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Only the negative button reports the denial; a cancel by the back
                            // key just clears the dialog without calling the callback.
                            mPermissionsResult.forbitPermissons();
                        }
                    })
                    .setOnCancelListener(dialog -> mPermissionDialog = null)
                    .create();
        }
        mPermissionDialog.show();

        // The buttons are only available once the dialog is shown, so styling follows show().
        mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.font_gray));
        mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);

        mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.yellow));
        mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
    }

    //关闭对话框
    private void cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    /**
     * Returns true only for a permission that is both in the cached denied list and currently
     * denied; a cached permission that is now granted is skipped.
     */
    public boolean isRejectForever(Context context, String[] necessaryPermissionArray) {
        List<String> preRequestPermissions = LocalCacheUtil.getRejectForeverPermissions(context);
        for (String request : necessaryPermissionArray) {
            if (preRequestPermissions.contains(request)) {
                int grantPermission = PermissionChecker.checkSelfPermission(context, request);
                if (grantPermission == PackageManager.PERMISSION_DENIED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The message comes from the first storage or camera entry and stays null when there is
     * neither; the negative button does nothing.
     */
    public void showPermissionsSettingMaterDialog(Activity context, final String[] permissions) {
        final String mPackName = context.getPackageName();
        String content = null;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                content = "存储空间权限已禁用，请手动授予。";
                break;
            } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                content = "摄像头权限已禁用，请手动授予。";
                break;
            }
        }
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText("设置")
                .onPositive((dialog, which) -> {
                    Uri packageURI = Uri.parse("package:" + mPackName);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    context.startActivity(intent);
                    context.finish();
                })
                .negativeText("取消")
                .onNegative((dialog, which) -> {

                })
                .show();

        // This styles the shared AlertDialog held in mPermissionDialog, not the MaterialDialog
        // shown above, and is skipped when no dialog is held.
        if (mPermissionDialog != null) {
            mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.font_gray));
            mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);

            mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.yellow));
            mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        }

    }


    /**
     * 不再提示权限时的展示对话框,fileChooseFilePathCallback不为空时在跳转设置前清空文件选择回调
     */
    public void showSystemPermissionsSettingDialog(Activity context, final String[] permissions, ValueCallbackExt<Uri[]> fileChooseFilePathCallback) {
        final String mPackName = context.getPackageName();

        // The message is chosen only while building the dialog; a dialog reused while still open
        // keeps its earlier text. A cancel clears it and answers the file chooser with null.
        if (mPermissionDialog == null) {
            String content = null;
            // The first storage or camera entry decides the message, e.g. [CAMERA,
            // WRITE_EXTERNAL_STORAGE] gives the camera text.
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    content = "存储空间权限已禁用，请手动授予。";
                    break;
                } else if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    content = "摄像头权限已禁用，请手动授予。";
                    break;
                }
            }

            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(content)
                    .setPositiveButton("设置", (dialog, which) -> {
                        // The dialog is cleared before leaving for settings, so a later call
                        // builds a new one.
                        cancelPermissionDialog();
                        if (fileChooseFilePathCallback != null) {
                            // The pending file chooser is answered with null before the activity
                            // is finished.
                            fileChooseFilePathCallback.onReceiveValue(null);
                        }

                        Uri packageURI = Uri.parse("package:" + mPackName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                        context.finish();
                    })
                    .setNegativeButton("取消", (dialog, which) -> cancelPermissionDialog())
                    .setOnCancelListener(dialog -> {
                        // A cancel clears the shared dialog, so the next call picks a fresh
                        // message for its own permissions.
                        mPermissionDialog = null;
                        if (fileChooseFilePathCallback != null) {
                            fileChooseFilePathCallback.onReceiveValue(null);
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();

        mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.font_gray));
        mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);

        mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.yellow));
        mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
    }

    //权限通过的回调
    public interface IPermissionsResult {
        /**
         * Called when every permission is granted or the API level needs no runtime grant.
         */
        void passPermissons();

        /**
         * Called when a permission is denied and no settings dialog is offered, or when the
         * settings dialog's negative button is pressed.
         */
        void forbitPermissons();
    }
}
