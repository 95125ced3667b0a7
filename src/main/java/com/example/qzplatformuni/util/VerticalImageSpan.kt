/*
 * Reports font metrics centred on the drawable so the line grows around it, then draws the
 * drawable centred between the line's top and bottom.
 */
package com.example.qzplatformuni.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * An ImageSpan drawn centred on the text line around it instead of sitting on the baseline.
 */
class VerticalImageSpan(context: Context, resourceId: Int, verticalAlignment: Int) :
    ImageSpan(context, resourceId, verticalAlignment) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            // This is the middle of the text's glyph band. For example, ascent -40 and descent 10
            // give -15, and a 30 px drawable then sets ascent -30 and descent 0.
            val centre = (pfm.descent + pfm.ascent) / 2
            fm.ascent = centre - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = centre + rect.height() / 2
            fm.bottom = fm.descent
        }
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        // Centres the drawable vertically and ignores the baseline y.
        canvas.translate(x, ((top + bottom) - d.bounds.height()) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}
