/*
 * Single-field reply carrying the location string for LocationHandler.
 */
package gmcc.vod.sdk;

public class LocationInfo {
    public String location;

    public LocationInfo(String location) {
        this.location = location;
    }
}
