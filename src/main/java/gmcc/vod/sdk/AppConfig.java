/*
 * Gathers process-wide settings behind static holders. Prefs reads the shared preferences each
 * time it is asked, Cache keeps objects in memory for the life of the process, and whiteDeviceIds
 * is a set that other code fills. Prefs needs AppContextHolder.context set before its first read.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's local settings: its preferences, its cache of server objects, and the device ids
 * whose pages may pass SSL errors (none built in; the server's WHITE_DEVICEID adds more).
 */
public class AppConfig {
    /**
     * A plain public HashSet, empty until code elsewhere adds to it. Writers and readers share
     * this one instance directly.
     */
    public static Collection<String> whiteDeviceIds = new HashSet<>();
    private static final AppConfig INSTANCE = new AppConfig();

    /** The SDK's preferences. */
    public static class Prefs {
        private SharedPreferences prefs() {
            // Looked up on every call rather than held; Android returns the same SharedPreferences
            // object for the same name.
            return AppContextHolder.context.getSharedPreferences("g5_sdk", Context.MODE_PRIVATE);
        }

        /** The user's location as last stored, or def. */
        public String getLocation(String def) {
            return prefs().getString("location", def);
        }

        public boolean getBoolean(String key, boolean def) {
            return prefs().getBoolean(key, def);
        }
    }

    /** Server objects kept for this run, one per type, found by the type's CREATOR. */
    public static class Cache {
        /**
         * Keyed by the creator object itself, so each type holds at most one value and a second
         * write replaces the first. ConcurrentHashMap rejects null values, which is why write
         * removes on null instead of storing it.
         */
        private final Map<Parcelable.Creator<?>, Parcelable> objects = new ConcurrentHashMap<>();

        /** The object of the creator's type, or null. */
        public Object read(Parcelable.Creator<?> creator) {
            return objects.get(creator);
        }

        /** Keeps value for its type's creator, or drops the cached one when value is null. */
        public void write(Parcelable.Creator<?> creator, Parcelable value) {
            if (value == null) {
                objects.remove(creator);
            } else {
                objects.put(creator, value);
            }
        }
    }

    private static final Prefs PREFS = new Prefs();
    private static final Cache CACHE = new Cache();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static Prefs getPrefs() {
        return PREFS;
    }

    public static Cache getCache() {
        return CACHE;
    }

    /** Whether playback skips the opening credits; on unless the user turned it off. */
    public boolean isSkipHeadEnabled() {
        // A missing key counts as true.
        return PREFS.getBoolean("skip_head", true);
    }
}
