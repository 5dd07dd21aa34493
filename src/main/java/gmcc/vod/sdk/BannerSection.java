/*
 * Binds a group to an auto-playing, looping image carousel with a title, and pauses or resumes its
 * autoplay from the lifecycle callbacks. bind stores the carousel in the banner field, which
 * onStart and onStop read, so those callbacks do nothing until a bind has got past the empty-data
 * check. Tapping a page passes the item at that position to handleVipClick.
 */
package gmcc.vod.sdk;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;

/**
 * 权益模块的Banner
 */
public class BannerSection extends VipItemHolder {

    /**
     * Null until a bind passes the empty check, which is why onStart and onStop test it before
     * use.
     */
    private Banner banner;


    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean groupData, PHMDataManager dataManager) {
        super.bind(fragment, holder, groupData, dataManager);
        // Returns before any view is touched, so the banner field keeps its previous value, or
        // null on a first bind.
        if (isVipDataEmpty())
            return;

        this.banner = holder.getView(R.id.style_vertical_profit_five_item_convenient_banner);
        TextView textView = holder.getView(R.id.style_vertical_profit_banner_title);
        textView.setText(vipData.title);

        // styleType 5 gives size 16 and styleType 6 or 7 gives size 15, both with the same color;
        // any other value keeps the layout's size and color.
        if (vipData.styleType == 5) {
            textView.setTextSize(16);
            textView.setTextColor(NumberParser.parseColor("#293038"));

        } else if (vipData.styleType == 6 || vipData.styleType == 7) {
            textView.setTextSize(15);
            textView.setTextColor(NumberParser.parseColor("#293038"));
        }
        textView.setVisibility(View.VISIBLE)
        ;
        // Pages come from vipData.items, loaded through BannerImageLoader tied to the fragment,
        // and advance every 5000 ms, wrapping after the last page.
        banner.setAutoPlay(true)
                .setBannerStyle(6)
                .setIndicatorGravity(Banner.RIGHT)
                .setBannerAnimation(Transformer.Default)
                .setDelayTime(5000)
                .setLoop(true)
                .setPages(vipData.items, new BannerImageLoader(fragment))
                .start();
        banner.setOnBannerClickListener((datas, position) -> {
            // position indexes vipData.items, the same list handed to setPages.
            handleVipClick(vipData.items.get(position));
        });
    }

    @Override
    public void onStart() {
        // Resumes only a prepared banner that is not running, so repeated onStart calls do not
        // restart playback.
        if (banner != null && banner.isPrepare() && !banner.isStart()) {

            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        // Mirrors onStart: stops only a prepared banner that is currently running.
        if (banner != null && banner.isPrepare() && banner.isStart()) {
            banner.stopAutoPlay();
        }
    }
}
