/*
 * Shows the micro-course list in a two-column grid with pull-to-refresh and load-more paging. Both
 * listeners and the first load only call the view model with a page and size; results come back
 * through the observed teacherListBean, which fills courseList and updates the adapter. The page
 * and total fields are shared by the listeners and the observer. The observer clears the list when
 * the response is page 1 and turns load-more off on the last page. Every response, including null,
 * ends the refresh and load-more spinners.
 */
package com.example.qzplatformhome.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.MicroCourseAdapter
import com.example.qzplatformhome.bean.MicroCourseBean
import com.example.qzplatformhome.bean.TeacherListBean
import com.example.qzplatformhome.viewmodel.MicroCourseViewModel
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.base.KyBaseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *describe：首页微课
 */
class MicroCourseActivity : KyBaseActivity(), View.OnClickListener {
    /**
     * Page size sent with every request; it also drives the has-more test as page * limit.
     */
    private val limit: Int

    init {
        limit = 10
    }

    private var model: MicroCourseViewModel? = null
    private var courseList: ArrayList<MicroCourseBean> = ArrayList();
    private var courseAdapter: MicroCourseAdapter? = null

    /**
     * total is only updated from a response with a non-negative total, so before the first
     * response it stays 0.
     */
    private var total = 0//服务端返回的分页总数
    private var page = 1//当前页码，用于加载更多

    override fun setLayoutId(): Int {
        return R.layout.activity_micro_course
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvMiddleTitle).setText("微课")
        model = MicroCourseViewModel()
        findViewById<RecyclerView>(R.id.rv_teacher_demeanor).layoutManager =
            GridLayoutManager(this, 2)
        // The adapter keeps a reference to courseList, which the observer changes in place before
        // calling notifyDataSetChanged.
        courseAdapter = MicroCourseAdapter(courseList, R.layout.item_micro_course2)
        findViewById<RecyclerView>(R.id.rv_teacher_demeanor).adapter = courseAdapter


        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableNestedScroll(true)


    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack)?.clickWithTrigger {
            finish()
        }

        // With total 25 and limit 10, page 1 loads page 2 (25 > 10), page 2 loads page 3 (25 >
        // 20), and on page 3 the test 25 > 30 fails, so a toast shows and the spinner is stopped
        // here because no request is made.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setOnLoadMoreListener {
            //判断是否已经没有数据了
            if (this.total > page * limit) {
                page += 1
                model?.getMicroCourseListData(
                    page,
                    limit
                )
            } else {
                CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT)
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishLoadMore()
            }
        }

        // Page goes back to 1 and load-more is re-enabled because the observer may have turned it
        // off on the last page; the page-1 response then clears the old list.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setOnRefreshListener {
                page = 1
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(true)
                model?.getMicroCourseListData(
                    page,
                    limit
                )
        }
    }

    override fun initOthers() {
        model?.teacherListBean?.observe(this
        ) { teacherListInfo: TeacherListBean? ->
            if (teacherListInfo != null) {
                // A negative total turns off load-more, and the list is left as it was.
                if (teacherListInfo.total >= 0) {
                    total = teacherListInfo.total
                    // Page 1 replaces the list, whether it comes from the first load or from a
                    // refresh; any later page is appended.
                    if (teacherListInfo.current_page == 1) {
                        this.courseList?.clear()
                    }
                    if (!teacherListInfo.data.isNullOrEmpty()) {
                        this.courseList?.addAll(teacherListInfo.data!!)
                    }
                    this.courseAdapter?.notifyDataSetChanged()

                    //追加页码判断，是否是最后一页
                    if (teacherListInfo.current_page == teacherListInfo.last_page) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)
                    }
                } else {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableLoadMore(false)
                }
            } else {
                Log.e("devtag", "接口请求数据为空")
            }
            // Both spinners are stopped on every response, so whichever action started the request
            // is ended.
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.finishLoadMore()
            statusTip?.hideProgress()
        }
        //获取微课列表数据
        model?.getMicroCourseListData(
            this.page,
            limit
        )
    }

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun setUmengAnalyze(): String {
        return "教师风采"
    }
}
