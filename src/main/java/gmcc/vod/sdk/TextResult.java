/*
 * Single-field reply carrying a text string.
 */
package gmcc.vod.sdk;

public class TextResult {
    public String text;

    public TextResult(String text) {
        this.text = text;
    }
}
