/*
 * Null-safe emptiness test: a null collection counts as empty.
 */
package gmcc.vod.sdk;

import java.util.Collection;

public class CollectionHelper {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
