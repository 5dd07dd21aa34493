/*
 * Base for row holders in a grouped list. It keeps page, storey, group and data-manager context
 * and offers shared helpers for titles, prices, corner marks, video state, images, backgrounds,
 * margins and item decorations. It also builds click-report URLs. Page fields arrive through the
 * setters and initStoreyInfo, while bind only records holder and fragment, so subclasses call
 * super.bind and then do their own work. Report URLs combine pageId, pageInfo and storeyInfo with
 * a click event, so those should be set before a click is reported. The StateListener callbacks
 * are empty here, so subclasses override only the ones they need.
 */
package gmcc.vod.sdk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellarel.basemodel.widget.mark.CornerMarkView;
import com.bellarel.basemodel.widget.mark.VideoStateView;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.g5.widget.MoreChangeView;
import gmcc.home.phm.manager.PHMDataManager;

import java.util.HashMap;

public class BaseItemHolder implements StateListener {
    protected BaseViewHolder holder;
    protected PHMEntity.GroupsBean group;
    protected String pageId;
    protected String pageName;
    protected ReportParams pageInfo;
    /**
     * Null until initStoreyInfo runs; buildItemReportUrl, buildReportUrl and createReportInfo pass
     * it on as is.
     */
    protected ReportParams storeyInfo;
    protected PHMDataManager dataManager;
    protected String title;
    protected String subtitle;
    protected Fragment fragment;

    /**
     * 大数据包埋点。
     *
     * @param element 循环体对应的某个元素
     * @param url     点击元素时跳转链接
     */
    public void reportItemClick(String url, PHMEntity.NavsBean.PageListBean.ElementsBean element) {
        // The default hook only logs. buildItemReportUrl calls it for every item URL it builds, so
        // subclasses can override it to act on each one.
        LogUtils.log("not support BaseItemHolder#hwClickItemReport");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPageInfo(ReportParams pageInfo) {
        this.pageInfo = pageInfo;
    }

    public ReportParams getPageInfo() {
        return pageInfo;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setDataManager(PHMDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public void initStoreyInfo(PHMEntity.GroupsBean group) {
        // extraData.ChannelID is used when present and non-empty; otherwise the group id is used.
        // For example, ChannelID "" falls back to group.id, and storeyPos is stored as its decimal
        // string.
        String storeyId = group.extraData != null && !TextUtils.isEmpty(group.extraData.ChannelID) ? group.extraData.ChannelID : group.id;
        storeyInfo = new ReportParams(storeyId, group.storeyName, String.valueOf(group.storeyPos));
    }

    public void setGroup(PHMEntity.GroupsBean group) {
        this.group = group;
    }

    public String buildItemReportUrl(int position, PHMEntity.NavsBean.PageListBean.ElementsBean element) {
        // ElementDataHelper builds the click event from position and element. The URL includes
        // pageName and is passed to reportItemClick before it is returned.
        ReportInfo reportInfo = new ReportInfo(pageId, pageInfo, storeyInfo, ElementDataHelper.getInstance().createClickEvent(position, element));
        String url = ReportUtils.buildUrlWithPage(reportInfo, pageName);
        reportItemClick(url, element);
        return url;

    }

    /**
     * Unlike buildItemReportUrl, this uses buildUrl without the page name and does not call
     * reportItemClick.
     */
    public String buildReportUrl(GameClickEvent event) {
        ReportInfo reportInfo = new ReportInfo(pageId, pageInfo, storeyInfo, event);
        return ReportUtils.buildUrl(reportInfo);
    }

    public ReportInfo createReportInfo(GameClickEvent event) {
        return new ReportInfo(pageId, pageInfo, storeyInfo, event);
    }

    public void addItemDecoration(RecyclerView recyclerView, HashMap<String, Integer> space, String isUse) {
        // A null or empty isUse counts as "0" and selects the default decoration; any other value,
        // such as "1", selects GroupItemDecoration.
        if (TextUtils.isEmpty(isUse)) {
            isUse = "0";
        }

        if (isUse.equals("0")) {
            //原间距
            addDefaultDecoration(recyclerView, space);
        } else if (recyclerView.getItemDecorationCount() == 0) {
            GroupItemDecoration itemDecoration = new GroupItemDecoration(space);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void addDefaultDecoration(RecyclerView recyclerView, HashMap<String, Integer> space) {
        if (recyclerView.getItemDecorationCount() == 0) {
            DefaultItemDecoration itemDecoration = new DefaultItemDecoration(space);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * layoutParams关键词是单词 <margin> 的就是一个子元素与外部的间距，包含上下左右
     */
    public void setItemMargins(int itemType, boolean isUse, View view) {
        // With group spacing off, only type 1035 gets margins, through applyItemMargins.
        if (!isUse) {
            applyItemMargins(itemType, view);
            return;
        }

        // The cast requires the view to be a direct RecyclerView child. The margins are changed in
        // place on the existing params, and types not listed keep theirs; for example, 1042 gets
        // 18dp sides, 12dp top and 16dp bottom.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        switch (itemType) {
            case 1035:
                layoutParams.setMargins(ConvertUtils.dp2px(18), ConvertUtils.dp2px(12f),
                        ConvertUtils.dp2px(18), ConvertUtils.dp2px(9f));
                break;
            case 1036:
            case 1037:
            case 1038:
            case 1039:
            case 1041:
            case 1043:
            case 1044:
            case 1046:
            case 1047:
                // These types have no side margins, only 12dp top and 16dp bottom.
                layoutParams.setMargins(0, ConvertUtils.dp2px(12f), 0,
                        ConvertUtils.dp2px(16f));
                break;
            case 1042:
            case 1045:
            case 1051:
                layoutParams.setMargins(ConvertUtils.dp2px(18), ConvertUtils.dp2px(12f),
                        ConvertUtils.dp2px(18), ConvertUtils.dp2px(16f));
                break;

        }
    }

    /**
     * 未启用分组间距时的外边距
     */
    public void applyItemMargins(int itemType, View view) {
        // Compared with the spaced 1035 case, the top margin here is 0 instead of 12dp; other
        // types are left untouched.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        switch (itemType) {
            case 1035:
                layoutParams.setMargins(ConvertUtils.dp2px(18), 0,
                        ConvertUtils.dp2px(18), ConvertUtils.dp2px(9f));
                break;
        }
    }

    public void loadImage(Fragment fragment, ImageView appImage, String url) {
        ImageLoader.load(fragment, url, appImage,
                R.mipmap.glide_loading, 8);
    }

    public void bindCornerMark(CornerMarkView vStickerCornerMark, PHMEntity.NavsBean.PageListBean.ElementsBean
            element) {
        String elementCornerType = ElementDataHelper.getInstance().getCornerType(element);
        // The mark is hidden explicitly when the type is empty, so a recycled view does not keep
        // an earlier element's mark.
        if (!TextUtils.isEmpty(elementCornerType)) {
            vStickerCornerMark.setCornerType(elementCornerType);
            vStickerCornerMark.setVisibility(View.VISIBLE);
        } else {
            vStickerCornerMark.setVisibility(View.GONE);
        }
    }


    /**
     * 设置视频状态
     */
    public void bindVideoState(VideoStateView videoState, PHMEntity.NavsBean.PageListBean.ElementsBean element) {
        // A null element or null extraData returns without touching visibility, so the view keeps
        // whatever state it had.
        if (element == null) {
            return;
        }
        PHMEntity.NavsBean.PageListBean.ElementsBean.ExtraDataBeanX extra = element.extraData;
        if (extra == null) {
            return;
        }
        //显示顺序（剧集，评分，观看时长）
        if (!CollectionUtils.isEmpty(extra.VideoEpisode)) {
            videoState.setState(extra.VideoEpisode,
                    1);
            videoState.setVisibility(View.VISIBLE);
        } else if (!CollectionUtils.isEmpty(extra.VideoScore)) {
            videoState.setState(extra.VideoScore,
                    2);
            videoState.setVisibility(View.VISIBLE);
        } else if (!CollectionUtils.isEmpty(extra.VideoDuration)) {
            videoState.setState(extra.VideoDuration,
                    3);
            videoState.setVisibility(View.VISIBLE);
        } else {
            videoState.setVisibility(View.GONE);
        }
    }

    public ViewSize resizeView(View view, int spanCount, String... sizeKeys) {
        // The size comes from ViewSizeManager for this span count with the flag false. Width and
        // height are written into the existing params in place, and the size is returned to the
        // caller.
        ViewSize vs = ViewSizeManager.getInstance().getSize(spanCount, false, sizeKeys);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = vs.getWidth();
        layoutParams.height = vs.getHeight();
        return vs;
    }

    public ViewSize resizeViewDefault(View view, int spanCount) {
        // This null is passed as the whole sizeKeys array, so getSize receives a null array rather
        // than an empty one.
        return resizeView(view, spanCount, null);
    }

    public static void bindTitleText(PHMEntity.NavsBean.PageListBean.ElementsBean element, TextView tvTitle) {
        bindTitleTextWithColor(element, tvTitle, null);
    }

    public static void bindTitleTextWithColor(PHMEntity.NavsBean.PageListBean.ElementsBean element,
                                              TextView tvTitle, String fontColor) {
        tvTitle.setText(ElementDataHelper.getInstance().getTitle(element));

        int fontColorInt = PHMDataManager.getTitleColor(element, fontColor);
        // -1 means no colour was resolved; titles then fall back to the black_293038 resource.
        if (fontColorInt != -1) {
            tvTitle.setTextColor(fontColorInt);
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(tvTitle.getContext(), R.color.black_293038));
        }
    }


    public static void bindPriceText(PHMEntity.NavsBean.PageListBean.ElementsBean video, TextView tvDesc) {
        bindPriceTextWithColor(video, tvDesc, null);
    }

    public static void bindPriceTextWithColor(PHMEntity.NavsBean.PageListBean.ElementsBean video,
                                              TextView tvDesc, String fontColor) {
        // Reads the first elementDatas entry, so the list must be non-empty. Unlike the title,
        // when no colour is resolved the text keeps its current colour.
        tvDesc.setText(ElementDataHelper.getInstance().getDescription(video.elementDatas.get(0)));

        int fontColorInt = PHMDataManager.getDescColor(video, fontColor);
        if (fontColorInt != -1) {
            tvDesc.setTextColor(fontColorInt);
        }
    }

    public void loadBackground(Fragment fragment, View view, PHMEntity.GroupsBean group) {

        // group.background loads asynchronously: when it is ready the drawable becomes the view
        // background, and when the load is cleared the loading mipmap is shown instead.
        ImageLoader.loadTarget(fragment, group.background, new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                showDrawable((Drawable) resource, transition);
            }

            public void showDrawable(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                view.setBackgroundResource(R.mipmap.glide_loading);
            }
        });
    }

    public void applyBackgroundColor(BaseViewHolder holder, PHMEntity.GroupsBean group) {
        // Only a present colour string is parsed. Color.parseColor rejects bad formats, for
        // example "abc", and the catch leaves the background unchanged, while "#1A2B3C" is
        // applied.
        if (group != null && group.extraData != null && group.extraData.ResourceGroupColor != null) {
            Integer color = null;
            try {
                color = Color.parseColor(group.extraData.ResourceGroupColor);
            } catch (Exception e) {
            }
            if (color == null) {
                return;
            }
            holder.itemView.setBackgroundColor(color);
        }
    }

    public void applyMoreMargins(MoreChangeView moreChangeView) {
        // The content bottom margin is 16dp when there is more content and 0 otherwise; the sides
        // stay at 18dp.
        if (moreChangeView.hasMore()) {
            moreChangeView.setContentMargins(ConvertUtils.dp2px(18), 0,
                    ConvertUtils.dp2px(18), ConvertUtils.dp2px(16f));
        } else {
            moreChangeView.setContentMargins(ConvertUtils.dp2px(18), 0,
                    ConvertUtils.dp2px(18), ConvertUtils.dp2px(0f));
        }
    }

    /**
     * Only holder and fragment are stored; group and phmDataManager are not used here, and the
     * page and storey fields must come through their setters.
     */
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean group, PHMDataManager phmDataManager) {
        this.holder = holder;
        this.fragment = fragment;
    }

    public void bindLazy(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean group) {
    }

    @Override
    public void onRangeChanged(int start, int end) {

    }

    @Override
    public void onSelected(int position) {

    }

    @Override
    public void onItemChanged(int position) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinish() {

    }
}
