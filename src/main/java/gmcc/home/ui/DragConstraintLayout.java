/*
 * Lets the user drag one child, the view found by R.id.home_cv_layout after inflation, around
 * inside this ConstraintLayout using a ViewDragHelper. A gesture can drag only if its ACTION_DOWN
 * lands on that child: onInterceptTouchEvent sets dragEnabled, tryCaptureView checks it, and
 * DragCallback clamps each move to the padded bounds and to no higher than topLimitHeight. While a
 * drag is active, onTouchEvent copies the child's left and top into savedLeft and savedTop.
 * onLayout then offsets the child by those values, or by a default bottom-right offset when both
 * are zero. Each overridden method first calls PatchProxy.proxy and returns the patched result
 * instead of running its body when isSupported is true.
 */
package gmcc.home.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.customview.widget.ViewDragHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import gmcc.vod.sdk.R;

public class DragConstraintLayout extends ConstraintLayout {
    /**
     * Created once from the constructor through initDragHelper; capture, dragging and settling all
     * run through it.
     */
    private ViewDragHelper dragHelper;
    /**
     * Null until onFinishInflate looks it up; touch, capture and layout code all dereference it,
     * so the inflated layout has to contain R.id.home_cv_layout.
     */
    private View draggedView;
    /**
     * Last left and top of draggedView recorded during a drag. Both zero means nothing is saved,
     * and onLayout falls back to the default position; resetOffset returns them to that state.
     */
    private int savedTop, savedLeft;

    /**
     * Patch hook read by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent when the touch is on draggedView; read in
     * tryCaptureView and onTouchEvent. disableDrag() clears it when a drag settles or goes
     * idle.
     */
    private boolean dragEnabled = false;//是否开启拖动

    public DragConstraintLayout(Context context) {
        this(context, null);
    }

    public DragConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    /**
     * Smallest top the child may be dragged to, set through setTopLimitHeight; at zero only the
     * top padding limits it.
     */
    private int topLimitHeight = 0;

    private void initDragHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6296, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 创建ViewDragHelper实例
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    /**
     * After this, the next onLayout places draggedView at its default bottom-right offset again.
     */
    public void resetOffset() {
        this.savedLeft = 0;
        this.savedTop = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 6297, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int action = ev.getAction();
        // Each gesture that starts on draggedView enables one drag.
        if (action == MotionEvent.ACTION_DOWN) {
            // isViewUnder hit-tests the child's current bounds. A down anywhere else leaves
            // dragEnabled false, so tryCaptureView refuses the whole gesture.
            dragEnabled = dragHelper.isViewUnder(draggedView, (int) ev.getX(), (int) ev.getY());
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cancelling at gesture end clears the helper's pointer tracking, so the next gesture
            // starts fresh.
            dragHelper.cancel();
        }
        // Becomes true once the helper has captured draggedView; from then on the stream is taken
        // from the children and delivered to onTouchEvent.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6298, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The helper uses DragCallback to capture, clamp and move the child for each event.
        dragHelper.processTouchEvent(event);
        if (dragEnabled) {
            // Runs after every event while dragEnabled is true. Once the drag settles or goes
            // idle, disableDrag stops these updates and the last recorded position stays.
            this.savedLeft = draggedView.getLeft();
            this.savedTop = draggedView.getTop();
        }
        // Every event is consumed, so a down accepted here keeps the later moves coming to this
        // method.
        return true;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6299, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // Looked up here because the children do not exist yet when the constructor runs.
        draggedView = findViewById(R.id.home_cv_layout);
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // continueSettling(true) advances a settle animation by one step. invalidate schedules the
        // next computeScroll, and this repeats until it returns false.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Answers the helper's questions during a drag. Its constructor is private, so only code in
     * this class creates it.
     */
    public class DragCallback extends ViewDragHelper.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DragCallback() {
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{child, Integer.valueOf(pointerId)}, this, changeQuickRedirect, false, 6302, new Class[]{View.class, Integer.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Capture is refused for the whole gesture unless its ACTION_DOWN hit draggedView.
            if (!dragEnabled) {
                return false;
            }
            return draggedView.getId() == child.getId();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{child, Integer.valueOf(left), Integer.valueOf(dx)}, this, changeQuickRedirect, false, 6303, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // Keeps the left edge at or right of the left padding, and the right edge inside the
            // layout width. Example: width 1080 and a child 200 wide turn a proposed left of 950
            // into 880; with padding 0, a proposed -10 becomes 0.
            if (left < getPaddingLeft()) {
                return getPaddingLeft();
            }
            return Math.min(left, getWidth() - child.getMeasuredWidth());
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{child, Integer.valueOf(top), Integer.valueOf(dy)}, this, changeQuickRedirect, false, 6304, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // Checks run in order: padding, then topLimitHeight, then the bottom edge. Example:
            // padding 0, topLimitHeight 300, height 1920 and a child 400 tall give 300 for a
            // proposed top of 100, and 1520 for 1700.
            if (top < getPaddingTop()) {
                return getPaddingTop();
            }
            if (top < topLimitHeight) {// 不允许高于顶部限制高度
                return topLimitHeight;
            }
            return Math.min(top, getHeight() - child.getMeasuredHeight());
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 6305, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Settling and idle both clear the flag, so only the next ACTION_DOWN on the child can
            // arm a drag again.
            switch (state) {
                case ViewDragHelper.STATE_IDLE:
                    disableDrag();
                    break;
                case ViewDragHelper.STATE_DRAGGING:
                    break;
                case ViewDragHelper.STATE_SETTLING:
                    disableDrag();
                    break;
            }
            super.onViewDragStateChanged(state);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 6306, new Class[]{View.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            // A positive range tells the helper the child can move on this axis, and touch slop is
            // only checked on such axes. Example: parent 1920 tall and child 400 tall give 1520.
            return draggedView == child ? getMeasuredHeight() - child.getHeight() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 6307, new Class[]{View.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
            return draggedView == child ? getMeasuredWidth() - child.getWidth() : 0;
        }
    }

    /**
     * Blocks capture and stops position recording until the next ACTION_DOWN on the child.
     */
    public void disableDrag() {// 禁用拖动
        dragEnabled = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, changeQuickRedirect, false, 6301, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Runs after ConstraintLayout has placed the children, then shifts draggedView. With
        // nothing saved, it shifts by right minus its width minus 50 across and bottom minus its
        // height minus 170 down. Example: right 1080 and width 200 give a horizontal offset of
        // 830.
        if (savedLeft == 0 && savedTop == 0) {
            draggedView.offsetLeftAndRight((right - draggedView.getWidth()) - 50);
            draggedView.offsetTopAndBottom((bottom - draggedView.getHeight()) - 170);
        } else {
            // Otherwise the saved left and top are added as offsets to the position
            // ConstraintLayout just gave the child.
            draggedView.offsetLeftAndRight(savedLeft);
            draggedView.offsetTopAndBottom(savedTop);
        }
    }

    /**
     * Applies from the next vertical clamp, in pixels like the other view coordinates.
     */
    public void setTopLimitHeight(int topLimitHeight) {
        this.topLimitHeight = topLimitHeight;
    }

}
