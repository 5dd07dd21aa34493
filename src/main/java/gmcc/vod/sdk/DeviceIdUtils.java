/*
 * Keeps one random id per installation in private preferences. It is created on first use and
 * reused afterwards.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id of this installation, made once and kept in the SDK's preferences.
 */
public class DeviceIdUtils {

    /**
     * Synchronized, so two first calls cannot each create and store a different id.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("g5_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            // A random UUID with its dashes removed leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
