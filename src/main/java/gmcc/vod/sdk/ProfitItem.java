/*
 * Plain data for one profit row; selected is set by ProfitGridAdapter.markSelected.
 */
package gmcc.vod.sdk;

/**
 * One VIP profit. receiveType: 1 toast, 2 dialog, 3 web page, 4 uri.
 */
public class ProfitItem {
    public String title;
    public String subtitle;
    public String iconUrl;
    public String link;
    public int receiveType;
    public String receiveDesc;
    public boolean selected;
}
