// H5 bridge endpoint of the G5 platform stand-in: the bridge rules, i.e. which page addresses may call which bridge handler ids.
package g5platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BridgeEndpoints {

    static void register(G5PlatformServer server) {
        server.handle("POST /vsp/getInterfaceConfig", call -> {
            synchronized (server) {
                return new ArrayList<>(server.bridgeRules);
            }
        });
    }

    /** The data set: the SDK's H5 pages may call every handler, the membership agreement four. */
    static List<Map<String, Object>> defaultRules() {
        List<Map<String, Object>> rules = new ArrayList<>();
        rules.add(rule("G5H5", "会员活动页", "http://mobile-portal.example/*", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 16, 18));
        rules.add(rule("G5AGREEMENT", "会员服务协议", "http://portal.example/html/policy/vertical-guide.html", 0, 1, 12, 13));
        return rules;
    }

    /** One rule as the SDK's WebViewInterfaceConfig reads it; a page address ending in * is a prefix. */
    static Map<String, Object> rule(String businessCode, String business, String pageAddress, Integer... handlerIds) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("businesscode", businessCode);
        rule.put("activitybusiness", business);
        rule.put("activityinterlinkage", pageAddress);
        rule.put("funs", Arrays.asList(handlerIds));
        return rule;
    }
}
