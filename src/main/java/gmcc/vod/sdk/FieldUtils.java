/*
 * Looks up a VOD's custom field by key and returns its first value.
 */
package gmcc.vod.sdk;

import gmcc.g5.retrofit.entity.FiveGFeaturesEntity;

/**
 * Reads a VOD's extension fields by key.
 */
public class FieldUtils {

    /** The first value of the field, or null when the VOD has none. */
    public static String getValue(FiveGFeaturesEntity.VODsBean item, String key) {
        // A VOD without custom fields gives null, the same as a missing key.
        if (item.customFields == null) {
            return null;
        }
        for (FiveGFeaturesEntity.CustomField field : item.customFields) {
            // A matching key with null or empty values is skipped and the search goes on, so a
            // later field with the same key can still answer.
            if (key.equals(field.key) && field.values != null && !field.values.isEmpty()) {
                return field.values.get(0);
            }
        }
        return null;
    }
}
