// Stand-in for the QDownload library's download entry (com.qw.download.entities.DownloadFile): one file's progress and state.
package com.qw.download.entities;

public class DownloadFile {

    private enum State { WAIT, DOWNLOADING, DONE, ERROR }

    /**
     * Nothing here ever changes these, so both flags stay false and both lengths stay 0; QDownload
     * updates them during a download.
     */
    private volatile State state = State.WAIT;
    private volatile long contentLength;
    private volatile long currentLength;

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
}
