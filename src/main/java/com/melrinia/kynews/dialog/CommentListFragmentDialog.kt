/*
 * Bottom-anchored dialog fragment that lists the replies to one comment, identified by the mPid
 * argument. getInstance stores mPid in the arguments of one shared instance held by the companion.
 * onCreateView reads that argument, sizes the window to full width and 80% of the display height,
 * and calls initViewData. initViewData requests replies through the activity-scoped
 * CommentReportViewModel and builds a new adapter whenever the observed list changes. The
 * remaining overrides forward lifecycle and visibility events to the tracking helper.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrinia.kynews.R
import com.melrinia.kynews.model.CommentReplyInfo
import com.melrinia.kynews.ui.adapter.FragmentDialogCommentListAdapter
import com.melrinia.kynews.ui.stusilkbag.CommentReportViewModel
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

/**
 * 描述：新闻回复评论列表弹窗fragment
 */

class CommentListFragmentDialog : DialogFragment() {
    /**
     * Host activity, set in onCreateView and cleared in onDestroyView; the layout manager and
     * adapter receive it as their context.
     */
    private var context: Activity? = null
    private var rcCommentList: RecyclerView? = null
    var mViewModel: CommentReportViewModel? = null

    var mAdapter: FragmentDialogCommentListAdapter? = null

    /**
     * Offset sent with the reply request; this class never changes it, so the same page is
     * requested on every view creation.
     */
    var skip: Int = 0;

    /**
     * Stays empty when no argument was supplied.
     */
    var mPid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle has to come before super.onCreate so the full-screen style is in place when the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragmentdialog_comment_list, container, false)

        if(arguments != null) {
            // Read on every view creation, so the most recent getInstance call decides which
            // replies load.
            mPid = arguments!!.getString("mPid", "")
        }

        //设置fragment全屏 伸展效果
        val dialog = this.dialog!!
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true) //外部点击取消
        val windowLayoutParams = window.attributes
        windowLayoutParams.gravity = Gravity.BOTTOM //底部
        //获取窗口的尺寸
        val windowManager = activity!!.windowManager
        val display = windowManager.defaultDisplay
        windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        // Height is 80% of the display height in pixels; for example, a 2000 px display gives a
        // 1600 px dialog.
        windowLayoutParams.height = (display.height * 0.8).toInt() //dialog框的高度为屏幕的8成
        window.attributes = windowLayoutParams

        context = activity

        initViewData(view)
        return view
    }

    companion object {

        /**
         * Created once with the companion; every getInstance call returns this same object.
         */
        private val instance: CommentListFragmentDialog = CommentListFragmentDialog()

        @JvmStatic
        fun getInstance(mPid: String) : CommentListFragmentDialog {
            val bundle = Bundle()
            bundle.putString("mPid", mPid)
            // Overwrites the arguments of the shared instance on each call.
            instance.arguments = bundle
            return instance
        }
    }

    private fun initViewData(view: View) {
        rcCommentList = view.findViewById(R.id.rcCommentList)
        rcCommentList?.layoutManager = LinearLayoutManager(context)

        // Scoped to the activity, so this fragment shares the view model and its reply list with
        // everything else using the same activity.
        mViewModel = ViewModelProviders.of(activity!!).get(CommentReportViewModel::class.java)
        mViewModel?.getCommentReplyInfoListHttp(mPid, skip)
        // Each non-null list creates a new adapter instead of updating the existing one; a null
        // value leaves the list as it was.
        mViewModel?.commentReplyInfoList?.observe(this, Observer {
            if(it != null) {
                mAdapter = FragmentDialogCommentListAdapter(context!!, mPid, R.layout.fragmentdiaglog_comment_item_layout, it as ArrayList<CommentReplyInfo?>)
                rcCommentList?.adapter = mAdapter
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view and activity references because the shared instance lives on after its view
        // is destroyed.
        context = null
        rcCommentList = null
        mAdapter = null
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

    /**
     * Forwarded as well, so the tracking helper also sees visibility changes reported through this
     * older hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
