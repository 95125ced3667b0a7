/*
 * Shows a paged list of senior experience posts with pull-to-refresh, load-more and a switch
 * between newest (order 1) and hot (order 2). Every request goes through getInformationFromServer
 * with an empty first argument, the page and the order. The one observer set up in initOthers
 * merges each reply into dataList, updates the header text, and closes the refresh, load-more and
 * progress states. currentPage and order are the shared state: refresh and order switches reset
 * the page to 1 and re-enable load-more, load-more increments it, and the last page disables
 * load-more.
 */
package com.melrinia.kyforum.ui.activity

import android.util.Log
import android.view.View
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
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_senior_experience_list.*

/**
 * 说明：学长经验列表
 */

class SeniorExperienceListActivity : KyBaseActivity(), OnRefreshLoadMoreListener {
    private var selectedTextColor = 0
    private var defaultTextColor = 0
    // Last requested page; only refresh and the order tabs reset it to 1.
    private var currentPage = 1
    // Value 2 selects hot; showOrderType colors the tabs from this field.
    private var order = 1//按时间
    private var adapter: SeniorExperienceListAdapter? = null
    private var viewModel: SeniorExperienceListViewModel? = null
    // Backing list handed to the adapter, which is changed in place before notifyDataSetChanged,
    // so it must remain the same instance.
    private val dataList = ArrayList<HomeCommunityExperienceBean>()
    override fun setUmengAnalyze(): String {
        return "学长经验列表"
    }

    override fun onClick(v: View?) {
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
        //设置左侧事件
        matTitle.setOnLeftButtonClickListener {
            finish()
        }
    }

    override fun initListener() {
        srlContent.setOnRefreshLoadMoreListener(this)
        //热门
        tvHotType.clickWithTrigger {
            // Switching order restarts at page 1 and re-enables load-more, because the previous
            // order may have reached its last page; old rows stay until the page-1 reply clears
            // them.
            order = 2
            srlContent.setEnableLoadMore(true)
            currentPage = 1
            showOrderType()
            statusTip.showProgress()
            viewModel?.getInformationFromServer("", currentPage, order)

        }
        //最新
        tvNewType.clickWithTrigger {
            order = 1
            srlContent.setEnableLoadMore(true)
            currentPage = 1
            showOrderType()
            statusTip.showProgress()
            viewModel?.getInformationFromServer("", currentPage, order)
        }
        //搜索
        ivSearch.clickWithTrigger {
            ArouterTurn.goToSeniorExperienceSearchActivity("")
        }
    }

    override fun initOthers() {
        showOrderType()
        if (viewModel == null)
            // Created once and scoped to this activity by ViewModelProviders.
            viewModel = ViewModelProviders.of(this).get(SeniorExperienceListViewModel::class.java)
        // The first request uses page 1 and order 1, which matches the initial field values.
        viewModel?.getInformationFromServer("", 1, 1)
        adapter = SeniorExperienceListAdapter(this, R.layout.adapter_senior_experience_list, dataList)
        rvContent.adapter = adapter
        // Runs for each reply. A null value only logs, but the indicators below are still closed
        // so the list does not stay in a loading state.
        viewModel?.seniorExperienceListBean?.observe(this, Observer {
            if (it != null)
                showDataView(it)
            else
                Log.e("devuser", "接口请求数据为空")
            srlContent.finishRefresh()
            srlContent.finishLoadMore()
            statusTip.hideProgress()
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        statusTip.showProgress()
        // The counter is bumped before the request, while the end check in showDataView uses the
        // reply's own current_page.
        currentPage++
        viewModel?.getInformationFromServer("", currentPage, order)
    }

    // Refresh asks for page 1 directly; a reply with current_page 1 then replaces dataList.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        statusTip.showProgress()
        srlContent.setEnableLoadMore(true)
        currentPage = 1
        viewModel?.getInformationFromServer("", 1, order)
    }

    /**
     * 显示数据视图
     */
    private fun showDataView(bean: SeniorExperienceListBean) {
        // With senior_count 12 and total 340, the header reads "- 已收录 12 位认证学长的  340 篇经验 -".
        tvDescribeTip.text = "- 已收录 " + bean.senior_count + " 位认证学长的  " + bean.total + " 篇经验 -"
        // A null or empty list leaves the existing rows untouched, even when it is page 1.
        if (bean.list?.isEmpty() == false) {
            // Page 1 replaces the rows and later pages append; page 1 with 10 items followed by
            // page 2 with 10 gives 20 rows.
            if (bean.current_page == 1) {
                dataList.clear()
            }
            dataList.addAll(bean.list!!)
            adapter?.notifyDataSetChanged()
        }
        // Reaching the last page turns off load-more until the next pull-to-refresh or order
        // switch.
        if (bean.current_page == bean.total_page) {
            // With total_page 3, the replies for pages 1 and 2 keep load-more on, and page 3 turns
            // it off.
            srlContent.setEnableLoadMore(false)
        }
    }

    /**
     * 显示 ‘热门’或‘最新’ 的切换
     */
    private fun showOrderType() {
        // Order 1 highlights the newest tab; any other value highlights hot.
        if (order == 1) {
            tvNewType.setTextColor(selectedTextColor)
            tvHotType.setTextColor(defaultTextColor)
        } else {
            tvNewType.setTextColor(defaultTextColor)
            tvHotType.setTextColor(selectedTextColor)
        }
    }

}
