/*
 * Renders ExamNoticesCategoryBean tags as pill-style rows and highlights the row whose position
 * equals mPosition. For each row, convert picks the selected or default background, bold state and
 * text colour, and sets tag_name at a fixed size. Taps are only forwarded as the row's position to
 * the external TitleItemClickListener. This adapter never changes mPosition, so the caller must
 * update it and rebind for the highlight to move.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.ExamNoticesCategoryBean
import com.example.qzplatformhome.R
import com.example.qzplatformhome.interfaces.TitleItemClickListener
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

import java.util.ArrayList

class TitleAdapter(
    val context: Context, dataList: ArrayList<ExamNoticesCategoryBean>,
    layoutId: Int
) : BaseQuickAdapter<ExamNoticesCategoryBean, BaseViewHolder>(layoutId, dataList) {
    /**
     * Index of the highlighted row. The default 0 highlights the first tag until the caller sets
     * another value.
     */
    var mPosition = 0
    private val defaultColor = ContextCompat.getColor(context, R.color.color_66000000)
    private val selectedColor = ContextCompat.getColor(context, R.color.color_ffffffff)
    private var defaultDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.shape_rectangle_17_fff1f1f1)
    private var selectedDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.shape_rectangle_17_ff01a7fd)
    var listener: TitleItemClickListener? = null
    override fun convert(helper: BaseViewHolder?, item: ExamNoticesCategoryBean?, position: Int) {
        val rl_parent = helper?.getView<RelativeLayout>(R.id.rl_parent)
        val tvTitle = helper?.getView<TextView>(R.id.tvTitle)
        val background = helper?.getView<LinearLayout>(R.id.l1_bg)
        // Through Kotlin's textSize property this calls TextView.setTextSize(float), which treats
        // 14 as sp.
        val size: Float = 14F
        tvTitle?.textSize = size
        // Both branches set background, bold and colour together, so a recycled row never keeps
        // the styling of a previously selected tag.
        if (position == mPosition) {
            background?.background = selectedDrawable
            tvTitle?.paint?.isFakeBoldText = true
            tvTitle?.setTextColor(selectedColor)
        } else {
            background?.background = defaultDrawable
            tvTitle?.paint?.isFakeBoldText = false
            tvTitle?.setTextColor(defaultColor)
        }
        tvTitle?.setText(item?.tag_name)


        // The position captured at bind time is passed on; with no listener set, a tap does
        // nothing.
        rl_parent?.clickWithTrigger {
            listener?.onClick(position)
        }

    }
}
