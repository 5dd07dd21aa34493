/*
 * Builds each banner page view from a layout element. The title comes from ElementDataHelper and
 * the picture from the element's first data entry.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;

import gmcc.g5.retrofit.entity.PHMEntity;

/**
 * A page of a page-layout banner: the element's picture with its title; a top banner's picture
 * has square corners, the others round ones.
 */
public class BannerAdapter implements BannerViewHolder<PHMEntity.NavsBean.PageListBean.ElementsBean> {
    private final boolean isTopBanner;

    public BannerAdapter(boolean isTopBanner) {
        this.isTopBanner = isTopBanner;
    }

    @Override
    public View createView(Context context, int position, PHMEntity.NavsBean.PageListBean.ElementsBean element) {
        // Inflated with no parent, so the layout root's own layout parameters are dropped and the
        // banner sizes the page.
        View page = LayoutInflater.from(context).inflate(R.layout.item_banner_page, null);
        ((TextView) page.findViewById(R.id.banner_page_title)).setText(ElementDataHelper.getInstance().getTitle(element));
        ImageView image = page.findViewById(R.id.banner_page_image);
        // Null or empty elementDatas gives a null URL. Only the first entry is ever used.
        String url = element.elementDatas == null || element.elementDatas.isEmpty() ? null : element.elementDatas.get(0).contentURL;
        // The last argument is 0 for the top banner's square corners and 8 for the other banners'
        // rounded ones.
        ImageLoader.load(context, url, image, R.mipmap.glide_loading, isTopBanner ? 0 : 8);
        return page;
    }
}
