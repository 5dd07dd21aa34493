/*
 * hasMore checks whether any direct child is visible; setContentMargins edits the margins of the
 * layout params the view already has.
 */
package gmcc.g5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A group's footer with its "more" and "change" actions; it has more when an action is shown.
 */
public class MoreChangeView extends LinearLayout {

    public MoreChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasMore() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only VISIBLE counts. INVISIBLE or GONE children, or no children at all, give false.
            if (getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void setContentMargins(int left, int top, int right, int bottom) {
        // Needs the view to already have margin-type layout params, as its parent assigns them.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }
}
