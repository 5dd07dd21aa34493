/*
 * Reads the cloud-game list from the disk cache under one fixed key and turns its JSON into a
 * HomeGameEntity with Gson.
 */
package gmcc.vod.sdk;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;

import gmcc.g5.retrofit.entity.HomeGameEntity;

/**
 * The cloud-game list kept on disk as JSON; null when there is none.
 */
public class HomeGameCache {
    private static final String KEY = "HOME_GAME_CACHE";

    public static HomeGameEntity get() {
        String json = CacheDiskUtils.getInstance().getString(KEY);
        return json == null ? null : new Gson().fromJson(json, HomeGameEntity.class);
    }
}
