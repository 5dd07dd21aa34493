/*
 * Keeps one JSON string in memory, replaced on every save and lost with the process.
 */
package gmcc.vod.sdk;

import com.google.gson.Gson;

/**
 * 最近一次保存的推荐数据（JSON）
 */
public class RecommendCache {
    private static volatile String cachedJson;

    /**
     * 字符串按 JSON 原样保存，其他对象转成 JSON
     */
    public static void save(Object data) {
        cachedJson = data instanceof String ? (String) data : new Gson().toJson(data);
    }

    public static String get() {
        return cachedJson;
    }
}
