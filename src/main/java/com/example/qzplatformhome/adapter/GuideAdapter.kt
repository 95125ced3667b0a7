/*
 * Binds each novice-guide item into a row showing its title, tag label, author, date and optional
 * cover. Clicking a row records its position, sends a click event and opens the article details.
 * An exposure event is sent on every bind, so a row that is bound again reports again. One
 * StringBuilder is shared by convert and handleLabelString and is cleared before each use.
 */
package com.example.qzplatformhome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.PlatFormSensorUtils

/**
 * 首页 新手指南的adapter
 */
class GuideAdapter(dataList: ArrayList<FlowViewItemBean>, layoutId: Int,val clickModule: String) :
    BaseQuickAdapter<FlowViewItemBean, BaseViewHolder>(layoutId, dataList) {

    /**
     * Reused across binds to avoid allocating per row; its contents last only until the next
     * clear.
     */
    private val stringBuilder = StringBuilder()
    /**
     * 6dp converted to pixels once at construction and passed as the offset when loading covers.
     */
    private val dp6 = dp2Px(6f).toInt()

    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        val clParent = helper.getView<ConstraintLayout>(R.id.clParent)
        val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
        val rvPicture = helper.getView<View>(R.id.rvPicture)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvLabel = helper.getView<TextView>(R.id.tvLabel)
        val tvAuthor = helper.getView<TextView>(R.id.tvAuthor)
        val tvDate = helper.getView<TextView>(R.id.tvDate)
        tvTitle.text = item.title
        stringBuilder.clear()
        item.tenant?.let {
            stringBuilder.append(it.name)
            stringBuilder.append(" | ")
        }
        item.tags?.let {
            if (it.isNotEmpty()) {
                it.forEach { tag ->
                    stringBuilder.append(" # ")
                    stringBuilder.append(tag.name)
                }
            }
        }
        // Built from the tags alone: tags A and B give "A  | B", shown as "# A  | B"; no tags hide
        // the label.
        val labelString = handleLabelString(item.tags)
        if (labelString.isNullOrEmpty()) {
            tvLabel.visibility = View.GONE
        } else {
            tvLabel.visibility = View.VISIBLE
            tvLabel.text = "# $labelString"
        }

        tvAuthor.text = item.tenant?.name
        // split always returns at least one element, so dates[0] is the text before the first
        // space, or the whole value when there is none.
        val dates = item.publish_update.split(" ")
        if (dates.isEmpty()) {
            tvDate.text = item.publish_update
        } else {
            tvDate.text = dates[0]
        }
        tvDate.visibility = View.VISIBLE
        val cover: String? = item.cover
        // With no cover the whole picture container is hidden, not just the image.
        if (cover.isNullOrEmpty()) {
            rvPicture.visibility = View.GONE
        } else {
            rvPicture.visibility = View.VISIBLE
            ivPicture.loadImage(cover, offset = dp6)
        }
        // imps_position is written onto the item only at click time, just before the tracking call
        // that receives the item.
        clParent.clickWithTrigger {
            item.imps_position = position
            PlatFormSensorUtils.getInstance().handleListClickBuriedPoint("17", item, "新手指南", clickModule)
            goToArticleDetailsActivity(item)
        }
        PlatFormSensorUtils.getInstance().handleListExposureBuriedPoint("17", item, "新手指南", clickModule)

    }

    /**
     * Puts "  | " only between names, with no leading or trailing separator; null or empty tags
     * return an empty string.
     */
    private fun handleLabelString(tags: List<FlowViewItemBean.Tag>?): String {
        if (tags.isNullOrEmpty()) {
            return ""
        } else {
            stringBuilder.clear()
            tags.forEachIndexed { index, tag ->
                if (index > 0) stringBuilder.append("  | ")
                stringBuilder.append(tag.name)
            }
            return stringBuilder.toString()
        }
    }
}
