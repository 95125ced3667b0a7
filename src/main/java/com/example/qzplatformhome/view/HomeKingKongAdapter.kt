/*
 * Binds KingKongPositionBean items into tiles that show a name and a center-cropped icon. A tap on
 * a tile goes to an optional HomeKingKongPositionClickListener and is also reported as a click
 * event. When pageCategory is "0", each bind reports an impression.
 */
package com.example.qzplatformhome.view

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
import com.example.qzplatformhome.utils.HomeSensorUtils

class HomeKingKongAdapter(
    private val context: Context,
    dataList: MutableList<KingKongPositionBean>,
    layoutResId: Int,
    private val pageCategory:String = "",
    private val subPageCategory:String = "",
) :
    BaseQuickAdapter<KingKongPositionBean, BaseViewHolder>(layoutResId, dataList) {

    /**
     * Optional; when it is null a tap still sends the click event.
     */
    private var clickListener : HomeKingKongPositionClickListener? = null

    private val pageCount = 4;

    override fun convert(helper: BaseViewHolder, item: KingKongPositionBean, position: Int) {

        val llParent = helper.getView<LinearLayout>(R.id.llParent)
        val ivPicture = helper.getView<ImageView>(R.id.ivPicture)
        helper.getView<TextView>(R.id.tvName).text = item.king_name

        ivPicture.loadImage(item.icon_url, isCenterCrop = true)

        // The position is captured when the tile is bound, so the listener and the event get the
        // index from that bind.
        llParent.clickWithTrigger {
            clickListener?.positionClickListener(context,position,item)
            handleClickBuriedPoint(position,item)
        }

        // This runs on every bind, so a recycled or rebound tile reports its impression again,
        // with a 1-based index: position 0 is reported as 1.
        if(pageCategory == "0"){
            HomeSensorUtils.getInstance().handleHomeContentImps("0","金刚位",position+ 1)
        }
    }

    fun setClickListener(clickListener: HomeKingKongPositionClickListener?) {
        this.clickListener = clickListener
    }

    //金刚位点击埋点
    private fun handleClickBuriedPoint(index:Int, positionBean:KingKongPositionBean){
        // The event map carries the page categories from the constructor and the item's id,
        // jump_url and king_name.
        val map = hashMapOf<String, Any?>()
        map["page_category"] = pageCategory
        map["sub_page_category"] = subPageCategory
        map["click_id"] = positionBean.id
        map["click_url"] = positionBean.jump_url
        map["click_name"] = positionBean.king_name

        PlatFormSensorUtils.getInstance().handleKingkongClickBuriedPoint(map)

    }
}
