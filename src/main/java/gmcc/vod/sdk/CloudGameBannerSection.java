/*
 * Builds the cloud game area from cached game data instead of the group data: when the cache is
 * empty the whole root is hidden, otherwise games are split into a banner list and a grid list.
 * The title bar, a scaled carousel and a clickable grid are then bound in turn.
 * splitGamesByPosition must run before initBanner and initGrid, because both read the bannerGames
 * and gridGames fields it rebuilds on each bind.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bellarel.basemodel.widget.CustomGridViewWidget;

import gmcc.g5.retrofit.entity.HomeGameEntity;
import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.g5.widget.banner.DiscreteScrollView;
import gmcc.home.phm.manager.PHMDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 云游戏区域，包含标题栏、轮播大图和宫格
 */
public class CloudGameBannerSection extends BaseItemHolder {

    @Override
    public void bind(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean data, PHMDataManager manager) {
        super.bind(fragment, holder, data, manager);

        // The cache is the only game source here; a null entity, a null retObj or an empty list
        // hides the whole section.
        HomeGameEntity homeGameEntity = HomeGameCache.get();
        LinearLayout rootGroup = holder.getView(R.id.home_item_root_group);
        if (homeGameEntity == null || homeGameEntity.retObj == null || homeGameEntity.retObj.size() == 0) {
            rootGroup.setVisibility(View.GONE);
            return;
        }
        rootGroup.setVisibility(View.VISIBLE);

        splitGamesByPosition(homeGameEntity.retObj);

        bindVideoBar(fragment, holder, data);
        initBanner(fragment, holder);
        initGrid(fragment, holder);
    }

    /**
     * Replaced on every bind; games whose position is neither "1" nor "2" land in neither list.
     */
    private List<HomeGameEntity.RetObjBean> bannerGames;
    private List<HomeGameEntity.RetObjBean> gridGames;

    private void splitGamesByPosition(List<HomeGameEntity.RetObjBean> allGames) {

        bannerGames = new ArrayList<>();
        gridGames = new ArrayList<>();

        for (HomeGameEntity.RetObjBean obj: allGames) {
            if ("1".equals(obj.position)) {
                bannerGames.add(obj);
            } else if ("2".equals(obj.position)) {
                gridGames.add(obj);
            }
        }

        // Banner games appear in reverse cache order. Grid games sort ascending by weight, e.g.
        // weights 3, 1, 2 become 1, 2, 3; a comparison where toInt throws NumberFormatException
        // counts as equal, and since Collections.sort is stable, such items keep their relative
        // cache order.
        Collections.reverse(bannerGames);
        Collections.sort(gridGames, (gameA, gameB)-> {
            try {
                return NumberParser.toInt(gameA.weight) - NumberParser.toInt(gameB.weight);
            } catch (NumberFormatException e) {
                return 0;
            }
        });
    }

    private void initBanner(Fragment fragment, BaseViewHolder holder) {

        DiscreteScrollView bannerView = holder.getView(R.id.home_item_cloud_game_banner);
        // Flings do not slide pages; off-center pages are drawn at 0.8 scale.
        bannerView.setSlideOnFling(false);
        bannerView.setItemTransformer(new BannerItemTransformer.TransformerBuilder().setScale(0.8f).build());
        bannerView.setOverScrollEnabled(true);
        bannerView.setSlideOnFlingThreshold(1000);

        BannerPagerAdapter adapter = new BannerPagerAdapter(fragment, bannerGames);
        adapter.setItemHolder(this);

        // The adapter is wrapped by InfiniteAdapterFactory, and the view starts at position size /
        // 2, e.g. 5 banner games start at position 2.
        bannerView.setAdapter(InfiniteAdapterFactory.wrap(adapter));
        bannerView.scrollToPosition(bannerGames.size() / 2);
    }

    private void initGrid(Fragment fragment, BaseViewHolder holder) {

        CustomGridViewWidget gridGameView = holder.getView(R.id.home_item_cloud_game_grid);

        GridGameAdapter adapter = new GridGameAdapter(fragment, gridGames);

        gridGameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the game by gameid, then reports a click event carrying the grid position
                // as a string, e.g. the third cell sends "2".
                HomeGameEntity.RetObjBean gameItem = adapter.getGame(position);

                ElementDataHelper.getInstance().openGame(fragment.getContext(), gameItem.gameid);

                GameClickEvent event = new GameClickEvent(gameItem.gameid, gameItem.name, String.valueOf(position), gameItem.type);
                buildReportUrl(event);
            }
        });
        gridGameView.setAdapter(adapter);
    }

    private void bindVideoBar(Fragment fragment, BaseViewHolder holder, PHMEntity.GroupsBean data) {

        RelativeLayout barView = holder.getView(R.id.home_item_cloud_game_bar_group);

        // The title is the first name entry's value, or empty when name is null or empty; an empty
        // title or background hides the bar.
        String title = (data.name != null && data.name.size() > 0) ? data.name.get(0).value : "";

        if (TextUtils.isEmpty(data.background) || TextUtils.isEmpty(title)) {
            barView.setVisibility(View.GONE);
            return;
        }

        barView.setVisibility(View.VISIBLE);

        holder.setText(R.id.home_item_cloud_game_video_title, title);

        ImageView videoIcon = holder.getView(R.id.home_item_cloud_game_video_icon);
        // The group's background URL is loaded into the icon with glide_loading as the
        // placeholder.
        ImageLoader.load(fragment, data.background, videoIcon, R.mipmap.glide_loading);
    }
}
