package com.bratevel.teacher;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's part for the start driver: its media store (authority "media"), holding the pictures of the folder
 * that the setting app.pictures names (default src/test/resources/gallery), so that the picture selector lists them.
 * Rows are the pictures, newest first, whatever the selection (they are all of the type asked for); a picture's row
 * id is its place in that list, from 1.
 */
public class DeviceGallery extends ContentProvider {
    public static final String SETTING = "app.pictures";

    private List<File> pictures() {
        File[] files = new File(System.getProperty(SETTING, "src/test/resources/gallery")).getAbsoluteFile().listFiles();
        List<File> pictures = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type != null && type.startsWith("image/")) {
                pictures.add(file);
            }
        }
        pictures.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return pictures;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
        List<File> pictures = pictures();
        // a page is asked for as "LIMIT offset FROM"
        String[] page = (args == null ? "" : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, "")).split(" offset ");
        int limit = page[0].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(page[0]);
        int from = page.length > 1 ? Integer.parseInt(page[1]) : 0;
        MatrixCursor rows = new MatrixCursor(projection);
        for (int id = from; id < pictures.size() && id - from < limit; id++) {
            File file = pictures.get(id);
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), size);
            MatrixCursor.RowBuilder row = rows.newRow();
            for (String column : projection) {
                row.add(column.equals(MediaStore.MediaColumns._ID) ? Long.valueOf(id + 1)
                        : column.equals(MediaStore.MediaColumns.DATA) ? file.getPath()
                        : column.equals(MediaStore.MediaColumns.MIME_TYPE) ? URLConnection.guessContentTypeFromName(file.getName())
                        : column.equals(MediaStore.MediaColumns.WIDTH) ? size.outWidth
                        : column.equals(MediaStore.MediaColumns.HEIGHT) ? size.outHeight
                        : column.equals(MediaStore.MediaColumns.SIZE) ? file.length()
                        : column.equals(MediaStore.MediaColumns.DISPLAY_NAME) ? file.getName()
                        : column.equals(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME) ? file.getParentFile().getName()
                        : column.equals(MediaStore.MediaColumns.BUCKET_ID) ? file.getParent().hashCode()
                        : column.equals(MediaStore.MediaColumns.DATE_ADDED) ? file.lastModified() / 1000
                        : column.equals(MediaStore.MediaColumns.DURATION) || column.equals(MediaStore.MediaColumns.ORIENTATION) ? 0
                        : null);
            }
        }
        return rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, (Bundle) null, null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> pictures = pictures();
        int id = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (id < 0 || id >= pictures.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(pictures.get(id), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
