/*
 * Binds the items after the first four into fixed-width cells of a horizontal strip, showing each
 * item's icon_url and name. Each bind sets the cell width and installs a click handler that calls
 * the shared listener and sends a click event. It also reports an impression when pageCategory is
 * "0". Until setClickListener is called, taps only send the event.
 */
package com.example.qzplatformhome.view

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformhome.utils.HomeSensorUtils

class KingKongBottomAdapter(
    private val context: Context,
    dataList: MutableList<KingKongPositionBean>,
    layoutResId: Int,
    private val pageCategory: String = "",
    private val subPageCategory: String = "",
) : BaseQuickAdapter<KingKongPositionBean, BaseViewHolder>(layoutResId, dataList) {

    private var clickListener: NewKingKongPositionClickListener? = null

    /**
     * The width is recomputed from the current display metrics on every bind. In portrait (width
     * not above height), five cells share the width minus 32 dp, e.g. (1080 - 96) / 5 = 196 px if
     * 32 dp is 96 px. In landscape, 5.5 cells share it, capped at 120 dp.
     */
    private val itemWidth: Int
        get() {
            val dm = context.resources.displayMetrics
            val width = dm.widthPixels
            val height = dm.heightPixels

            val result = when (width > height) {
                true ->
                    minOf(
                        dp2Px(120f).toFloat(),
                        (width - dp2Px(32f)) / 5.5f
                    ).toInt()

                false -> ((width - dp2Px(32f)) / 5).toInt()
            }
            return result
        }

    override fun convert(
        helper: BaseViewHolder,
        item: KingKongPositionBean,
        position: Int
    ) {
        val llParent = helper.getView<LinearLayout>(R.id.llParent)
        val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
        val tvName = helper.getView<TextView>(R.id.tvName)

        // The width is set on each bind so that a rebind after a configuration change applies the
        // new width.
        val params = llParent.layoutParams
        params.width = itemWidth
        llParent.layoutParams = params

        tvName.text = item.king_name
        ivPicture.loadImage(item.icon_url, isCircle = false)
        llParent.clickWithTrigger {
            // position counts from 0 within this strip, so the fifth item of the full list arrives
            // as 0.
            clickListener?.positionClickListener(context, position, item)
            handleClickBuriedPoint(position, item)
        }
        if (pageCategory == "0") {
            // The impression is sent on every bind, so a rebind reports the same cell again. Its
            // rank is 1-based and relative to the strip.
            HomeSensorUtils.getInstance().handleHomeContentImps("0", "金刚位", position + 1)
        }
    }

    fun setClickListener(clickListener: NewKingKongPositionClickListener?) {
        this.clickListener = clickListener
    }

    /**神策点击 @param index 第几个位置*/
    private fun handleClickBuriedPoint(index: Int, positionBean: KingKongPositionBean) {
        val pointHashMap = hashMapOf<String, Any?>().apply {
            this["page_category"] = pageCategory
            this["sub_page_category"] = subPageCategory
            this["click_id"] = positionBean.id
            this["click_url"] = positionBean.jump_url
            this["click_name"] = positionBean.king_name
        }
        PlatFormSensorUtils.getInstance().handleKingkongClickBuriedPoint(pointHashMap)
    }

}
