/*
 * Lists chapter type names as tags. The tag whose name equals selectedTypeName gets the highlight
 * color, a location icon and a highlighted background. Clicking a tag stores its name as the
 * selection, rebinds all rows and then passes the name to typeNameChangeListener. Calling
 * setSelectedTypeName from outside changes the selection without notifying the listener.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.KnowledgeScheduleBean

/**
 * Desc 章节类型
 */
class CurriculumKnowledgeTypeAdapter(
    context: Context, layoutResId: Int,
    dataList: List<KnowledgeScheduleBean>
) : BaseQuickAdapter<KnowledgeScheduleBean, BaseViewHolder>(
    layoutResId, dataList
) {

    private var color99000000: Int
    private var colorFf15cfdc: Int
    /**
     * setBounds is needed because setCompoundDrawables draws with the drawable's own bounds, and
     * without them the icon would have no size. If the drawable fails to load it stays null, and
     * selected tags then show no icon.
     */
    private var defaultDrawable: Drawable?
    private var selectedTypeName: String = ""

    var typeNameChangeListener: TypeNameChangeListener? = null

    init {
        color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
        colorFf15cfdc = ContextCompat.getColor(context, R.color.color_ff15cfdc)
        defaultDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_location_green)
        if (defaultDrawable != null) {
            defaultDrawable!!.setBounds(
                0, 0, defaultDrawable!!.intrinsicWidth, defaultDrawable!!.intrinsicHeight
            )
        }
    }


    override fun convert(helper: BaseViewHolder, item: KnowledgeScheduleBean, position: Int) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        tvTitle.text = item.type_name
        // Selection is matched by name, so tags that share a name are highlighted together.
        if (selectedTypeName == item.type_name) {
            tvTitle.setTextColor(colorFf15cfdc)
            tvTitle.setCompoundDrawables(defaultDrawable, null, null, null)
            tvTitle.setBackgroundResource(R.drawable.shape_corners_14_stoke_1_1f15cfdc_ff15cfdc)
        } else {
            tvTitle.setTextColor(color99000000)
            tvTitle.setCompoundDrawables(null, null, null, null)
            tvTitle.setBackgroundResource(R.drawable.shape_corners_14_stoke_1_ffeaeaea)
        }
        // The new selection is stored and a rebind requested before the listener is told, so the
        // listener fires after the adapter's state has already changed.
        tvTitle.clickWithTrigger {
            setSelectedTypeName(item.type_name)
            if (typeNameChangeListener != null) {
                typeNameChangeListener?.typeNameChangeListener(item.type_name)
            }
        }
    }


    interface TypeNameChangeListener {
        fun typeNameChangeListener(typeName: String)
    }

    fun setSelectedTypeName(selectedTypeName: String) {
        this.selectedTypeName = selectedTypeName
        notifyDataSetChanged()
    }
}
