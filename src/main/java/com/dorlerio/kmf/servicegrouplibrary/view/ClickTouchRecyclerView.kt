/*
 * A RecyclerView that ignores every move event, so its items still take taps but the list cannot
 * be dragged or scrolled by touch.
 */
package com.dorlerio.kmf.servicegrouplibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class ClickTouchRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Dropping ACTION_MOVE at dispatch keeps drags from this view and its children, while down
        // and up still pass through to make clicks.
        if(ev.action == MotionEvent.ACTION_MOVE) return false
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if(e.action == MotionEvent.ACTION_MOVE) return false
        return super.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if(e.action == MotionEvent.ACTION_MOVE) return false
        return super.onInterceptTouchEvent(e)
    }
}
