/*
 * Shows a bottom-anchored, full-width prompt whose two controls write the user's choice to the
 * shared EndLiveRoomStudyDataHelper singleton and then close it. onCreate sets the style,
 * onCreateView sizes the window and keeps the host activity, and initViewData wires the buttons.
 * The OK path passes that kept activity to Utility.goAppingSettingView.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melrinia.kylearn.R
import com.melrinia.kylearn.utils.EndLiveRoomStudyDataHelper
import com.daldaza.util.Utility

/**
 * ================================================
 * 1.直播间常用的一些打开权限设置
 *
 * ================================================
 */

class LiveRoomCameraFragmentDialog : DialogFragment() {
    private var context: Activity? = null
    private var tvLiveCamOk: TextView? = null//ok
    private var ivCamClose: ImageView? = null//关闭
    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle runs before super.onCreate so the theme is already set when the Dialog is built
        // later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragmentdialog_live_camerajur, container, false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back can cancel but outside taps cannot; a back cancel dismisses without writing
        // isShare, so the flag keeps its earlier value.
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(false)
        val lp: WindowManager.LayoutParams = dialog!!.window!!.getAttributes()
        lp.gravity = Gravity.BOTTOM
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        val display = activity!!.windowManager.defaultDisplay
        // MATCH_PARENT width with WRAP_CONTENT height keeps the dialog edge to edge at the bottom
        // and only as tall as its content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.setAttributes(lp)
        // Kept in a field because the click listeners run later and need it.
        context=activity
        initViewData(v)
        return v
    }

    private fun initViewData(v: View) {
        tvLiveCamOk=v.findViewById(R.id.tvLiveCamOk)
        ivCamClose=v.findViewById(R.id.ivCamClose)
        //确定
        tvLiveCamOk!!.setOnClickListener {
            // The flag is written before the navigation and dismiss calls, so it already holds
            // true when they run.
            EndLiveRoomStudyDataHelper.getInstance().isShare=true
            Utility.goAppingSettingView(context)//前往设置
            dismiss()
        }
        //关闭弹窗
        ivCamClose!!.setOnClickListener {
            // Closing writes false, the opposite of the OK path.
            EndLiveRoomStudyDataHelper.getInstance().isShare=false
            dismiss()
        }
    }
    //每次获取新实例
    companion object {
        /**
         * A new object is created each time this is read, so every show has its own dialog.
         */
        val instance: LiveRoomCameraFragmentDialog
        @JvmStatic
        get() = LiveRoomCameraFragmentDialog()
    }


}
