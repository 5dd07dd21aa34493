/*
 * Keeps login JSON, token JSON and a list of permanently denied permissions as files in a "login"
 * folder under the app's cache directory. Login and token files are named as a prefix, a dash and
 * a millisecond timestamp. getCacheFileName returns the first file with a given prefix and deletes
 * it once it is 30 days past that timestamp, so each save method reuses a live file's name
 * (keeping its first timestamp) and only builds a new timestamped name when none remains.
 * switchLocalTeacher reads the login JSON held by MApplication, reorders its user list and writes
 * the result back both to MApplication and to the login file.
 */
package com.bratevel.teacher.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bratevel.teacher.MApplication;
import com.bratevel.teacher.vo.LoginAccount;
import com.bratevel.teacher.vo.LoginContext;
import com.bratevel.teacher.vo.TeacherDetail;
import com.bratevel.teacher.vo.TokenResponse;
import com.xuexiang.xaop.logger.XLogger;
import com.xuexiang.xutil.data.DateUtils;
import com.xuexiang.xutil.file.FileIOUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocalCacheUtil {

    /**
     * Subfolder of getCacheDir() shared by the login, token and denied-permission files;
     * deleteCache also empties it.
     */
    private static String CACHE_DIR = "login";

    /**
     * Prefix of the login file name, followed by "-" and a millisecond timestamp that
     * getCacheFileName splits off.
     */
    private static String CACHE_LOGIN_NAME = "USER";

    /**
     * Prefix of the token file name, built the same way as the login name so the same expiry check
     * applies to it.
     */
    private static String CACHE_TOKEN_NAME = "TOKEN";

    //拒绝的权限
    private static String REJECT_PERMISSION = "REJECT_PERMISSION";

    /**
     * 清理缓冲区
     * @param context
     */
    public static void deleteCache(Context context) {
        // Clears the whole cache directory, so the login, token and denied-permission files are
        // removed along with everything else.
        File cacheDir = context.getCacheDir();
        deleteFilesByDirectory(cacheDir);
    }

    /**
     * 清理所有目录
     * @param directory
     */
    private static void deleteFilesByDirectory(File directory) {
        // Recurses into subfolders but deletes only files, so the folder tree itself, including
        // "login", is left in place.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if(item.isDirectory()){
                    deleteFilesByDirectory(item);
                }else{
                    item.delete();
                    XLogger.iTag("清理缓存", item.getAbsolutePath());
                }

            }
        }
    }

    /**
     * 删除缓存文件
     * @param context
     */
    private static void deleteCacheLogin(Context context) {
        // Deletes only the direct entries of the login folder, without recursing, and does nothing
        // when the folder is absent.
        String dirName = context.getCacheDir() + File.separator + CACHE_DIR;
        File cacheFile = new File(dirName);
        if (cacheFile.exists()) {
            for (File item : cacheFile.listFiles()) {
                item.delete();
                XLogger.iTag("删除文件， ", item.getAbsolutePath());
            }
        }

    }

    /**
     * 获取所缓冲文件的名称
     * @param context
     * @return
     */
    private static String getCacheFileName(Context context, String prefixName) {
        // Returns the absolute path of the first file whose name starts with prefixName, or null
        // when there is none or it has expired; for example "USER-<millis>" is kept while now is
        // within 30 days of that millisecond value, and is otherwise deleted with null returned.
        String dirName = context.getCacheDir() + File.separator + CACHE_DIR;
        File cacheFile = new File(dirName);
        String cacheFileName = null;
        Date today = new Date();
        if (cacheFile.exists()) {
            for (File item : cacheFile.listFiles()) {
                String recordName = item.getName();
                XLogger.iTag("缓存文件， ", recordName);

                // A prefix match only; "USER" and "TOKEN" never match each other, and
                // "REJECT_PERMISSION" starts with neither, so the permission file is never treated
                // as expired.
                if (recordName.startsWith(prefixName)) {
                    cacheFileName = item.getAbsolutePath();

                    // A name without a dash splits to a single part and is deleted below as
                    // unusable; a non-numeric part after the dash makes Long.parseLong throw
                    // NumberFormatException.
                    String fileNames[] = recordName.split("-");
                    if (fileNames.length > 1) {
                        Date timeRecord = new Date(Long.parseLong(fileNames[1]));
                        Date destineRecord = addDays(timeRecord, 30);
                        XLogger.iTag("缓存过期时间， ", DateUtils.date2String(destineRecord, DateUtils.yyyyMMdd.get()));
                        //删除过期文件
                        if (destineRecord.before(today)) {
                            item.delete();
                            cacheFileName = null;
                            break;
                        }
                    } else {
                        item.delete();
                        cacheFileName = null;
                        break;
                    }
                    // The first matching file ends the scan whether it is kept or deleted, so each
                    // call examines at most one file per prefix.
                    break;
                }
            }
        }
        return cacheFileName;
    }

    /**
     * Calendar carries month and year rollover; adding 30 days to the 20th of a 31-day month gives
     * the 19th of the next month, and a negative count moves backwards.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days); //按天数增减日期.整数往后推,负数往前移动
        return calendar.getTime();
    }

    /**
     * 保存登录信息
     * @param jsonContent
     */
    public static void saveLoginInfo(Context context, String jsonContent) {
        // Only used when no live login file exists; an existing file keeps its own older
        // timestamp, so expiry counts from first creation, not from the last save.
        long currentTime = System.currentTimeMillis();
        //获取缓存文件名称
        String fileName = getCacheFileName(context, CACHE_LOGIN_NAME);
        if (fileName == null) {
            fileName = context.getCacheDir() + File.separator + CACHE_DIR + File.separator + CACHE_LOGIN_NAME + "-" + currentTime;
        }
        // Replaces the whole content of the file with the given JSON.
        FileIOUtils.writeFileFromString(fileName, jsonContent);
    }

    /**
     * 获取用户信息
     */
    public static LoginContext getLoginInfo(Context context) {
        // An expired or missing login file yields null here, and so does a file with blank
        // content.
        String cacheFileName = getCacheFileName(context, CACHE_LOGIN_NAME);

        if (cacheFileName != null) {
            String content = FileIOUtils.readFile2String(cacheFileName);
            XLogger.iTag("缓存的用户信息", content);
            if (content != null && content.trim().length() > 0) {
                // Date fields in the stored JSON must use the "yyyy-MM-dd HH:mm:ss" pattern to be
                // parsed.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                return gson.fromJson(content, LoginContext.class);
            }
        }
        return null;
    }

    /**
     * 保存Toke信息
     * @param jsonContent
     */
    public static void saveToken(Context context, String jsonContent) {
        long currentTime = System.currentTimeMillis();
        //获取缓存文件名称
        String fileName = getCacheFileName(context, CACHE_TOKEN_NAME);
        if (fileName == null) {
            fileName = context.getCacheDir() + File.separator + CACHE_DIR + File.separator + CACHE_TOKEN_NAME + "-" + currentTime;
        }
        FileIOUtils.writeFileFromString(fileName, jsonContent);
    }

    /**
     * @return 获取Token信息
     */
    public static TokenResponse getToken(Context context) {
        // Unlike getLoginInfo there is no blank check; the content goes straight to Gson.
        String cacheFileName = getCacheFileName(context, CACHE_TOKEN_NAME);
        if (cacheFileName != null) {
            String content = FileIOUtils.readFile2String(cacheFileName);
            XLogger.iTag("缓存的TOKEN", content);
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            return gson.fromJson(content, TokenResponse.class);
        }
        return null;
    }

    /**
     * Moves the chosen teacher to the front of the user list and drops any other entry with the
     * same userId, e.g. switching to B in [A, B, C] gives [B, A, C]. It relies on MApplication
     * already holding login JSON with a message. The result goes to MApplication, then to the
     * login file, and only then is the change flag raised.
     */
    public static void switchLocalTeacher(@NonNull Context context, @NonNull TeacherDetail teacherDetail) {
        List<TeacherDetail> users = new ArrayList<>();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        String content = MApplication.getLoginUser();
        LoginContext loginContext = gson.fromJson(content, LoginContext.class);

        LoginAccount loginAccount = loginContext.getMessage();

        List<TeacherDetail> u = loginAccount.getUsers();

        users.add(teacherDetail);
        if (u != null) {
            for (TeacherDetail user : u) {
                // The match is by userId, so a stale copy of the chosen teacher is replaced by the
                // one passed in.
                if (!user.getUserId().equals(teacherDetail.getUserId())) {
                    users.add(user);
                }
            }
        }

        loginAccount.setUsers(users);
        loginAccount.setUserId(teacherDetail.getUserId());
        content = gson.toJson(loginContext);
        //加载 user 数据
        MApplication.setLoginUser(content);
        //并且持久化到本地缓存
        LocalCacheUtil.saveLoginInfo(context, content);
        MApplication.setUserChanged(true);
    }

    /**
     * Reads a fixed, untimestamped file and returns a new mutable list; a null read gives an empty
     * list, while an empty file splits to [""] and gives one empty entry.
     */
    public static List<String> getRejectForeverPermissions(@NonNull Context context) {
        List<String> permissionNoRequests = new ArrayList<>();

        String dirName = context.getCacheDir() + File.separator + CACHE_DIR + File.separator + REJECT_PERMISSION;

        String content = FileIOUtils.readFile2String(dirName);

        XLogger.iTag("拒绝的权限列表", content);
        if (content != null) {
            String permissions[] = content.split(",");
            for(int i = 0; i < permissions.length; i++) {
                permissionNoRequests.add(permissions[i]);
            }
        }
        return permissionNoRequests;
    }

    /**
     * Writes the list joined by commas, e.g. [CAMERA, WRITE_EXTERNAL_STORAGE] becomes
     * "CAMERA,WRITE_EXTERNAL_STORAGE"; a null or empty list writes "". If the login folder does
     * not exist yet, createNewFile throws an IOException, which is rethrown unchecked.
     */
    public static void cacheRejectForeverPermissions(@NonNull Context context, List<String> permissionNoRequests) {
        String dirName = context.getCacheDir() + File.separator + CACHE_DIR  + File.separator + REJECT_PERMISSION;

        //如果缓存文件不存在，则需要先把文件创建出来
        File cacheFile = new File(dirName);
        try {
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            StringBuilder sb = new StringBuilder();
            if (permissionNoRequests != null && !permissionNoRequests.isEmpty()) {
                for (String permission : permissionNoRequests) {
                    sb.append(permission);
                    sb.append(",");
                }
                // Drops the comma left after the last entry.
                sb.deleteCharAt(sb.lastIndexOf(","));
            }
            XLogger.i("缓存拒绝的权限：" + sb.toString() + "  文件：" + dirName);
            FileIOUtils.writeFileFromString(dirName, sb.toString());
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }

    }


}
