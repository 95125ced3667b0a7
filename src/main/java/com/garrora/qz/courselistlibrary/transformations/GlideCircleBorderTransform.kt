/*
 * Turns the centre square of a bitmap into a circle, with an optional ring stroked over its edge.
 * The cache key, equals and hashCode all include both the width and the colour, so Glide keeps
 * each border style apart.
 */
package com.garrora.qz.courselistlibrary.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops an image to a circle and draws a ring of [borderWidth] pixels in [borderColor] around it.
 */
class GlideCircleBorderTransform(private val borderWidth: Float, private val borderColor: Int) :
    BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The shorter side is used and outWidth/outHeight are ignored: a 300x200 image becomes a
        // 200x200 circle taken from x 50 to 250.
        val size = minOf(toTransform.width, toTransform.height)
        val x = (toTransform.width - size) / 2
        val y = (toTransform.height - size) / 2
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Shifting the shader by -x,-y lines the centred square up with the origin of the result.
        shader.setLocalMatrix(android.graphics.Matrix().apply { setTranslate(-x.toFloat(), -y.toFloat()) })
        paint.shader = shader
        val radius = size / 2f
        // The image circle is inset by the full border width, and the ring is stroked on a radius
        // inset by half of it, so the stroke stays inside the bitmap: size 200 with border 4 gives
        // an image radius of 96 and a ring spanning 96 to 100.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint)
        if (borderWidth > 0) {
            val ring = Paint(Paint.ANTI_ALIAS_FLAG)
            ring.style = Paint.Style.STROKE
            ring.strokeWidth = borderWidth
            ring.color = borderColor
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, ring)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideCircleBorderTransform$borderWidth/$borderColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is GlideCircleBorderTransform && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = 31 * borderWidth.hashCode() + borderColor
}
