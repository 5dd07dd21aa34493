/*
 * The constructor fixes a horizontal LinearLayoutManager and a PagerSnapHelper. After every scroll
 * and every layout, the transformer, if one is set, gets each child's distance from the centre
 * measured in child widths. fling can also clamp the horizontal speed.
 */
package gmcc.g5.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import gmcc.vod.sdk.BannerItemTransformer;

/**
 * A horizontal list that stops with one item in the centre and lets a transformer shape the items
 * by their distance from it.
 */
public class DiscreteScrollView extends RecyclerView {
    private BannerItemTransformer transformer;
    private boolean slideOnFling = true;
    /**
     * MAX_VALUE means no clamping until setSlideOnFlingThreshold sets a lower value.
     */
    private int slideOnFlingThreshold = Integer.MAX_VALUE;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setItemTransformer(BannerItemTransformer transformer) {
        this.transformer = transformer;
        // Applied at once, so children that are already laid out take their shape without waiting
        // for a scroll.
        applyTransformer();
    }

    /** Without slide on fling, a fling moves at most the threshold's speed. */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        this.slideOnFlingThreshold = threshold;
    }

    public void setOverScrollEnabled(boolean enabled) {
        setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!slideOnFling && Math.abs(velocityX) > slideOnFlingThreshold) {
            // Keeps the direction and cuts only the speed: with a threshold of 2000, a fling of
            // -5000 becomes -2000.
            velocityX = Integer.signum(velocityX) * slideOnFlingThreshold;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // A 300-pixel child centred 150 pixels right of the list's centre gets 0.5, and the
            // centred child gets 0. A zero-width child gets 0 instead of a division by zero.
            transformer.transformItem(child, child.getWidth() == 0 ? 0 : (childCenter - center) / child.getWidth());
        }
    }
}
