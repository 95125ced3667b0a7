package com.melrinia.kyelderstu.helpers

import android.graphics.Color
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.melrinia.kyelderstu.adapter.CollegesPopupWindowAdapter
import com.melrinia.kyelderstu.interfaces.ClickItemCallback
import java.util.Collections

/**
 * Drag to reorder the schools of the change-colleges popup: a long press starts the drag (no
 * swipe), [dataList] (the list the adapter shows) is reordered in place, the dragged row takes
 * [dragColor], and [clickItemCallback] hears "" after each move so the popup knows the order changed.
 */
class CustomItemTouchHelper(
    private val dataList: List<String>,
    private val adapter: CollegesPopupWindowAdapter,
    private val dragColor: Int
) : ItemTouchHelper.Callback() {
    var clickItemCallback: ClickItemCallback? = null

    override fun isLongPressDragEnabled(): Boolean = true

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        if (dataList.size <= 1) return false
        val from = source.adapterPosition
        val to = target.adapterPosition
        if (from < to) {
            for (i in from until to) Collections.swap(dataList, i, i + 1)
        } else {
            for (i in from downTo to + 1) Collections.swap(dataList, i, i - 1)
        }
        adapter.notifyItemMoved(from, to)
        clickItemCallback?.clickItemCallback("")
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            viewHolder.itemView.setBackgroundColor(dragColor)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
    }
}
