/*
 * Event naming, by id, the product the user chose to buy.
 */
package gmcc.vod.sdk;

public class VerticalVipBuyEvent {
    public String productId;

    public VerticalVipBuyEvent(String productId) {
        this.productId = productId;
    }
}
