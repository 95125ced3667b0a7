package com.example.qzplatformbase.util

import android.content.res.Configuration
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import android.graphics.Bitmap
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Glide loading helpers of the platform pages. The corner radius (px) may be given under any of the
 * names the callers use (cornerSize, radius, offset, customRadius): the largest one given is taken.
 * [placeholder] is shown while loading and on errors; 0 means none. [isCircle] crops to a circle,
 * [isCenterCrop] crops to fill the view; [ifNightAlpha] dims the image in night mode.
 */
fun ImageView.loadImage(
    url: String?,
    placeholder: Int = 0,
    cornerSize: Int = 0,
    isCircle: Boolean = false,
    isCenterCrop: Boolean = false,
    radius: Int = 0,
    offset: Int = 0,
    customRadius: Int = 0,
    ifNightAlpha: Boolean = false
) {
    val transforms = ArrayList<Transformation<Bitmap>>()
    if (isCenterCrop) transforms.add(CenterCrop())
    val corner = maxOf(cornerSize, radius, offset, customRadius)
    if (isCircle) transforms.add(CircleCrop()) else if (corner > 0) transforms.add(RoundedCorners(corner))
    var options = if (transforms.isEmpty()) RequestOptions() else RequestOptions().transform(*transforms.toTypedArray())
    if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
    if (ifNightAlpha) {
        val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        alpha = if (night) 0.6f else 1f
    }
    Glide.with(this).load(url).apply(options).into(this)
}

/** Loads [model] (a URL, File or resource) cropped to a circle, with [placeholder] while loading and on errors. */
fun ImageView.loadImageCircle(model: Any?, placeholder: Int = 0) {
    var options = RequestOptions.circleCropTransform()
    if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder)
    Glide.with(this).load(model).apply(options).into(this)
}

/** Loads a blurred copy of [url] with rounded corners of [cornerSize] px (a backdrop behind a narrower cover). */
fun ImageView.loadImageRoundedCornersImageVague(url: String?, cornerSize: Int = 0) {
    val options = if (cornerSize > 0) {
        RequestOptions().transform(CenterCrop(), BlurTransformation(25, 3), RoundedCorners(cornerSize))
    } else {
        RequestOptions().transform(CenterCrop(), BlurTransformation(25, 3))
    }
    Glide.with(this).load(url).apply(options).into(this)
}

/** Loads [url] center-cropped, each corner rounded on its own (px): top left, top right, bottom right, bottom left. */
fun ImageView.loadGranularRoundedCornersImage(
    url: String?,
    topLeft: Float,
    topRight: Float,
    bottomRight: Float,
    bottomLeft: Float
) {
    Glide.with(this).load(url)
        .apply(RequestOptions().transform(CenterCrop(), GranularRoundedCorners(topLeft, topRight, bottomRight, bottomLeft)))
        .into(this)
}

/** Loads a center-cropped, blurred copy of [url] (a header backdrop). */
fun ImageView.loadGranularRoundedCornersImageVague(url: String?) {
    Glide.with(this).load(url)
        .apply(RequestOptions().transform(CenterCrop(), BlurTransformation(25, 3)))
        .into(this)
}
