/*
 * Shows a paged ranking list for one major, identified by the "majorId" intent extra. setLayoutId
 * reads the extra and builds the view model before initViews requests page 1. Each result arrives
 * through the observed professionRankingsBean, which appends rows to dataList (the same list the
 * adapter renders), advances currentPage and stores last_page in totalPage. onLoadMore asks for
 * the next page only while currentPage is at most totalPage, and the observer turns load-more off
 * once the last page is in.
 */
package com.example.qzplatformuni.activity

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.ProfessionRankingsAdapter
import com.example.qzplatformuni.bean.ProfessionRankingsItemBean
import com.example.qzplatformuni.dialog.EvaluationPrincipleBottomDialog
import com.example.qzplatformuni.viewmodel.ProfessionRankingsViewModel
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_profession_rankings.*

class ProfessionRankingsActivity : KyBaseActivity(), OnLoadMoreListener {

    private var majorId = ""
    // Next page to request, counted from 1; it is incremented only after a response that carries a
    // list.
    private var currentPage = 1
    private lateinit var viewModel : ProfessionRankingsViewModel
    // Passed by reference to the adapter, so rows appended here show after notifyDataSetChanged;
    // 50 is only an initial capacity.
    private val dataList = ArrayList<ProfessionRankingsItemBean>(50)
    private var adapter : ProfessionRankingsAdapter?= null
    private var totalPage = 0

    override fun setLayoutId(): Int {
        // Both values must be set before initViews, which sends the first request with them; a
        // missing extra becomes an empty id.
        majorId = intent.getStringExtra("majorId").orEmpty()
        viewModel = ViewModelProvider(this)[ProfessionRankingsViewModel::class.java]
        return R.layout.activity_profession_rankings
    }

    override fun initViews() {
        tvRightTitle.visibility = View.GONE
        tvMiddleTitle.text = "专业排名"
        rvContent.layoutManager = LinearLayoutManager(this)
        adapter = ProfessionRankingsAdapter(this, dataList, R.layout.adapter_professional_rankings)
        rvContent.adapter = adapter
        setEmptyView()
        viewModel.getProfessionRankingsData(currentPage, majorId)
    }

    override fun initOthers() {
        viewModel.professionRankingsBean.observe(this) {
            if(it == null) {
                tvProfession.text = majorId
            } else {
                tvProfession.text = "${it.major_id} ${it.major_name} "
                // A bean without a list ends paging, and the tip row stays visible only if earlier
                // pages added rows.
                if(it.list == null) {
                    if(dataList.isEmpty()) {
                        rlResultTip.visibility = View.GONE
                    } else {
                        rlResultTip.visibility = View.VISIBLE
                    }
                    srlContent.setEnableLoadMore(false)
                } else {
                    rlResultTip.visibility = View.VISIBLE
                    if(it.list!!.data!=null&&it.list!!.data!!.isNotEmpty()){
                        dataList.addAll(it.list!!.data!!)
                    }
                    currentPage++
                    totalPage = it.list!!.last_page
                    adapter?.notifyDataSetChanged()
                    // Example: with last_page 3, currentPage is 2 after page 1 and reaches 4 after
                    // page 3, which turns load-more off.
                    if(currentPage > totalPage) {
                        srlContent.setEnableLoadMore(false)
                    }
                }
            }
            // Runs for every emission, including null, so the load-more spinner always stops.
            srlContent.finishLoadMore()
        }
    }

    override fun initListener() {
        srlContent.setEnableLoadMore(true)
        srlContent.setEnableRefresh(false)
        srlContent.setOnLoadMoreListener(this)
        ivBack.setOnClickListener(this)
        tvEvaluationPrinciple.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A click within the fast-double-click window is only tracked, not acted on.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when(v!!.id){
            R.id.ivBack -> finish()
            R.id.tvEvaluationPrinciple -> {
               val dialog = EvaluationPrincipleBottomDialog()
                dialog.show(supportFragmentManager, "reportDialog")

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun setUmengAnalyze(): String {
        return "专业排名"
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if(currentPage <= totalPage) {
            viewModel.getProfessionRankingsData(currentPage, majorId)
        } else {
            srlContent.finishLoadMore()
            srlContent.setEnableLoadMore(false)
        }
    }

    private fun setEmptyView() {
        val view = LayoutInflater.from(this).inflate(R.layout.adapter_empty_view, null, false) as View
        adapter?.setEmptyView(view)
    }
}
