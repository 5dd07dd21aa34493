/*
 * Every overload ends in the private into method, which adds an optional placeholder and rounded
 * corners to a Glide request and then starts it into the view. Only loadTarget differs: it hands
 * the result to a custom target instead.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Loads images with Glide. A placeholder of 0 means none; a radius is in dp.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, 0);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        load(context, url, imageView, placeholder, 0);
    }

    /**
     * Glide.with(context) ties the request to the lifecycle that context belongs to. The Fragment
     * overloads tie it to that fragment instead.
     */
    public static void load(Context context, String url, ImageView imageView, int placeholder, int radiusDp) {
        into(Glide.with(context).load(url), context, imageView, placeholder, radiusDp);
    }

    public static void load(Fragment fragment, String url, ImageView imageView, int placeholder) {
        load(fragment, url, imageView, placeholder, 0);
    }

    public static void load(Fragment fragment, String url, ImageView imageView, int placeholder, int radiusDp) {
        into(Glide.with(fragment).load(url), fragment.getContext(), imageView, placeholder, radiusDp);
    }

    /**
     * The CustomTarget is raw, so its loaded type is unchecked, and the target must accept
     * whatever Glide decodes for the url.
     */
    @SuppressWarnings("unchecked")
    public static void loadTarget(Fragment fragment, String url, CustomTarget target) {
        Glide.with(fragment).load(url).into(target);
    }

    private static void into(RequestBuilder<?> request, Context context, ImageView imageView, int placeholder, int radiusDp) {
        // The same drawable is shown while loading and when the load fails.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (radiusDp > 0) {
            // Converts dp to pixels and truncates the result: 8 dp at density 2.75 gives 22 px,
            // and 3 dp at density 1.5 gives 4 px.
            request = request.transform(new RoundedCorners((int) (radiusDp * context.getResources().getDisplayMetrics().density)));
        }
        request.into(imageView);
    }
}
