package com.example.qzplatformuni.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps for a grid of [spanCount] columns: [columnSpacingDp] dp between columns (none at the outer
 * edges) and [rowSpacing] px above every row but the first.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val columnSpacingDp: Float,
    private val rowSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lp = view.layoutParams
        val column = if (lp is GridLayoutManager.LayoutParams) lp.spanIndex else position % spanCount
        val spacing = (columnSpacingDp * view.resources.displayMetrics.density).toInt()
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.top = if (position >= spanCount) rowSpacing else 0
    }
}
