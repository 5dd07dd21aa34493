/*
 * Callbacks through which Downloader reports percent progress, the saved file, or failure.
 */
package com.bratevel.teacher.util;

import java.io.File;

public interface DownloadListener {

    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFailed();
}
