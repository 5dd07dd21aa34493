// Stand-in for the QDownload library's observer (com.qw.download.manager.DownloadWatcher): told of each change of a download, on the main thread.
package com.qw.download.manager;

import com.qw.download.entities.DownloadFile;

public abstract class DownloadWatcher {

    protected abstract void onChanged(DownloadFile file);
}
