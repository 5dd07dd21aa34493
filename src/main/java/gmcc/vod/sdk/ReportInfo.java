/*
 * Report data bundle: the page id, the page and storey parameters and the click event, all read by
 * ReportUtils.
 */
package gmcc.vod.sdk;

public class ReportInfo {
    public String pageId;
    public ReportParams page;
    public ReportParams storey;
    public GameClickEvent event;

    public ReportInfo(String pageId, ReportParams page, ReportParams storey, GameClickEvent event) {
        this.pageId = pageId;
        this.page = page;
        this.storey = storey;
        this.event = event;
    }
}
