/*
 * Draws a vertical picker from adapter item views held in an offscreen LinearLayout, translated so
 * the current item sits in the middle band and shifted by scrollingOffset while the wheel moves.
 * Drags call doScroll directly, while flings, animated setCurrentItem and snapping drive a
 * Scroller whose steps the animation runnable passes to doScroll. doScroll moves currentItem
 * whenever the offset passes an item boundary and keeps the remainder, and justify then scrolls
 * that remainder away. Listeners hear item changes, scroll start and finish, and taps on rows away
 * from the middle.
 */
package com.daldaza.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.daldaza.widget.wheel.adapters.WheelViewAdapter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A picker wheel: the adapter's items in a column, some of them visible, the current one in the
 * middle band. A drag or fling turns it; when it rests it snaps to the nearest item, which becomes
 * the current one. A tap on another visible item reports that item.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Shadow gradient stops, listed from the wheel's edge toward its middle.
     */
    private static final int[] SHADOWS_COLORS = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Pixel height of one row; 0 until an item view has been measured, and getItemHeight falls
     * back while it is 0.
     */
    private int itemHeight = 0;
    private boolean isCyclic = false;
    private boolean drawShadows = true;
    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private WheelViewAdapter viewAdapter;
    private final LinearLayout itemsLayout;
    /**
     * Position of the first row in itemsLayout; it can be negative or past the end, and onDraw
     * uses it to find the current item's row.
     */
    private int firstItem;
    private final List<View> recycledItems = new LinkedList<>();
    private final List<View> recycledEmpty = new LinkedList<>();
    /**
     * Views that came from getEmptyItem, tracked by identity so buildItems returns them to the
     * empty pool rather than the item pool.
     */
    private final Set<View> emptyViews = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());

    /**
     * Pixel shift of the rows from rest; positive moves them down, toward earlier items.
     */
    private int scrollingOffset;
    private boolean isScrollingPerformed;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;
    private boolean justifying;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<>();

    /**
     * Any adapter change or invalidation rebuilds the wheel from scratch.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during an animated scroll stops it where it is; isScrollingPerformed
                // stays set, so the release snaps the wheel.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                    removeCallbacks(animation);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up, so it is negated to match
                // doScroll's down-positive delta.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                justifying = false;
                // The fling starts at y 0 with bounds near the full int range, so friction alone
                // stops it; the runnable turns its positions into doScroll steps.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                startScrolling();
                post(animation);
                return true;
            }
        });
    }

    /**
     * Moves data observation to the new adapter and empties the reuse pools, so views from the old
     * adapter are not handed to the new one.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        recycledItems.clear();
        recycledEmpty.clear();
        emptyViews.clear();
        itemsLayout.removeAllViews();
        invalidateWheel();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes this item the current one (wrapping round on a cyclic wheel, else kept in range);
     * animated, the wheel turns to it.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps in both directions: with 10 items, -3 becomes 7 and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            justifying = true;
            lastScrollY = 0;
            // Scrolls minus the pixel span of the items to pass, less the offset already shown;
            // going from item 2 to 5 at 100 px rows with offset 0 scrolls -300, turning the rows
            // up.
            scroller.startScroll(0, 0, 0, -itemsToScroll * getItemHeight() - scrollingOffset, 400);
            startScrolling();
            post(animation);
        } else {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy of the list, so one may add or remove listeners while
            // it is being told.
            for (OnWheelChangedListener listener : new LinkedList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateWheel();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * The picture drawn over the middle band, where the current item shows.
     */
    public void setWheelForeground(int resource) {
        centerDrawable = getResources().getDrawable(resource, null);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addChangedListener(OnWheelChangedListener listener) {
        addChangingListener(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    public void invalidateWheel() {
        int count = getItemsCount();
        // A shrunken adapter pulls the current item back to the new last item; with no items it is
        // left as it is.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        // The shown views are dropped without entering the reuse pools, so the next build gets its
        // views from the adapter again.
        itemsLayout.removeAllViews();
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    // ---- items ----

    private int getItemHeight() {
        // Returns the cached height, else the first row's measured height, else the view height
        // divided among the visible rows; the result is never below 1, so callers can divide by
        // it.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            return itemHeight;
        }
        int h = getHeight() > 0 ? getHeight() / visibleItems : 0;
        return h > 0 ? h : 1;
    }

    /**
     * Lays out the item views from the one above the first visible to the one below the last.
     */
    private void buildItems(int widthSpec) {
        int count = getItemsCount();
        // half reaches from the centre past the edge by one row, and extra adds a row for each
        // whole item of offset; with 5 visible, offset 0 and current 10, rows 6 to 14 are built.
        int half = visibleItems / 2 + 1;
        int extra = itemHeight > 0 ? Math.abs(scrollingOffset) / itemHeight + 1 : 1;
        firstItem = currentItem - half - extra;
        int last = currentItem + half + extra;
        // Each current child goes back to the pool of its kind before the layout is rebuilt, so
        // the adapter can refill it.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            (emptyViews.contains(child) ? recycledEmpty : recycledItems).add(child);
        }
        itemsLayout.removeAllViews();
        for (int i = firstItem; i <= last; i++) {
            int index = i;
            View view = null;
            // On a cyclic wheel each position wraps to an adapter index; otherwise positions
            // outside the range get an empty item, so every position from firstItem has a row and
            // onDraw's row arithmetic holds.
            if (isCyclic && count > 0) {
                index = ((i % count) + count) % count;
            }
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, recycledItems.isEmpty() ? null : recycledItems.remove(0), itemsLayout);
                if (view != null) {
                    emptyViews.remove(view);
                }
            }
            if (view == null && viewAdapter != null) {
                view = viewAdapter.getEmptyItem(recycledEmpty.isEmpty() ? null : recycledEmpty.remove(0), itemsLayout);
                if (view != null) {
                    emptyViews.add(view);
                }
            }
            if (view != null) {
                // A reused view may still be attached to another parent, which addView rejects, so
                // it is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with no height limit makes the layout as tall as all its rows, and the first
        // row's height becomes the item height.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Items are built first so their measured size can size the wheel; 5 visible rows of 40 px
        // give a height of 200 plus padding.
        buildItems(widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // Rows are rebuilt on every draw around the current item and offset, so a scroll step
            // needs only invalidate.
            buildItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
            itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
            int ih = getItemHeight();
            canvas.save();
            // top is the layout y placed at the view's top so the current row is centred; row 4 at
            // 40 px in a 200 px view gives 160 + (40 - 200) / 2 = 80, putting that row at 80 to
            // 120.
            int top = (currentItem - firstItem) * ih + (ih - getHeight()) / 2;
            canvas.translate(getPaddingLeft(), -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
            if (centerDrawable != null) {
                int center = getHeight() / 2;
                int offset = ih / 2;
                centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
                centerDrawable.draw(canvas);
            }
        }
        if (drawShadows) {
            if (topShadow == null) {
                topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
                bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
            }
            // Each shadow covers one and a half rows at its edge.
            int height = getItemHeight() * 3 / 2;
            topShadow.setBounds(0, 0, getWidth(), height);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still returns true but does nothing with the event.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Once the finger moves, the parent can no longer take the gesture, such as a
                // surrounding scroll view.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isScrollingPerformed) {
                    // Rounds the tap to the nearest row from the centre: with 40 px rows, a tap 70
                    // px below centre gives (70 + 20) / 40 = 2 rows down.
                    int distance = (int) event.getY() - getHeight() / 2;
                    int ih = getItemHeight();
                    int items = (distance + (distance > 0 ? ih / 2 : -ih / 2)) / ih;
                    int clicked = currentItem + items;
                    if (isCyclic) {
                        clicked = ((clicked % getItemsCount()) + getItemsCount()) % getItemsCount();
                    }
                    // A tap on the middle row, or past either end of a non-cyclic wheel, reports
                    // nothing.
                    if (items != 0 && isValidItemIndex(clicked)) {
                        for (OnWheelClickedListener listener : new LinkedList<>(clickingListeners)) {
                            listener.onItemClicked(this, clicked);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The tap check above runs before the detector sees this up event, so it uses the scroll
        // state left by earlier moves.
        gestureDetector.onTouchEvent(event);
        // A drag that ends without a fling leaves the scroller finished, so snapping starts here;
        // after a fling, the runnable snaps once the scroller stops.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && isScrollingPerformed && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private boolean isValidItemIndex(int index) {
        return isCyclic || (index >= 0 && index < getItemsCount());
    }

    private void startScrolling() {
        // Scroll listeners hear one start per scroll; repeated starts while scrolling are ignored.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new LinkedList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new LinkedList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the items by delta pixels (down is positive); each whole item passed changes the
     * current item. A non-cyclic wheel stops at its ends.
     */
    private void doScroll(int delta) {
        // Works out the new current item and the leftover offset: with 100 px rows, current 5 and
        // offset 160, count is 1 and the remainder 60 exceeds half a row, so the wheel moves two
        // items to item 3 and the offset becomes 160 - 200 = -40.
        scrollingOffset += delta;
        int ih = getItemHeight();
        int count = scrollingOffset / ih;
        int pos = currentItem - count;
        int itemCount = getItemsCount();
        int fixPos = scrollingOffset % ih;
        if (Math.abs(fixPos) <= ih / 2) {
            fixPos = 0;
        }
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            pos = ((pos % itemCount) + itemCount) % itemCount;
        } else {
            // At a non-cyclic end the item is clamped and count is limited to the items actually
            // passed, so the offset keeps whatever the wheel could not move.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }
        // setCurrentItem(pos, false) resets scrollingOffset to 0, so the offset is saved first and
        // the leftover after count whole rows is written back afterwards.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * ih;
        // A positive offset past the view height is folded into the range of one to two heights;
        // height 500 and offset 1200 give 700.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * Turns the wheel the rest of the way to the nearest item.
     */
    private void justify() {
        int ih = getItemHeight();
        int offset = scrollingOffset;
        int target;
        // At a non-cyclic end the whole offset is undone, because no item lies beyond it to snap
        // to.
        boolean atTop = !isCyclic && currentItem == 0 && offset > 0;
        boolean atBottom = !isCyclic && currentItem == getItemsCount() - 1 && offset < 0;
        // Snaps to the nearer row: with 100 px rows, offset 30 goes back by -30, offset 70 goes on
        // by 30 to pass a whole item, and offset -70 goes on by -30.
        if (atTop || atBottom || Math.abs(offset) <= ih / 2) {
            target = -offset;
        } else if (offset > 0) {
            target = ih - offset;
        } else {
            target = -ih - offset;
        }
        if (target == 0) {
            finishScrolling();
            return;
        }
        // justifying marks this run as the final snap, so the runnable ends the scroll instead of
        // snapping again.
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target, 200);
        post(animation);
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // Passes the scroller's movement since the last frame to doScroll; lastScrollY starts
            // at 0 because every scroll here begins at y 0.
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // When the motion ends, a snap finishes the scroll and clears any remainder, while a
            // fling or animated turn is followed by a snap.
            if (more && !scroller.isFinished()) {
                post(this);
            } else if (justifying) {
                justifying = false;
                scrollingOffset = 0;
                finishScrolling();
            } else {
                justify();
            }
        }
    };
}
