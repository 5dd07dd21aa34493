/*
 * Gives every item the same offsets, read from a map of left, top, right and bottom pixel values.
 */
package gmcc.vod.sdk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Spacing of a grouped list: the given top, bottom, left and right space (px) around every item.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Expected keys are left_decoration, top_decoration, right_decoration and bottom_decoration.
     * Other keys are ignored.
     */
    protected final HashMap<String, Integer> space;

    public GroupItemDecoration(HashMap<String, Integer> space) {
        this.space = space;
    }

    protected int get(String key) {
        // A null map or a missing key gives 0, so a partial map only spaces the sides it names.
        Integer value = space == null ? null : space.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(get("left_decoration"), get("top_decoration"), get("right_decoration"), get("bottom_decoration"));
    }
}
