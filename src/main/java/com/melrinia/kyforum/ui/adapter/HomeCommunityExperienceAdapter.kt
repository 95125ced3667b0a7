/*
 * Binds experience cards in a hot feed: the title, the tags joined into one line, and a like
 * count, while the view count is always hidden. Tapping a card opens the article detail for a
 * logged-in user and records a click event; otherwise it sends the user to login and records
 * nothing. Every bind also records an exposure event. Both tracking methods fill a map with the
 * same page fields and content identifiers, and differ only in the keys for page number and
 * position and in the tracker call.
 */
package com.melrinia.kyforum.ui.adapter

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyforum.R

class HomeCommunityExperienceAdapter(layoutId: Int, data: MutableList<out FlowViewItemBean>) :
    BaseQuickAdapter<FlowViewItemBean, BaseViewHolder>(layoutId, data) {

    private val builder = SpannableStringBuilder()


    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvDescribe = helper.getView<TextView>(R.id.tvDescribe)
        val tvCheckCount = helper.getView<TextView>(R.id.tvCheckCount)
        val tvPraiseCount = helper.getView<TextView>(R.id.tvPraiseCount)

        tvTitle.text = item.title

        // Tags are joined with a padded bar between them but not after the last, so A, B, C gives
        // "A  |  B  |  C"; a null or empty list hides the line.
        if (!item.tags.isNullOrEmpty()) {
            tvDescribe.visibility = View.VISIBLE
            var tagDes = ""
            item.tags?.forEachIndexed { index, tag ->
                tagDes += tag.name
                if (index < item.tags!!.size - 1) {
                    tagDes += "  |  "
                }
            }
            tvDescribe.text = tagDes
        } else {
            tvDescribe.visibility = View.GONE
        }

        tvCheckCount.visibility = View.GONE

        tvPraiseCount.text = item.like_num.toString()

        rlParent.clickWithTrigger {
            if (ArouterTurn.getLoginService().isUserLogin()) {
                goToArticleDetailsActivity(item)
                handleClickBuriedPoint(item)
            } else {
                ArouterTurn.goToLogin(false)
            }
        }
        // This runs on every bind, so a card that is scrolled away and back is reported as exposed
        // again.
        handleExposureBuriedPoint(item)
    }

    private fun handleExposureBuriedPoint(item: FlowViewItemBean) {
        var map = HashMap<String, Any>()
        map["page_category"] = "16"
        map["sub_page_category"] = "热门-学长经验"
        map["imps_module"] = ""
        map["imps_pageNum"] = item.imps_pageNum
        map["imps_position"] = item.imps_position
        map["content_type"] = item.info_type
        map["content_id"] = item.uuid
        map["content_name"] = item.title
        PlatFormSensorUtils.getInstance().handleInformationFlowExposureBuriedPoint(map)
    }

    /**
     * 处理信息流卡片点击埋点
     */
    internal fun handleClickBuriedPoint(item: FlowViewItemBean) {
        var map = HashMap<String, Any>()
        map["page_category"] = "16"
        map["sub_page_category"] = "热门-学长经验"
        map["imps_module"] = ""
        // The click event reuses the imps_pageNum and imps_position values from exposure, stored
        // under click_ keys.
        map["click_pageNum"] = item.imps_pageNum
        map["click_position"] = item.imps_position
        map["content_type"] = item.info_type
        map["content_id"] = item.uuid
        map["content_name"] = item.title
        PlatFormSensorUtils.getInstance().handleInformationFlowClickBuriedPoint(map)
    }

}
