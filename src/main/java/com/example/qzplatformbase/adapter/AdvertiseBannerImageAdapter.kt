/*
 * Binds each banner entry to its slot by stretching the image view to fill it and loading the
 * entry's banner URL.
 */
package com.example.qzplatformbase.adapter

import android.widget.ImageView
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.util.loadImage
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class AdvertiseBannerImageAdapter(dataList: ArrayList<HomeBannerBean>) :
    BannerImageAdapter<HomeBannerBean>(dataList) {
    override fun onBindView(
        holder: BannerImageHolder,
        data: HomeBannerBean,
        position: Int,
        size: Int
    ) {
        // FIT_XY ignores aspect ratio, so banner art is distorted unless its proportions already
        // match the slot.
        holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
        holder.imageView.loadImage(data.bannerUrl)
    }
}
