/*
 * Binds KingKongPositionBean items for a sliding row, showing the name and a circular icon and
 * attaching a throttled click to the row container. Every bind also sends an exposure tracking
 * event. A click notifies the optional listener with page index 0 and then sends a click event.
 * Both events use page category "1" and the raw adapter position, with no page offset.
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

class KingKongSlideNewAdapter(
    val context: Context,
    dataList: List<KingKongPositionBean>,
    layoutResId: Int,
) :
    BaseQuickAdapter<KingKongPositionBean, BaseViewHolder>(layoutResId, dataList) {
    private var clickListener: KingKongPositionClickListener? = null
    /**
     * Needs non-null helper and item: both are unwrapped with !! when the name is set, while the
     * container and picture lookups before that use safe calls.
     */
    override fun convert(helper: BaseViewHolder?, item: KingKongPositionBean?, position: Int) {
        val llSlideParent: LinearLayout? = helper?.getView<LinearLayout>(R.id.llSlideParent)
        val ivPicture: ImageView? = helper?.getView<ImageView>(R.id.ivSlidePicture)
        val tvName = helper!!.getView<TextView>(R.id.tvSlideName)
        tvName.text = item!!.king_name
        ivPicture?.loadImage(item.icon_url, isCircle = true)
        llSlideParent?.clickWithTrigger {
            // The page index is always 0 here, unlike in KingKongAdapter, which passes its own
            // pageIndex.
            clickListener?.positionClickListener(context, 0, position, item)
            handleClickBuriedPoint(position, item)
        }

        // exposure event for the bound item
        val map = HashMap<String, Any>().apply {
            put("page_category", "1")
            put("click_position", position)
            put("click_id", item.id)
            put("click_url", item.jump_url)
        }
        // Runs on each convert call rather than only on first display, so a row that is bound
        // again when scrolled back into view reports another exposure.
        PlatFormSensorUtils.getInstance().handleKingkongExposureBuriedPoint(map)
    }

    fun setClickListener(clickListener: KingKongPositionClickListener?) {
        this.clickListener = clickListener
    }

    private fun handleClickBuriedPoint(index: Int, positionBean: KingKongPositionBean) {
        val map = HashMap<String, Any?>().apply {
            put("page_category", "1")
            put("click_position", index)
            put("click_id", positionBean.id)
            put("click_url", positionBean.jump_url)
            put("click_name", positionBean.king_name)
        }
        PlatFormSensorUtils.getInstance().handleKingkongClickBuriedPoint(map)
    }
}
