/*
 * Shows a title and a description in a full-width dialog pinned to the bottom of the screen, which
 * closes from a close control or a tap outside. getInstance stores both strings as arguments on
 * one shared instance, so every call returns the same object with its earlier arguments replaced.
 * onCreateView sets up the dialog window and then has initViewData copy the arguments into the
 * text views. Each lifecycle override calls super and then reports the event to
 * FragmentTrackHelper for analytics.
 */
package com.example.qzplatformuni.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class BookDesFragmentDialog : DialogFragment() {
    /**
     * Holds the hosting activity, set in onCreateView and cleared in onDestroyView.
     */
    private var context: Activity? = null

    companion object {
        /**
         * Created once with the companion object; getInstance never builds another.
         */
        private val instance = BookDesFragmentDialog()

        @JvmStatic
        fun getInstance(title: String, des: String): BookDesFragmentDialog {
            val arg = Bundle()
            arg.putString("title", title)
            arg.putString("des", des)
            instance.arguments = arg
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before the dialog is built so that the full-screen dialog theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragmentdialog_book_des_toast, container, false)
        //获取Window窗口对象
        val window = dialog!!.window!!
        //设置窗口背景透明效果
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        //设置可否点击外部取消窗口
        dialog!!.setCancelable(true)
        // A tap outside the content dismisses the dialog, as does the back key.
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
        // A missing argument gives null, which the text view shows as empty text.
        val title = arguments?.getString("title")
        val des = arguments?.getString("des")
        val ivbookesClose = view.findViewById<View>(R.id.ivbookesClose)
        val tvbookdesTitle = view.findViewById<TextView>(R.id.tvbookdesTitle)
        val tvbookdesValue = view.findViewById<TextView>(R.id.tvbookdesValue)
        tvbookdesTitle.text = title
        tvbookdesValue.text = des
        ivbookesClose.clickWithTrigger {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the activity reference so the fragment does not keep it after its view is gone.
        context = null
    }

    /**
     * This and the following overrides call super first, then pass the same arguments to
     * FragmentTrackHelper.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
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
