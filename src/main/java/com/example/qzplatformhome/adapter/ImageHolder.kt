/*
 * Holds the ad ImageView found by R.id.im_ad; the view passed in must not be null.
 */
package com.example.qzplatformhome.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.qzplatformhome.R

/**
 * 图片广告视图的holder
 */
class ImageHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
    var imageView: ImageView? = itemView.findViewById(R.id.im_ad)
}
