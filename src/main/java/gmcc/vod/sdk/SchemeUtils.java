/*
 * Tells app jump links apart from web pages by the protocol at the start of the link.
 */
package gmcc.vod.sdk;

import android.net.Uri;
import android.text.TextUtils;

public class SchemeUtils {
    /**
     * 是否为 scheme 链接（带有 http/https 以外的协议头，如 app 的跳转链接）
     */
    public static boolean isScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }
}
