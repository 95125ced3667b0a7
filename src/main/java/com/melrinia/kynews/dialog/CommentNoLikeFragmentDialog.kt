/*
 * Bottom-anchored dialog fragment that shows a fixed layout across the full width, with its height
 * set by its content. getInstance returns the one instance the companion creates, so every caller
 * gets the same object. onCreateView inflates the layout, adjusts the window and calls
 * initViewData, which is empty, so the fragment binds no data or listeners. The other overrides
 * forward lifecycle and visibility events to the tracking helper.
 */
package com.melrinia.kynews.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.melrinia.kynews.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * 描述：新闻评论 不喜欢弹窗
 */

class CommentNoLikeFragmentDialog : DialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; nothing else in the class reads it.
     */
    private var context: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it applies when the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragmentdialog_no_like_toast, container, false)

        //设置fragment全屏 伸展效果
        val dialog = this.dialog!!
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        // Touching outside the window closes the dialog, and so does the back key, because
        // setCancelable is true.
        dialog.setCanceledOnTouchOutside(true) //外部点击取消
        val windowLayoutParams = window.attributes
        windowLayoutParams.gravity = Gravity.BOTTOM //底部
        //获取窗口的尺寸
        val windowManager = activity!!.windowManager
        val display = windowManager.defaultDisplay
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // WRAP_CONTENT sizes the dialog to the inflated layout, unlike the reply list, which takes
        // 80% of the display height.
        windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = windowLayoutParams

        context = activity

        initViewData(view)
        return view
    }

    companion object {

        /**
         * Single shared instance; showing it again while it is still attached reuses the same
         * fragment.
         */
        private val instance: CommentNoLikeFragmentDialog = CommentNoLikeFragmentDialog()

        @JvmStatic
        fun getInstance() : CommentNoLikeFragmentDialog {
            return instance
        }
    }

    /**
     * Empty, so the view shows only what the layout itself defines.
     */
    private fun initViewData(view: View) {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the activity once the view is gone, since the shared instance can outlive it.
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
