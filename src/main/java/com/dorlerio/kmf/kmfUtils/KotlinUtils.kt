/*
 * Top-level Kotlin extension helpers for Android code: unit conversion from the system display
 * metrics, closing streams without throwing, click throttling on views, JSON reads that fall back
 * to defaults, and HTTP calls delegated to KotlinOkHttpUtils. Click throttling keeps its state in
 * two view tags, a delay and the last click time. withTrigger or clickWithTrigger write the delay,
 * and the listeners installed by click or clickWithTrigger call clickEnable on each tap, which
 * compares and then updates the last time. The request extensions pass the receiver string as the
 * first argument.
 */
package com.dorlerio.kmf.kmfUtils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

import com.cyledex.basecommon.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HeadParams
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

import java.io.Closeable

import org.json.JSONArray
import org.json.JSONObject

/**
 * Uses the system display metrics rather than a Context's, so on density 2.0, 6f becomes 12f.
 */
fun Float.dp2Px(): Float {
    val value = this
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
}

/**
 * Scales by the system font scale as well as density, so sp sizes follow the user's text size
 * setting.
 */
fun Float.sp2Px(): Float {
    val value = this
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().displayMetrics)
}

/** The same conversions called as plain functions: dp2Px(6f), sp2Px(7f). */
@JvmName("dp2PxOf")
fun dp2Px(value: Float): Float = value.dp2Px()

@JvmName("sp2PxOf")
fun sp2Px(value: Float): Float = value.sp2Px()

/**
 * Divides by density and rounds half up by adding 0.5 and truncating: 25 px at density 2.0 gives
 * 12.5 + 0.5 = 13, returned as 13f.
 */
fun Int.px2Dp(): Float {
    val value = this
    val scale = Resources.getSystem().displayMetrics.density
    return ((value / scale) + 0.5f).toInt().toFloat()
}

/**
 * 关闭流
 */
fun Closeable?.closeQuietly() {
    // A null receiver does nothing; any exception from close is printed and swallowed.
    if (this != null) {
        try {
            this.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 设置view 的点击间隔
 */
fun <T : View> T.withTrigger(delay: Long = 600): T {
    // Only stores the delay; it takes effect through click or clickWithTrigger, which read it at
    // tap time.
    triggerDelay = delay
    return this
}


/**
 * Without withTrigger the delay tag is absent and reads as -1, so every tap passes unless the
 * clock goes backwards.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener {
    if (clickEnable()) {
        block(this)
    }
    // Runs outside the check, so throttled taps are still reported.
    SensorsDataAutoTrackHelper.trackViewOnClick(it)
}

/**
 * 延迟可以点击的
 */
fun <T : View> T.clickWithTrigger(delay: Long = 500, block: (T) -> Unit) {
    triggerDelay = delay
    setOnClickListener {
        if (clickEnable()) {
            block(this)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}

/**
 * An absent tag reads as 0, so the first tap on any view passes.
 */
private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.triggerLastTimeKeyAssembly) != null) getTag(R.id.triggerLastTimeKeyAssembly) as Long else 0
    set(value) {
        setTag(R.id.triggerLastTimeKeyAssembly, value)
    }
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.triggerDelayKeyAssembly) != null) getTag(R.id.triggerDelayKeyAssembly) as Long else -1
    set(value) {
        setTag(R.id.triggerDelayKeyAssembly, value)
    }

/**
 * 是否可以点击
 */
private fun <T : View> T.clickEnable(): Boolean {
    var flag = false;
    val currentClickTime = System.currentTimeMillis()
    // With delay 500 and the last tap at 1000, a tap at 1400 gives 400 < 500 and is rejected.
    if ((currentClickTime - triggerLastTime) >= triggerDelay) {
        flag = true
    }
    // Updated even on rejected taps, so each tap restarts the window; a further tap at 1800 is
    // again only 400 after 1400 and is rejected.
    triggerLastTime = currentClickTime
    return flag
}

/**
 * 获取drawable
 */
fun getDrawable(context: Context, id: Int): Drawable = ContextCompat.getDrawable(context, id)!!

/**
 * JSONObject 获取字段的值
 */
fun JSONObject.getStringJson(key :String): String {
    // org.json getString throws when the key is missing or the value can't be converted; the
    // caller then gets "".
    return try {
        return this.getString(key)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
fun JSONObject.getIntJson(key :String): Int {
    return try {
        return this.getInt(key)
    } catch (e: Exception) {
        e.printStackTrace()
        // The fallback 0 cannot be told apart from a stored 0.
        0
    }
}
fun JSONObject.getLongJson(key :String): Long {
    return try {
        return this.getLong(key)
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}
fun JSONObject.getDoubleJson(key :String): Double {
    return try {
        return this.getDouble(key)
    } catch (e: Exception) {
        e.printStackTrace()
        0.0
    }
}
fun JSONObject.getJSONObjectJson(key :String): JSONObject? {
    // Returns null when the key is missing or its value is not an object.
    return this.optJSONObject(key)
}
fun JSONObject.getJSONArrayJson(string: String): JSONArray? {
    return this.optJSONArray(string)
}

/**
 * String 扩展的请求方法
 */
fun String.getRequest(
    context: Context,
    callback: HttpResponseCallback?,
    isAddDefaultHead: Boolean = true,
    kVersionValue: String = "v1",
    headParams: HeadParams? = null,
    requestParams: RequestParams? = null
) {
    // Uses the defaults unless overridden: the default head is added and version "v1" is sent.
    KotlinOkHttpUtils.instance.getRequest(
        this,
        context,
        callback,
        isAddDefaultHead,
        kVersionValue,
        headParams,
        requestParams
    )
}

fun String.postRequest(
    context: Context,
    callback: HttpResponseCallback?,
    isAddDefaultHead: Boolean = true,
    kVersionValue: String = "v1",
    headParams: HeadParams? = null,
    requestParams: RequestParams? = null
) {
    // Same argument order as getRequest.
    KotlinOkHttpUtils.instance.postRequest(
        this,
        context,
        callback,
        isAddDefaultHead,
        kVersionValue,
        headParams,
        requestParams
    )
}

fun String.putRequest(
    context: Context,
    callback: HttpResponseCallback?,
    isAddDefaultHead: Boolean = true,
    kVersionValue: String = "v1",
    headParams: HeadParams? = null,
    requestParams: RequestParams? = null
) {
    KotlinOkHttpUtils.instance.putRequest(
        this,
        context,
        callback,
        isAddDefaultHead,
        kVersionValue,
        headParams,
        requestParams
    )
}

fun String.deleteRequest(
    context: Context,
    callback: HttpResponseCallback?,
    isAddDefaultHead: Boolean = true,
    kVersionValue: String = "v1",
    headParams: HeadParams? = null,
    requestParams: RequestParams? = null
) {
    KotlinOkHttpUtils.instance.deleteRequest(
        this,
        context,
        callback,
        isAddDefaultHead,
        kVersionValue,
        headParams,
        requestParams
    )
}
