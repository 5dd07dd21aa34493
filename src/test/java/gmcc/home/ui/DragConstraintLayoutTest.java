/*
 * Checks DragConstraintLayout's floating child. A 100x100 child with id home_cv_layout is added,
 * and onFinishInflate runs so the layout picks it up. layoutAt measures and places the layout at
 * exactly 1080x1920. drag feeds one down event, ten evenly spaced moves and one up through
 * dispatchTouchEvent. The test then checks where the child sits.
 */
package gmcc.home.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import gmcc.vod.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating child of DragConstraintLayout: its default corner, a drag that starts on it, and
 * the dragged position kept by the next layout pass.
 */
@RunWith(RobolectricTestRunner.class)
public class DragConstraintLayoutTest {

    @Test
    public void theChildStartsInTheCornerFollowsADragAndKeepsItsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragConstraintLayout layout = new DragConstraintLayout(activity);
        View child = new View(activity);
        child.setId(R.id.home_cv_layout);
        layout.addView(child, new DragConstraintLayout.LayoutParams(100, 100));
        layout.onFinishInflate();
        layoutAt(layout);
        // The default place is 50 from the right and 170 from the bottom: left 930, top 1650.
        assertEquals(1080 - 100 - 50, child.getLeft());
        assertEquals(1920 - 100 - 170, child.getTop());

        // This drag starts at (10,10), well outside the child, so the child stays at left 930.
        drag(layout, 10, 10, 400, 400);
        assertEquals(930, child.getLeft());

        // Starting at (980,1700) lands inside the child's box, which spans 930–1030 by 1650–1750.
        // A move of (-480,-900) takes it to left 450 and top 750.
        drag(layout, 980, 1700, 500, 800);
        assertEquals(450, child.getLeft());
        assertEquals(750, child.getTop());
        // A fresh measure and layout pass keeps the dragged place instead of returning the child
        // to its corner.
        layoutAt(layout);
        assertEquals(450, child.getLeft());
        assertEquals(750, child.getTop());
    }

    private static void layoutAt(View layout) {
        layout.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 1920);
    }

    private static void drag(View layout, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Step i covers i tenths of the way; for the last drag, i=5 gives (740,1250).
            float x = fromX + (toX - fromX) * i / 10;
            float y = fromY + (toY - fromY) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
