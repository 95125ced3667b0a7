/*
 * onMeasure measures the children and then groups them into rows with buildRows. onLayout builds
 * the rows again from the final width and places the children one row at a time. mRows, mRowWidths
 * and mRowHeights are the state the two passes share, and shownRows() applies the fold to both.
 * Any change to the fold or to the listener calls requestLayout, so both passes run again.
 */
package com.melrinia.kywidgetlib.tagflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.kywidgetlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out left to right and starts a new row when the next child, margins included,
 * would pass the inner width; each row is aligned by the tag_gravity attribute (-1 left, 0
 * centre, 1 right). setHidden() folds the layout to its first FOLD_ROWS rows and setShow()
 * unfolds it; an OnRowListener hears how many rows lie beyond the fold (0 when all fit).
 */
public class FlowLayout extends ViewGroup {

    public interface OnRowListener {
        void onRow(int row);
    }

    public static final int FOLD_ROWS = 2;

    private final int mGravity;
    private boolean mFolded;
    private OnRowListener mOnRowListener;
    /**
     * -1 stands for "nothing reported yet"; the count is never negative, so the first layout
     * always reports.
     */
    private int mReportedRows = -1;
    /**
     * The three lists run in parallel, so index i in each describes the same row.
     */
    private final List<List<View>> mRows = new ArrayList<>();
    private final List<Integer> mRowHeights = new ArrayList<>();
    private final List<Integer> mRowWidths = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // If the attribute is missing the value is -1 (left). Any value other than 0 or 1 also
        // lays out as left.
        mGravity = a.getInt(R.styleable.TagFlowLayout_tag_gravity, -1);
        a.recycle();
    }

    public void setOnRowListener(OnRowListener listener) {
        mOnRowListener = listener;
        // The reset lets a new listener hear the current count on the next layout.
        mReportedRows = -1;
        requestLayout();
    }

    /** True while folded to FOLD_ROWS rows. */
    public boolean getState() {
        return mFolded;
    }

    public void setShow() {
        mFolded = false;
        requestLayout();
    }

    public void setHidden() {
        mFolded = true;
        requestLayout();
    }

    /** Splits the visible children into rows that fit the inner width. */
    private void buildRows(int width) {
        mRows.clear();
        mRowHeights.clear();
        mRowWidths.clear();
        int inner = width - getPaddingLeft() - getPaddingRight();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child always goes into an empty row, even if it is wider than the inner width, so
            // no row is empty. With an inner width of 300, children of 120, 120 and 100 give the
            // rows [120, 120] and [100].
            if (!row.isEmpty() && rowWidth + w > inner) {
                mRows.add(row);
                mRowWidths.add(rowWidth);
                mRowHeights.add(rowHeight);
                row = new ArrayList<>();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(child);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, h);
        }
        if (!row.isEmpty()) {
            mRows.add(row);
            mRowWidths.add(rowWidth);
            mRowHeights.add(rowHeight);
        }
    }

    private int shownRows() {
        return mFolded ? Math.min(FOLD_ROWS, mRows.size()) : mRows.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured against the whole parent spec, with nothing counted as
                // used.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        // An unbounded width puts every child in one row.
        buildRows(modeWidth == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : sizeWidth);
        int width = 0;
        int height = 0;
        // Only shown rows count, so folding shrinks the measured height.
        for (int i = 0; i < shownRows(); i++) {
            width = Math.max(width, mRowWidths.get(i));
            height += mRowHeights.get(i);
        }
        // An EXACTLY spec keeps its size; any other mode wraps the shown rows plus padding.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The rows are rebuilt from the final width, which can differ from the width seen while
        // measuring.
        buildRows(getWidth());
        int top = getPaddingTop();
        int shown = shownRows();
        for (int i = 0; i < mRows.size(); i++) {
            List<View> row = mRows.get(i);
            int spare = getWidth() - getPaddingLeft() - getPaddingRight() - mRowWidths.get(i);
            // Spare width decides the offset: with 60 px spare, centring starts at 30 and right
            // alignment starts at 60.
            int left = getPaddingLeft() + (mGravity == 0 ? spare / 2 : mGravity == 1 ? spare : 0);
            for (View child : row) {
                if (i >= shown) {
                    // Children of folded rows stay attached but get zero size, so nothing of them
                    // is seen.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                child.layout(lc, tc, lc + child.getMeasuredWidth(), tc + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            if (i < shown) {
                // Only shown rows move the next row down.
                top += mRowHeights.get(i);
            }
        }
        // The count ignores the fold: five rows report 3 whether folded or not, and a report is
        // made only when the count changes.
        int beyond = Math.max(0, mRows.size() - FOLD_ROWS);
        if (mOnRowListener != null && beyond != mReportedRows) {
            mReportedRows = beyond;
            mOnRowListener.onRow(beyond);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The three generateLayoutParams methods and checkLayoutParams make sure every child has
        // MarginLayoutParams, which measuring and layout cast to. Other params fail the check and
        // are converted.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
