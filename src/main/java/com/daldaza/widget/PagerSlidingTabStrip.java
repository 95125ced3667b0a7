/*
 * Builds a sideways-scrolling row of tabs for a ViewPager and keeps it in step with the pager.
 * setViewPager must come first: it registers the inner PageListener and calls
 * notifyDataSetChanged, which makes one tab view per adapter page. PageListener stores the page
 * index and the swipe fraction, scrolls the strip so the tab stays centred, and invalidates.
 * onDraw uses those two fields to draw an underline blended between the current tab and the next,
 * plus a red dot on each tab marked in redShow. Every pager callback is then passed on to the
 * optional delegate listener.
 */
package com.daldaza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab row over a ViewPager: one tab per page (its title, or its icon where the adapter is an
 * IconTabProvider), a line under the current tab that follows the swipe, and a red dot on the
 * tabs marked new.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * An adapter that implements this gets icon buttons as tabs instead of text tabs.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /**
     * ARGB colours: SELECTED_COLOR is used for the selected tab's text and for the underline,
     * NORMAL_COLOR for the text of the other tabs.
     */
    private static final int SELECTED_COLOR = 0xFFFF6A4D;
    private static final int NORMAL_COLOR = 0xFF333333;

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps a tab position to its dot flag. Keys may be at or past tabCount; those are neither
     * drawn nor counted.
     */
    private final SparseBooleanArray redShow = new SparseBooleanArray();
    /**
     * Converts dp to pixels. For example, the 12 dp tab padding is 24 px at density 2.
     */
    private final float density;

    /**
     * Gets each pager callback after the strip has handled it.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;
    private int tabCount;
    /**
     * Written by onPageScrolled and read by onDraw. currentPositionOffset runs from 0 to 1 as the
     * swipe moves toward page currentPosition + 1.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * When true, the tabs share the width equally; when false, each tab wraps its content.
     */
    private boolean shouldExpand = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the tab container fill the strip when the tabs are narrower than the strip, which
        // the weighted layout needs in order to spread them out.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, so without this line the underline and the dots
        // would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorPaint.setColor(SELECTED_COLOR);
        dotPaint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing before adding keeps a second call with the same pager from registering the
        // listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Hears the pager's page changes through the strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // With no pager there is nothing to rebuild; the new value then applies at the next
        // notifyDataSetChanged.
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Marks a tab with the red dot, or clears it.
     */
    public void setPositionRedShow(int position, boolean show) {
        redShow.put(position, show);
        invalidate();
    }

    /**
     * Whether any tab shows the red dot.
     */
    public boolean isHaveShowRed() {
        // Only keys below tabCount count, so marks left over from positions past the current page
        // count are ignored.
        for (int i = 0; i < redShow.size(); i++) {
            if (redShow.valueAt(i) && redShow.keyAt(i) < tabCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a pager that has an adapter, so call it only after setViewPager. The pager is read on
     * every call.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            // The adapter type decides the tab kind for every tab: all tabs are icons or all are
            // text.
            if (pager.getAdapter() instanceof IconTabProvider) {
                ImageButton button = new ImageButton(getContext());
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setImageResource(((IconTabProvider) pager.getAdapter()).getPageIconResId(i));
                tab = button;
            } else {
                TextView text = new TextView(getContext());
                CharSequence title = pager.getAdapter().getPageTitle(i);
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tab = text;
            }
            // A final copy, so each click listener keeps its own page index.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            int padding = (int) (12 * density);
            tab.setPadding(padding, 0, padding, 0);
            // Weight 1 with width 0 gives equal shares. For example, 4 tabs in a 1080 px container
            // are 270 px each, with the padding inside.
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, i, lp);
        }
        // Resetting the offset puts the underline fully under the current tab until the next
        // scroll callback.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
        invalidate();
    }

    /**
     * Colours only the text tabs. It reads pager.getCurrentItem() rather than currentPosition, so
     * the text colour follows the selected page while the underline follows the swipe.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == pager.getCurrentItem() ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    /**
     * Centres the tab: scrollX = child left + offset - (strip width - child width) / 2. For
     * example, left 600, width 200, strip 1000 and offset 0 give 600 - 400 = 200.
     * HorizontalScrollView keeps scrollTo within its content.
     */
    private void scrollToChild(int position, int offset) {
        // Skips positions that have no tab view yet, such as callbacks that arrive before a
        // rebuild.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab != null) {
            float left = currentTab.getLeft();
            float right = currentTab.getRight();
            // Linear blend toward the next tab. For example, at offset 0.25 with the current tab
            // spanning 0–200 and the next 200–400, the underline spans 50–250.
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
                right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
            }
            // A bar 2 dp tall along the bottom edge.
            canvas.drawRect(left, height - 2 * density, right, height, indicatorPaint);
        }
        float radius = 3 * density;
        for (int i = 0; i < tabCount; i++) {
            if (redShow.get(i)) {
                View tab = tabsContainer.getChildAt(i);
                // The dot's centre sits 8 dp in from the tab's right edge and 8 dp down from the
                // top, with a radius of 3 dp.
                canvas.drawCircle(tab.getRight() - 8 * density, 8 * density, radius, dotPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The scroll offset is the swipe fraction of the current tab's width, so the strip
            // slides in proportion to the page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When the swipe settles, the strip snaps so the selected tab is centred with no
            // leftover offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours change here; onPageScrolled already keeps the underline in
            // place.
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
