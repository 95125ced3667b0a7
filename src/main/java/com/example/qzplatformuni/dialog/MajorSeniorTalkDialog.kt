/*
 * Shows a full-width dialog at the bottom of the screen that lists senior talks for one major.
 * Talks load ten at a time from a paged endpoint, and the next page loads when the user pulls up.
 * The companion object holds the request parameters, the item list and the page counters, so
 * getInstance must run first to set them and reset paging. onCreateView styles the window, starts
 * the first request and then builds the adapter on that shared list. Each response adds its items
 * to the list and refreshes the adapter.
 */
package com.example.qzplatformuni.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.SeniorTalksAllAdapter
import com.example.qzplatformuni.bean.SeniorTalkData
import com.example.qzplatformuni.bean.SeniorTalksBean
import com.example.qzplatformuni.util.QzPlatformUniConstant
import com.daldaza.BaseApplication
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class MajorSeniorTalkDialog : DialogFragment() {
    /**
     * Host activity, set in onCreateView and used as the Context for the adapter, the layout
     * manager and the empty view.
     */
    private var context: Activity? = null
    private var adapter: SeniorTalksAllAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_major_senior_item, container, false)
        // The dialog already exists by onCreateView, so its window can be styled here. The
        // transparent drawable replaces the default window background.
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.setCanceledOnTouchOutside(true)
        val attributes = window.attributes
        // Anchors the window to the bottom edge, at full width and with its height sized to the
        // content.
        attributes.gravity = Gravity.BOTTOM
        activity!!.windowManager.defaultDisplay
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
        context = activity
        // The first request starts before initViewData creates the adapter. If it completes first,
        // the items still land in the shared list, and the null check on adapter skips the
        // refresh.
        getInfo()
        initViewData(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //统计代码 勿动
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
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

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    private fun initViewData(view: View) {
        val ivbookesClose = view.findViewById<View>(R.id.ivbookesClose)
        val tvbookdesTitle = view.findViewById<TextView>(R.id.tvbookdesTitle)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        val srlLoad = view.findViewById<SmartRefreshLayout>(R.id.srlLoad)
        tvbookdesTitle.text = title
        // The adapter is given the shared companion list instance, and the trailing !! throws if
        // that list is null.
        adapter = seniorTalkDataList?.let {
            SeniorTalksAllAdapter(
                context!!,
                it,
                majorName,
                R.layout.dialog_major_senior_talks_item
            )
        }!!
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.view_elder_layout_empty_view, null, false)
        adapter?.setEmptyView(emptyView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        ivbookesClose.clickWithTrigger() {
          dismiss()
        }

        srlLoad.setEnableLoadMore(true) //启用加载更多
        srlLoad.setEnableRefresh(false) //禁用下拉刷新
        srlLoad.setEnableNestedScroll(true) //启用嵌套滚动
        // Example with last_page 3: the first load leaves currentPage at 2, so two pulls fetch
        // pages 2 and 3 and move currentPage to 4. The next pull finds 4 > 3, so it ends the
        // load-more animation and turns loading more off.
        srlLoad.setOnLoadMoreListener {
            if (currentPage <= totalPage) {
                getInfo()
            } else {
                srlLoad.finishLoadMore()
                srlLoad.setEnableLoadMore(false)
            }

        }
    }
    /**
     * Requests page currentPage of majorId with ten items per page. On success the response sets
     * totalPage, advances currentPage and merges its items into the shared list.
     */
    private fun getInfo() {
        KotlinOkHttpUtils.instance.getRequestSupport("${QzPlatformUniConstant().MAJOR_SENIORTALKS}?third_major_id=$majorId&limit=10&page=$currentPage",
            BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<SeniorTalksBean>>{
            override fun onRequestSuccess(httpResponse: BaseResponseResult<SeniorTalksBean>) {
                if (httpResponse.result == null) {
                    return
                }
                if (httpResponse.status == "200") {
                    val seniorTalksBean = httpResponse.result
                    // currentPage moves forward only while it has not passed last_page, so the
                    // next request asks for the following page.
                    totalPage = seniorTalksBean.last_page
                    if (currentPage <= seniorTalksBean.last_page) {
                        currentPage++
                    }
                    // A response for page 1 replaces the list contents instead of appending to
                    // them.
                    if (seniorTalksBean.current_page == 1) {
                        seniorTalkDataList?.clear()
                    }
                    seniorTalkDataList?.addAll(seniorTalksBean.data!!)
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                    // view is null once the fragment's view is destroyed; in that case the safe
                    // call skips ending the load-more state.
                    view?.findViewById<SmartRefreshLayout>(R.id.srlLoad)?.finishLoadMore()
                } else {
                    // A status other than 200 empties the list and refreshes the adapter.
                    seniorTalkDataList?.clear()
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.srlLoad)?.finishLoadMore()
                }
            }

            override fun onRequestFailed(string: String) {

            }

            override fun networkConnectedStatus(b: Boolean) {

            }

        }, true, "v1", null, null)
    }

    /**
     * This state is shared by every instance of the dialog and outlives each one, and getInstance
     * resets it.
     */
    companion object {
        private var seniorTalkDataList: ArrayList<SeniorTalkData>? = ArrayList()
        lateinit var majorId: String
        lateinit var title: String
        lateinit var majorName: String
        private var currentPage = 1
        private var totalPage = 1

        /**
         * Sets the lateinit values read in onCreateView and getInfo. Reading them before any call
         * here throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getInstance(title: String, majorId: String, majorName: String): MajorSeniorTalkDialog {
            Companion.majorId = majorId
            Companion.title = title
            Companion.majorName = majorName
            // Clearing the list and setting both counters to 1 makes each new dialog start at page
            // 1 with no leftover items.
            if (seniorTalkDataList != null) {
                seniorTalkDataList!!.clear()
            }
            currentPage = 1
            totalPage = 1
            return MajorSeniorTalkDialog()
        }
    }

}
