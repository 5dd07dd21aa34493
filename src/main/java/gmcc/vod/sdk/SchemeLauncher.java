/*
 * Opens a link sent by the H5 page in whichever installed app handles it, and shows a failure
 * toast when no app does.
 */
package gmcc.vod.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 唤起 H5 传来的 scheme 链接
 */
public class SchemeLauncher {

    public static void launch(Activity activity, String scheme) {
        // A null activity or an empty link returns silently, so nothing opens and no toast shows.
        if (activity == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
        } catch (ActivityNotFoundException e) {
            ToastUtils2.getInstance().showFailure("未找到可以打开该链接的应用");
        }
    }
}
