/*
 * Shows one research direction per row: its name, and below it its subjects, one per line.
 */
package com.example.qzplatformuni.adapter

import android.widget.TextView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.DirectionResult
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class DirectionAdapter(
    layoutResId: Int,
    data: MutableList<DirectionResult>
) : BaseQuickAdapter<DirectionResult, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: DirectionResult, position: Int) {
        val tvFxValue = helper.getView<TextView>(R.id.tv_fx_value)
        val tvClassContent = helper.getView<TextView>(R.id.tv_class_content)
        tvFxValue.text = item.research_direction_name
        val subjects = item.subjects
        val s = java.lang.StringBuilder()
        // A null subjects list leaves the text empty; a newline goes only between items, e.g.
        // ["A", "B", "C"] gives "A\nB\nC" with no trailing break.
        subjects?.let { itSb ->
            for (index in itSb.indices) {
                s.append(itSb[index])
                if (index < itSb.size - 1) {
                    s.append("\n")
                }
            }
        }

        tvClassContent.text = s.toString()
    }
}
