/*
 * Event naming, by its menu flag, the main tab to switch to.
 */
package gmcc.vod.sdk;

public class MainTabSwitchEvent {
    public String menuFlag;

    public MainTabSwitchEvent(String menuFlag) {
        this.menuFlag = menuFlag;
    }
}
