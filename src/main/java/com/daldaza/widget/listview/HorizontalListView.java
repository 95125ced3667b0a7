/*
 * Lays out every adapter row as a child at once, side by side, and scrolls by moving the children
 * instead of the view's own scroll offset. onLayout places the children from mScrollX and works
 * out mMaxScrollX. scrollToX limits each move to the range 0 to mMaxScrollX and shifts all
 * children by the difference. A GestureDetector turns drags into scrollToX calls, flings into a
 * Scroller run that computeScroll steps each frame, and taps into performItemClick on the row
 * under the finger. Adapter changes rebuild every child through the DataSetObserver.
 */
package com.daldaza.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's rows side by side and scrolls sideways (drag or fling); a tap
 * on a row reports it to the item click listener. setSelection scrolls a row into view.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Distance scrolled in pixels, kept apart from View's own scrollX, which this class never
     * moves.
     */
    private int mScrollX;
    /**
     * Set in onLayout; it is 0 when all rows fit.
     */
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the list stops a running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    // Keeps parent views from taking over the touch stream once a drag starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which scrolls further along.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has a negative velocity but
                // must raise mScrollX; the fling stops within 0 and mMaxScrollX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The child index equals the adapter position, because rebuild adds one child per
                // row in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to the start.
        mScrollX = 0;
        rebuild();
    }

    private void rebuild() {
        // The InLayout calls avoid a layout request per child; a single requestLayout follows the
        // loop.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // Passing null as convertView means every row view is made fresh on each rebuild.
                View child = mAdapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that this row shows (at the left edge when the list is long enough).
     */
    @Override
    public void setSelection(int position) {
        // The position is a child index, which matches the adapter position.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // getLeft() already includes the -mScrollX shift, so adding mScrollX gives the row's
        // unscrolled offset. For example, with no padding, scroll 100 and child left 300, the
        // target is 400, which brings that row to the left edge.
        scrollToX(getChildAt(position).getLeft() - getPaddingLeft() + mScrollX);
    }

    private void scrollToX(int x) {
        // For example, with mMaxScrollX 500, x = -30 becomes 0 and x = 620 becomes 500.
        int clamped = Math.max(0, Math.min(x, mMaxScrollX));
        if (clamped != mScrollX) {
            // Scrolling forward by 50 gives dx = -50 and moves each child 50 px left.
            int dx = mScrollX - clamped;
            mScrollX = clamped;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(dx);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // True while the fling is still running, so another frame is requested.
        if (mScroller.computeScrollOffset()) {
            scrollToX(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // An exact parent height forces every row to the inner height; otherwise rows take their
        // natural height.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive layout width is used exactly; WRAP_CONTENT and MATCH_PARENT are both
            // measured at natural width.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The width is taken from the parent's spec whatever its mode; the height is the tallest
        // row plus padding, resolved against the parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first row starts at the left padding, pulled back by the distance scrolled.
        int left = getPaddingLeft() - mScrollX;
        int top = getPaddingTop();
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            left += w;
            total += w;
        }
        // For example, rows totalling 1500 px in a 1000 px view with no padding give a maximum
        // scroll of 500.
        mMaxScrollX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - (r - l));
        // Pulls the scroll back into range when the rows have shrunk or been removed.
        if (mScrollX > mMaxScrollX) {
            scrollToX(mMaxScrollX);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the touch stream from a child only on a move that the detector handled as a drag,
        // so downs and taps still reach the children.
        return mGesture.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
