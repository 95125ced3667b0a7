/*
 * Binds up to four items into the top grid cells, loading new_icon_url rather than icon_url and
 * leaving cell width to the grid layout. Each bind installs a click handler that calls the shared
 * listener and sends a click event with the item's id, jump_url and name. It also reports an
 * impression when pageCategory is "0".
 */
package com.example.qzplatformhome.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformhome.utils.HomeSensorUtils

class KingKongTopAdapter(
    private val context: Context,
    dataList: MutableList<KingKongPositionBean>,
    layoutResId: Int,
    private val pageCategory: String = "",
    private val subPageCategory: String = "",
) : BaseQuickAdapter<KingKongPositionBean, BaseViewHolder>(layoutResId, dataList) {

    private var clickListener: NewKingKongPositionClickListener? = null

    override fun convert(
        helper: BaseViewHolder,
        item: KingKongPositionBean,
        position: Int
    ) {
        val llParent = helper.getView<ConstraintLayout>(R.id.llParent)
        val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
        val tvName = helper.getView<TextView>(R.id.tvName)

        tvName.text = item.king_name
        ivPicture.loadImage(item.new_icon_url, isCircle = false)
        llParent.clickWithTrigger {
            // position is the index in the top list, which equals the index in the full list
            // because this list starts at its first item.
            clickListener?.positionClickListener(context, position, item)
            handleClickBuriedPoint(position, item)
        }
        if (pageCategory == "0") {
            // The impression is reported on each bind with a 1-based rank, and the top and bottom
            // adapters each start their ranks at 1.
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
