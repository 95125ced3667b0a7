/*
 * Builds styled Android text from a plain string and a character range: an image span, a text
 * colour, a relative text size, or relative size with colour and bold together. Every method first
 * clamps end to the string length, then wraps the content in a new SpannableString or
 * SpannableStringBuilder, sets its spans over start to end and returns it. Nothing is kept between
 * calls, and one shared instance is reached through getInstance. start is used as given, so
 * callers must keep it between 0 and the clamped end.
 */
package com.example.qzplatformuni.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt

import com.daldaza.BaseApplication

class SpanUtil {

    companion object {

        private val instance = SpanUtil()

        @JvmStatic
        fun getInstance(): SpanUtil {
            return instance
        }
    }


    /**
     * 设置图片
     */
    fun setImageSpan(
        content: String,
        start: Int,
        end: Int,
        resourceId: Int
    ): SpannableString {
        var end = end
        // Clamp end so a range running past the text stops at its last character; for content
        // "abc" and end 10, the span covers up to index 3.
        if (end > content.length) {
            end = content.length
        }
        val span = SpannableString(content)
        // Any exception thrown while building or attaching the image is printed and swallowed, so
        // the caller then gets the plain text with no image.
        try {
            val verticalImageSpan: VerticalImageSpan =
                VerticalImageSpan(BaseApplication.getContext(), resourceId, 1)
            // SPAN_INCLUSIVE_INCLUSIVE would also cover text inserted at either edge, but a
            // SpannableString's text cannot change, so only the given range is affected.
            span.setSpan(
                verticalImageSpan,
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return span
    }

    /**
     * 设置字体颜色
     */
    fun setForeGroundColorSpan(
        content: String,
        start: Int,
        end: Int,
        @ColorInt colorReource: Int
    ): SpannableStringBuilder {
        var end = end
        if (end > content.length) {
            end = content.length
        }
        var spanBuilder = SpannableStringBuilder(content)
        val foregroundColorSpan = ForegroundColorSpan(
            colorReource
        )
        // EXCLUSIVE_EXCLUSIVE keeps the colour on the original range only: text later inserted
        // into the builder right before start or after end stays uncoloured.
        spanBuilder.setSpan(
            foregroundColorSpan,
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

    /**
     * 设置相对字体大小
     */
    fun setAbsoluteSizeSpan(
        content: String,
        start: Int,
        end: Int,
        size: Float
    ): SpannableStringBuilder {
        var end = end
        if (end > content.length) {
            end = content.length
        }
        var spanBuilder = SpannableStringBuilder(content)
        // RelativeSizeSpan multiplies the surrounding text size rather than setting an absolute
        // one; a size of 1.5f draws the range 50% larger.
        spanBuilder.setSpan(
            RelativeSizeSpan(size),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

    /**
     * 设置相对字体大小、字体颜色并加粗
     */
    fun setAbsoluteSizeColorSpan(
        content: String,
        start: Int,
        end: Int,
        size: Float,
        @ColorInt colorReource: Int
    ): SpannableStringBuilder {
        var end = end
        if (end > content.length) {
            end = content.length
        }
        var spanBuilder = SpannableStringBuilder(content)
        // All spans share the same range, so they stack on the same characters; for example, size
        // 1.2f with a red colour gives larger, red, bold text there.
        spanBuilder.setSpan(
            RelativeSizeSpan(size),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanBuilder.setSpan(
            ForegroundColorSpan(colorReource),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanBuilder.setSpan(
            ForegroundColorSpan(colorReource),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }
}
