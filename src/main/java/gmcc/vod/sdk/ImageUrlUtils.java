/*
 * Chooses the first poster of a picture, and loads a URL with the loading image as both
 * placeholder and error image.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.widget.ImageView;

import gmcc.g5.retrofit.entity.FiveGFeaturesEntity;

/**
 * Picks a VOD's poster and loads it.
 */
public class ImageUrlUtils {

    /** The first poster, or null. */
    public static String getUrl(FiveGFeaturesEntity.PictureBean picture) {
        // A null picture, a null list and an empty list all give null.
        return picture == null || picture.posters == null || picture.posters.isEmpty() ? null : picture.posters.get(0);
    }

    public static void load(Context context, String url, ImageView imageView) {
        ImageLoader.load(context, url, imageView, R.mipmap.glide_loading);
    }
}
