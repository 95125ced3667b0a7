/*
 * Binds KingKongPositionBean items into list rows, sizing the picture view, showing the name and a
 * circular icon, and attaching a throttled click to the row container. A click first notifies the
 * optional KingKongPositionClickListener set through setClickListener, then builds a click
 * tracking map and passes it to PlatFormSensorUtils. The reported position is offset by pageIndex,
 * so items on later pages get distinct numbers.
 */
package com.example.qzplatformbase.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.view.KingKongPositionClickListener

class KingKongAdapter(
    private val context: Context,
    private val pageIndex: Int,
    dataList: List<KingKongPositionBean>,
    layoutResId: Int,
    private val pageCategory: String = "",
    private val subPageCategory: String = "",
    private val imageViewSide: Float = 48F,
    private val imageViewSideHeight: Float = 0F,
    private val imageViewSideWidth: Float = 0F,
    private val isSlideShow: Boolean = false
) :
    BaseQuickAdapter<KingKongPositionBean, BaseViewHolder>(layoutResId, dataList) {
    private var clickListener: KingKongPositionClickListener? = null
    /**
     * Fixed number of items per page, used to turn an in-page position into an overall one; it is
     * not derived from dataList.
     */
    private val pageCount = 4
    override fun convert(helper: BaseViewHolder, item: KingKongPositionBean, position: Int) {
        val llParent = helper.getView<LinearLayout>(R.id.llParent)
        val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
        // The square side applies first, and a nonzero height or width then overrides only that
        // dimension. For example, side 48, height 60 and width 0 give 48 wide by 60 high; each
        // value is truncated by toInt.
        ivPicture.layoutParams.width = imageViewSide.toInt()
        ivPicture.layoutParams.height = imageViewSide.toInt()
        if (imageViewSideHeight != 0F) {
            ivPicture.layoutParams.height = imageViewSideHeight.toInt()
        }
        if (imageViewSideWidth != 0F) {
            ivPicture.layoutParams.width = imageViewSideWidth.toInt()
        }
        val tvName = helper.getView<TextView>(R.id.tvName)
        tvName.text = item.king_name
        ivPicture.loadImage(item.icon_url, isCircle = true)
        // The listener is read when the click happens, so one set after binding still receives
        // clicks; with none set, only the tracking event is sent.
        llParent.clickWithTrigger {
            clickListener?.positionClickListener(context, pageIndex, position, item)
            handleClickBuriedPoint(position, item)
        }
    }

    fun setClickListener(clickListener: KingKongPositionClickListener?) {
        this.clickListener = clickListener
    }

    private fun handleClickBuriedPoint(index: Int, positionBean: KingKongPositionBean) {
        val map = HashMap<String, Any?>().apply {
            put("page_category", pageCategory)
            put("sub_page_category", subPageCategory)
            // For example, index 2 with pageIndex 1 reports 2 + 4 * 1 = 6.
            put("click_position", index + pageCount * pageIndex)
            put("click_id", positionBean.id)
            put("click_url", positionBean.jump_url)
            put("click_name", positionBean.king_name)
        }
        PlatFormSensorUtils.getInstance().handleKingkongClickBuriedPoint(map)
    }
}
