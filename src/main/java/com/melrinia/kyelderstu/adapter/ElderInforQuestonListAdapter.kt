/*
 * Binds each question item into a list row, putting its question and its answer into two text
 * views.
 */
package com.melrinia.kyelderstu.adapter

import android.content.Context
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.ElderInforDetailQuestion
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class ElderInforQuestonListAdapter(context: Context, layoutResId: Int, data: MutableList<ElderInforDetailQuestion>?) :
    BaseQuickAdapter<ElderInforDetailQuestion, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ElderInforDetailQuestion?, position: Int) {
        // A null item sets no text, so the recycled row keeps whatever its previous binding left.
        item?.let {
            helper?.setText(R.id.tvQuestioninfo, it.question)
            helper?.setText(R.id.kyQuestionIntro, it.answer)
        }
    }
}
