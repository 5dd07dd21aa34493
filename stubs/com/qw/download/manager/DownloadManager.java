// Stand-in for the QDownload library's manager (com.qw.download.manager.DownloadManager): downloads with OkHttp into the
// configured folder, at most maxTask at a time, and tells the observers of each change on the main thread.
package com.qw.download.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qw.download.entities.DownloadFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class DownloadManager {

    private static final List<DownloadWatcher> sWatchers = new CopyOnWriteArrayList<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Context sContext;
    private static OkHttpClient sClient;
    private static ExecutorService sExecutor;

    private DownloadManager() {
    }

    public static void init(Context context) {
        DownloadConfig config = DownloadConfig.get();
        sContext = context.getApplicationContext();
        sClient = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .build();
        sExecutor = Executors.newFixedThreadPool(Math.max(1, config.maxTask));
    }

    public static void addObserver(DownloadWatcher watcher) {
        if (!sWatchers.contains(watcher)) {
            sWatchers.add(watcher);
        }
    }

    public static void removeObserver(DownloadWatcher watcher) {
        sWatchers.remove(watcher);
    }

    /** Starts downloading the URL into the configured folder (the cache folder when none is set), under its last path segment. */
    public static DownloadFile add(String url) {
        DownloadConfig config = DownloadConfig.get();
        String dir = config.downloadDir != null ? config.downloadDir : sContext.getCacheDir().getAbsolutePath();
        String name = Uri.parse(url).getLastPathSegment();
        File target = new File(dir, name != null ? name : "download-" + System.currentTimeMillis());
        DownloadFile file = new DownloadFile(url, target);
        sExecutor.execute(() -> file.download(sClient, config.retryCount,
                () -> sMainHandler.post(() -> {
                    for (DownloadWatcher watcher : sWatchers) {
                        watcher.onChanged(file);
                    }
                })));
        return file;
    }
}
