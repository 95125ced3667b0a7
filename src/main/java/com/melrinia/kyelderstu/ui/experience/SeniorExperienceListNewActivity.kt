/*
 * Shows a paged list of experience items that can be sorted by newest or hot, with pull-to-refresh
 * and load-more. Every fetch goes through viewModel.getProfessionHomeRecommendData using
 * currentPage and the sort string derived from order. Results arrive through the recommendHomeBean
 * observer, which passes them to showDataView and then stops the refresh, load-more and progress
 * indicators. showDataView replaces the list on page 1, appends on later pages and turns off
 * load-more on the last page. A second observer fills in the total count text. The viewModel is
 * created in initOthers, and the safe calls turn any earlier use into a no-op.
 */
package com.melrinia.kyelderstu.ui.experience

import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.viewModel.SeniorExperViewModel
import com.melrinia.kywidgetlib.Logger
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_senior_experience_list.*

class SeniorExperienceListNewActivity : KyBaseActivity(), OnRefreshLoadMoreListener {


    private var viewModel: SeniorExperViewModel? = null
    // The page is 1-based. It is reset to 1 by refresh and by sort switches, and raised by one for
    // each load-more.
    private var currentPage = 1
    private var selectedTextColor = 0
    private var defaultTextColor = 0
    //1新发 2热门
    private var order = 1

    // The adapter is given this same list, so changes here show up after notifyDataSetChanged.
    private val dataList = ArrayList<FlowViewItemBean>()

    private var adapter: InformationFlowAdapter? = null

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_senior_experience_list
    }

    override fun initViews() {

        selectedTextColor = ContextCompat.getColor(this, R.color.color_ff333333)
        defaultTextColor = ContextCompat.getColor(this, R.color.color_ff919699)
        rvContent.layoutManager = LinearLayoutManager(this)
        Utility.setLightStatusBar(this, true)
        matTitle.initViewsVisible(true, false, true, false, true)
        matTitle.setAppTitleBackground(android.R.color.transparent)
        matTitle.setOnLeftButtonClickListener { finish() }

    }

    override fun initListener() {
        srlContent.setOnRefreshLoadMoreListener(this)
        //热门点击
        tvHotType.clickWithTrigger {
            // A sort switch restarts at page 1 and turns load-more back on, because the previous
            // sort may have reached its last page. The page-1 response then clears the old items.
            order = 2
            currentPage = 1
            srlContent.setEnableLoadMore(true)
            showOrderType()
            statusTip.showProgress()
            viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2")
        }

        //最新点击
        tvNewType.clickWithTrigger {
            order = 1
            currentPage = 1
            srlContent.setEnableLoadMore(true)
            showOrderType()
            statusTip.showProgress()
            viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2")
        }
        //搜索跳转
        ivSearch.clickWithTrigger {
            ArouterTurn.goToSeniorExperienceSearchNewActivity("")
        }

    }

    override fun initOthers() {
        showOrderType()
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(SeniorExperViewModel::class.java)
        }
        // The first page is requested before the observer is attached. LiveData passes its latest
        // value to a new active observer, so the result still reaches showDataView.
        viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2")
        //学长经验总数
        viewModel?.getProfessionSeniorExperienceCountData()
        adapter = InformationFlowAdapter(pageCategory = "13", dataList = dataList, subPageCategory = "学长经验专区")
        rvContent.adapter = adapter
        viewModel?.recommendHomeBean?.observe(this, Observer {
            if (it != null) {
                showDataView(it)
            } else {
                Logger.e("接口请求数据为空")
            }
            // Both finish calls run whatever the response, so the spinners stop even when the data
            // is null.
            srlContent.finishRefresh()
            srlContent.finishLoadMore()

            statusTip.hideProgress()
        })
        viewModel?.experiecnceCountBean?.observe(this, Observer {
            if (it != null) {
                tvDescribeTip.text = "- 已收录 ${it.senior_count} 位认证学长的  ${it.experience_count} 篇经验 -"
            } else {
                Logger.e("接口请求数据为空")
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Asks for the next page with the current sort, and the observer appends the result.
        currentPage += 1
        viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        statusTip.showProgress()
        srlContent.setEnableLoadMore(true)
        currentPage = 1
        viewModel?.getProfessionHomeRecommendData(currentPage, sort = getSortString(), tenant_type = "2")
    }

    private fun showDataView(model: ProfessionHomeRecommendBean) {
        val data = model.data
        // A null or empty page leaves the list untouched, but the last-page check below still
        // runs.
        if (data != null && data.isNotEmpty()) {
            // Page 1 replaces the list while later pages append. For example, 10 items from page 1
            // followed by 10 from page 2 give 20 rows.
            if (model.current_page == 1) {
                dataList.clear()
            }
            // Each item is tagged with its page and its index within that page. For example, the
            // third item of page 2 gets imps_pageNum 2 and imps_position 2.
            model.data?.forEachIndexed { index, recommendBean ->
                recommendBean.imps_pageNum = model.current_page
                recommendBean.imps_position = index
            }
            dataList.addAll(model.data!!)

            adapter?.notifyDataSetChanged()
        }
        // Load-more stays off after the last page until a refresh or order switch turns it on
        // again.
        if (model.current_page == model.last_page) {
            srlContent.setEnableLoadMore(false)
        }
    }

    private fun showOrderType() {
        // Highlights the active sort: order 1 colors tvNewType as selected, and any other value
        // colors tvHotType.
        if (order == 1) {
            tvNewType.setTextColor(selectedTextColor)
            tvHotType.setTextColor(defaultTextColor)
        } else {
            tvNewType.setTextColor(defaultTextColor)
            tvHotType.setTextColor(selectedTextColor)
        }
    }

    private fun getSortString(): String {
        // Maps order 1 to "new" and any other value to "hot".
        return if (order == 1) {
            "new"
        } else {
            "hot"
        }
    }

    override fun setUmengAnalyze(): String {
        return "平台化学长经验列表"
    }
}
