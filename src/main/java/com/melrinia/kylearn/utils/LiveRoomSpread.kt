/*
 * Kotlin extension helpers for the live room. They format an elapsed millisecond count as HH:MM:SS
 * text on a TextView or Chronometer, and hide the status and navigation bars of a Window.
 */
package com.melrinia.kylearn.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.TextView

/**
 * 设置时间
 */
fun TextView.setTime(betweenDate: Long) {
    // Hours are not wrapped at 24, so an input of 100 hours shows as 100:00:00.
    var hours = (betweenDate / 1000 / 3600).toInt()
    // Despite its name this holds the seconds left after whole hours, split below into minutes and
    // seconds; for example 3725000 ms gives 3725 s, hours 1, remainder 125, so min 2, s 5 and text
    // 01:02:05.
    var minutes = (betweenDate / 1000 % 3600).toInt()
    var min = minutes / 60
    var s = minutes % 60
    text =
            "${hours.addZeroPrefix()}:${min.addZeroPrefix()}:${s.addZeroPrefix()}"
}
/**
 * Same computation as the TextView version, written to the Chronometer's text.
 */
fun Chronometer.setTime(betweenDate: Long) {
    var hours = (betweenDate / 1000 / 3600).toInt()
    var minutes = (betweenDate / 1000 % 3600).toInt()
    var min = minutes / 60
    var s = minutes % 60
    text =
            "${hours.addZeroPrefix()}:${min.addZeroPrefix()}:${s.addZeroPrefix()}"
}

/**
 * 补全前缀0
 */
fun Int.addZeroPrefix(): String {
    // Pads single digits to two characters; values of 10 and above are returned as they are.
    if (this < 10) {
        return "0$this"
    } else {
        return this.toString()
    }
}
/**
 * 设置全屏
 */
fun Window.setFullScreen() {
    // The window is made non-focusable while the decor view's system UI flags change, then made
    // focusable again right after.
    setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    val decorView = this.decorView
    fullScreenImmersive(decorView)
    clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
}

/**
 * 使用沉浸模式改变虚拟按键显示隐藏
 * SYSTEM_UI_FLAG_LAYOUT_STABLE使布局不会由于状态栏的消失或显示而改变。同时还需要配合SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN和SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
 */
private fun fullScreenImmersive(view: View) {
    // Below KitKat nothing is changed, since IMMERSIVE_STICKY only exists from that level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        view.systemUiVisibility = uiOptions
    }
}
