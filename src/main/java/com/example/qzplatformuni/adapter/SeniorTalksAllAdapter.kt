/*
 * Binds each SeniorTalkData to a list row: a round-cornered avatar loaded through Glide and
 * ImageManager, plus the speaker's name, year and message, with the one majorName given to the
 * constructor shown on every row.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.SeniorTalkData
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class SeniorTalksAllAdapter(private val context: Context, mDataList: List<SeniorTalkData>, private val majorName: String, resID: Int) : BaseQuickAdapter<SeniorTalkData, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder, item: SeniorTalkData, position: Int) {
        // The 4dp corner radius is converted to whole pixels with the system display metrics on
        // each bind; at a density of 2 it becomes 8 px.
        val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, Utility.getSystemDisplayMetrics()).toInt()
        val requestManager: RequestManager? = if (context != null) Glide.with(context) else null
        // The same common header image is passed for both drawable arguments that follow the
        // radius.
        ImageManager.loadRoundImage(requestManager, helper.getView<ImageView>(R.id.ivSeniorTalkImg), item.avatar, radius, com.melrinia.kyelderstu.R.mipmap.ic_common_header, com.melrinia.kyelderstu.R.mipmap.ic_common_header, true)

        helper.setText(R.id.tvSeniorTalkName, item.name)
        // The year is shown through toString, with no formatting.
        helper.setText(R.id.tvSeniorTalkLevel, item.year.toString())
        helper.setText(R.id.tvSeniorTalkMajor, majorName)
        helper.setText(R.id.tvSeniorTalkSay, item.content)

    }

}
