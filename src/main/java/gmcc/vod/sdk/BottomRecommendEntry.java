/*
 * Holds one recommendation as four final strings set once at construction. None of them is
 * checked, so any may be null.
 */
package gmcc.vod.sdk;

/**
 * 页面底部推荐栏：标题和推荐ID
 */
public class BottomRecommendEntry {
    public final String icon;
    public final String title;
    public final String id;
    public final String action;

    public BottomRecommendEntry(String icon, String title, String id, String action) {
        this.icon = icon;
        this.title = title;
        this.id = id;
        this.action = action;
    }
}
