/*
 * Lets the user reorder a RecyclerView list by long-press dragging. getMovementFlags allows four
 * drag directions for a GridLayoutManager and only up and down otherwise, and passes 0 as the
 * swipe flags. onMove reorders dataList in place and notifies the adapter, so dataList must be the
 * same mutable list the adapter shows. The dragged row gets dragColor as its background, and
 * clearView resets it when the drag ends.
 */
package com.example.qzplatformuni.helper

import android.graphics.Color

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.example.qzplatformuni.adapter.CollegesPopupWindowAdapter
import com.example.qzplatformuni.bean.FocusCollegeBean
import com.example.qzplatformuni.interfaces.ClickItemCallback

import java.util.Collections

class CustomItemTouchHelper(
    var dataList: List<FocusCollegeBean>,
    private val adapter: CollegesPopupWindowAdapter,
    dragColor: Int = -0x333334
) :
    ItemTouchHelper.Callback() {
    /**
     * Optional; receives an empty string after every successful move, so a listener can react to
     * the new order.
     */
    var clickItemCallback: ClickItemCallback? = null
    private val dragColor: Int = dragColor
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // 设置拖动方向
        val dragFlags: Int = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // With zero or one item nothing moves and false is returned.
        if (dataList.size > 1) {
            // 设置拖动交换逻辑
            val fromPosition = source.adapterPosition
            val toPosition = target.adapterPosition
            // Adjacent swaps carry the dragged item step by step: moving from 1 to 3 swaps (1,2)
            // then (2,3), so items 2 and 3 each shift up one place.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(dataList, i, i + 1)
                }
            } else {
                // Moving from 3 to 1 swaps (3,2) then (2,1); when both positions are equal this
                // check fails and no swap happens.
                if (toPosition + 1 <= fromPosition) {
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(dataList, i, i - 1)
                    }
                }
            }
            // Sent after the list is reordered so the adapter shows the new order.
            adapter.notifyItemMoved(fromPosition, toPosition)
            clickItemCallback?.clickItemCallback("")
            return true
        }
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // 设置选中状态时候背景颜色
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            // Any active drag state colors the row; idle or null holders are skipped.
            viewHolder.itemView.setBackgroundColor(dragColor)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // 恢复状态
        super.clearView(recyclerView, viewHolder)
        if (viewHolder.itemView != null) {
            // Sets the background to transparent whatever it was before the drag.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

}
