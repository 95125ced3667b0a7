/*
 * Lets the user drag an activity's content away from the left edge to finish the activity.
 * attachToActivity moves the decor view's first child into this layout. A ViewDragHelper tracks
 * the drag, and the touch overrides pass it events only near the left edge or while a drag runs.
 * On release the content settles fully right or back to 0, driven frame by frame by computeScroll.
 * When the settle toward the right reaches idle, the activity finishes. The finishing flag is
 * shared between the release, the capture check and the final state callback.
 */
package com.daldaza.widget.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that a drag from the left edge slides the page away; a drag past
 * a third of the width (or a fling) finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width past which a slow release still finishes. Example: at a width of
     * 1080px the line is 324px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private int edgeSize;
    /**
     * True once the content is heading off to the right; blocks new captures and lets the idle
     * callback finish the activity.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        // The default edge is 20dp, which is 40px at density 2.0.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * How far from the left edge (in pixels) a drag may start.
     */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    /**
     * Moves the activity's content into this layout, which takes its place in the window.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Depends on the decor view's current first child. The child moves under this layout, and
        // this layout becomes the decor's last child.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the page off to the right, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        // Without attached content nothing can slide, so the activity just finishes.
        if (contentView == null || activity == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Must be set before the slide starts, so that onViewDragStateChanged finishes the
        // activity once the settle reaches idle.
        finishing = true;
        if (dragHelper.smoothSlideViewTo(contentView, getWidth(), 0)) {
            invalidate();
        } else {
            // already off screen (or not laid out): nothing to animate
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && binds tighter than ||, a touch beyond the edge still goes to the helper while
        // a drag or settle is in progress.
        if (contentView == null || ev.getX() > edgeSize && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Any exception from the helper is treated as not intercepting.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null) {
            return super.onTouchEvent(event);
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (Exception ignored) {
        }
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle one step and schedules another frame until it ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && contentView.getLeft() > 0) {
            // Dims the strip uncovered to the left of the content. The darkness fades as the page
            // slides: at half the width the fraction is 0.5 and alpha is (int) (0x99 * 0.5) = 76.
            float fraction = 1f - contentView.getLeft() / (float) getWidth();
            int saveCount = canvas.save();
            canvas.clipRect(0, 0, contentView.getLeft(), getHeight());
            canvas.drawARGB((int) (0x99 * fraction), 0, 0, 0);
            canvas.restoreToCount(saveCount);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A view already settling toward finish cannot be grabbed back.
            return child == contentView && !finishing;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range above zero lets the helper start horizontal drags even over clickable
            // children.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between its home position and the right edge.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // Captures the content directly when a left-edge drag is detected, without going
            // through tryCaptureView.
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward velocity finishes, as does a release past the threshold. Example: at a
            // width of 1080, a release at 400px finishes, and a release at 300px with no rightward
            // velocity slides back to 0.
            boolean close = xvel > 0 || releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD;
            finishing = close;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Redraws each frame so drawChild updates the dim strip.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Finishes only after the settle ends. isFinishing prevents a second finish, and the
            // zero transition skips the exit animation because the page has already slid away.
            if (state == ViewDragHelper.STATE_IDLE && finishing && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
