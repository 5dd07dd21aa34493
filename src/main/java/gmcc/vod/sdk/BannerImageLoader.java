/*
 * Builds each profit-banner page from a ProfitItem. Its icon is loaded through the fragment given
 * at construction rather than through the page's context.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ms.banner.holder.BannerViewHolder;

/**
 * A page of the profit banner: the profit's icon with its title.
 */
public class BannerImageLoader implements BannerViewHolder<ProfitItem> {
    private final Fragment fragment;

    public BannerImageLoader(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createView(Context context, int position, ProfitItem item) {
        // Uses the same item_banner_page layout as BannerAdapter, so a change to that layout
        // affects both banners.
        View page = LayoutInflater.from(context).inflate(R.layout.item_banner_page, null);
        ((TextView) page.findViewById(R.id.banner_page_title)).setText(item.title);
        ImageLoader.load(fragment, item.iconUrl, page.findViewById(R.id.banner_page_image), R.mipmap.glide_loading);
        return page;
    }
}
