/*
 * Binds enrollment feedback entries into rows. The poster's circular avatar, nickname and "school
 * | major" line come from user_info. The content text follows a leading image icon chosen by
 * feed_type.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.EnrollFbDataItem
import com.example.qzplatformuni.util.SpanUtil
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

import java.util.ArrayList

class EnrollFeedBackAdapter(private val context: Context, mDataList: ArrayList<EnrollFbDataItem>, resID: Int) :
    BaseQuickAdapter<EnrollFbDataItem, BaseViewHolder>(resID, mDataList){

    override fun convert(helper: BaseViewHolder?, item: EnrollFbDataItem?, position: Int) {
        if (item == null){
            return
        }
        // With no user_info, the avatar falls back to the default header and name and school/major are cleared.
        if (item.user_info != null){
            ImageManager.loadCircleBitmap(
                Glide.with(mContext),
                helper!!.getView<View>(R.id.ivAvatar) as ImageView,
                item.user_info?.user_pic,
                com.melrinia.kyelderstu.R.mipmap.ky_user_header_round,
                R.mipmap.ky_user_header_round,
                false)
            helper?.setText(R.id.tvEnrollName,item.user_info?.nick_name)
            // String concatenation turns a null school or major name into the text "null". For
            // example, a null major_name with school X gives "X | null".
            helper?.setText(R.id.tvEnrollShow, item.user_info?.school_name + " | " + item.user_info?.major_name)
        } else {
            ImageManager.loadCircleBitmap(
                Glide.with(mContext),
                helper!!.getView<View>(R.id.ivAvatar) as ImageView,
                null,
                com.melrinia.kyelderstu.R.mipmap.ky_user_header_round,
                R.mipmap.ky_user_header_round,
                false)
            helper?.setText(R.id.tvEnrollName, "")
            helper?.setText(R.id.tvEnrollShow, "")
        }
        // feed_type "1" gets icon_bucong, and every other value, including null, gets icon_jiucuo.
        if (item.feed_type == "1") {
            // Two spaces are prepended to the content, so the 0 to 1 range passed to setImageSpan
            // falls on the added spaces rather than on the content itself.
            helper?.setText(
                R.id.tvEnrollDes,
                SpanUtil.getInstance().setImageSpan("  " + item.content, 0, 1, R.mipmap.icon_bucong)
            )
        } else {
            helper?.setText(
                R.id.tvEnrollDes,
                SpanUtil.getInstance().setImageSpan("  " + item.content, 0, 1, R.mipmap.icon_jiucuo)
            )
        }
    }
}
