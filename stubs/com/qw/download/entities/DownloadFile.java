// Stand-in for the QDownload library's download entry (com.qw.download.entities.DownloadFile): one file fetched with OkHttp, with its progress and state.
package com.qw.download.entities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadFile {

    private enum State { WAIT, DOWNLOADING, DONE, ERROR }

    private final String url;
    private final File file;
    private volatile State state = State.WAIT;
    private volatile long contentLength;
    private volatile long currentLength;

    public DownloadFile(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public boolean isDownloading() {
        return state == State.DOWNLOADING;
    }

    public boolean isDone() {
        return state == State.DONE;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    /**
     * Fetches the file, trying again up to retryCount times after a failure. onChange runs at the start, at each whole
     * percent (each 64 KiB when the length is unknown) and at the end.
     */
    public void download(OkHttpClient client, int retryCount, Runnable onChange) {
        for (int attempt = 0; ; attempt++) {
            try {
                fetch(client, onChange);
                state = State.DONE;
                break;
            } catch (IOException e) {
                if (attempt >= retryCount) {
                    file.delete();
                    state = State.ERROR;
                    break;
                }
            }
        }
        onChange.run();
    }

    private void fetch(OkHttpClient client, Runnable onChange) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            contentLength = response.body().contentLength();
            currentLength = 0;
            state = State.DOWNLOADING;
            onChange.run();
            long step = contentLength > 0 ? Math.max(1, contentLength / 100) : 64 * 1024;
            long next = step;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    currentLength += n;
                    if (currentLength >= next) {
                        next += step;
                        onChange.run();
                    }
                }
            }
        }
    }
}
