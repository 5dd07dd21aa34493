package com.bratevel.teacher.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media scanner of a saved file, so that the gallery and file apps list it.
 */
public class FileScanner {

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
