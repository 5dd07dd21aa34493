/*
 * Carries the details of a video to be shared and derives a compact signature from its identity.
 * getSignature builds a JSON object holding the id and, when present, the parent id, then
 * Base64-encodes its UTF-8 bytes; toString lists every field. Each method first asks the patch
 * proxy and returns its result when supported.
 */
package gmcc.g5.sdk.entity;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 分享视频信息容器
 */
public class G5ShareVideo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String id;
    public String title;
    public String introduce;
    public String poster;
    public int duration;
    public String cpId;
    public boolean isSeries;
    public int episodeCount;
    public String sitcomNO;
    public String parentId;

    public String getSignature() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3901, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Stays null if building or encoding fails; the exception is only printed.
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            // A null parentId is left out, so a standalone video's signature covers only its id,
            // e.g. id "a1" is encoded from {"id":"a1"}.
            if (parentId != null) {
                jsonObject.put("parentId", parentId);
            }
            // NO_WRAP keeps the encoded text on one line with no trailing newline, so it can be
            // used as a single token.
            result = Base64.encodeToString(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3902, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "G5ShareVideo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", introduce='" + introduce + '\'' +
                ", poster='" + poster + '\'' +
                ", duration=" + duration +
                ", cpId='" + cpId + '\'' +
                ", isSeries=" + isSeries +
                ", episodeCount=" + episodeCount +
                ", sitcomNO='" + sitcomNO + '\'' +
                ", parentId='" + parentId + '\'' +
                '}';
    }
}
