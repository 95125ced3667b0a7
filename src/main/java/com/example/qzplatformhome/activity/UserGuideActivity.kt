/*
 * Shows a searchable, paged list of guide items. The search box, pull-to-refresh and load-more
 * each ask GuideViewModel for a page of 20 items for the current word. A single LiveData observer
 * merges every response into mData, which GuideAdapter draws. currentPage holds the next page to
 * fetch, requestedPage the page last asked for, and totalPage the last page the server reported. A
 * new word or a refresh restarts at page 1, so the observer clears the list before adding, while a
 * later page is appended.
 */
package com.example.qzplatformhome.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.GuideAdapter
import com.example.qzplatformhome.viewmodel.GuideViewModel
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Suppress("PrivatePropertyName")
class UserGuideActivity : KyBaseActivity(), View.OnClickListener ,OnLoadMoreListener{
    private lateinit var viewModel: GuideViewModel
    private var guideAdapter: GuideAdapter? = null

    private val mData: ArrayList<FlowViewItemBean> = ArrayList()

    /**
     * Next page to fetch. The observer sets it to requestedPage + 1 after a page arrives, and
     * onLoadMore reads it.
     */
    private var currentPage = 1
    /**
     * Last page number from the latest non-empty response. Until one arrives, the value 1 lets a
     * first load-more for page 1 go through.
     */
    private var totalPage = 1
    /**
     * Page of the most recent request; the observer uses it to tell a first page from a later one.
     */
    private var requestedPage = 1
    /**
     * Search text sent with every page request, kept so that load-more asks for more of the same
     * search.
     */
    private var word = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_user_guide
    }

    override fun setUmengAnalyze(): String {
        return "新手指南"
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvRightTitle).visibility = View.GONE
        findViewById<TextView>(R.id.tvMiddleTitle).text = "新手指南"
        viewModel = ViewModelProviders.of(this).get(GuideViewModel::class.java)
        val view = LayoutInflater.from(this)
            .inflate(R.layout.view_elder_layout_empty_view, null, false)
        guideAdapter = GuideAdapter(
            mData, R.layout.adapter_guide_picture,
            "新手指南"
        )
        guideAdapter?.setEmptyView(view)
        findViewById<RecyclerView>(R.id.rv_guide).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_guide).adapter = guideAdapter

        findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableRefresh(true)
        // Refresh restarts at page 1 and turns load-more back on, since the observer or onLoadMore
        // may have turned it off after the last page.
        findViewById<SmartRefreshLayout>(R.id.srlContent).setOnRefreshListener {
            currentPage = 1
            findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(true)
            requestedPage = currentPage
            viewModel.getGuideData(word,currentPage,20)
        }


        findViewById<SmartRefreshLayout>(R.id.srlContent).setOnLoadMoreListener(this)

        findViewById<EditText>(R.id.mContentEditText).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Every edit starts a new search from page 1 at once, with no delay between
            // keystrokes. The observer then clears the old results because requestedPage is 1.
            override fun afterTextChanged(s: Editable) {
                currentPage = 1
                word = if(!TextUtils.isEmpty(s.toString())){
                    s.toString()
                }else ""
                findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(true)
                requestedPage = currentPage
                viewModel.getGuideData(word,currentPage,20)
            }

        })

    }

    override fun initOthers() {
        viewModel.xinShouZhiNanBean.observe(this, Observer {
            // Both finish calls run for every response, so whichever spinner started the request
            // stops.
            findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
            if(null != it && !it.data.isNullOrEmpty()){
                totalPage = it.last_page
                if(requestedPage == 1){
                    if(mData.isNotEmpty()) mData.clear()
                }
                // Example: with last_page 3, a response for page 3 sets currentPage to 4, and the
                // next onLoadMore sees 4 > 3 and turns load-more off. A requested page beyond
                // last_page turns it off here instead, though its items are still added.
                if(requestedPage <= it.last_page){
                    currentPage = requestedPage + 1
                }else{
                    findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(false)
                }
                mData.addAll(it.data!!)
                guideAdapter?.notifyDataSetChanged()
            }else{
                mData.clear()
                guideAdapter?.notifyDataSetChanged()
            }
        })

        // The observer is attached before this first request, and requestedPage is set to 1 so the
        // response replaces any earlier rows.
        currentPage = 1
        requestedPage = currentPage
        viewModel.getGuideData(word,currentPage,20)
    }

    override fun onClick(v: View?) {
        // A fast repeat click is still tracked but does nothing else.
        if (TimeUtil.isFastDoubleClick()) { // ignore fast repeated clicks
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Only the back arrow is handled, and it is the only view given this listener in
        // initListener.
        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            else -> {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
    }

    /**
     * Asks for currentPage while it is within totalPage. Otherwise it stops the spinner and
     * disables load-more, so no page past the last is requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if(currentPage <= totalPage){
            requestedPage = currentPage
            viewModel.getGuideData(word,currentPage,20)
        }else{
            findViewById<SmartRefreshLayout>(R.id.srlContent).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(false)
        }
    }

}
