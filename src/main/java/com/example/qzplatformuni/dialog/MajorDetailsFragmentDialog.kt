/*
 * Shows a title and a scrollable description in a full-width dialog pinned to the bottom of the
 * screen, which closes from a close control or a tap outside. getInstance puts both strings in a
 * fresh Bundle on one shared instance, so each call returns the same object and overwrites the
 * earlier arguments. onCreateView places and sizes the window and then has initViewData read the
 * arguments into the text views. Lifecycle overrides call super first and then forward the event
 * to FragmentTrackHelper.
 */
package com.example.qzplatformuni.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class MajorDetailsFragmentDialog : DialogFragment() {
    /**
     * Holds the hosting activity between onCreateView and onDestroyView, and is null outside that
     * span.
     */
    private var context: Activity? = null

    companion object {
        /**
         * Built once with the companion object and reused by every getInstance call.
         */
        private val instance = MajorDetailsFragmentDialog()

        @JvmStatic
        fun getInstance(title: String, des: String): MajorDetailsFragmentDialog {
            val arg = Bundle()
            arg.putString("title", title)
            arg.putString("des", des)
            instance.arguments = arg
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.dialog_major_details_item, container, false)
        //获取Window窗口对象
        val window = dialog!!.window!!
        //设置窗口背景透明效果
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        //设置可否点击外部取消窗口
        dialog!!.setCancelable(true)
        // Together with setCancelable, this lets the back key or a tap outside the content dismiss
        // the dialog.
        dialog!!.setCanceledOnTouchOutside(true)
        //得到Window的LayoutParams
        val params = window.attributes
        //让dialog显示在底部
        params.gravity = Gravity.BOTTOM
        activity!!.windowManager.defaultDisplay
        params.width = ViewGroup.LayoutParams.MATCH_PARENT //一定要设置layoutParams 宽为 MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params //一定要重新设置, 才能生效
        context = activity
        initViewData(view)
        return view
    }

    private fun initViewData(view: View) {
        // If an argument is missing, getString returns null and the text view stays empty.
        val title = arguments?.getString("title")
        val des = arguments?.getString("des")
        val ivbookesClose = view.findViewById<View>(R.id.ivbookesClose)
        val tvbookdesTitle = view.findViewById<TextView>(R.id.tvbookdesTitle)
        val tvbookdesValue = view.findViewById<TextView>(R.id.tvbookdesValue)
        tvbookdesTitle.text = title
        tvbookdesValue.text = des
        // Lets the description scroll inside its own text view when the text is taller than the
        // view.
        tvbookdesValue.movementMethod = ScrollingMovementMethod.getInstance()
        ivbookesClose.clickWithTrigger {
            dismiss()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the activity reference once the view is destroyed, so the fragment does not hold
        // it longer.
        context = null
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
}
