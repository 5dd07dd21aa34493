/*
 * Shows a group's elements as an auto-playing, looping carousel inside a list row, and reports and
 * dispatches taps on its pages. bind records the holder through the base class and fetches the
 * group's elements from the data manager. It hides the banner when there are none; otherwise it
 * sets margins, adapter, playback, click handling, background colour and size, in that order. The
 * elements and banner fields outlive bind so the click listener and the onStart/onStop lifecycle
 * callbacks can reach them, and those callbacks act only on a banner the library reports as
 * prepared.
 */
package gmcc.vod.sdk;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.manager.PHMDataManager;

import java.util.ArrayList;

public class BannerItemHolder extends BaseItemHolder {
    /**
     * Replaced on every bind. The click listener reads this field at tap time, so it always
     * indexes the most recently bound list.
     */
    private ArrayList<PHMEntity.NavsBean.PageListBean.ElementsBean> elements;
    private Banner banner;

    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean group, PHMDataManager phmDataManager) {
        super.bind(fragment, holder, group, phmDataManager);

        elements = phmDataManager.getElements(group.id);
        banner = holder.getView(R.id.item_convenient_banner);
        // A null or empty list hides the row and returns before the adapter, listener, background
        // colour and size steps run.
        if (elements == null || elements.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);

        BannerAdapter bannerAdapter;
        boolean isTopBanner = false;
        // Only "1" makes a top banner. That gives zero side margins and passes the top flag to
        // applySize; other values, or no extra data, give 10dp sides.
        if (group.extraData != null && "1".equals(group.extraData.isTopBanner)) {
            bannerAdapter = new BannerAdapter(true);
            isTopBanner = true;
            setBannerMargin(0);//轮播图应该负责全屏宽度
        } else {
            bannerAdapter = new BannerAdapter(false);
            setBannerMargin(10);
        }
        // Pages advance every 5000 ms. setPages receives the same list that the click listener
        // indexes, and start runs only after pages and adapter are in place.
        banner.setAutoPlay(true)
                .setBannerStyle(6) //设置轮播样式
                .setIndicatorGravity(Banner.RIGHT)//设置指示器位置
                .setBannerAnimation(Transformer.Default) //设置轮播图片间的动画效果
                .setDelayTime(5000)  //设置轮播时间
                .setLoop(true)  //设置是否循环播放
                .setCurrentPage(0)
                .setPages(elements, bannerAdapter)//传入数据与适配器
                .start();

        banner.setOnBannerClickListener((datas, position) -> {
            // The helper receives this banner's list before handleClick. position indexes elements.
            ElementDataHelper.getInstance().setElements(elements);
            // buildItemReportUrl also calls reportItemClick with this URL, so the report hook
            // fires before handleClick navigates.
            String url = buildItemReportUrl(position, elements.get(position));
            // pageInfo must have been set through setPageInfo before any tap, because its name is
            // read here.
            ElementDataHelper.getInstance().handleClick(fragment, elements.get(position), url, pageInfo.name);
        });
        //设置背景颜色
        applyBackgroundColor(holder, group);
        // The size lookup uses the fixed key 1001 and the top-banner flag chosen above.
        ViewSizeManager.getInstance().applySize(banner, 1001,
                isTopBanner);
    }

    /**
     * The margin is given in dp and converted to pixels. The new params copy only width and height
     * from the current ones, then all four margins are set; for example a top banner gets 0, 0, 0
     * and 20dp, and others get 10dp, 0, 10dp and 20dp.
     */
    private void setBannerMargin(int margin) {
        LinearLayout.LayoutParams bannerLayoutParam = new LinearLayout.LayoutParams(banner.getLayoutParams());
        bannerLayoutParam.setMargins(ConvertUtils.dp2px(margin), 0,
                ConvertUtils.dp2px(margin), ConvertUtils.dp2px(20f));
        banner.setLayoutParams(bannerLayoutParam);
    }

    @Override
    public void onStart() {
        // Resumes only a prepared banner that is not already playing, so repeated onStart calls do
        // not restart it.
        if (banner != null && banner.isPrepare() && !banner.isStart()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        // Mirrors onStart: pauses only while a prepared banner is actually playing.
        if (banner != null && banner.isPrepare() && banner.isStart()) {
            banner.stopAutoPlay();
        }
    }
}
