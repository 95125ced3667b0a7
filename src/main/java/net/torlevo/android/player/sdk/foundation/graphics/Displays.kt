/*
 * Reads screen size, orientation and display density from the application context held by
 * PLVApplicationContext, and sets an Activity's requested orientation. Width and height are not
 * read straight from displayMetrics: each picks the shorter or longer of the two raw sides, based
 * on the current configuration orientation. When no application context is available, sizes and
 * conversions return zero and both orientation checks return false.
 */
package net.torlevo.android.player.sdk.foundation.graphics

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import net.torlevo.android.player.sdk.foundation.app.PLVApplicationContext
import kotlin.math.max
import kotlin.math.min

/**
 * 获取当前设备屏幕区域的宽度（像素单位）
 * 当前设备竖屏时，该宽度代表屏幕短边，横屏时代表屏幕长边
 *
 * @return 设备屏幕宽度
 */
fun getScreenWidth(): Pixels {
    // A missing context or metrics object returns 0 px at once instead of throwing.
    val width = PLVApplicationContext.getApplicationContext()?.resources?.displayMetrics?.widthPixels ?: return 0.px()
    val height = PLVApplicationContext.getApplicationContext()?.resources?.displayMetrics?.heightPixels ?: return 0.px()
    // With metrics of 1080x2340, portrait gives min = 1080. Landscape gives 2340, and so does an
    // undefined orientation, because isPortrait is then false.
    val screenWidth = if (isPortrait()) min(width, height) else max(width, height)
    return screenWidth.px()
}

/**
 * 获取当前设备屏幕区域的高度（像素单位）
 * 当前设备竖屏时，该高度代表屏幕长边，横屏时代表屏幕短边
 *
 * @return 设备屏幕高度
 */
fun getScreenHeight(): Pixels {
    val width = PLVApplicationContext.getApplicationContext()?.resources?.displayMetrics?.widthPixels ?: return 0.px()
    val height = PLVApplicationContext.getApplicationContext()?.resources?.displayMetrics?.heightPixels ?: return 0.px()
    // This mirrors getScreenWidth: portrait picks the longer side and any other orientation picks
    // the shorter.
    val screenHeight = if (isPortrait()) max(width, height) else min(width, height)
    return screenHeight.px()
}

/**
 * 设置Activity展示为横屏布局
 *
 * @param activity Activity 宿主 activity
 */
fun setLandscape(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
}

/**
 * 设置Activity展示为竖屏布局
 *
 * @param activity Activity 宿主 activity
 */
fun setPortrait(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

/**
 * 当前界面是否是竖屏
 */
fun isPortrait(): Boolean {
    // A null context makes this comparison false, so isPortrait and isLandscape can both be false
    // at the same time.
    return PLVApplicationContext.getApplicationContext()?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * 当前界面是否为横屏
 */
fun isLandscape(): Boolean {
    return PLVApplicationContext.getApplicationContext()?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
}

fun Int.dp(): DevicePixels = DevicePixels(this)

fun Int.px(): Pixels = Pixels(this)

fun dp2px(value: Float): Int {
    // With no context, the conversion returns 0 instead of failing.
    val scale = PLVApplicationContext.getApplicationContext()?.resources?.displayMetrics?.density ?: return 0;
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (value * scale + 0.5f).toInt()
}

fun px2dp(value: Float): Int {
    val scale = PLVApplicationContext.getApplicationContext()?.resources?.displayMetrics?.density ?: return 0;
    // The same rounding runs in reverse: 28 px at density 2.75 gives about 10.18 + 0.5, which
    // truncates to 10.
    return (value / scale + 0.5f).toInt()
}
