/*
 * Searches senior experience posts and shows the results as a paged list that can be refreshed,
 * extended and re-sorted. A query comes from the "content" intent extra or from the keyboard
 * search action, and is sent with the current page and order to the view model. The observed
 * result then fills a shared dataList that the adapter displays. searchContent, currentPage and
 * order are shared by every request path. A new search, a refresh or an order switch resets the
 * page to 1, load-more advances it, and the observer replaces the list on page 1 and appends on
 * later pages.
 */
package com.melrinia.kyforum.ui.activity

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
import com.melrinia.kyforum.R
import com.melrinia.kyforum.bean.HomeCommunityExperienceBean
import com.melrinia.kyforum.bean.SeniorExperienceListBean
import com.melrinia.kyforum.ui.adapter.SeniorExperienceListAdapter
import com.melrinia.kyforum.viewModel.SeniorExperienceListViewModel
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_senior_experience_search.*

class SeniorExperienceSearchActivity : KyBaseActivity(), TextView.OnEditorActionListener, OnRefreshLoadMoreListener {

    override fun setUmengAnalyze(): String {
        return "学长经验搜索"
    }

    private var viewModel: SeniorExperienceListViewModel? = null
    private var adapter: SeniorExperienceListAdapter? = null
    
    // Trimmed query sent with every request and handed to the adapter on each result; the editor
    // action sends nothing while it is empty.
    private var searchContent = ""
    // One-based page number: set to 1 by a new search, refresh or order switch, and raised by one
    // on each load-more.
    private var currentPage = 1
    // 1 highlights tvNewType and 2 highlights tvHotType; the value is passed unchanged to the
    // server call.
    private var order = 1

    private var selectedTextColor = 0
    private var defaultTextColor = 0

    // The same list object is given to the adapter, so clearing or adding here and then calling
    // notifyDataSetChanged updates the screen.
    private val dataList: ArrayList<HomeCommunityExperienceBean> = arrayListOf()
    private val unility: Utility = Utility()

    override fun setLayoutId(): Int {
        return R.layout.activity_senior_experience_search
    }

    override fun initViews() {

        selectedTextColor = ContextCompat.getColor(this, R.color.color_ff333333)
        defaultTextColor = ContextCompat.getColor(this, R.color.color_ff919699)

        rvContent.layoutManager = LinearLayoutManager(this)
        etContent.imeOptions = EditorInfo.IME_ACTION_SEARCH

        viewModel = ViewModelProviders.of(this).get(SeniorExperienceListViewModel::class.java)

        val passedContent = intent.getStringExtra("content")
        // Only a non-empty extra starts a first-page search at once; otherwise the screen waits
        // for the user to search.
        if (!passedContent.isNullOrEmpty()) {
            searchContent = passedContent!!
            etContent.setText(searchContent)
            viewModel?.getInformationFromServer(searchContent, currentPage, order)
        }

        adapter = SeniorExperienceListAdapter(this, R.layout.adapter_senior_experience_list, dataList, true)
        handleListEmptyView()
        rvContent.adapter = adapter
        // Every response, null or not, stops the refresh and load-more animations and hides the
        // progress, so a null result still ends the loading state.
        viewModel?.seniorExperienceListBean?.observe(this, Observer<SeniorExperienceListBean> {
            
            if (it != null ) {
                showDataView(it)
            } else {
                Log.e("devlog", "接口请求数据为空")
            }

            srlContent.finishRefresh()
            srlContent.finishLoadMore()
            getStatusTip().hideProgress()
            
        })
    }
    
    override fun initListener() {

        srlContent.setOnRefreshLoadMoreListener(this)
        ivBack.clickWithTrigger {
            finish()
        }

        tvHotType.clickWithTrigger {

            // Switching order re-enables load-more, which the last page may have turned off, and
            // restarts from page 1 so the list is rebuilt in the new order.
            order = 2
            currentPage = 1
            srlContent.setEnableLoadMore(true)
            showOrderType()
            getStatusTip().showProgress()
            viewModel?.getInformationFromServer(searchContent, currentPage, order)
        }

        tvNewType.clickWithTrigger {

            order = 1
            currentPage = 1
            srlContent.setEnableLoadMore(true)
            showOrderType()
            getStatusTip().showProgress()
            viewModel?.getInformationFromServer(searchContent, currentPage, order)
        }
    }

    override fun initOthers() {
        
        etContent.setOnEditorActionListener(this)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        // Returning true consumes the action even when the query is empty and only a toast is
        // shown.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED ) {

            val content = etContent.editableText.toString()
            if (content.isEmpty()) {
                searchContent = ""
                CustomToast.makeText("请输入搜索内容",1000)
            } else {
                // Whitespace-only input such as "  " is non-empty but trims to "", so it gets the
                // toast and sends no request.
                searchContent = content.trim()

                if (searchContent.isEmpty()) {
                    CustomToast.makeText("请输入搜索内容",1000)
                }

            }

            if (searchContent.isNotEmpty()) {
                currentPage = 1
                srlContent.setEnableLoadMore(true)
                // Page 1 is requested, so the observer clears the old results before adding the
                // new ones.
                viewModel?.getInformationFromServer(searchContent,1,order)
                unility.hideInputMethod(this, etContent)
            }
            return true
        }
        return false
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {

        getStatusTip().showProgress()
        // The page is advanced before the request, so the next call asks for currentPage + 1, for
        // example page 2 after the first page.
        currentPage++
        viewModel?.getInformationFromServer(searchContent, currentPage, order)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {

        getStatusTip().showProgress()
        srlContent.setEnableLoadMore(true)
        currentPage = 1
        viewModel?.getInformationFromServer(searchContent, 1 ,order)
    }

    private fun showDataView(data: SeniorExperienceListBean) {

        adapter?.searchContent = searchContent
        rlOrder.visibility = View.VISIBLE
        srlContent.visibility = View.VISIBLE
        // The count shown comes from search_total, not from the number of items loaded so far.
        tvResultCount.text = "共 ${data.search_total} 个搜索结果"
        // A negative total leaves the list unchanged and only turns off load-more.
        if (data.total >= 0) {
            // Page 1 replaces the list and later pages append, so 10 items on page 1 plus 10 on
            // page 2 make 20 rows.
            if (data.current_page == 1) {
                dataList.clear()
            }
            if (!data.list.isNullOrEmpty()) {
                dataList.addAll(data.list!!)
            }
            adapter?.notifyDataSetChanged()

            // Load-more stays off after the last page until a refresh, order switch or new search
            // turns it back on.
            if (data.current_page == data.total_page) {
                srlContent.setEnableLoadMore(false)
            }
        } else {
            srlContent.setEnableLoadMore(false)
        }
    }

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
        // The view is inflated without a parent and handed to the adapter as its empty view.
        val notDataView = LayoutInflater.from(this).inflate(R.layout.adapter_search_empty_view, null)
        adapter?.setEmptyView(notDataView)
    }

    override fun onClick(v: View?) {
        // Click events are only forwarded to the analytics helper; this class adds no click
        // handling of its own.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
