package com.melrinia.kylearn.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The live room's cheer area: each addView() (a cheer of one's own or of another member) lets a
 * "+1" rise from the bottom of the area and fade out.
 */
class GiveTheThumbsUpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun addView() {
        val cheer = TextView(context)
        cheer.text = "+1"
        cheer.textSize = 18f
        cheer.setTextColor(Color.parseColor("#FF8A00"))
        addView(cheer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        val rise = if (height > 0) height.toFloat() * 0.8f else 200f
        cheer.animate().translationY(-rise).alpha(0f).setDuration(1500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(cheer)
                }
            }).start()
    }
}
