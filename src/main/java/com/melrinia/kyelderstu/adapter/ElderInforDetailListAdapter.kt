/*
 * Binds each detail entry's type name and intro, then fills llAddImage with one inflated image
 * view per URL in imgurl, each loaded with rounded corners through ImageManager.
 */
package com.melrinia.kyelderstu.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.ElderInforDetailDowninfo
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class ElderInforDetailListAdapter(
    private val context: Context,
    layoutResId: Int,
    data: MutableList<ElderInforDetailDowninfo>?
) :
    BaseQuickAdapter<ElderInforDetailDowninfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: ElderInforDetailDowninfo?, position: Int) {
        item?.run {
            helper?.setText(R.id.kyDeatilName,typename)
            helper?.setText(R.id.kyDetailIntro,intro)
            var llAddImage:LinearLayout?=helper?.getView(R.id.llAddImage)
            // Clearing first is needed because a recycled holder still holds the previous item's
            // images, which would otherwise pile up.
            llAddImage?.removeAllViews()
            if(imgurl.size>0){
                imgurl.forEach {
                    // Inflated against llAddImage to get its layout params but not attached,
                    // because addView below attaches it.
                    val  view=LayoutInflater.from(context).inflate(R.layout.adapter_information_detail_item,llAddImage,false)
                    val itemImage:ImageView = view.findViewById(R.id.itemImageDetail)
                    // The corner radius is 12dp converted to pixels, for example 36 px at density
                    // 3.0; the same drawable serves as both placeholder and error image.
                    ImageManager.loadRoundImage(Glide.with(context),itemImage,it,
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12F, Utility.getSystemDisplayMetrics()).toInt(),
                        R.drawable.melrinia_common_default,R.drawable.melrinia_common_default,false)
                    llAddImage?.addView(view)
                }
            }
        }

    }
}
