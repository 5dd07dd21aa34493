/*
 * Holds one video operation log entry and serialises it to JSON with a shared Gson instance,
 * unless the patch proxy supplies the result first. The constructor stamps both the end time and
 * the report time with the current clock, so callers fill in the start time, event and video info.
 */
package gmcc.g5.sdk.entity;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 视频操作日志
 */
public class G5OperateLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Reused for every toJson call; because this field and changeQuickRedirect are static, Gson
     * leaves them out of the output.
     */
    private static final Gson sGson = new Gson();

    public VideoInfo videoInfo;
    public String event;
    public long startTime;
    public long endTime;
    public long reportTime;

    public G5OperateLog() {
        endTime = reportTime = System.currentTimeMillis();
    }

    public String toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3900, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return sGson.toJson(this);
    }

    public static class VideoInfo {
        public String id;
        public String parentId;
        public String title;
        public Long playTime;
        public String cpId;
        public Boolean isCollect;
        public Boolean isPraise;
        public String shareLocation;
    }
}
