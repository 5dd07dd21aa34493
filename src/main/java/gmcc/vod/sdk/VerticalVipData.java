/*
 * Data holder for one block of the VIP page; besides its items, it can carry the user's VIP state
 * for a product.
 */
package gmcc.vod.sdk;

import java.util.List;

/**
 * One block of a product's VIP page: type 1 to 7 picks the control, items are its profits.
 */
public class VerticalVipData {
    public int type;
    public int styleType;
    public String title;
    public String subtitle;
    public List<ProfitItem> items;
    public VerticalVipInfo vipInfo;
}
