/*
 * Binds a school ranking list. Each row shows the sort value, the school name and a tag line, gets
 * a banded background, and opens a school information page built from school_id when tapped.
 * Background colours are decided the first time a row is bound and stored on the item, so later
 * rebinds reuse them. Rows with equal sort values share a band.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ProfessionRankingsItemBean
import com.melrinia.kybaseapp.ArouterTurn

/**
 *description:专业排名
 */
class ProfessionRankingsAdapter(
    val context: Context,
    private val dataList: ArrayList<ProfessionRankingsItemBean>,
    resourceId: Int
) : BaseQuickAdapter<ProfessionRankingsItemBean, BaseViewHolder>(resourceId, dataList) {


    /**
     * Shared buffer that is cleared before each row's tag line is built.
     */
    private val stringBuilder = StringBuilder()
    private var colorFffff9ea = ContextCompat.getColor(context, R.color.color_fffff9ea)//背是否景色更改
    private var colorFfffffff = ContextCompat.getColor(context, R.color.color_ffffffff)//背是否景色更改


    override fun convert(
            holder: BaseViewHolder,
            data: ProfessionRankingsItemBean,
            position: Int
    ) {

        val clParent = holder.getView<ConstraintLayout>(R.id.clParent)
        val tvResult = holder.getView<TextView>(R.id.tvResult)
        val tvCollegeName = holder.getView<TextView>(R.id.tvCollegeName)
        val tvDescribe = holder.getView<TextView>(R.id.tvDescribe)

        tvResult.text = data.sort
        tvCollegeName.text = data.school_name
        stringBuilder.clear()
        if (data.is985 == 1) {
            stringBuilder.append(985)
            stringBuilder.append(" | ")
        }
        if (data.is211 == 1) {
            stringBuilder.append(211)
            stringBuilder.append(" | ")
        }
        if (data.is_score == 1) {
            stringBuilder.append("自主划线")
            stringBuilder.append(" | ")
        }
        // Tags appear only for flags equal to 1, and the rank always closes the line. For example,
        // is985 = 1, is211 = 0, is_score = 1 and rank 12 give "985 | 自主划线 | 综合排名12".
        stringBuilder.append("综合排名")
        stringBuilder.append(data.rank)
        tvDescribe.text = stringBuilder.toString()
        // A colour of 0 marks an item that has not been coloured yet. For example, sort values 1,
        // 1, 2 give rows 0 and 1 colorFffff9ea, because row 1 copies its tie. Row 2 gets
        // colorFfffffff, because the previous band was colorFffff9ea.
        if (data.backgroundColor == 0){
            if (position == 0){
                data.backgroundColor = colorFffff9ea
            }else{
                val get = dataList.get(position - 1)
                // If the previous item has not been coloured yet, its value is 0. That falls
                // through to the last branch, which gives colorFffff9ea.
                if (get.sort == data.sort && get.backgroundColor != 0){
                    data.backgroundColor = get.backgroundColor
                }else{
                    if (get.backgroundColor == colorFffff9ea){
                        data.backgroundColor = colorFfffffff
                    }else{
                        data.backgroundColor = colorFffff9ea
                    }
                }
            }
        }
        clParent.setBackgroundColor(data.backgroundColor)
        clParent.clickWithTrigger {
            val link_url = "https://bang.platform.example/schoolinfo?c=${data.school_id}"
            ArouterTurn.getAppService().analysisUrl(context, link_url)
        }
    }
}
