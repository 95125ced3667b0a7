package com.dorlerio.kmf.kmfUtils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast

/**
 * Toasts of the kmf and qz modules. One shared Toast, so a new text replaces the one on screen;
 * the centred forms may show a caller-made view (a custom toast layout) instead of the plain text.
 * Java callers use getInstance(), Kotlin callers either getInstance() or instance.
 */
class ToastUtil private constructor() {

    private var toast: Toast? = null

    fun showTextToast(context: Context?, text: String?) {
        show(context, text, Toast.LENGTH_SHORT, false, null)
    }

    fun showLongToast(context: Context?, text: String?) {
        show(context, text, Toast.LENGTH_LONG, false, null)
    }

    @JvmOverloads
    fun showShortToastCenter(context: Context?, text: String?, toastLayout: View? = null) {
        show(context, text, Toast.LENGTH_SHORT, true, toastLayout)
    }

    fun showLongToastCenter(context: Context?, text: String?) {
        show(context, text, Toast.LENGTH_LONG, true, null)
    }

    @Suppress("DEPRECATION")
    private fun show(context: Context?, text: String?, length: Int, center: Boolean, layout: View?) {
        if (context == null || (text.isNullOrEmpty() && layout == null)) {
            return
        }
        toast?.cancel()
        val t = Toast.makeText(context.applicationContext, text ?: "", length)
        if (layout != null) {
            t.view = layout
        }
        if (center) {
            t.setGravity(Gravity.CENTER, 0, 0)
        }
        toast = t
        t.show()
    }

    companion object {
        private val sInstance: ToastUtil by lazy { ToastUtil() }

        @get:JvmName("instance")
        val instance: ToastUtil
            get() = sInstance

        @JvmStatic
        fun getInstance(): ToastUtil = sInstance
    }
}
