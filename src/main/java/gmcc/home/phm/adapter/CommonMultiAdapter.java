/*
 * Pairs each created view holder with a BaseItemHolder in a map keyed by the view holder. For each
 * type, createHolder picks the holder and getLayoutId picks the layout. convert looks the pair up,
 * hands it the group, the page data and the data manager, and then binds it. setGroups must run
 * before any binding, because convert reads dataManager. As a DefaultLifecycleObserver, the
 * adapter forwards start and stop to every holder it has made. On destroy it finishes them all and
 * clears the map.
 */
package gmcc.home.phm.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gmcc.g5.retrofit.entity.PHMEntity.GroupsBean;
import gmcc.home.phm.manager.PHMDataManager;
import gmcc.vod.sdk.BannerItemHolder;
import gmcc.vod.sdk.BannerSection;
import gmcc.vod.sdk.BaseItemHolder;
import gmcc.vod.sdk.BottomRecommendEntry;
import gmcc.vod.sdk.CloudGameBannerSection;
import gmcc.vod.sdk.DefaultItemHolder;
import gmcc.vod.sdk.PlainGroupBinder;
import gmcc.vod.sdk.R;
import gmcc.vod.sdk.ReportParams;
import gmcc.vod.sdk.VerticalVipCard;
import gmcc.vod.sdk.VipProfitCarouselSection;
import gmcc.vod.sdk.VipProfitGridSection;
import gmcc.vod.sdk.VipProfitListSection;
import gmcc.vod.sdk.VipProfitSingleSection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list of a page's groups: each group's item type picks its row layout and the holder that
 * binds it. Holders follow the page's lifecycle.
 */
public class CommonMultiAdapter extends BaseMultiItemQuickAdapter<GroupsBean, BaseViewHolder>
        implements DefaultLifecycleObserver {
    private final Fragment fragment;
    /**
     * Keeps every holder ever created, including recycled ones, not just those on screen; entries
     * are removed only by the clear in onDestroy.
     */
    private final Map<BaseViewHolder, BaseItemHolder> holders = new HashMap<>();
    private PHMDataManager dataManager;
    private String appName;
    private String desktopId;
    private BottomRecommendEntry bottomRecommend;

    public CommonMultiAdapter(Fragment fragment, List<GroupsBean> data) {
        super(data);
        this.fragment = fragment;
    }

    /** The holder of each item type; types without one of their own get DefaultItemHolder. */
    public static BaseItemHolder createHolder(int itemType) {
        // Returns a new holder on every call; nothing is cached or shared between view holders.
        switch (itemType) {
            case 2000:
                return new VerticalVipCard();
            case 2001:
                return new PlainGroupBinder();
            case 2002:
                return new VipProfitCarouselSection();
            case 2003:
                return new VipProfitListSection();
            case 2004:
                return new VipProfitGridSection();
            case 2005:
                return new VipProfitSingleSection();
            case 2006:
            case 2007:
            case 2008:
                return new BannerSection();
            case 1001:
                return new BannerItemHolder();
            case 1010:
                return new CloudGameBannerSection();
            default:
                return new DefaultItemHolder();
        }
    }

    /**
     * Must agree with createHolder type for type. Types 2002 and 2003 share a layout but get
     * different holders, while 2006 to 2008 share both layout and holder. Unknown types fall back
     * to the default layout and holder together.
     */
    static int getLayoutId(int itemType) {
        switch (itemType) {
            case 2000:
                return R.layout.item_vertical_vip_card;
            case 2001:
                return R.layout.item_vertical_vip_title;
            case 2002:
            case 2003:
                return R.layout.item_vertical_vip_profit_list;
            case 2004:
                return R.layout.item_vertical_vip_profit_grid;
            case 2005:
                return R.layout.item_vertical_vip_profit_single;
            case 2006:
            case 2007:
            case 2008:
                return R.layout.item_vertical_vip_profit_banner;
            case 1001:
                return R.layout.item_phm_banner;
            case 1010:
                return R.layout.item_phm_cloud_game;
            default:
                return R.layout.item_phm_default;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = createBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false));
        // Pairs the new view holder with its own BaseItemHolder. convert finds it through this
        // map, and the lifecycle calls reach it the same way.
        holders.put(holder, createHolder(viewType));
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupsBean group) {
        BaseItemHolder itemHolder = holders.get(helper);
        itemHolder.setGroup(group);
        // dataManager is assigned only in setGroups, so setGroups has to run before any row is
        // bound.
        itemHolder.setPageId(dataManager.getPageId());
        itemHolder.setPageName(appName);
        // A new ReportParams is built on every bind from the current desktopId and appName, so
        // later calls to those setters take effect on the next bind.
        itemHolder.setPageInfo(new ReportParams(desktopId, appName, null));
        itemHolder.setDataManager(dataManager);
        // initStoreyInfo runs after every setter and before bind, so bind finds the group, the
        // page data and the manager already in place.
        itemHolder.initStoreyInfo(group);
        itemHolder.bind(fragment, helper, group, dataManager);
    }

    public void setGroups(List<GroupsBean> groups, PHMDataManager dataManager) {
        this.dataManager = dataManager;
        setNewData(groups);
        // Adds the footer at most once, and only when an entry is set, the list isn't empty and no
        // footer exists yet. An entry set after setGroups shows up only on a later call with
        // groups.
        if (bottomRecommend != null && !groups.isEmpty() && getFooterLayoutCount() == 0) {
            TextView footer = new TextView(fragment.requireContext());
            footer.setText(bottomRecommend.title);
            footer.setGravity(Gravity.CENTER);
            addFooterView(footer);
        }
    }

    /** The titled row under a page's groups, once they are shown. */
    public void setBottomRecommend(BottomRecommendEntry entry) {
        bottomRecommend = entry;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDesktopId(String desktopId) {
        this.desktopId = desktopId;
    }

    /** Tells every row the range of groups that changed. */
    public void notifyOperation(int start, int end) {
        // Sent to every holder in the map, on screen or not.
        for (BaseItemHolder holder : holders.values()) {
            holder.onRangeChanged(start, end);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        for (BaseItemHolder holder : holders.values()) {
            holder.onStart();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        for (BaseItemHolder holder : holders.values()) {
            holder.onStop();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Finishes every holder and then clears the map, so none of them gets any later lifecycle
        // or range call.
        for (BaseItemHolder holder : holders.values()) {
            holder.onFinish();
        }
        holders.clear();
    }
}
