package com.example.qzplatformhome.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Holds a horizontally scrolling child inside a vertical list or a pager: while the finger moves
 * sideways and the child can still scroll that way, the parents are asked not to take the touch.
 */
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val child = if (childCount > 0) getChildAt(0) else null
        if (child != null) {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialX = e.x
                    initialY = e.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - initialX
                    val dy = e.y - initialY
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        // Sideways and the child can follow: keep the touch; otherwise hand it on.
                        val keep = abs(dx) > abs(dy) && child.canScrollHorizontally(if (dx > 0) -1 else 1)
                        parent.requestDisallowInterceptTouchEvent(keep)
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
