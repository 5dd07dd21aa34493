// Stand-in for the QDownload library's settings (com.qw.download.manager.DownloadConfig).
package com.qw.download.manager;

public class DownloadConfig {

    private static DownloadConfig sConfig = new Builder().builder();

    final int connectTimeout;
    final int readTimeout;
    final int maxTask;
    final int maxThread;
    final boolean autoResume;
    final int retryCount;
    final String downloadDir;

    private DownloadConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        maxTask = builder.maxTask;
        maxThread = builder.maxThread;
        autoResume = builder.autoResume;
        retryCount = builder.retryCount;
        downloadDir = builder.downloadDir;
    }

    /**
     * This stub only stores the settings and nothing here reads them, unlike the library, whose
     * downloads use them.
     */
    public static void init(DownloadConfig config) {
        sConfig = config;
    }

    public static class Builder {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private int maxTask = 2;
        private int maxThread = 1;
        private boolean autoResume;
        private int retryCount;
        private String downloadDir;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setMaxTask(int maxTask) {
            this.maxTask = maxTask;
            return this;
        }

        public Builder setMaxThread(int maxThread) {
            this.maxThread = maxThread;
            return this;
        }

        public Builder setAutoResume(boolean autoResume) {
            this.autoResume = autoResume;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setDownloadDir(String downloadDir) {
            this.downloadDir = downloadDir;
            return this;
        }

        public DownloadConfig builder() {
            return new DownloadConfig(this);
        }
    }
}
