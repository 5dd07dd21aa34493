/*
 * Plain data for one product tab, filled field by field; only opened also has a setter.
 */
package gmcc.vod.sdk;

/**
 * One product tab of the vertical VIP screen, as the platform lists it.
 */
public class ProductInfo {
    public String id;
    public String name;
    public String type;
    public String productId;
    public String classifyCode;
    public boolean opened;

    public void setOpened(boolean opened) {
        this.opened = opened;
    }
}
