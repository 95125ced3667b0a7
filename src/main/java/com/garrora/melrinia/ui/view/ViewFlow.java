/*
 * Horizontal pager that keeps at most three adapter views as children: the current page and one on
 * each side. The children are laid out side by side, and a page is shown by scrolling the view by
 * whole widths. currentPosition is the adapter position and currentBufferIndex the current child's
 * index; resetFocus rebuilds the children from them when the adapter, its data or the selection
 * changes. A drag scrolls directly, and a release snaps with the Scroller. When the animation
 * ends, computeScroll shifts currentPosition by the pages moved and rebuilds. The auto-flow timer
 * runs on the main looper.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager over an Adapter, one page the width of the view: a swipe or fling moves to the
 * neighbouring page, and once startAutoFlowTimer has run it moves on by itself every time span.
 * Only the current page and its two neighbours exist as children.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /**
     * Told the page that became current and its adapter position.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Fling speed in pixels per second (the velocity is computed per 1000 ms). Above it, a release
     * moves one page however little was dragged.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private Adapter adapter;
    private int currentPosition;
    /** Index among the children of the current page. */
    private int currentBufferIndex;
    /**
     * Child index that a running snap is heading for, or -1 when none is pending. computeScroll
     * consumes it once the scroll finishes.
     */
    private int nextBufferIndex = -1;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchState = TOUCH_STATE_REST;
    private float lastMotionX;
    private int touchSlop;
    private int maximumVelocity;
    private ViewSwitchListener viewSwitchListener;
    private long timeSpan = 3000;
    private boolean autoFlow;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flowRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves forward only while no touch is in progress and a child exists after the
            // current one. At the last adapter item there is none, so the timer keeps ticking
            // without moving.
            if (autoFlow && touchState == TOUCH_STATE_REST && getChildCount() > currentBufferIndex + 1) {
                snapToScreen(currentBufferIndex + 1);
            }
            // Reposts itself while autoFlow is set, which is why stopAutoFlowTimer both clears the
            // flag and removes the pending post.
            if (autoFlow) {
                handler.postDelayed(this, timeSpan);
            }
        }
    };
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebuilds the children, and resetFocus clamps currentPosition if the
            // list shrank.
            resetFocus();
        }

        @Override
        public void onInvalidated() {
            resetFocus();
        }
    };

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scroller = new Scroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        viewSwitchListener = listener;
    }

    /** Milliseconds between two automatic page moves. */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        // Removing first keeps repeated starts from queuing several runnables, which would move
        // pages faster than timeSpan.
        handler.removeCallbacks(flowRunnable);
        handler.postDelayed(flowRunnable, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        handler.removeCallbacks(flowRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posts while detached but keeps autoFlow set, so onAttachedToWindow can restart
        // the timer.
        handler.removeCallbacks(flowRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // A new adapter always starts at its first item.
        currentPosition = 0;
        resetFocus();
    }

    @Override
    public View getSelectedView() {
        return currentBufferIndex < getChildCount() ? getChildAt(currentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return currentPosition;
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Clamps the position, e.g. 7 in a five-item adapter becomes 4.
        currentPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
        resetFocus();
    }

    /** Rebuilds the children around currentPosition and scrolls to the current one. */
    private void resetFocus() {
        // Children are dropped and recreated on every call; getView always gets a null
        // convertView, so no view is reused.
        removeAllViewsInLayout();
        currentBufferIndex = 0;
        if (adapter != null && adapter.getCount() > 0) {
            if (currentPosition >= adapter.getCount()) {
                currentPosition = adapter.getCount() - 1;
            }
            // Window of at most three positions. Example with five items: position 0 gives
            // children 0..1 and buffer index 0, position 3 gives 2..4 and index 1, and position 4
            // gives 3..4 and index 1.
            int first = Math.max(0, currentPosition - 1);
            int last = Math.min(adapter.getCount() - 1, currentPosition + 1);
            for (int i = first; i <= last; i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
            currentBufferIndex = currentPosition - first;
        }
        requestLayout();
        // Puts the current child's left edge at the view's left. Before the first layout the width
        // is 0, and onLayout corrects the scroll once the size is known.
        scrollTo(currentBufferIndex * getWidth(), 0);
        if (viewSwitchListener != null && getSelectedView() != null) {
            // Fires on every rebuild, including setting the adapter and data changes, not only
            // after a swipe.
            viewSwitchListener.onSwitched(getSelectedView(), currentPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Each child gets exactly the pager's width, so one child is one page. The height keeps
        // the parent's mode, or stays unspecified.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, heightMode);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Without an exact height, the pager takes the height of its tallest child.
        setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? height : maxChildHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                // Children are placed left to right at their measured widths, which onMeasure made
                // equal to the pager's width, so child i starts at i times the width.
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // Only when the size changed and no snap is animating is the scroll realigned to the
        // current page at the new width.
        if (changed && scroller.isFinished()) {
            scrollTo(currentBufferIndex * (r - l), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A down during a running snap is intercepted at once, so the drag can catch the
                // moving page.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal movement beyond the touch slop takes the gesture from the children;
                // vertical movement is not checked here.
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger, clamped between the first and last child. Example: three
                // children on a 300 px view allow scrollX from 0 to 600.
                int deltaX = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                touchState = TOUCH_STATE_SCROLLING;
                int maxScroll = (getChildCount() - 1) * getWidth();
                int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                // A positive x velocity is a rightward fling and goes back one page. Beyond 1000
                // px/s in either direction the fling decides the page; otherwise the nearest page
                // does.
                if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
                    snapToScreen(currentBufferIndex - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1) {
                    snapToScreen(currentBufferIndex + 1);
                } else {
                    snapToDestination();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        return true;
    }

    private void snapToDestination() {
        int width = getWidth();
        // Rounds to the nearest page. With width 300, scrollX 460 gives (460 + 150) / 300 = 2, and
        // scrollX 440 gives 590 / 300 = 1.
        snapToScreen(width == 0 ? currentBufferIndex : (getScrollX() + width / 2) / width);
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        nextBufferIndex = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration in milliseconds is twice the distance, e.g. 300 px takes 600 ms.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextBufferIndex != -1) {
            int moved = nextBufferIndex - currentBufferIndex;
            nextBufferIndex = -1;
            if (moved != 0) {
                currentPosition += moved;
                resetFocus();
            }
        }
    }
}
