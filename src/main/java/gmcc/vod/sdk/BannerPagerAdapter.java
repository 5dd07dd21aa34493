/*
 * Shows one cloud game per page from a list held by reference. A tap opens the game through
 * ElementDataHelper and, when a BaseItemHolder is set, reports a GameClickEvent.
 */
package gmcc.vod.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gmcc.g5.retrofit.entity.HomeGameEntity;

import java.util.List;

/**
 * The cloud-game banner's pages: a tap opens the game and reports the click.
 */
public class BannerPagerAdapter extends RecyclerView.Adapter<BannerPagerAdapter.GameHolder> {
    private final Fragment fragment;
    private final List<HomeGameEntity.RetObjBean> games;
    private BaseItemHolder itemHolder;

    public BannerPagerAdapter(Fragment fragment, List<HomeGameEntity.RetObjBean> games) {
        this.fragment = fragment;
        // Kept by reference, so changes made to the list elsewhere need a notify call before the
        // pager redraws.
        this.games = games;
    }

    /**
     * May be set at any time. Clicks read the field when they happen, so a holder set after
     * binding still receives reports.
     */
    public void setItemHolder(BaseItemHolder itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_game, parent, false));
    }

    @Override
    public void onBindViewHolder(GameHolder holder, int position) {
        HomeGameEntity.RetObjBean game = games.get(position);
        holder.name.setText(game.name);
        // The listener captures game and position at bind time, and the reported position is that
        // bound index as text.
        holder.itemView.setOnClickListener(v -> {
            ElementDataHelper.getInstance().openGame(fragment.getContext(), game.gameid);
            if (itemHolder != null) {
                itemHolder.buildReportUrl(new GameClickEvent(game.gameid, game.name, String.valueOf(position), game.type));
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final TextView name;

        GameHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused for every bind.
            name = itemView.findViewById(R.id.cloud_game_name);
        }
    }
}
