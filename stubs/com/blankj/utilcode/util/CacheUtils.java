// Stand-in for blankj utilcode's CacheUtils (com.blankj.utilcode.util.CacheUtils), missing from the served utilcodex:
// hands each call on to utilcodex's CacheDiskUtils.
package com.blankj.utilcode.util;

import android.os.Parcelable;

public final class CacheUtils {

    private static final CacheUtils INSTANCE = new CacheUtils();

    private CacheUtils() {
    }

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        return CacheDiskUtils.getInstance().getParcelable(key, creator);
    }

    public void put(String key, Parcelable value) {
        CacheDiskUtils.getInstance().put(key, value);
    }

    public boolean remove(String key) {
        return CacheDiskUtils.getInstance().remove(key);
    }
}
