/*
 * Runs a paged search over senior-experience content, sorted by time or by hotness, with an
 * optional starting query taken from the intent extra "content". Every trigger sends the same
 * view-model request with currentPage, the sort string, tenant type "2" and searchContent. These
 * triggers are the keyboard search action, the two sort tabs, pull-to-refresh and load-more.
 * Responses come back through the recommendHomeBean observer registered in initViews. The observer
 * merges them into dataList, which backs the adapter, and then stops the refresh, load-more and
 * progress indicators. A page-1 response replaces the list, and reaching the last page turns
 * load-more off until the next reset.
 */
package com.melrinia.kyelderstu.ui.experience

import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.viewModel.SeniorExperViewModel
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_senior_experience_search.*

class SeniorExperienceSearchNewActivity : KyBaseActivity(), TextView.OnEditorActionListener, OnRefreshLoadMoreListener {
    // Built over dataList in initViews; showDataView changes dataList and then calls
    // notifyDataSetChanged on this adapter.
    private var adapter: InformationFlowAdapter? = null
    private var defaultTextColor: Int = 0
    private var selectedTextColor: Int = 0
    private var viewModel: SeniorExperViewModel? = null
    private var searchContent: String = ""//搜索内容
    // One-based page index; a new search, refresh or sort switch resets it to 1, and only
    // onLoadMore increments it.
    private var currentPage: Int = 1
    // Any value other than 1 is treated as hot sorting by getSortString and showOrderType.
    private var order: Int = 1         //排序方式 1按照时间排序 2按热点排序
    private val dataList = ArrayList<FlowViewItemBean>()  //全部数据列表
    private val unility = Utility()

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_senior_experience_search
    }

    override fun initViews() {
        selectedTextColor = ContextCompat.getColor(this, R.color.color_ff333333)
        defaultTextColor = ContextCompat.getColor(this, R.color.color_ff919699)
        rvContent.layoutManager = LinearLayoutManager(this)
        etContent.imeOptions = EditorInfo.IME_ACTION_SEARCH
        viewModel = ViewModelProviders.of(this).get(SeniorExperViewModel::class.java)
        // The first request goes out before the observer below is attached, and LiveData still
        // hands its latest value to an observer once it becomes active.
        val content = intent.getStringExtra("content")
        if (!content.isNullOrEmpty()) {
            searchContent = content
            etContent.setText(searchContent)
            viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2", search_content = searchContent)
        }
        adapter = InformationFlowAdapter("13", dataList, subPageCategory = "学长经验专区搜索")
        // Must follow the adapter's creation, because before that adapter is null and the empty
        // view would be skipped.
        handleListEmptyView()
        rvContent.adapter = adapter

        // A null response is only logged, but the indicators below are stopped in both branches so
        // the UI never stays in a loading state.
        viewModel?.recommendHomeBean?.observe(this, Observer { data ->
            if (data != null) {
                showDataView(data)
            } else {
                Log.e("SearchDebug", "接口请求数据为空")
            }
            srlContent.finishRefresh()
            srlContent.finishLoadMore()
            statusTip.hideProgress()
        })
    }

    override fun initListener() {
        srlContent.setOnRefreshLoadMoreListener(this)
        ivBack.clickWithTrigger { finish() }
        tvHotType.clickWithTrigger {
            // Switching sort starts over at page 1 with load-more re-enabled, and the page-1
            // response then replaces the old results.
            order = 2
            currentPage = 1
            srlContent.setEnableLoadMore(true)
            showOrderType()
            statusTip.showProgress()
            viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2", search_content = searchContent)
        }
        tvNewType.clickWithTrigger {
            order = 1
            currentPage = 1
            srlContent.setEnableLoadMore(true)
            showOrderType()
            statusTip.showProgress()
            viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2", search_content = searchContent)
        }
    }

    override fun initOthers() {
        etContent.setOnEditorActionListener(this)
    }

    // Returns true for the null action or the search action even when no request is sent,
    // consuming the event; other actions return false.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Input "  " trims to empty, shows the toast and sends nothing. searchContent is still
            // overwritten with the empty string, so later refreshes and load-mores use it.
            val content: String = etContent.editableText.toString()
            if (content.isEmpty()) {
                searchContent = ""
                CustomToast.makeText("请输入搜索内容", 1000)
            } else {
                searchContent = content.trim()
                if (searchContent.isEmpty()) {
                    CustomToast.makeText("请输入搜索内容", 1000)
                }
            }
            if (searchContent.isNotEmpty()) {
                currentPage = 1
                srlContent.setEnableLoadMore(true)
                viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2", search_content = searchContent)
                unility.hideInputMethod(this, etContent)
            }
            return true
        }
        return false
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        statusTip.showProgress()
        // The page is advanced before the request is made, so the response's current_page is the
        // new value.
        currentPage++
        viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2", search_content = searchContent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        statusTip.showProgress()
        srlContent.setEnableLoadMore(true)
        currentPage = 1
        viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2", search_content = searchContent)
    }

    private fun showDataView(data: ProfessionHomeRecommendBean) {
        rlOrder.visibility = View.VISIBLE
        srlContent.visibility = View.VISIBLE
        // The total is shown before it is checked, so a negative total also appears in this text.
        tvResultCount.text = "共 " + data.total + " 个搜索结果"

        // With a negative total, load-more is turned off and the existing list is left as it is.
        if (data.total < 0) {
            srlContent.setEnableLoadMore(false)
        } else {
            // Only a first-page response clears the list; later pages are appended to the results
            // already held.
            if (data.current_page == 1) {
                dataList.clear()
            }
            if (!data.data.isNullOrEmpty()) {
                // Tags each item with its page and its index within that page; the third item of
                // page 2 gets pageNum 2 and position 2.
                data.data?.forEachIndexed { index, flowViewItemBean ->
                    flowViewItemBean.imps_pageNum = data.current_page
                    flowViewItemBean.imps_position = index
                }
                data.data?.let { dataList.addAll(it) }
            }
            adapter?.notifyDataSetChanged()
            // Load-more stays off after the last page until a refresh, order switch or new search
            // turns it back on.
            if (data.current_page == data.last_page) {
                srlContent.setEnableLoadMore(false)
            }
        }
    }

    // Highlights the tab matching order using the two colours resolved in initViews.
    private fun showOrderType() {
        if (order == 1) {
            tvNewType.setTextColor(selectedTextColor)
            tvHotType.setTextColor(defaultTextColor)
        } else {
            tvNewType.setTextColor(defaultTextColor)
            tvHotType.setTextColor(selectedTextColor)
        }
    }

    private fun handleListEmptyView() {
        val emptyView: View = LayoutInflater.from(this).inflate(R.layout.adapter_search_empty_view, null)
        adapter?.setEmptyView(emptyView)
    }

    // Maps order 1 to "new" and every other value to "hot"; this string is the sort argument of
    // every request.
    private fun getSortString(): String {
        return if (order == 1) {
            "new"
        } else {
            "hot"
        }
    }

    override fun setUmengAnalyze(): String {
        return "学长经验搜索"
    }
}
