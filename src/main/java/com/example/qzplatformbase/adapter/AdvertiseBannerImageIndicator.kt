/*
 * Draws a custom banner page indicator: a rounded bar in the normal color with one bitmap per
 * page, where the current page uses the selected bitmap. onMeasure and onDraw both read the shared
 * indicatorConfig, which the banner keeps up to date. Both do nothing beyond the superclass when
 * there is at most one page. The two bitmaps are decoded once when the view is built and reused on
 * every draw.
 */
package com.example.qzplatformbase.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import com.example.qzplatformbase.R
import com.youth.banner.indicator.BaseIndicator
import com.youth.banner.util.BannerUtils

class AdvertiseBannerImageIndicator @JvmOverloads constructor(context: Context) : BaseIndicator(context) {

    private var rectF: RectF? = null
    private val selectedBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_banner_selected_pager)
    private val unselectedBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_banner_unselected_pager)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = indicatorConfig.indicatorSize // 页数
        if (count <= 1) return
        // Each page takes selectedWidth plus one gap, and a gap is added at each end; e.g. 3
        // pages, selectedWidth 10 and space 4 give (10+4)*3+4*2 = 50 px.
        val width = ((indicatorConfig.selectedWidth) + indicatorConfig.indicatorSpace) * count + indicatorConfig.indicatorSpace * 2
        val height = indicatorConfig.height
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = indicatorConfig.indicatorSize // 页数
        if (count <= 1) return

        // 画笔设置为未选中颜色
        mPaint.color = indicatorConfig.normalColor
        if (null == rectF) {
            // The background rectangle is created once and resized to the current canvas on each draw.
            rectF = RectF()
        }
        rectF!!.set(0F, 0F, canvas.width.toFloat(), indicatorConfig.height.toFloat())
        canvas.drawRoundRect(rectF!!, indicatorConfig.radius.toFloat(), indicatorConfig.radius.toFloat(), mPaint)

        var totalLength = indicatorConfig.indicatorSpace.toFloat()
        for (i in 0 until count) {
            if (indicatorConfig.currentPosition == i) {
                // The vertical offset (height - selectedWidth) / 2 centres an item selectedWidth
                // tall inside the bar.
                canvas.drawBitmap(selectedBitmap, totalLength, (indicatorConfig.height - indicatorConfig.selectedWidth) / 2f, mPaint)
            } else {
                canvas.drawBitmap(unselectedBitmap, totalLength, (indicatorConfig.height - indicatorConfig.selectedWidth) / 2f, mPaint)
            }
            // Moves the x position on by 8 dp plus one gap for the next page.
            totalLength += BannerUtils.dp2px(8f).toFloat() + indicatorConfig.indicatorSpace
        }
    }
}
