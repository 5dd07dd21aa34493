/*
 * Null-safe text check: null or zero length counts as empty, but a single space does not.
 */
package gmcc.vod.sdk;

public class CollectionUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
