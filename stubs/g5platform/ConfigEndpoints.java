// Stand-in for the G5 video platform's system config endpoint (the SDK's server-side settings), installed on G5PlatformServer.
package g5platform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The config is a map of keys to entries ({value}); {@link #put} changes a key for the next
 * request. It starts with the action bar's colours and the recommendation filter.
 */
public class ConfigEndpoints {
    private final Map<String, Map<String, Object>> config = new LinkedHashMap<>();

    public ConfigEndpoints(G5PlatformServer server) {
        put("SMART_ACTION_BAR_CONFIG", "#FFFFFF");
        put("SMART_ACTION_BAR_TITLE", "#333333,#FF6600");
        put("HUAWEI_RECOMMEND_NONDISPLAYCPID_ZHYT", "111143");
        server.handle("POST /vsp/querySystemConfig", call -> {
            synchronized (this) {
                return new LinkedHashMap<>(config);
            }
        });
    }

    public synchronized void put(String key, String value) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("name", key);
        entry.put("value", value);
        config.put(key, entry);
    }
}
