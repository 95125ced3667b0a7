/*
 * Feeds HomeAdBean items to a banner, inflating home_banner_ad for each page and loading its
 * picture with Glide, center-cropped with rounded corners.
 */
package com.example.qzplatformhome.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.qzplatformbase.bean.HomeAdBean
import com.example.qzplatformhome.R
import com.youth.banner.adapter.BannerAdapter

class CourseBannerImageAdapter(mDatas: List<HomeAdBean>) : BannerAdapter<HomeAdBean, ImageHolder>(mDatas) {

    /**
     * Replaces the contents of the list given to the base adapter in place, then redraws. The
     * argument must not be null.
     */
    fun updateData(data: List<HomeAdBean>?) {
        //更新数据
        mDatas.clear()
        mDatas.addAll(data!!)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_banner_ad, parent, false)

        return ImageHolder(view)
    }

    override fun onBindView(holder: ImageHolder?, data: HomeAdBean?, position: Int, size: Int) {
        val options = RequestOptions()

        holder!!.imageView?.let {
            // With at least one content_arr entry, the s value of the first entry is loaded; an
            // empty array falls back to the placeholder image. RoundedCorners(15) rounds the
            // corners by 15 pixels after the center crop.
            if(data!!.content_arr?.size!! > 0){
                Glide.with(holder.itemView).load(data.content_arr?.get(0)?.s)
                        .apply(options.transform(CenterCrop(),RoundedCorners(15)))
                        .into(it)
            }else{
                Glide.with(holder.itemView).load(R.mipmap.home_image_placeholder)
                        .apply(options.transform(CenterCrop(),RoundedCorners(15)))
                        .into(it)
            }
        }
    }


}
