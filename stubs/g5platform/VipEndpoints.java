// Stand-in for the G5 video platform's VIP endpoints (product tabs, VIP page blocks, the user's VIP state, products with their orders) and its page layouts, installed on G5PlatformServer.
package g5platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Its own small data set: two VIP products, each with its profits and its page layout. An order
 * is made each time a product is shown for purchase; the user's VIP for a product is open while
 * one of its orders is paid, for 30 days from the payment. The billing platform tells of a
 * payment through {@link #orderPaid}.
 */
public class VipEndpoints {

    /** A purchase of one product by one user. */
    public static class Order {
        public final String orderId;
        public final String userId;
        public final String productId;
        public long paidAt;

        Order(String orderId, String userId, String productId) {
            this.orderId = orderId;
            this.userId = userId;
            this.productId = productId;
        }
    }

    /** id, name, classify code, price, profits (title, subtitle, receive type, receive text or link). */
    private static final String[][] PRODUCTS = {
            {"vip_video", "影视会员", "video", "¥15.00/月"},
            {"vip_kids", "少儿会员", "kids", "¥12.00/月"},
    };
    private static final String[][][] PROFITS = {
            {{"院线大片", "会员免费看", "3", "http://127.0.0.1/vip/movies"},
                    {"超前点播", "抢先看大结局", "1", ""},
                    {"专属客服", "7×24小时在线", "2", "开通后在“我的-客服”中联系"},
                    {"观影券", "每月2张", "2", "每月1日自动发放到账户"}},
            {{"动画乐园", "热门动画全集", "3", "http://127.0.0.1/vip/cartoon"},
                    {"儿歌早教", "每日更新", "1", ""},
                    {"绘本故事", "名家朗读", "2", "开通后在“少儿”频道收听"}},
    };

    public final List<Order> orders = new ArrayList<>();
    /** Requests answered, by path, so that a caller can tell a reload. */
    public final Map<String, Integer> calls = new LinkedHashMap<>();

    public VipEndpoints(G5PlatformServer server) {
        server.handle("POST /vsp/queryVerticalVipProducts", call -> {
            count("queryVerticalVipProducts");
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (String[] product : PRODUCTS) {
                tabs.add(map("id", product[0], "name", product[1], "type", product[2],
                        "productId", product[0], "classifyCode", product[2]));
            }
            return tabs;
        });
        server.handle("POST /vsp/queryVerticalVipData", call -> {
            count("queryVerticalVipData");
            return blocks(index(call.param("productid")));
        });
        server.handle("POST /vsp/queryVerticalVip", call -> {
            count("queryVerticalVip");
            G5PlatformServer.User user = call.user();
            int product = index(call.param("productid"));
            Order paid = paidOrder(user.userId, PRODUCTS[product][0]);
            Map<String, Object> info = map("productId", PRODUCTS[product][0], "name", user.phone,
                    "headUrl", "", "logoUrl", "", "vipName", PRODUCTS[product][1], "url", "");
            info.put("status", paid == null ? 0 : 1);
            info.put("type", 1);
            if (paid != null) {
                info.put("endDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        .format(new Date(paid.paidAt + 30L * 24 * 3600 * 1000)));
            }
            return info;
        });
        server.handle("POST /vsp/queryVipProduct", call -> {
            count("queryVipProduct");
            G5PlatformServer.User user = call.user();
            String[] product = PRODUCTS[index(call.param("productid"))];
            Order order;
            synchronized (this) {
                order = new Order("o" + (orders.size() + 1), user.userId, product[0]);
                orders.add(order);
            }
            Map<String, Object> info = map("bgImageUrl", "", "contentImageUrl", "", "interestsImageUrl", "",
                    "payPrice", product[3], "orderId", order.orderId, "vipName", product[1]);
            info.put("ruleText", "开通" + product[1] + "后30天内有效，到期前可续订。");
            return info;
        });
        server.handle("GET /phm/desktop", call -> {
            count("desktop");
            return new G5PlatformServer.Bare(desktop(call.param("desktopid")));
        });
    }

    /** The billing platform's notice that an order is paid. */
    public synchronized void orderPaid(String orderId) throws G5PlatformServer.ApiError {
        for (Order order : orders) {
            if (order.orderId.equals(orderId)) {
                order.paidAt = System.currentTimeMillis();
                return;
            }
        }
        throw new G5PlatformServer.ApiError(404, "no order " + orderId);
    }

    private synchronized void count(String name) {
        calls.merge(name, 1, Integer::sum);
    }

    private synchronized Order paidOrder(String userId, String productId) {
        for (Order order : orders) {
            if (order.paidAt > 0 && order.userId.equals(userId) && order.productId.equals(productId)
                    && order.paidAt + 30L * 24 * 3600 * 1000 > System.currentTimeMillis()) {
                return order;
            }
        }
        return null;
    }

    private static int index(String productId) throws G5PlatformServer.ApiError {
        for (int i = 0; i < PRODUCTS.length; i++) {
            if (PRODUCTS[i][0].equals(productId)) {
                return i;
            }
        }
        throw new G5PlatformServer.ApiError(404, "no product " + productId);
    }

    /**
     * The VIP page's blocks: the first two profits in a row (type 4), all of them as a list
     * (type 3), one of them to choose (type 2), the first on its own (type 1) and the ones received by dialog as a banner (type 5).
     */
    private static List<Map<String, Object>> blocks(int product) {
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> byDialog = new ArrayList<>();
        for (String[] profit : PROFITS[product]) {
            Map<String, Object> item = map("title", profit[0], "subtitle", profit[1], "iconUrl", "");
            item.put("receiveType", Integer.parseInt(profit[2]));
            item.put(profit[2].equals("3") ? "link" : "receiveDesc", profit[3]);
            items.add(item);
            if (profit[2].equals("2")) {
                byDialog.add(item);
            }
        }
        String name = PRODUCTS[product][1];
        return Arrays.asList(
                block(4, name + "精选权益", items.subList(0, 2)),
                block(3, "全部权益", items),
                block(2, "任选一项", items),
                block(1, null, items.subList(0, 1)),
                block(5, name + "福利", byDialog));
    }

    private static Map<String, Object> block(int type, String title, List<Map<String, Object>> items) {
        Map<String, Object> block = map("title", title, "subtitle", title);
        block.put("type", type);
        block.put("styleType", type);
        block.put("items", items);
        return block;
    }

    /** A page layout: a banner group (Style1) of the products' names, for every desktop. */
    private static Map<String, Object> desktop(String desktopId) {
        List<Map<String, Object>> elements = new ArrayList<>();
        for (int i = 0; i < PRODUCTS.length; i++) {
            Map<String, Object> data = map("contentURL", "");
            data.put("name", Arrays.asList(map("value", PRODUCTS[i][1], "language", "zh")));
            Map<String, Object> element = map("id", desktopId + "_e" + i, "groupID", desktopId + "_banner", "index", String.valueOf(i));
            element.put("elementDatas", Arrays.asList(data));
            elements.add(element);
        }
        Map<String, Object> page = map("id", desktopId + "_page");
        page.put("elements", elements);
        Map<String, Object> nav = map("id", desktopId + "_nav");
        nav.put("pageList", Arrays.asList(page));
        Map<String, Object> group = map("id", desktopId + "_banner", "type", "1");
        group.put("controlInfo", map("controlID", "Style1", "pageId", desktopId + "_page"));
        group.put("extraData", map("isTopBanner", "1"));
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("groups", Arrays.asList(group));
        entity.put("navs", Arrays.asList(nav));
        return entity;
    }

    private static Map<String, Object> map(String... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
