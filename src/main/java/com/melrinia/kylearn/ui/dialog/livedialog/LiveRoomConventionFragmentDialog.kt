/*
 * Shows a centered notice that back presses and outside taps cannot cancel, so its single OK text
 * is the only way to close it. onCreate sets the full-screen style, and onCreateView inflates the
 * layout, sizes the window to a share of the display and wires the button through initViewData.
 */
package com.melrinia.kylearn.ui.dialog.livedialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melrinia.kylearn.R

/**
 * ================================================
 * 1.直播间常用的一些自定义dialog
 *
 * ================================================
 */

class LiveRoomConventionFragmentDialog : DialogFragment() {
    private var context: Activity? = null
    private var tvLiveConOk: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragmentdialog_live_convention, container, false)
        // A transparent window background lets the layout's own shape show instead of the theme's
        // frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        val lp: WindowManager.LayoutParams = dialog!!.window!!.getAttributes()
        lp.gravity = Gravity.CENTER
        val display = activity!!.windowManager.defaultDisplay
        // Each size is a fraction of the display, truncated by toInt. On a 1080×1920 display,
        // 1080×0.8 gives 864 and 1920×0.6 gives 1152.
        lp.width = (display.width * 0.8).toInt() //设置宽度
        lp.height = (display.height * 0.6).toInt() //设置高度
        dialog!!.window!!.setAttributes(lp)
        context=activity
        initViewData(v)
        return v
    }

    private fun initViewData(v: View) {
        tvLiveConOk=v.findViewById(R.id.tvLiveConOk)
        // This button only dismisses; unlike the camera dialog, it writes no shared state.
        tvLiveConOk!!.setOnClickListener { dismiss() }
    }

    /**************************************获取实例****************************************/
    companion object {
        /**
         * A new object is created for every caller.
         */
        val instance: LiveRoomConventionFragmentDialog
        @JvmStatic
        get() = LiveRoomConventionFragmentDialog()
    }

}
