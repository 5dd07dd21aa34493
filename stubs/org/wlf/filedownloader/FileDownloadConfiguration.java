// Stand-in for the wlf FileDownloader library's settings (org.wlf.filedownloader.FileDownloadConfiguration).
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {

    final Context context;
    final String fileDownloadDir;
    final int downloadTaskSize;
    final int retryDownloadTimes;
    final boolean debugMode;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        context = builder.context;
        fileDownloadDir = builder.fileDownloadDir;
        downloadTaskSize = builder.downloadTaskSize;
        retryDownloadTimes = builder.retryDownloadTimes;
        debugMode = builder.debugMode;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private final Context context;
        private String fileDownloadDir;
        private int downloadTaskSize = 2;
        private int retryDownloadTimes;
        private boolean debugMode;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder configFileDownloadDir(String fileDownloadDir) {
            this.fileDownloadDir = fileDownloadDir;
            return this;
        }

        public Builder configDownloadTaskSize(int downloadTaskSize) {
            this.downloadTaskSize = downloadTaskSize;
            return this;
        }

        public Builder configRetryDownloadTimes(int retryDownloadTimes) {
            this.retryDownloadTimes = retryDownloadTimes;
            return this;
        }

        public Builder configDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder configConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
