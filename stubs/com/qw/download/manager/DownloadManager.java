// Stand-in for the QDownload library's manager (com.qw.download.manager.DownloadManager): keeps the observers that are
// told of each change of a download. The app starts no download through it, so none is made here.
package com.qw.download.manager;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadManager {

    private static final List<DownloadWatcher> sWatchers = new CopyOnWriteArrayList<>();

    private DownloadManager() {
    }

    /**
     * Empty in this stub; QDownload's init readies the manager for downloads.
     */
    public static void init(Context context) {
    }

    public static void addObserver(DownloadWatcher watcher) {
        if (!sWatchers.contains(watcher)) {
            sWatchers.add(watcher);
        }
    }

    public static void removeObserver(DownloadWatcher watcher) {
        sWatchers.remove(watcher);
    }
}
