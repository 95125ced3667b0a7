package com.dorlerio.kmf.servicegrouplibrary.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads an image into the view, its corners rounded by radius pixels (0: square).
 */
fun ImageView.loadImage(url: String?, radius: Int = 0) {
    val request = Glide.with(this).load(url)
    if (radius > 0) {
        request.transform(CenterCrop(), RoundedCorners(radius)).into(this)
    } else {
        request.into(this)
    }
}

/**
 * Loads an image cropped to the view, each corner rounded by its own radius in pixels.
 */
fun ImageView.loadGranularRoundedCornersImage(url: String?, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
    Glide.with(this).load(url)
            .transform(CenterCrop(), GranularRoundedCorners(topLeft, topRight, bottomRight, bottomLeft))
            .into(this)
}

/**
 * Loads an image cropped to the view, all corners rounded by radius pixels.
 */
fun ImageView.loadGranularRoundedCornersImage2(url: String?, radius: Float) {
    loadGranularRoundedCornersImage(url, radius, radius, radius, radius)
}
