/*
 * Plain holder; ReportUtils reads the id and name of a page and the id and pos of a storey.
 */
package gmcc.vod.sdk;

/**
 * A page or storey in a report: id, name and position.
 */
public class ReportParams {
    public String id;
    public String name;
    public String pos;

    public ReportParams(String id, String name, String pos) {
        this.id = id;
        this.name = name;
        this.pos = pos;
    }
}
