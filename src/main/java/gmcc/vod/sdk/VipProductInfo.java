/*
 * Read-only holder for a VIP product's images, rule text, price and order id. The class itself
 * never sets its fields, so any value that is not filled stays null. The price is kept as text.
 */
package gmcc.vod.sdk;

/**
 * A VIP product on offer, with the order that buying it pays.
 */
public class VipProductInfo {
    private String bgImageUrl;
    private String contentImageUrl;
    private String interestsImageUrl;
    private String ruleText;
    private String payPrice;
    private String orderId;
    private String vipName;

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getContentImageUrl() {
        return contentImageUrl;
    }

    public String getInterestsImageUrl() {
        return interestsImageUrl;
    }

    public String getRuleText() {
        return ruleText;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getVipName() {
        return vipName;
    }
}
