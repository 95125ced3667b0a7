/*
 * Fills the rows of a followed-content feed from FlowViewItemBean items, using the picture layout
 * for item types 0 and 3 and the video layout for type 1. For each bound row it sets the avatar,
 * title, author and publish text, then handles the cover and abstract by type. It wires clicks to
 * the article detail and tenant detail pages and reports an exposure event. The constructor's
 * pageCategory and pageMode go into both tracking maps sent through PlatFormSensorUtils.
 */
package com.example.qzplatformbase.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.loadImageCircle
import com.melrinia.kybaseapp.ArouterTurn

class ConcernFlowAdapter(
    private val pageCategory:String,
    private val dataList: List<FlowViewItemBean>,
    private val pageMode: String = "0"
) : BaseMultiItemQuickAdapter<FlowViewItemBean, BaseViewHolder>(dataList) {

    /**
     * These type keys must match item.itemType. convert reads tvAbstract only for types 0 and 3,
     * the two types given the picture layout.
     */
    init {
        addItemType(0, R.layout.adapter_concern_flow_picture)
        addItemType(1, R.layout.adapter_concern_flow_video)
        addItemType(3, R.layout.adapter_concern_flow_picture)
    }

    private val stringBuilder = StringBuilder()
    /**
     * Six dp in pixels, used as the corner size of cover images.
     */
    private val dp6 = 6f.dp2Px().toInt()
    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        val clParent = helper.getView<ConstraintLayout>(R.id.clParent)
        val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvAuthor = helper.getView<TextView>(R.id.tvAuthor)
        val tvDate = helper.getView<TextView>(R.id.tvDate)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)

        // Falls back to the default avatar resource when either the tenant or its avatar is null.
        val avatar = item.tenant?.avatar
        if (avatar != null) {
            ivAvatar.loadImageCircle(avatar, R.mipmap.icon_user_avatar_default)
        } else {
            ivAvatar.setImageResource(R.mipmap.icon_user_avatar_default)
        }
        tvTitle.text = item.title
        tvAuthor.text = item.tenant?.name?.toString() ?: ""
        // Only the text before the first space is shown; e.g. "A B" becomes "A 发布了文章", and a value
        // with no space is shown whole.
        val publishUpdates = item.publish_update.split(" ")
        tvDate.text = if (publishUpdates.isEmpty()) {
            item.publish_update + " 发布了文章"
        } else {
            publishUpdates[0] + " 发布了文章"
        }

        // Video rows load the cover with the video placeholder, while picture rows may hide the
        // cover entirely.
        if (item.itemType == 1) {
            ivPicture.loadImage(item.cover, R.mipmap.icon_platform_video_default_icon, dp6)
        } else if (item.itemType == 0 || item.itemType == 3) {
            val tvAbstract = helper.getView<TextView>(R.id.tvAbstract)
            // With no abstract, the empty abstract view stays visible only when the title fits on
            // one line, and it is hidden when the title wraps.
            if (item.abstract.isNullOrEmpty()) {
                tvAbstract.text = ""
                if (tvTitle.lineCount == 0) {
                    // 标题尚未排版时，等布局完成后再判断
                    tvAbstract.post {
                        handleShowAbstractStatus(tvTitle, tvAbstract)
                    }
                } else {
                    handleShowAbstractStatus(tvTitle, tvAbstract)
                }
            } else {
                tvAbstract.text = item.abstract
                tvAbstract.visibility = View.VISIBLE
            }
            // A null or empty cover removes the picture with GONE, so the row leaves no blank
            // space for it.
            if (item.cover.isNullOrEmpty()) {
                ivPicture.visibility = View.GONE
            } else {
                ivPicture.visibility = View.VISIBLE
                ivPicture.loadImage(item.cover, cornerSize = dp6)
            }
        }

        // Listeners are attached on every bind, so each click acts on the item bound to the row at
        // that time.
        clParent.clickWithTrigger {
            goToArticleDetailsActivity(item)
            handleClickBuriedPoint(item)
        }

        ivAvatar.clickWithTrigger {
            ArouterTurn.goToPlatFormTenantDetailsActivity(item.tenant?.id)
        }
        tvAuthor.clickWithTrigger {
            ArouterTurn.goToPlatFormTenantDetailsActivity(item.tenant?.id)
        }
        // Runs on every bind, so a row scrolled back into view reports its exposure again.
        handleExposureBuriedPoint(item)
    }

    /**
     * Relies on tvTitle already being laid out, because lineCount is 0 before layout and would
     * leave the abstract visible.
     */
    private fun handleShowAbstractStatus(tvTitle: TextView, tvAbstract: TextView) {
        tvAbstract.visibility = if (tvTitle.lineCount > 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Builds the exposure map from the adapter's page category and mode plus the item's page
     * number, position, type, id and title; the click map below sends the same values under click_
     * keys.
     */
    private fun handleExposureBuriedPoint(item: FlowViewItemBean) {
        val datas = HashMap<String, Any>()
        datas["page_category"] = pageCategory
        datas["imps_module"] = pageMode
        datas["imps_pageNum"] = item.imps_pageNum
        datas["imps_position"] = item.imps_position
        datas["content_type"] = item.info_type
        datas["content_id"] = item.uuid
        datas["content_name"] = item.title
        PlatFormSensorUtils.getInstance().handleInformationFlowExposureBuriedPoint(datas)
    }

    private fun handleClickBuriedPoint(item: FlowViewItemBean) {
        val datas = HashMap<String, Any>()
        datas["page_category"] = pageCategory
        datas["click_module"] = pageMode
        datas["click_pageNum"] = item.imps_pageNum
        datas["click_position"] = item.imps_position
        datas["content_type"] = item.info_type
        datas["content_id"] = item.uuid
        datas["content_name"] = item.title
        PlatFormSensorUtils.getInstance().handleInformationFlowClickBuriedPoint(datas)
    }
}
