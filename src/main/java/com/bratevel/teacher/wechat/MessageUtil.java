/*
 * Three independent bitmap helpers: PNG encoding, a blocking download from a URL, and downscaling
 * to fit a square of THUMB_SIZE pixels.
 */
package com.bratevel.teacher.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmaps for WeChat messages: the thumbnail must stay small.
 */
public class MessageUtil {
    private static final int THUMB_SIZE = 150;

    /**
     * PNG is lossless, so the quality of 100 has no effect. When needRecycle is true the bitmap is
     * recycled after it is encoded, so the caller must not draw or reuse it afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Loads a picture (blocking); null when it can't be had.
     */
    public static Bitmap getNetImageToBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds. A timeout or any other
            // exception returns null, including Android's network-on-main-thread error. A body
            // that isn't an image also gives null from decodeStream.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales the bitmap down to fit a THUMB_SIZE square.
     */
    public static Bitmap compressMatrix(Bitmap bitmap) {
        // The scale is capped at 1, so small bitmaps are never enlarged. A 600x300 bitmap gives
        // 150/600 = 0.25 and comes out 150x75, while a 100x80 bitmap keeps scale 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
