/*
 * ListView-style adapter for the cloud-game grid. It binds each game's name into a cell and reuses
 * recycled cells.
 */
package gmcc.vod.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gmcc.g5.retrofit.entity.HomeGameEntity;

import java.util.List;

/**
 * The cloud-game grid: one cell per game, with its name.
 */
public class GridGameAdapter extends BaseAdapter {
    /**
     * Used only for its context when inflating cells.
     */
    private final Fragment fragment;
    private final List<HomeGameEntity.RetObjBean> games;

    public GridGameAdapter(Fragment fragment, List<HomeGameEntity.RetObjBean> games) {
        this.fragment = fragment;
        this.games = games;
    }

    public HomeGameEntity.RetObjBean getGame(int position) {
        return games.get(position);
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return getGame(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused. A new one is inflated with parent but not attached, because
        // the grid attaches it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_cloud_game, parent, false);
        ((TextView) view.findViewById(R.id.cloud_game_name)).setText(getGame(position).name);
        return view;
    }
}
