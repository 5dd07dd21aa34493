/*
 * Event carrying the VIP entry whose icon was clicked.
 */
package gmcc.vod.sdk;

public class VerticalVipIconClickEvent {
    public VerticalVipInfo icon;

    public VerticalVipIconClickEvent(VerticalVipInfo icon) {
        this.icon = icon;
    }
}
