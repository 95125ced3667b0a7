/*
 * Supplies banner pages for a list of AdvertEntity items. onCreateHolder inflates item_layout_ad
 * for each page, and onBindView uses Glide to load the first image of the entry's aieList into it,
 * center-cropped and then rounded. An entry with an empty aieList shows a bundled placeholder
 * instead. An ad impression is reported only when a real image is loaded.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.youth.banner.adapter.BannerAdapter

class CourseBannerImageAdapter(mDatas: List<AdvertEntity>) :
    BannerAdapter<AdvertEntity, ImageHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_layout_ad, parent, false)
        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: AdvertEntity?, position: Int, size: Int) {
        //通过裁剪实现圆角
        val requestOptions = RequestOptions()
        // holder and data are dereferenced with !!, so neither may be null. An ImageHolder whose
        // imageView is null is left unbound and reports nothing.
        val imageView = holder!!.imageView
        if (imageView != null) {
            if (data!!.aieList.size > 0) {
                Glide.with(holder.itemView)
                    .load(data.aieList[0].s)
                    .apply(requestOptions.transform(CenterCrop(), RoundedCorners(15)))
                    .into(imageView)

                // Runs on every bind of a page that has an image, so a page that is bound again
                // reports another impression.
                CourseListSensorUtils.getInstance().handleAdImpressionBuriedPoint("12", data)
            } else {
                Glide.with(holder.itemView)
                    .load(R.mipmap.course_image_placeholder)
                    .apply(requestOptions.transform(CenterCrop(), RoundedCorners(15)))
                    .into(imageView)
            }
        }
    }

}
