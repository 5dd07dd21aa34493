/*
 * Rate limits from the registry's config: one per-minute total across all handlers, plus optional
 * limits for individual handler ids, read by JsApiHandler.
 */
package gmcc.vod.sdk;

import java.util.ArrayList;

public class RateConfig {
    // 1分钟内所有接口的最大调用次数
    public int timeWindowLimit;
    public ArrayList<RateLimit> rateLimits;

    public static class RateLimit {
        // 接口id
        public int id;
        // 接口在1分钟内的最大调用次数
        public int limit;

        public RateLimit() {
        }
    }

    public RateConfig() {
    }
}
