// Stand-in for the wlf FileDownloader library's entry point (org.wlf.filedownloader.FileDownloader): init keeps the settings and creates the download folder.
package org.wlf.filedownloader;

import java.io.File;

public final class FileDownloader {

    private static FileDownloadConfiguration sConfiguration;

    private FileDownloader() {
    }

    public static void init(FileDownloadConfiguration configuration) {
        if (configuration.fileDownloadDir != null) {
            new File(configuration.fileDownloadDir).mkdirs();
        }
        sConfiguration = configuration;
    }
}
