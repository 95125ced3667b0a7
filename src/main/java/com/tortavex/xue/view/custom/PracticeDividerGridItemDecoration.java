/*
 * Gives each grid cell a bottom inset of the line height and, except at the end of a row, a right
 * inset of the line width, then paints the one drawable into those gaps. getItemOffsets and onDraw
 * both ask isRowEnd, so the space that is left and the lines that are drawn always match. Both
 * sizes are read once, in pixels, from dimension resources when the decoration is built.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of the practice page: a line of the given height under every cell and one of the
 * given width on the right of every cell but the last of its row.
 */
public class PracticeDividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mHorizontal;
    private final int mVertical;

    public PracticeDividerGridItemDecoration(Context context, int drawableId, int heightDimenId, int widthDimenId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // Used for the thickness of the line under each cell, and for the bottom inset.
        mHorizontal = context.getResources().getDimensionPixelSize(heightDimenId);
        // Used for the thickness of the line to the right of a cell, and for the right inset.
        mVertical = context.getResources().getDimensionPixelSize(widthDimenId);
    }

    /**
     * A cell ends its row when its span index plus its span size reaches the span count. With 3
     * spans, a cell at index 2 of size 1 gives 3 >= 3, so it ends its row; a header at index 0 of
     * size 3 also ends its row. Any layout manager that is not a GridLayoutManager counts every
     * child as a row end, so no right gap or right line is added.
     */
    private boolean isRowEnd(RecyclerView parent, View child) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return true;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) child.getLayoutParams();
        int span = ((GridLayoutManager) manager).getSpanCount();
        return lp.getSpanIndex() + lp.getSpanSize() >= span;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line runs mVertical past the cell's right edge, which also fills the
            // corner where the right line and the next row's bottom line meet.
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + mVertical, child.getBottom() + mHorizontal);
            mDivider.draw(c);
            if (!isRowEnd(parent, child)) {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mVertical, child.getBottom());
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isRowEnd(parent, view) ? 0 : mVertical, mHorizontal);
    }
}
