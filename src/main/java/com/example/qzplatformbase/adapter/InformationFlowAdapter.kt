/*
 * Binds a list of FlowViewItemBean into a RecyclerView, choosing one of four registered layouts by
 * itemType, and fills in title, tags, publisher, date, covers and audit status. Type 100 rows get
 * a compact article line; all other types share a card branch, with extra video sizing for type 1
 * and abstract and status handling for types 0 and 3. Click handlers route by login state and
 * audit_flag to a web view or native article details. Every bind records a first-seen position on
 * the item and sends an exposure map, and every handled click sends a click map, both through
 * PlatFormSensorUtils.
 */
package com.example.qzplatformbase.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.configs.Constant
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.loadImageRoundedCornersImageVague
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn

/**
 * pageCategory, pageMode and subPageCategory are copied into every analytics map. dataList is
 * handed to the base adapter and also read here to detect the last row.
 */
class InformationFlowAdapter(
        private  val pageCategory: String,
        private val dataList: List<FlowViewItemBean>,
        private  val pageMode: String = "0",
        private  val subPageCategory:String = "",
) : BaseMultiItemQuickAdapter<FlowViewItemBean, BaseViewHolder>(dataList) {
    /**
     * Shared by the type-100 branch and handleLabelString. Each use clears it first and copies the
     * result out with toString, so its contents only last until the next bind.
     */
    private val stringBuilder = StringBuilder()
    /**
     * Pixel sizes are computed once at construction and reused as corner radii for image loading.
     */
    private val dp6= dp2Px(6f).toInt()
    private val dp8= dp2Px(8f).toInt()

    /**
     * Types 0 and 3 share the picture layout, so convert handles them in the same article branch.
     */
    init {
        addItemType(0, R.layout.adapter_informaton_flow_picture)
        addItemType(1, R.layout.adapter_informaton_flow_video)
        addItemType(3, R.layout.adapter_informaton_flow_picture)
        addItemType(100, R.layout.adapter_college_home_article)
    }

    /**
     * itemType 100 takes the compact branch; every other type takes the card branch, whose views
     * must exist in both the picture and the video layouts.
     */
    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        if (item.itemType == 100) {
            val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            val tvTags = helper.getView<TextView>(R.id.tvTags)
            val ivType = helper.getView<ImageView>(R.id.ivType)
            val viewLine = helper.getView<View>(R.id.viewLine)

            // For tenant "A" with tags x and y, the text becomes "A |  # x # y". With no tenant
            // and no tags, it is empty.
            stringBuilder.clear()
            item.tenant?.let { tenant ->
                stringBuilder.append(tenant.name)
                stringBuilder.append(" | ")
            }
            item.tags?.let { tags ->
                for (tag in tags) {
                    stringBuilder.append(" # ")
                    stringBuilder.append(tag.name)
                }
            }
            // An info_type of 1 shows the video icon; any other value shows the article icon.
            if (item.info_type == 1) {
                ivType.setImageResource(R.mipmap.icon_platform_video_tip)
            } else {
                ivType.setImageResource(R.mipmap.icon_platform_video_article)
            }
            tvTitle.text = item.title
            tvTags.text = stringBuilder.toString()

            // Both states are set explicitly because a recycled holder may carry the previous
            // row's visibility, so only the final row hides its divider.
            if (position == dataList.size - 1) {
                viewLine.visibility = View.GONE
            } else {
                viewLine.visibility = View.VISIBLE
            }
            rlParent.clickWithTrigger {
                goToArticleDetailsActivity(item)
                handleClickBuriedPoint(item)
            }
        }else{
            val clParent = helper.getView<ConstraintLayout>(R.id.clParent)
            val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            val tvLabel = helper.getView<TextView>(R.id.tvLabel)
            val tvAuthor = helper.getView<TextView>(R.id.tvAuthor)
            val tvDate = helper.getView<TextView>(R.id.tvDate)
            //标题
            tvTitle.text = item.title
            // handleLabelString returns an empty string for null or empty tags, which hides the
            // label instead of leaving a blank gap.
            val tags = handleLabelString(item.tags)
            if (tags.isEmpty()) {
                tvLabel.visibility = View.GONE
            } else {
                tvLabel.visibility = View.VISIBLE
                tvLabel.text = tags
            }
            // A missing tenant or a null name hides the author line.
            val tenantName = item.tenant?.name
            if (tenantName == null) {
                tvAuthor.visibility = View.GONE
            } else {
                tvAuthor.visibility = View.VISIBLE
                tvAuthor.text = "发布者：$tenantName"
            }
            // Kotlin's split always returns at least one element, so the first space-separated
            // part is shown. A value with no spaces is shown whole.
            val split = item.publish_update.split(" ")
            if (split.isEmpty()) {
                tvDate.text = item.publish_update
            } else {
                tvDate.text = split[0]
            }
            // Reset to visible because a recycled holder may still be INVISIBLE from an earlier
            // video row.
            tvDate.visibility = View.VISIBLE
            if (item.itemType == 1) {
                // INVISIBLE rather than GONE, so the date still takes up its space in the layout.
                tvDate.visibility = View.INVISIBLE
                //视频
                try {
                    val ivPictureBg = helper.getView<ImageView>(R.id.ivPicture1)
                    // Height is fixed at 80dp and width scales by cover_scale. At density 3, 80dp
                    // is 240px; "16:9" gives 16*240/9 = 426px. A second part that parses to zero
                    // makes the integer division throw, which the catch below absorbs.
                    val dp124 = dp2Px(80f).toInt()
                    var width = dp124.toInt()
                    var height = dp124.toInt()
                    if (item.cover_scale.contains(":")) {
                        val numbers = item.cover_scale.split(":")
                        if (numbers.size >= 2) {
                            width = StringUtils.getInstance().parseString2Int(numbers[0]) * dp124 / StringUtils.getInstance().parseString2Int(numbers[1])
                        }
                    }
                    val layoutParams = ivPicture.layoutParams
                    layoutParams.height = height
                    layoutParams.width = width
                    // Against 124dp (372px at density 3), 426px is wide enough, so the cover alone
                    // is shown with rounded corners. "3:4" gives 180px, so the cover is drawn
                    // narrow over a blurred copy of itself.
                    if (width >= dp2Px(124f).toInt()) {
                        ivPictureBg.visibility = View.GONE
                        ivPicture.loadImage(item.cover, R.mipmap.icon_platform_video_default_icon, dp6)
                    } else {
                        ivPicture.loadImage(item.cover, R.mipmap.icon_platform_video_default_icon)
                        ivPictureBg.visibility = View.VISIBLE
                        ivPictureBg.loadImageRoundedCornersImageVague(item.cover, dp8)
                    }
                } catch (e: Exception) {
                    // A failure while sizing is only printed. The click handler and exposure
                    // tracking below are still set for the row.
                    e.printStackTrace()
                }
            }else if (item.itemType==0||item.itemType==3){
                //文章
                var rvPicture = helper.getView<View>(R.id.rvPicture)
                val tvAbstract = helper.getView<TextView>(R.id.tvAbstract)
                val tvStatus = helper.getView<TextView>(R.id.tvStatus)
                // When the abstract is empty, the full content is shown instead, so the abstract
                // view is always visible for these types.
                if (TextUtils.isEmpty(item.abstract)){
                    tvAbstract.text=item.content
                    tvAbstract.visibility=View.VISIBLE
                }else{
                    tvAbstract.text=item.abstract
                    tvAbstract.visibility=View.VISIBLE
                }
                if (item.cover.isNullOrEmpty()){
                    rvPicture.visibility=View.GONE
                }else{
                    rvPicture.visibility=View.VISIBLE
                    ivPicture.loadImage(item.cover,R.mipmap.icon_platform_article_default_icon,dp6)
                }
                // Flags 0 and 3 show the same pending text and color, and 1 shows the rejected
                // text. Flag 2 hides the status, and any other value shows blank text.
                when(item.audit_flag){
                    0 -> {
                        tvStatus.text="审核中"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.color_fff08225))
                    }
                    1-> {
                        tvStatus.text="未通过,需修改"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.color_fff42727))
                    }
                    2-> {
                        tvStatus.visibility=View.GONE
                    }
                    3-> {
                        tvStatus.text="审核中"
                        tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.color_fff08225))
                    }
                    else ->{
                        tvStatus.text=""
                    }
                }
                // Restores visibility for every flag but 2, since a recycled holder may have been
                // hidden by an approved row.
                if (item.audit_flag != 2) {
                    tvStatus.visibility=View.VISIBLE
                }
            }
            // Login is required; otherwise mContext is cast to Activity to open the login screen.
            // Flags 0 and 3 open the details URL in the web view, 1 opens the edit URL, and 2 or
            // any other value opens native article details. isTest picks the test or production
            // URL template, with uuid filled in. A click is recorded only when logged in.
            clParent.clickWithTrigger {
               if (BaseAppKeyService.isLogin()){
                   when(item.audit_flag){
                       0 ->{
                           //审核中
                           var url=""
                           if (BaseAppKeyService.isTest()){
                               url=String.format(Constant.SENIOR_EXPERIENCE_DETAILS_TEST_URL,item.uuid)
                           }else{
                               url=String.format(Constant.SENIOR_EXPERIENCE_DETAILS_URL,item.uuid)
                           }
                           ARouter.getInstance().build("/qz/webview").withString("url",url).withBoolean("showRefresh",false).navigation()
                           handleClickBuriedPoint(item)
                       }
                       1-> {
                           //未通过
                           var url=""
                           if (BaseAppKeyService.isTest()){
                               url=String.format(Constant.SENIOR_EDIT_EXPERIENCE_TEST_URL,item.uuid)
                           }else{
                               url=String.format(Constant.SENIOR_EDIT_EXPERIENCE_URL,item.uuid)
                           }
                           ARouter.getInstance().build("/qz/webview").withString("url",url).withBoolean("showRefresh",false).navigation()
                           handleClickBuriedPoint(item)
                       }
                       2-> {
                           //已审核通过
                           goToArticleDetailsActivity(item)
                           handleClickBuriedPoint(item)
                       }
                       3-> {
                           var url=""
                           if (BaseAppKeyService.isTest()){
                               url=String.format(Constant.SENIOR_EXPERIENCE_DETAILS_TEST_URL,item.uuid)
                           }else{
                               url=String.format(Constant.SENIOR_EXPERIENCE_DETAILS_URL,item.uuid)
                           }
                           ARouter.getInstance().build("/qz/webview").withString("url",url).withBoolean("showRefresh",false).navigation()
                           handleClickBuriedPoint(item)
                       }
                       else ->{
                           goToArticleDetailsActivity(item)
                           handleClickBuriedPoint(item)
                       }
                   }
               }else{
                  ArouterTurn.goToLoginWithActivity(false, mContext as Activity)
               }
            }
        }
        // Position is stored only while imps_position is still 0, so later rebinds after list
        // shifts keep the first position recorded. The row at position 0 simply rewrites 0.
        if (item.imps_position == 0) {
            item.imps_position = position
        }
        // Exposure is sent on every bind, including rebinding the same item after scrolling.
        handleExposureBuriedPoint(item)
    }
    /**
     * 是否显示内容摘要
     */
    private fun handleShowAbstractStatus(tvTitle: TextView, tvAbstract: TextView) {
        if (tvTitle.lineCount > 1) {
            tvAbstract.visibility = View.GONE
        } else {
            tvAbstract.visibility = View.VISIBLE
        }
    }
    /**
     * 处理标签
     * @param tags 标签列表
     * @return 标签拼接字符串
     */
    private fun handleLabelString(tags: List<FlowViewItemBean.Tag>?): String {
        // Tags are joined with "  | " between them, so ["a","b"] becomes "a  | b". This clears the
        // shared builder, overwriting any earlier text.
        if (tags.isNullOrEmpty()) {
            return ""
        }
        stringBuilder.clear()
        tags.forEachIndexed { index, tag ->
            if (index > 0) {
                stringBuilder.append("  | ")
            }
            stringBuilder.append(tag.name)
        }
        return stringBuilder.toString()
    }
    /**
     * 处理数据曝光埋点
     * @param item 控件数据
     */
    private fun handleExposureBuriedPoint(item: FlowViewItemBean) {
        // Page fields come from the constructor; pageNum, position, type, id and title come from
        // the item, so imps_position must be set before this runs.
        val hashMap = HashMap<String, Any>()
        /**
         * page_category
         */
        hashMap["page_category"] = pageCategory
        /**
         * sub_page_category
         */
        hashMap["sub_page_category"] = subPageCategory
        /**
         * imps_module
         */
        hashMap["imps_module"] = pageMode
        /**
         * imps_pageNum
         */
        hashMap["imps_pageNum"] = item.imps_pageNum
        /**
         * imps_position
         */
        hashMap["imps_position"] = item.imps_position
        /**
         * content_type
         */
        hashMap["content_type"] = item.info_type
        /**
         * content_id
         */
        hashMap["content_id"] = item.uuid
        /**
         * content_name
         */
        hashMap["content_name"] = item.title
        PlatFormSensorUtils.getInstance().handleInformationFlowExposureBuriedPoint(hashMap)
    }
    /**
     * 处理点击埋点
     */
    private  fun  handleClickBuriedPoint(item: FlowViewItemBean){
        // Mirrors the exposure map under click_ keys, reusing the item's stored imps_pageNum and
        // imps_position as the click page and position.
        val hashMap = HashMap<String, Any>()
        /**
         * page_category
         */
        hashMap["page_category"] = pageCategory
        /**
         * sub_page_category
         */
        hashMap["sub_page_category"] = subPageCategory
        /**
         * click_module
         */
        hashMap["click_module"] = pageMode
        /**
         * click_pageNum
         */
        hashMap["click_pageNum"] = item.imps_pageNum
        /**
         * click_position
         */
        hashMap["click_position"] = item.imps_position
        /**
         * content_type
         */
        hashMap["content_type"] = item.info_type
        /**
         * content_id
         */
        hashMap["content_id"] = item.uuid
        /**
         * content_name
         */
        hashMap["content_name"] = item.title
        PlatFormSensorUtils.getInstance().handleInformationFlowClickBuriedPoint(hashMap)
    }
}
