/*
 * Snapshot of the app's version name and code, plus the status bar height of the given context,
 * taken at construction.
 */
package gmcc.vod.sdk;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

public class ClientInfo {
    public String versionName = AppUtils.getAppVersionName();
    public int versionCode = AppUtils.getAppVersionCode();
    public int statusBarHeight;

    public ClientInfo(Context context) {
        statusBarHeight = StringUtils2.getStatusBarHeight(context);
    }
}
