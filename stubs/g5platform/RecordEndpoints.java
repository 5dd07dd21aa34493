// Stand-in for the G5 platform's purchase-record and favourite endpoints, added to the stand-in G5PlatformServer.
package g5platform;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each user's purchase records and favourites, made from this server's small catalogue at the
 * user's first query; favourites are deleted for real. Pages start at 1.
 */
public class RecordEndpoints {
    /** Products that were bought: name, price (yuan), months of validity. */
    private static final Object[][] PRODUCTS = {
            {"视频会员月卡", "15", 1}, {"视频会员季卡", "40", 3}, {"视频会员年卡", "148", 12}, {"少儿会员月卡", "20", 1}};
    private static final String[] SERIES = {"儿歌精选", "绘本故事", "科学小实验", "手工课堂", "英语启蒙"};
    public static final int RECORDS_PER_USER = 45;
    public static final int FAVOURITES_PER_USER = 25;

    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> favourites = new HashMap<>();

    public static RecordEndpoints addTo(G5PlatformServer server) {
        RecordEndpoints endpoints = new RecordEndpoints();
        server.handle("POST /vsp/queryPayRecords",
                call -> endpoints.page(endpoints.records(user(call)), call));
        server.handle("POST /vsp/queryCollectList",
                call -> endpoints.page(endpoints.favourites(user(call)), call));
        server.handle("POST /vsp/deleteCollect", call -> {
            List<Map<String, Object>> list = endpoints.favourites(user(call));
            List<String> ids = new ArrayList<>();
            for (JsonElement id : call.body.getAsJsonArray("contentids")) {
                ids.add(id.getAsString());
            }
            synchronized (endpoints) {
                list.removeIf(item -> ids.contains(item.get("contentId")));
                return list.size();
            }
        });
        return endpoints;
    }

    /** The logged-in user of the call, who must be the userid the body names. */
    private static G5PlatformServer.User user(G5PlatformServer.Call call) throws G5PlatformServer.ApiError {
        G5PlatformServer.User user = call.user();
        if (!user.userId.equals(call.param("userid"))) {
            throw new G5PlatformServer.ApiError(403, "userid is not the session's user");
        }
        return user;
    }

    private synchronized List<Map<String, Object>> page(List<Map<String, Object>> list, G5PlatformServer.Call call)
            throws G5PlatformServer.ApiError {
        int page = Integer.parseInt(call.param("pagenum"));
        int size = Integer.parseInt(call.param("pagesize"));
        if (page < 1 || size < 1) {
            throw new G5PlatformServer.ApiError(400, "bad page");
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Newest first: one purchase a week going back from now. */
    public synchronized List<Map<String, Object>> records(G5PlatformServer.User user) {
        return records.computeIfAbsent(user.userId, id -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Calendar time = Calendar.getInstance();
            for (int i = 0; i < RECORDS_PER_USER; i++) {
                Object[] product = PRODUCTS[i % PRODUCTS.length];
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("orderId", String.format(Locale.ROOT, "PO%s%04d", id, RECORDS_PER_USER - i));
                record.put("productName", product[0]);
                record.put("price", product[1]);
                record.put("payTime", format(time));
                Calendar end = (Calendar) time.clone();
                end.add(Calendar.MONTH, (Integer) product[2]);
                record.put("endTime", format(end));
                list.add(record);
                time.add(Calendar.DAY_OF_MONTH, -7);
            }
            return list;
        });
    }

    /** Newest first: one episode of each series in turn, a day apart. */
    public synchronized List<Map<String, Object>> favourites(G5PlatformServer.User user) {
        return favourites.computeIfAbsent(user.userId, id -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Calendar time = Calendar.getInstance();
            for (int i = 0; i < FAVOURITES_PER_USER; i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("contentId", "c" + (1000 + i));
                item.put("name", SERIES[i % SERIES.length] + " 第" + (i / SERIES.length + 1) + "集");
                item.put("collectTime", format(time));
                list.add(item);
                time.add(Calendar.DAY_OF_MONTH, -1);
            }
            return list;
        });
    }

    private static String format(Calendar time) {
        return String.format(Locale.ROOT, "%1$tY-%1$tm-%1$td", time);
    }
}
