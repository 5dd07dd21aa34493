/*
 * Event carrying the VerticalVipInfo result of a query.
 */
package gmcc.vod.sdk;

public class QueryOpenVerticalVipIDEvent {
    public VerticalVipInfo result;

    public QueryOpenVerticalVipIDEvent(VerticalVipInfo result) {
        this.result = result;
    }
}
