/*
 * Spacing for a horizontal-style list: the left gap goes only before the first item, and every
 * item gets the top, right and bottom gaps. Values come from the inherited map, and missing keys
 * count as 0.
 */
package gmcc.vod.sdk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * The original spacing: the left space before the first item only, the right space after every
 * item, and the top and bottom space around every item.
 */
public class DefaultItemDecoration extends GroupItemDecoration {

    public DefaultItemDecoration(HashMap<String, Integer> space) {
        super(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position, for example one being removed, is not position 0, so it
        // gets no left gap.
        int left = parent.getChildAdapterPosition(view) == 0 ? get("left_decoration") : 0;
        outRect.set(left, get("top_decoration"), get("right_decoration"), get("bottom_decoration"));
    }
}
