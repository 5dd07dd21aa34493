/*
 * Static in-memory store shared by all callers, with every access synchronized on the class.
 */
package gmcc.vod.sdk;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员数据的内存缓存，每条按分钟计的有效期过后失效
 */
public class VipCache {
    private static final Map<String, Object> values = new HashMap<>();
    private static final Map<String, Long> expiries = new HashMap<>();

    public static synchronized Object get(String key) {
        Long expiry = expiries.get(key);
        // A missing key and an expired key look the same to callers, since both return null; an
        // expired entry is removed only when it is read.
        if (expiry == null || expiry < SystemClock.elapsedRealtime()) {
            values.remove(key);
            expiries.remove(key);
            return null;
        }
        return values.get(key);
    }

    public static synchronized void put(String key, Object value, int lifetimeMinutes) {
        values.put(key, value);
        // elapsedRealtime keeps counting through sleep and ignores clock changes. A lifetime of 5
        // minutes adds 300000 ms.
        expiries.put(key, SystemClock.elapsedRealtime() + lifetimeMinutes * 60_000L);
    }
}
