/*
 * onLayoutChildren attaches and places every item at once, with each cell's left edge shifted back
 * by mOffsetX. scrollHorizontallyBy only moves the views already attached and updates mOffsetX.
 * mContentWidth links the two: layout sets it and scrolling clamps against it.
 */
package com.melrinia.kyuserinfo.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns cells that follow each other horizontally: each cell
 * is a column's share of the list's width, items fill a page row by row, and further pages are
 * reached by scrolling sideways.
 */
public class HorizontalLayoutManager extends RecyclerView.LayoutManager {
    private final int mRows;
    private final int mColumns;
    /**
     * Pixels scrolled to the left, kept between 0 and mContentWidth minus one page.
     */
    private int mOffsetX;
    private int mContentWidth;

    public HorizontalLayoutManager(int rows, int columns) {
        // Values below 1 become 1, so perPage and cellWidth never divide by zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int cellWidth = pageWidth / mColumns;
        int perPage = mRows * mColumns;
        // Pages round up: with 2x4 cells, 10 items make 2 pages, so the content is 2 page widths.
        mContentWidth = ((getItemCount() + perPage - 1) / perPage) * pageWidth;
        // Clamped again after data changes; with no items the upper bound is negative and max
        // gives 0.
        mOffsetX = Math.max(0, Math.min(mOffsetX, mContentWidth - pageWidth));
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            int inPage = i % perPage;
            if (inPage % mColumns == 0) {
                rowTop = inPage == 0 ? getPaddingTop() : rowTop + rowHeight;
                rowHeight = 0;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.getLayoutParams().width = cellWidth;
            // An exact width makes every child exactly one cell wide, margins aside.
            measureChildWithMargins(child, pageWidth - cellWidth, 0);
            // With 2x4 cells, pageWidth 400 and item 9, the cell is on page 1, column 1, so left
            // is padding + 400 + 100 - mOffsetX.
            int left = getPaddingLeft() + (i / perPage) * pageWidth + (inPage % mColumns) * cellWidth - mOffsetX;
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            layoutDecoratedWithMargins(child, left, rowTop, left + width, rowTop + height);
            rowHeight = Math.max(rowHeight, height);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The return value tells RecyclerView how much was consumed, so scrolling stops at either
        // end.
        int target = Math.max(0, Math.min(mOffsetX + dx, mContentWidth - pageWidth));
        int moved = target - mOffsetX;
        mOffsetX = target;
        offsetChildrenHorizontal(-moved);
        return moved;
    }
}
