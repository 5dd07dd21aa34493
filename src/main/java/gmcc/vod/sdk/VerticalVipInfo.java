/*
 * Plain data holder with public fields; any field that is not filled keeps Java's default of null
 * or zero.
 */
package gmcc.vod.sdk;

/**
 * The user's VIP state for one product. status 1 means opened.
 */
public class VerticalVipInfo {
    public String productId;
    public String name;
    public String headUrl;
    public int status;
    public String endDate;
    public String logoUrl;
    public String vipName;
    public String url;
    public int type;
}
