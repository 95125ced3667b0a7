/*
 * Shows a drop-down menu with two sort choices, time and knowledge, and reports the tapped one to
 * a registered callback as 1 or 2. The constructor builds the window and its content view first,
 * then loads four icons and sets their bounds. showType then highlights one row by swapping text
 * colors and icons, and anchors the popup below a view. Tapping a row calls the callback, if one
 * is set, and then dismisses the popup.
 */
package com.garrora.qz.curriculumlibrary.windows

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

class CurriculumTypePopupWindow(val context: Context) : PopupWindow(context) {
    /**
     * Highlight color for the selected row, while the color below marks the unselected row. Both
     * are resolved before the init block runs, because property initializers declared above it
     * execute first.
     */
    private val colorFf15cfdc = ContextCompat.getColor(context, R.color.color_ff15cfdc)
    private val colorCc000000 = ContextCompat.getColor(context, R.color.color_cc000000)

    private var drawableTimeSortBlack: Drawable? = null
    private var drawableTimeSortGreen: Drawable? = null
    private var drawableKnowledgeSortBlack: Drawable? = null
    private var drawableKnowledgeSortGreen: Drawable? = null
    private lateinit var tvTime: TextView
    private lateinit var tvKnowledge: TextView
    private var itemClick: ItemClickCallback? = null

    init {
        initView()

        drawableTimeSortBlack = ContextCompat.getDrawable(context, R.mipmap.icon_time_sort_black)
        // Bounds are set here because setCompoundDrawables draws a drawable with its existing
        // bounds, so without them the icon would not show. If getDrawable returned null, the safe
        // call skips this step.
        drawableTimeSortBlack?.setBounds(0, 0, drawableTimeSortBlack!!.intrinsicWidth, drawableTimeSortBlack!!.intrinsicHeight)
        drawableTimeSortGreen = ContextCompat.getDrawable(context, R.mipmap.icon_time_sort_green)
        drawableTimeSortGreen?.setBounds(0, 0, drawableTimeSortGreen!!.intrinsicWidth, drawableTimeSortGreen!!.intrinsicHeight)

        drawableKnowledgeSortBlack = ContextCompat.getDrawable(context, R.mipmap.icon_knowledge_sort_black)
        drawableKnowledgeSortBlack?.setBounds(0, 0, drawableKnowledgeSortBlack!!.intrinsicWidth, drawableKnowledgeSortBlack!!.intrinsicHeight)
        drawableKnowledgeSortGreen = ContextCompat.getDrawable(context, R.mipmap.icon_knowledge_sort_green)
        drawableKnowledgeSortGreen?.setBounds(0, 0, drawableKnowledgeSortGreen!!.intrinsicWidth, drawableKnowledgeSortGreen!!.intrinsicHeight)
    }

    private fun initView() {
        this.isFocusable = true
        this.isOutsideTouchable = true
        // A non-null background works together with isOutsideTouchable so that touches outside the
        // popup can dismiss it.
        this.setBackgroundDrawable(BitmapDrawable())
        this.isTouchable = true
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val mView: View = LayoutInflater.from(context).inflate(R.layout.popup_window_curriculum_type, null, false)
        tvTime = mView.findViewById(R.id.tvTime)
        tvKnowledge = mView.findViewById(R.id.tvKnowledge)
        tvTime.clickWithTrigger {
            // The callback receives 1 for time and 2 for knowledge, the same codes showType
            // expects. Nothing is reported if no callback has been registered.
            itemClick?.itemClickCallback(1)
            dismiss()
        }
        tvKnowledge.clickWithTrigger {
            itemClick?.itemClickCallback(2)
            dismiss()
        }
        contentView = mView
    }

    //显示popupWindow
    fun showType(type: Int, view: View) {
        // Type 1 highlights the time row, and any other value, not only 2, highlights the
        // knowledge row.
        if (type == 1) {
            tvTime.setTextColor(colorFf15cfdc)
            tvKnowledge.setTextColor(colorCc000000)
            tvTime.setCompoundDrawables(drawableTimeSortGreen, null, null, null)
            tvKnowledge.setCompoundDrawables(drawableKnowledgeSortBlack, null, null, null)
        } else {
            tvTime.setTextColor(colorCc000000)
            tvKnowledge.setTextColor(colorFf15cfdc)
            tvTime.setCompoundDrawables(drawableTimeSortBlack, null, null, null)
            tvKnowledge.setCompoundDrawables(drawableKnowledgeSortGreen, null, null, null)
        }
        // The popup is shifted left by four times this offset and down by one offset. For example,
        // if dp2Px(8f) yields 24, the x and y offsets are -96 and 24.
        val offx = dp2Px(8f).toInt()
        this.showAsDropDown(view, -4 * offx, offx)
    }

    //设置popupWindow的点击事件
    fun setItemClickCallback(itemClick: ItemClickCallback) {
        this.itemClick = itemClick
    }
}
