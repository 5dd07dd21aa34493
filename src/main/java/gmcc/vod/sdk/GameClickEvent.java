/*
 * Plain holder for click report fields. Position and all other values are kept as strings.
 */
package gmcc.vod.sdk;

/**
 * What a click on a page element reports: the element's id, name, position and type.
 */
public class GameClickEvent {
    public String gameId;
    public String name;
    public String position;
    public String type;

    public GameClickEvent(String gameId, String name, String position, String type) {
        this.gameId = gameId;
        this.name = name;
        this.position = position;
        this.type = type;
    }
}
