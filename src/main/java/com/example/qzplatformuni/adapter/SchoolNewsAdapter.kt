/*
 * A multi-type feed adapter. Type 100 renders a compact article row, and types 0, 1 and 3 render a
 * picture or video card. Both paths build tag text in one shared StringBuilder field and open the
 * article detail when tapped. Each tap also sends a click event that combines constructor values
 * with item fields. convert writes the bind position into the item's imps_position when that field
 * is still 0, and the tracking maps report that value.
 */
package com.example.qzplatformuni.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.loadImageRoundedCornersImageVague
import java.util.HashMap

/**
 * @tags 学校新闻
 */
class SchoolNewsAdapter(
    private val pageCategory: String,
    private val dataList: ArrayList<FlowViewItemBean>,
    private val pageMode: String = "0",
    private val subPageCategory: String = ""
) : BaseMultiItemQuickAdapter<FlowViewItemBean, BaseViewHolder>(dataList) {
    /**
     * Maps itemType values to layouts; types 0 and 3 share the same picture layout.
     */
    init {
        addItemType(1, R.layout.adapter_informaton_flow_video_2)
        addItemType(0, R.layout.adapter_informaton_flow_picture_2)
        addItemType(3, R.layout.adapter_informaton_flow_picture_2)
        addItemType(100, R.layout.adapter_college_home_article_2)
    }

    /**
     * Reused by convert and handleLabelString. It is cleared before each build, so its content is
     * valid only until the next call.
     */
    private val stringBuilder = StringBuilder()

    /**
     * Pixel sizes for the corner radii, computed once when the adapter is constructed.
     */
    private val dp6 = dp2Px(6F).toInt()
    private val dp8 = dp2Px(8F).toInt()

    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        // 学校新闻
        if (item.itemType == 100) {
            val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            val tvTags = helper.getView<TextView>(R.id.tvTags)
            val ivType = helper.getView<ImageView>(R.id.ivType)
            val viewLine = helper.getView<View>(R.id.viewLine)
            // Builds "tenant | " followed by " # tag" for each tag. For example, tenant A with
            // tags X and Y gives "A |  # X # Y".
            stringBuilder.clear()
            item.tenant?.run {
                stringBuilder.append(name)
                stringBuilder.append(" | ")
            }

            if (!item.tags.isNullOrEmpty()) {
                for (tag in item.tags!!) {
                    stringBuilder.append(" # ")
                    stringBuilder.append(tag.name)
                }
            }

            // info_type 1 selects the video icon; any other value selects the article icon.
            if (item.info_type == 1) {
                ivType.setImageResource(R.mipmap.icon_platform_video_tip)
            } else {
                ivType.setImageResource(R.mipmap.icon_platform_video_article)
            }

            tvTitle.text = item.title
            tvTags.text = stringBuilder.toString()

            // The divider is hidden only for the last entry of dataList and shown otherwise.
            // Setting it both ways matters because row views are recycled.
            if (position == dataList.size - 1) {
                viewLine.visibility = View.GONE
            } else {
                viewLine.visibility = View.VISIBLE
            }

            rlParent.clickWithTrigger {
                goToArticleDetailsActivity(item)
                handleClickBuriedPoint(item)
            }
        } else {
            val clParent = helper.getView<ConstraintLayout>(R.id.clParent)
            val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            val tvLabel = helper.getView<TextView>(R.id.tvLabel)
            val tvAuthor = helper.getView<TextView>(R.id.tvAuthor)
            val tvDate = helper.getView<TextView>(R.id.tvDate)

            tvTitle.text = item.title

            // Tags are joined with "  | " and prefixed with "# ". For example, tags a and b
            // display as "# a  | b". An empty result hides the label.
            val labels = handleLabelString(item.tags)
            if (labels.isEmpty()) {
                tvLabel.visibility = View.GONE
            } else {
                tvLabel.visibility = View.VISIBLE
                tvLabel.text = "# $labels"
            }

            tvAuthor.text = item.tenant?.name

            // split always returns at least one element, so the date shows the text before the
            // first space, e.g. "d t" shows "d".
            val split = item.publish_update.split(" ")
            if (split.isEmpty()) {
                tvDate.text = item.publish_update
            } else {
                tvDate.text = split[0]
            }

            // Reset to visible on every bind because recycled views may still be hidden from a
            // video item. The video branch then hides it again.
            tvDate.visibility = View.VISIBLE

            if (item.itemType == 1) {
                tvDate.visibility = View.INVISIBLE

                // Any exception thrown while sizing or loading is caught and printed, which can
                // leave the card partly bound.
                try {
                    val ivPicture1 = helper.getView<ImageView>(R.id.ivPicture1)
                    val imageViewHeight = dp2Px(80F).toInt()
                    var imageViewWidth = imageViewHeight
                    val coverScale = item.cover_scale
                    val split1 = coverScale.split(":")
                    // For a cover_scale of "w:h", width = 80dp in px × w ÷ h using integer math.
                    // For example, 16:9 at 240px height gives 426px. Without a colon, the width
                    // stays equal to the height.
                    if (coverScale.contains(":") && split1.size >= 2) {
                        imageViewWidth = imageViewHeight * StringUtils.getInstance()
                            .parseString2Int(split1[0]) / StringUtils.getInstance()
                            .parseString2Int(split1[1])
                    }
                    // Only ivPicture is resized; ivPicture1 keeps its layout size.
                    val layoutParams = ivPicture.layoutParams
                    layoutParams.height = imageViewHeight
                    layoutParams.width = imageViewWidth

                    // Covers at least 124dp wide show alone with 6dp corners. Narrower ones, such
                    // as 1:1 at 80dp, also show ivPicture1 loaded through the rounded-corners
                    // helper with 8dp.
                    if (imageViewWidth >= dp2Px(124F).toInt()) {
                        ivPicture1.visibility = View.GONE
                        ivPicture.loadImage(
                            item.cover,
                            R.mipmap.icon_platform_video_default_icon,
                            dp6
                        )
                    } else {
                        ivPicture.loadImage(
                            item.cover,
                            R.mipmap.icon_platform_video_default_icon
                        )
                        ivPicture1.visibility = View.VISIBLE
                        ivPicture1.loadImageRoundedCornersImageVague(item.cover, dp8)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (item.itemType == 0 || item.itemType == 3) {
                val rvImageView = helper.getView<View>(R.id.rvPicture)
                // The picture container is hidden when cover is null or empty, leaving a text-only
                // card.
                if (item.cover.isNullOrEmpty()) {
                    rvImageView.visibility = View.GONE
                } else {
                    rvImageView.visibility = View.VISIBLE
                    ivPicture.loadImage(item.cover, 0, dp6, false)
                }
            }

            clParent.clickWithTrigger {
                goToArticleDetailsActivity(item)
                handleClickBuriedPoint(item)
            }
        }

        // imps_position is written only while it is 0. An item keeps the first position it was
        // bound at, and the item at position 0 stays 0.
        if (item.imps_position == 0) {
            item.imps_position = position
        }

    }

    /**
     * 获取该文章是否有摘要，并准备好展示的规则
     */
    private fun handleShowAbstractStatus(tvTitle: TextView, tvAbstract: TextView) {
        // Both branches hide the abstract view, so the abstract never shows whatever the line
        // count.
        if (tvTitle.lineCount > 1) {
            //这种类型，直接展示title和标签，不展示摘要
            tvAbstract.visibility = View.GONE
        } else {
            //暂时没有摘要功能
            tvAbstract.visibility = View.GONE
        }
    }

    /**
     * 处理标签显示
     */
    private fun handleLabelString(tags: List<FlowViewItemBean.Tag>?): String {
        // Null or empty tags return "" without touching the shared builder.
        if (tags.isNullOrEmpty()) {
            return ""
        }
        stringBuilder.clear()
        tags.forEachIndexed { index, tag ->
            if (index > 0) {
                stringBuilder.append("  | ")
            }
            stringBuilder.append("${tag.name}")
        }
        return stringBuilder.toString()
    }

    /**
     * item曝光时埋点
     */
    private fun handleExposureBuriedPoint(item: FlowViewItemBean) {
        // Holds the same values as the click event, but under imps_ keys. The map is cast to
        // HashMap<String, Any> without copying, so null values pass through.
        val properties = HashMap<String, Any?>()
        properties["page_category"] = pageCategory
        properties["sub_page_category"] = subPageCategory
        properties["imps_module"] = pageMode
        properties["imps_pageNum"] = item.imps_pageNum
        properties["imps_position"] = item.imps_position
        properties["content_type"] = item.info_type
        properties["content_id"] = item.uuid
        properties["content_name"] = item.title
        PlatFormSensorUtils.getInstance().handleInformationFlowExposureBuriedPoint(properties as HashMap<String, Any>)
    }

    /**
     * 点击item时埋点
     */
    internal fun handleClickBuriedPoint(item: FlowViewItemBean) {
        // Builds the click event keys from the constructor values plus the item's page number,
        // recorded position, type, id and title.
        val properties = HashMap<String, Any?>()
        properties["page_category"] = pageCategory //当前页面名称
        properties["sub_page_category"] = subPageCategory //子页面名称
        properties["click_module"] = pageMode //分类名称
        properties["click_pageNum"] = item.imps_pageNum //当前页面码数
        properties["click_position"] = item.imps_position //信息条码
        properties["content_type"] = item.info_type //内容类型
        properties["content_id"] = item.uuid //文章ID
        properties["content_name"] = item.title //文章标题
        PlatFormSensorUtils.getInstance().handleInformationFlowClickBuriedPoint(properties as HashMap<String, Any>)
    }
}
