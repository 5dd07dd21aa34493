/*
 * The indicator's host supplies the tab rectangles through onPositionDataProvide and the pager
 * position through onPageScrolled and onPageSelected. Each call stores the values and invalidates.
 * onDraw then interpolates between the current tab's edges and the next tab's edges. Only the
 * first colour in the list is ever used.
 */
package gmcc.g5.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded bar under the selected tab that follows the pages as they scroll. Mode 2 gives the
 * bar a fixed width of 16dp centred under the title; other modes span the title.
 */
public class BitmapPagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private List<Rect> positions = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private int mode;
    private float yOffset;
    private int position;
    private float offset;

    public BitmapPagerIndicator(Context context) {
        super(context);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty() || colors.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last tab. On the last page, next equals current, so the
        // bar stays put.
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        float density = getResources().getDisplayMetrics().density;
        // Linear interpolation by the scroll fraction: with current left 0, next left 200 and
        // offset 0.25, left is 50. The right edge moves the same way.
        float left = current.left + (next.left - current.left) * offset;
        float right = current.right + (next.right - current.right) * offset;
        if (mode == MODE_EXACTLY) {
            float center = (left + right) / 2;
            // In exact mode only the centre is kept, and the bar is always 16dp wide; at density 3
            // that is 24 pixels on each side of the centre.
            left = center - 8 * density;
            right = center + 8 * density;
        }
        float bottom = getHeight() - yOffset;
        // The bar is 3dp tall, its bottom sits yOffset pixels above the view's bottom, and its
        // corners are rounded by 1.5dp.
        bar.set(left, bottom - 3 * density, right, bottom);
        paint.setColor(colors.get(0));
        canvas.drawRoundRect(bar, 1.5f * density, 1.5f * density, paint);
    }
}
