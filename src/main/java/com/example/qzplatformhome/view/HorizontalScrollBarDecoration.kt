/*
 * Draws a small horizontal scroll indicator over a RecyclerView's items, centered near its bottom
 * edge. It has a fixed-width track and a shorter thumb whose place follows the scroll offset.
 */
package com.example.qzplatformhome.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.daldaza.util.Utility

class HorizontalScrollBarDecoration : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val trackWidth = Utility.dp2px(4f, parent.context)
        val maxBarWidth = Utility.dp2px(32f, parent.context)
        val minBarWidth = Utility.dp2px(16f, parent.context)

        // The track is centered using integer halves, spans maxBarWidth, and sits 6 px above the
        // bottom.
        val trackStartX = (parent.width / 2 - maxBarWidth / 2).toFloat()
        val trackEndX = trackStartX + maxBarWidth
        val trackY = parent.height - 6f

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#ffe7e7e7")
            strokeCap = Paint.Cap.ROUND
            strokeWidth = trackWidth.toFloat()
        }

        c.drawLine(trackStartX, trackY, trackEndX, trackY, paint)

        val scrollX = parent.computeHorizontalScrollExtent()
        val contentWidth = parent.computeHorizontalScrollRange()
        val scrollOffsets = parent.computeHorizontalScrollOffset()
        val maxOffset = (contentWidth - scrollX).toFloat()
        // The thumb travels maxBarWidth minus minBarWidth. For example, range 1000, extent 600 and
        // offset 200 give 0.5, so with a 64 px track and a 32 px thumb the thumb starts 16 px in.
        // When the content fits, the thumb color fills the whole track.
        if (maxOffset > 0) {
            val offset = scrollOffsets / maxOffset
            val scrollBarStartX = (maxBarWidth - minBarWidth) * offset
            paint.color = Color.parseColor("#ff00a7fd")
            c.drawLine(
                trackStartX + scrollBarStartX, trackY,
                trackStartX + scrollBarStartX + minBarWidth, trackY, paint
            )
        }else{
            paint.color = Color.parseColor("#ff00a7fd")
            c.drawLine(
                trackStartX, trackY,
                trackEndX, trackY, paint
            )
        }

    }

}
