/*
 * Shows the home page for the user's chosen target school and specialty, backed by a
 * CollegesViewModel request and a CollegesInformationBean response. The selection lives in
 * companion-object fields. setTopSchoolData fills those fields from the login service or from the
 * school-switch popup, and it calls initData only when the school name or specialty ID differs
 * from the pair last requested. A single LiveData observer then passes each response to
 * showDataView, which fills the header text, a one- or two-page icon pager, the senior list, the
 * course and material list and the news list. Clicks, popup callbacks and adapter callbacks either
 * open an in-app link through the app service or go to the host through clickItemCallback.
 * Pull-to-refresh and onResume re-enter setTopSchoolData.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.adapter.CollegesCourseListAdapter
import com.melrinia.kyelderstu.adapter.CollegesLatestNewsListAdapter
import com.melrinia.kyelderstu.adapter.CollegesTopPageViewAdapter
import com.melrinia.kyelderstu.adapter.CollegesTopPagerAdapter
import com.melrinia.kyelderstu.adapter.SchoolInformationListAdapter
import com.melrinia.kyelderstu.adapter.StudentPersonTuijianListAdapter
import com.melrinia.kyelderstu.bean.CollegesCourseItemBean
import com.melrinia.kyelderstu.bean.CollegesInformationBean
import com.melrinia.kyelderstu.bean.CollegesTopPageItemBean
import com.melrinia.kyelderstu.interfaces.ClickItemCallback
import com.melrinia.kyelderstu.interfaces.CollegesJumpCallback
import com.melrinia.kyelderstu.interfaces.CollegesPopupWindowJumpCallback
import com.melrinia.kyelderstu.model.ElderStuNewPerson
import com.melrinia.kyelderstu.viewModel.CollegesViewModel
import com.melrinia.kyelderstu.windows.ChangeCollegesPopupWindow
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

/**
 * This class is its own click listener, popup dismiss listener, popup callback, course-adapter
 * item callback and refresh listener, so all of these events come back into the methods below.
 */
class HomeYuanxiaoFragment : KyBaseFragment(), View.OnClickListener, PopupWindow.OnDismissListener,
        CollegesPopupWindowJumpCallback, ClickItemCallback, OnRefreshLoadMoreListener {

    /**
     * Set to true when the popup is opened in onClick and to false in onDismiss. onResume and
     * refreshData read it to repaint a popup that is still open.
     */
    private var isPopupWindowShow = false  //弹窗是否显示
    /**
     * Set by changeSchoolCallback and used once in onDismiss to force a reload for the newly
     * picked school.
     */
    private var isSchoolChange = false     //学校是否更换

    /**
     * Split from the login service's comma-separated name string in setTopSchoolData and passed to
     * the popup together with mSchIdArray.
     */
    private var mSchNameArray: List<String> = ArrayList()     //学校名称
    private var mSchIdArray: List<String> = ArrayList()       //学校ID
    private var popupWindow: ChangeCollegesPopupWindow? = null    //选择学校弹窗
    private var viewModel: CollegesViewModel? = null

    /**
     * Set from outside this class. Every forwarded navigation below does nothing while it is null.
     */
    var clickItemCallback: CollegesJumpCallback? = null

    /**
     * Shared by the one or two pager grids, which use the same item layout, so views can be reused
     * between pages.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * The last response shown. The ivBackground click and clickJumpCallback read it, and it stays
     * null until the first response arrives.
     */
    private var collegesInformationBean: CollegesInformationBean? = null
    /**
     * Stays empty until data arrives. The news links in onClick do nothing while it is empty.
     */
    private var newsJumpUrl: String = ""         //院校咨询跳转地址
    /**
     * Lets the top bar be shown once per scroll past the threshold instead of on every scroll
     * event. It is reset only when the content is back at the very top.
     */
    private var isTopShow = true    //是否显示顶部视图
    /**
     * The pager's page views. initTopPageData clears and refills this list on every response.
     */
    private val mTabView = ArrayList<View>()

    /**
     * Sends a page-view event with the current selection and registers with EventBus. A failure in
     * the analytics call also skips the registration, because both run in the same try block.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            val params = HashMap<String, Any?>()
            params["ky_school_pagetitle"] = "院校主页（改版后）"
            params["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
            params["ky_school_userGoalsch"] = mSchName
            // The specialty name and ID are joined with no separator, so "Math" and "101" give
            // "Math101".
            params["ky_school_userGoalmas"] = "$mSpecName$mSpecID"
            params["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
            GAHelper.sendEvent("ky_school_schtabpage", params)

            EventBus.getDefault().register(this@HomeYuanxiaoFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Because attachToRoot is true, inflate adds the layout to the container and returns the
     * container itself.
     */
    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_home_xuanxiao,container,true)
    }

    override fun initOthers() {}

    /**
     * Uses the default false, so the first display always reads the first school from the login
     * service.
     */
    override fun initView() {
        setTopSchoolData()
    }

    override fun setListener() {
        //滚动时切换顶部栏的显示
        (requireView().findViewById<View>(R.id.nsvContent) as NestedScrollView)
                .setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                    if (scrollY > 200 && isTopShow) {
                        //显示顶部栏
                        isTopShow = false
                        requireView().findViewById<RelativeLayout>(R.id.topLayout).setVisibility(View.VISIBLE)
                        Utility.setLightStatusBar(activity, true)
                    }
                    if (scrollY == 0) {
                        //隐藏顶部栏
                        isTopShow = true
                        requireView().findViewById<RelativeLayout>(R.id.topLayout).setVisibility(View.GONE)
                    }
                }
        //去设置
        requireView().findViewById<TextView>(R.id.activity_news_tip_goset).setOnClickListener(this)
        //去对比
        requireView().findViewById<TextView>(R.id.activity_news_tip_gocontrast).setOnClickListener(this)
        //查看全部
        requireView().findViewById<TextView>(R.id.tvCheckMoreNews).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvXuanxiaoZixun).setOnClickListener(this)
        //学校名称切换
        requireView().findViewById<TextView>(R.id.tvTopXuanxiaoName).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTopXuanxiaoName1).setOnClickListener(this)
        //师兄相关跳转
        requireView().findViewById<TextView>(R.id.tvToSenior).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivSenior).setOnClickListener(this)
        //跳转到学校、专业页
        requireView().findViewById<ImageView>(R.id.ivBackground).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTopZhuanyeName).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTopZhuanyeName1).setOnClickListener(this)

        // Load-more is turned off, so only pull-to-refresh reaches this listener, through
        // onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setOnRefreshLoadMoreListener(this)
    }

    /**
     * When the user has changed, clearing lastSchoolName makes the next setTopSchoolData request
     * data. isChangeUser also makes it reread the school list even though true is passed.
     */
    override fun onResume() {
        super.onResume()
        //切换用户后重新请求数据
        if (isChangeUser) {
            lastSchoolName = ""
        }

        //弹窗显示中则刷新弹窗数据
        if (isPopupWindowShow && popupWindow != null) {
            popupWindow!!.showPopupWindow(mSchName, mSpecName, mSchNameArray, mSchIdArray)
        }

        // Passing true keeps a school picked in the popup instead of replacing it with the first
        // login-service entry, unless the user changed or no school is set.
        setTopSchoolData(true)
    }

    /**
     * Builds the pager icons. Study room, audio and forum are added only when their data exists,
     * followed by four fixed entries with empty URLs. The result therefore holds 4 to 7 items; for
     * example, study room and forum without audio give 6.
     */
    private fun createFirstPageData(informationBean: CollegesInformationBean): ArrayList<CollegesTopPageItemBean> {
        val bean = ArrayList<CollegesTopPageItemBean>(7)
        if (!TextUtils.isEmpty(informationBean.study_room_jump_url)) {
            val collegesTopPageItemBean = CollegesTopPageItemBean()
            collegesTopPageItemBean.content = "自习室 "
            collegesTopPageItemBean.imageId = R.mipmap.icon_colleges_study_room
            collegesTopPageItemBean.url = informationBean.study_room_jump_url
            bean.add(collegesTopPageItemBean)
        }
        if (!informationBean.audio.isNullOrEmpty() &&  informationBean.audio!!.isNotEmpty()) {
            val audioItemBean = informationBean.audio!![0]

            val collegesTopPageItemBean = CollegesTopPageItemBean()
            collegesTopPageItemBean.content = "上岸Talk"
            collegesTopPageItemBean.imageId = R.mipmap.icon_colleges_audio
            // 是否购买
            if (audioItemBean.isbuy != 1) {
                collegesTopPageItemBean.url = audioItemBean.url
            }
            bean.add(collegesTopPageItemBean)
        }
        if (!TextUtils.isEmpty(informationBean.club_jump_url)) {
            val collegesTopPageItemBean = CollegesTopPageItemBean()
            collegesTopPageItemBean.content = "院校论坛"
            collegesTopPageItemBean.imageId = R.mipmap.icon_colleges_forum
            collegesTopPageItemBean.url = informationBean.club_jump_url
            bean.add(collegesTopPageItemBean)
        }

        // The four fixed entries are always present. Their empty url means only the content text
        // identifies them when clicked.
        val collegesTopPageItemBean1 = CollegesTopPageItemBean()
        collegesTopPageItemBean1.content = "分数线"
        collegesTopPageItemBean1.imageId = R.mipmap.icon_colleges_score_line
        collegesTopPageItemBean1.url = ""
        bean.add(collegesTopPageItemBean1)

        val collegesTopPageItemBean2 = CollegesTopPageItemBean()
        collegesTopPageItemBean2.content = "报录比"
        collegesTopPageItemBean2.imageId = R.mipmap.icon_colleges_report
        collegesTopPageItemBean2.url = ""
        bean.add(collegesTopPageItemBean2)

        val collegesTopPageItemBean3 = CollegesTopPageItemBean()
        collegesTopPageItemBean3.content = "备考经验"
        collegesTopPageItemBean3.imageId = R.mipmap.icon_colleges_experience
        collegesTopPageItemBean3.url = ""
        bean.add(collegesTopPageItemBean3)

        val collegesTopPageItemBean4 = CollegesTopPageItemBean()
        collegesTopPageItemBean4.content = "知名导师"
        collegesTopPageItemBean4.imageId = R.mipmap.icon_colleges_tutor
        collegesTopPageItemBean4.url = ""
        bean.add(collegesTopPageItemBean4)

        return bean
    }


    /**
     * Creates the ViewModel on the first call and asks it for data for the current mSchID and
     * mSpecID on every call. The observer is attached only on that first call, so repeated
     * requests do not stack observers.
     */
    private fun initData() {
        val isFirstRequest = viewModel == null
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this@HomeYuanxiaoFragment).get(CollegesViewModel::class.java)
        }
        viewModel!!.getCollegesInformationFromServer(mSchID, HomeYuanxiaoFragment.mSpecID)
        // The observer shows data only when a non-null bean arrives while the activity is still
        // alive. In every case it ends the refresh and load-more animations.
        if (isFirstRequest) viewModel!!.collegesInformationBean!!.observe(this@HomeYuanxiaoFragment) { informationBean ->
            // 业务数据处理
            if (informationBean != null) {
                if (activity != null && !activity!!.isFinishing) {
                    showDataView(informationBean)
                } else {
                    Log.e("yuanxiao", "接口请求数据为空")
                }
            } else {
                Log.e("yuanxiao", "接口请求数据为空")
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).finishLoadMore()
        }
    }


    /**
     * Stores the bean and the news link for the click handlers, then fills each section in page
     * order and finally rebuilds the top pager.
     */
    private fun showDataView(informationBean: CollegesInformationBean) {
        collegesInformationBean = informationBean   //数据传递使用
        newsJumpUrl = informationBean.news_url //院校动态跳转连接
        // Example: is985 "1", is211 "1", isscore "0" and rank 20 give "985 | 211 | 综合排名20".
        val stringBuffer = StringBuilder()
        if (informationBean.info != null) {
            if (informationBean.info!!.is985 == "1") {
                stringBuffer.append("985")
                stringBuffer.append(" | ")
            }

            if (informationBean.info!!.is211 == "1") {
                stringBuffer.append("211")
                stringBuffer.append(" | ")
            }

            if (informationBean.info!!.isscore == "1") {
                stringBuffer.append("自主划线")
                stringBuffer.append(" | ")
            }

            stringBuffer.append("综合排名").append(informationBean.info!!.rank)
            requireView().findViewById<TextView>(R.id.tvTopZhuanyeDes1)
                    .text = stringBuffer.toString()


            // The builder is reused. Example: schnum 1200, majnum 300 and spename "X" give
            // "1200人关注学校  300人关注X".
            stringBuffer.clear()
            stringBuffer.append(informationBean.info!!.schnum).append("人关注学校  ")
                    .append(informationBean.info!!.majnum).append("人关注")
                    .append(informationBean.info!!.spename)

            requireView().findViewById<TextView>(R.id.tvTopZhuanyeDes2)
                    .text = stringBuffer.toString()

            //判断是否设置了新头像 如果没有设置显示原头像
            if (!informationBean.info!!.newicon.isNullOrEmpty()) {
                ImageManager.loadImageBitmap(Glide.with(this@HomeYuanxiaoFragment),
                        requireView().findViewById<ImageView>(R.id.ivBackground),
                        informationBean.info!!.newicon,
                        R.mipmap.melrinia_school_dafault,
                        R.mipmap.melrinia_school_dafault,
                        true
                )
            } else {
                ImageManager.loadImageBitmap(Glide.with(this@HomeYuanxiaoFragment),
                        requireView().findViewById<ImageView>(R.id.ivBackground),
                        informationBean.info!!.icon,
                        R.mipmap.melrinia_school_dafault,
                        R.mipmap.melrinia_school_dafault,
                        true
                )
            }

            requireView().findViewById<TextView>(R.id.tvTopXuanxiaoName1).text = informationBean.info!!.name
            requireView().findViewById<TextView>(R.id.tvTopZhuanyeName1).text = informationBean.info!!.spename

        } else {
            requireView().findViewById<TextView>(R.id.tvTopZhuanyeDes1).text = ""
            requireView().findViewById<TextView>(R.id.tvTopZhuanyeDes2).text = ""
        }


        // A four-column category grid whose adapter also receives the current school and specialty
        // IDs. With no categories, the earlier adapter stays in place.
        if (!informationBean.cate.isNullOrEmpty()) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvSchoolInformation)
            val gridLayoutManager = GridLayoutManager(activity,4)
            recyclerView.setLayoutManager( gridLayoutManager)
            requireView().findViewById<RecyclerView>(R.id.rvSchoolInformation).setHasFixedSize(true)
            recyclerView.adapter = SchoolInformationListAdapter(mSchID, HomeYuanxiaoFragment.mSpecID,R.layout.adapter_school_information, informationBean.cate!!)
        }


        // == == == == == == == =（7）推荐上岸师兄 == == == == == = ==（7）
        // 列表末尾加一个“更多师兄”条目，跳转师兄列表
        if (informationBean.school_senior != null) {
            // Appends a "more seniors" entry to the bean's own list, so the adapter sees it. The
            // append is skipped when the last entry already has itemType 1.
            if (informationBean.school_senior!!.senior_list != null
                    && !informationBean.school_senior!!.senior_list.isNullOrEmpty()
            ) {
                requireView().findViewById<RecyclerView>(R.id.rvRecommendSenior)
                        .setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
                if (informationBean.school_senior!!.senior_list!![
                            informationBean.school_senior!!.senior_list!!.size - 1].itemType != 1) {
                    val person = ElderStuNewPerson()
                    informationBean.school_senior!!.senior_list!!.add(person)
                    // The appended entry's tips holds an in-app link with checktype=1. The same
                    // link pattern is built in onClick with 0 and in clickItemCallback with 2, 3
                    // and 4.
                    person.tips = "melrinia://?act=elder_home&schid=" +
                            mSchID + "&schname=" + mSchName + "&specid=" +
                            HomeYuanxiaoFragment.mSpecID + "&specname=" + mSpecName + "&checktype=1"
                }

                requireView().findViewById<RecyclerView>(R.id.rvRecommendSenior)!!.setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.rvRecommendSenior)
                        .adapter = StudentPersonTuijianListAdapter(informationBean.school_senior!!.senior_list!!)
            }
        }

        // Builds the course list in a fixed order: the course product (type 1), then the
        // experience article (type 3), then each material (type 2). One StringBuilder is shared,
        // so it is cleared before each later item.
        if (informationBean.school_senior != null) {
            requireView().findViewById<RecyclerView>(R.id.rvCourseList).setLayoutManager(LinearLayoutManager(activity))
            val collegesCourseItemBeans = ArrayList<CollegesCourseItemBean>()
            //1为课程产品
            val stringBuilder = StringBuilder()
            //课程产品
            if (informationBean.school_senior!!.one_course_list != null) {
                val collegesCourseItemBean = CollegesCourseItemBean()
                collegesCourseItemBean.type = 1
                collegesCourseItemBean.name = informationBean.school_senior!!.one_course_list!!.name
                collegesCourseItemBean.price = informationBean.school_senior!!.one_course_list!!.price
                collegesCourseItemBean.suffix = informationBean.school_senior!!.one_course_list!!.price_suffix
                if (informationBean.school_senior!!.one_course_list!!.tags != null
                        && !informationBean.school_senior!!.one_course_list!!.tags.isNullOrEmpty()
                ) {
                    for (tags in informationBean.school_senior!!.one_course_list!!.tags!!) {
                        stringBuilder.append(tags)
                        stringBuilder.append("  |  ")
                    }
                    // Each tag is followed by "  |  ", which is 5 characters, so the last 5 are
                    // removed. Example: ["A","B"] gives "A  |  B  |  " and is trimmed to "A  |
                    // B".
                    if (stringBuilder.length > 0) {
                        stringBuilder.delete(stringBuilder.length - 5, stringBuilder.length)
                    }
                }
                collegesCourseItemBean.tags = stringBuilder.toString()
                collegesCourseItemBean.one_jump_url = informationBean.school_senior!!.one_course_list!!.one_jump_url
                collegesCourseItemBeans.add(collegesCourseItemBean)
            }
            //经验文章
            if (informationBean.school_senior!!.experience != null &&
                    informationBean.school_senior!!.experience!!.name.length > 0
            ) {
                stringBuilder.clear()
                val collegesCourseItemBean2 = CollegesCourseItemBean()
                collegesCourseItemBean2.type = 3
                collegesCourseItemBean2.name = informationBean.school_senior!!.experience!!.name
                collegesCourseItemBean2.price = informationBean.school_senior!!.experience!!.price
                collegesCourseItemBean2.suffix = informationBean.school_senior!!.experience!!.price_suffix
                if (informationBean.school_senior!!.experience!!.tags != null &&
                        informationBean.school_senior!!.experience!!.tags!!.isNotEmpty()
                ) {
                    for (tags in informationBean.school_senior!!.experience!!.tags!!) {
                        stringBuilder.append(tags)
                        stringBuilder.append("  |  ")
                    }
                    if (stringBuilder.length > 0) {
                        stringBuilder.delete(stringBuilder.length - 5, stringBuilder.length)
                    }
                }

                collegesCourseItemBean2.tags = stringBuilder.toString()
                collegesCourseItemBean2.one_jump_url = informationBean.school_senior!!.experience!!.url
                collegesCourseItemBean2.number = informationBean.school_senior!!.experience!!.number
                collegesCourseItemBeans.add(collegesCourseItemBean2)
            }
            //资料购买
            if (informationBean.school_senior!!.material_list != null
                    && !informationBean.school_senior!!.material_list.isNullOrEmpty()
            ) {
                for (materialBean in informationBean.school_senior!!.material_list!!) {
                    // Cleared for every material so that each item's tags start empty.
                    stringBuilder.clear()
                    val collegesCourseItemBean1 = CollegesCourseItemBean()
                    collegesCourseItemBean1.type = 2
                    collegesCourseItemBean1.name = materialBean.name
                    collegesCourseItemBean1.price = materialBean.price

                    if (materialBean.tags !== null
                            && !materialBean.tags.isNullOrEmpty()
                    ) {
                        for (tags in materialBean.tags!!) {
                            stringBuilder.append(tags)
                            stringBuilder.append("  |  ")
                        }
                        if (stringBuilder.length > 0) {
                            stringBuilder.delete(stringBuilder.length - 5, stringBuilder.length)
                        }
                    }
                    collegesCourseItemBean1.tags = stringBuilder.toString()
                    collegesCourseItemBean1.one_jump_url = materialBean.url
                    collegesCourseItemBean1.number = materialBean.unums
                    collegesCourseItemBeans.add(collegesCourseItemBean1)
                }
            }

            requireView().findViewById<RecyclerView>(R.id.rvCourseList).setHasFixedSize(true)
            val adapter = CollegesCourseListAdapter(R.layout.adapter_colleges_course_list, collegesCourseItemBeans)
            // Item clicks come back to this fragment's clickItemCallback(String), which maps "1",
            // "2" and "3" to links.
            adapter.itemClickItemCallback = this@HomeYuanxiaoFragment
            requireView().findViewById<RecyclerView>(R.id.rvCourseList).setAdapter(adapter)
        }
        // == == == == == == == =（8）最新动态 == == == == == = ==（8）
        if (informationBean.newest != null
                && informationBean.newest!!.list != null
                && !informationBean.newest!!.list!!.isNullOrEmpty()
        ) {
            requireView().findViewById<TextView>(R.id.tvLatestNews).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvLatestNews).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvCheckMoreNews).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvLatestNews).setLayoutManager(LinearLayoutManager(activity))
            requireView().findViewById<RecyclerView>(R.id.rvLatestNews).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.rvLatestNews)!!.setAdapter(CollegesLatestNewsListAdapter(
                            R.layout.adapter_colleges_latest_news, informationBean.newest!!.list!!))
        } else {
            requireView().findViewById<TextView>(R.id.tvLatestNews).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvLatestNews).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCheckMoreNews).visibility = View.GONE
        }
        initTopPageData(informationBean)

    }

    /**
     * Rebuilds the pager on every response. The first page holds up to four icons, and a second
     * page holds the rest when there are more than four, so 6 items split into 4 and 2. Each
     * adapter sends the clicked content, with the bean captured in this call, to the host's
     * callback.
     */
    private fun initTopPageData(informationBean: CollegesInformationBean) {
        mTabView.clear()
        val view = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, null)
        val recyclerView = view as RecyclerView
        mTabView.add(recyclerView)
        recyclerView.setRecycledViewPool(recycledViewPool)
        recyclerView.setHasFixedSize(true)

        recyclerView.setLayoutManager(GridLayoutManager(context, 4))
        val firstData = createFirstPageData(informationBean)
        if (firstData.size > 4) {
            // subList returns views onto firstData, not copies, so each page shows a slice of the
            // same list.
            val list = firstData.subList(0, 4)
            val adapter = CollegesTopPageViewAdapter(R.layout.adapter_colleges_top_page_view, list)
            adapter.clickItemCallback = object:ClickItemCallback{
                override fun clickItemCallback(content: String) {
                    if (clickItemCallback != null) {
                        clickItemCallback!!.clickItemCallback(content, informationBean)
                    }
                }
            }
            recyclerView.setAdapter(adapter)

            val secondaryView = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, null)
            val secondaryRecyclerView = secondaryView as RecyclerView
            secondaryRecyclerView.setRecycledViewPool(recycledViewPool)
            secondaryRecyclerView.setHasFixedSize(true)

            secondaryRecyclerView.setLayoutManager(GridLayoutManager(context, 4))
            val secondaryList = firstData.subList(4, firstData.size)
            val secondaryAdapter = CollegesTopPageViewAdapter(R.layout.adapter_colleges_top_page_view, secondaryList)
            secondaryAdapter.clickItemCallback = object:ClickItemCallback{
                override fun clickItemCallback(content: String) {
                    if (clickItemCallback != null) {
                        clickItemCallback!!.clickItemCallback(content, informationBean)
                    }
                }
            }
            secondaryRecyclerView.setAdapter(secondaryAdapter)
            mTabView.add(secondaryRecyclerView)

        } else {
            val adapter = CollegesTopPageViewAdapter(R.layout.adapter_colleges_top_page_view, firstData)
            recyclerView.setAdapter(adapter)
            adapter.clickItemCallback = object :ClickItemCallback{
                override fun clickItemCallback(content: String) {
                    if (clickItemCallback != null){
                        clickItemCallback!!.clickItemCallback(content,informationBean)
                    }
                }
            }
        }

        val pagerAdapter = CollegesTopPagerAdapter(mTabView)
        requireView().findViewById<ViewPager>(R.id.topViewPager).adapter = pagerAdapter
        // Each call adds one more listener to the same ViewPager. All of them perform the same
        // indicator update.
        requireView().findViewById<ViewPager>(R.id.topViewPager).addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Page 0 highlights the first indicator bar and page 1 the second. There are never
                // more than two pages.
                if (position == 0) {
                    requireView().findViewById<View>(R.id.viewMoveLine1)
                            .setBackgroundResource(R.drawable.shape_center_slider)
                    requireView().findViewById<View>(R.id.viewMoveLine2)
                            .setBackgroundResource(R.drawable.shape_center_slider1)
                } else if (position == 1) {
                    requireView().findViewById<View>(R.id.viewMoveLine1)
                            .setBackgroundResource(R.drawable.shape_center_slider1)
                    requireView().findViewById<View>(R.id.viewMoveLine2)
                            .setBackgroundResource(R.drawable.shape_center_slider)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

    }


    //学校和专业数据显示
    private var lastSpecID = ""  //上次选中的专业ID
    private var lastSchoolName = ""  //上次切换到的学校名称
    /**
     * Copies the specialty name and ID from the login service only when they are non-empty. It
     * rereads the school list when isChangeSchool is false, when the user changed or when no
     * school is set; otherwise it keeps mSchName and mSchID as the popup left them. It then shows
     * the selection and requests data, or shows the setup tip.
     */
    private fun setTopSchoolData(isChangeSchool: Boolean = false) {
        if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecName())) {
            mSpecName = ArouterTurn.getLoginService().getSpecName()
        }
        if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSpecID())
        ) {
            mSpecID = ArouterTurn.getLoginService().getSpecID()
        }
        if (isChangeUser || !isChangeSchool || mSchName.isEmpty()
        ) {
            //名称
            if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSchNames())) {
                // Example: "A,B,C" gives an array of three and mSchName "A". Splitting a non-empty
                // string always yields at least one element.
                mSchNameArray = ArouterTurn.getLoginService().getSchNames().split(",")
                if (mSchNameArray.isNotEmpty()) {
                    mSchName = mSchNameArray[0]
                }
            }

            //ID
            if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSchIDs())) {
                mSchIdArray = ArouterTurn.getLoginService().getSchIDs().split(",")
                if (mSchIdArray.isNotEmpty()) {
                    mSchID = mSchIdArray[0]
                }
            }
            // Reset here, after onResume has already cleared lastSchoolName for the new user.
            isChangeUser = false
        }

        if (ArouterTurn.getLoginService().isUserLogin()
                && !TextUtils.isEmpty(mSchName) && !TextUtils.isEmpty(mSpecName)
        ) {
            requireView().findViewById<LinearLayout>(R.id.activity_news_tiplayout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTopXuanxiaoName)!!.text = mSchName
            requireView().findViewById<TextView>(R.id.tvTopXuanxiaoName1)!!.text = mSchName
            requireView().findViewById<TextView>(R.id.tvTopZhuanyeName)!!.text = mSpecName
            requireView().findViewById<TextView>(R.id.tvTopZhuanyeName1)!!.text = mSpecName

            //第一次请求或切换了学校和专业才进行数据请求
            if (lastSchoolName == null
                    || lastSchoolName!!.isEmpty()
                    || lastSchoolName != mSchName || lastSpecID != mSpecID
            ) {
                lastSchoolName = mSchName
                lastSpecID = mSpecID
                initData()
            }
        } else {
            // Without login or a selection, no request is made, so the refresh spinner is stopped
            // here instead of in the observer.
            requireView().findViewById<LinearLayout>(R.id.activity_news_tiplayout).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).finishRefresh()
        }
    }

    /**
     * Rereads the selection from the login service with the default false, and repaints the popup
     * if it is open.
     */
    fun refreshData(){
        setTopSchoolData()
        if (isPopupWindowShow){
            popupWindow?.showPopupWindow(mSchName,mSpecName,mSchNameArray,mSchIdArray)
        }
    }

    /**
     * A fast repeat click is only tracked and does nothing else. Every other click is tracked at
     * the end, after its case runs.
     */
    override fun onClick(v: View) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            //跳转到学校专业
            R.id.tvTopZhuanyeName1, R.id.tvTopZhuanyeName -> clickItemCallback?.clickItemCallback("专业", CollegesInformationBean())
            //跳转到院校信息页
            R.id.ivBackground -> {
                // Opens the school info page only after login and only once a response with info
                // has arrived. Otherwise it sends the user to the login screen.
                if (ArouterTurn.getLoginService().isUserLogin(true)) {
                    if (collegesInformationBean != null) {
                        if (collegesInformationBean!!.info != null) {
                            var schoolUrl = "https://school.example/schoolinfo?c=" + collegesInformationBean!!.info!!.id
                            ArouterTurn.getAppService().analysisUrl(activity as Context, schoolUrl)
                        }

                    }
                } else {
                    ArouterTurn.goToLogin(activity, false)
                }
            }

            //跳转到师兄主页
            R.id.ivSenior -> {
                val gourl = "melrinia://?act=elder_home&schid=" +
                        mSchID + "&schname=" + mSchName + "&specid=" +
                        mSpecID + "&specname=" + mSpecName + "&checktype=0"
                ArouterTurn.getAppService().analysisUrl(activity as Context, gourl)
                val map = HashMap<String, Any?>()
                map["ky_school_pagetitle"] = "院校主页（改版后）"
                map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
                map["ky_school_userGoalsch"] = mSchName
                // This event builds its specialty value from the login service, while the other
                // events use the mSpecName and mSpecID fields.
                map["ky_school_userGoalmas"] = ArouterTurn.getLoginService().getSpecName() + ArouterTurn.getLoginService().getSpecID()
                map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
                GAHelper.sendEvent("ky_school_seniorhomepageClick", map)
            }

            // 去设置
            R.id.activity_news_tip_goset -> {
                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_nulltip, "gosetting")
                if (ArouterTurn.getLoginService().isUserLogin(true)) {
                    ArouterTurn.gotoMyInfoActivity(false)
                } else {
                    ArouterTurn.goToLogin(activity, false)
                }
            }

            // 去对比
            R.id.activity_news_tip_gocontrast -> {
                GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_nulltip, "gocompare")
                ArouterTurn.getAppService().analysisUrl(activity as Context, Constant().SCHOOL_COMPARE_URL)
            }


            R.id.tvCheckMoreNews, R.id.tvXuanxiaoZixun -> {
                // Does nothing until a response has set newsJumpUrl.
                if (!newsJumpUrl.isNullOrEmpty()){
                    ArouterTurn.getAppService().analysisUrl(activity as Context, newsJumpUrl)
                    val map = HashMap<String, Any?>()
                    map["ky_school_pagetitle"] = "院校主页（改版后）"
                    map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
                    map["ky_school_userGoalsch"] = mSchName
                    map["ky_school_userGoalmas"] = mSpecName+ mSpecID
                    map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
                    map["ky_school_infotype"] = "module"
                    GAHelper.sendEvent("ky_school_schoolinfoModuleClick", map)

                }
            }

            R.id.tvTopXuanxiaoName, R.id.tvTopXuanxiaoName1 -> {
                // The popup is created once and reused, with this fragment as both its dismiss
                // listener and its callback.
                if (popupWindow == null) {
                    popupWindow =ChangeCollegesPopupWindow(activity as Context)
                    popupWindow?.setOnDismissListener(this)
                    popupWindow?.callback = this
                }
                isPopupWindowShow = true
                popupWindow?.showPopupWindow(mSchName, mSpecName, mSchNameArray, mSchIdArray)
            }
            R.id.tvToSenior -> ArouterTurn.getAppService().analysisUrl(activity as Context, "https://www.enroll.example/enroll")
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     * Runs after the popup closes. If a school was picked, setTopSchoolData(true) keeps that
     * choice and requests data because the name changed. Otherwise, if the login service's first
     * school differs from mSchName, the default false resets to that entry. Example: the service
     * holds "B,C" while mSchName is "A", so "B" is loaded.
     */
    override fun onDismiss() {
        isPopupWindowShow = false
        //切换了院校请求数据，在选好专业弹窗消失回调时请求数据
        if (isSchoolChange) {
            setTopSchoolData(true)
            isSchoolChange = false
        } else {
            //选择学校，没更换院校，弹窗退出，静默刷新
            var changeSchoolName = ""
            if (!TextUtils.isEmpty(ArouterTurn.getLoginService().getSchNames())) {
                val slAarray = ArouterTurn.getLoginService().getSchNames().split(",")
                if (slAarray.isNotEmpty()) {
                    changeSchoolName = slAarray[0]
                }
            }

            if (changeSchoolName.isNotEmpty() && mSchName != changeSchoolName) {
                setTopSchoolData()
            }
        }
    }

    override fun clickJumpCallback(content: String) {


        // The compare entry opens the comparison page directly. Every other content goes to the
        // host with the last bean, or with an empty bean when none has arrived yet.
        if (content == "对比院校") {
            GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_nulltip, "gocompare")
            ArouterTurn.getAppService()
                    .analysisUrl(activity  as Context, Constant().SCHOOL_COMPARE_URL)
        } else {
            if (collegesInformationBean != null) {
                clickItemCallback?.clickItemCallback(content, collegesInformationBean!!)
            } else {
                clickItemCallback?.clickItemCallback(content, CollegesInformationBean())
            }
        }
    }

    override fun removeCollegesCallback(content: String) {
        clickItemCallback?.removeCollegesCallback(content)
    }

    override fun jumpSelectedCollegesCallback(content: String) {
        clickItemCallback?.jumpSelectedCollegesCallback(content)
    }

    /**
     * Only stores the choice and raises the flag. Loading waits for onDismiss, so the popup can
     * finish before the reload starts.
     */
    override fun changeSchoolCallback(schoolName: String, schoolId: String) {
        //标记院校切换了
        isSchoolChange = true
        mSchName = schoolName
        mSchID = schoolId
    }

    override fun clickItemCallback(content: String) {
        // Course-list clicks "1", "2" and "3" open the senior home link with checktype 4, 2 and 3.
        // Any other value is ignored.
        when (content) {
            "1" -> {
                val gourl = "melrinia://?act=elder_home&schid=" +
                        mSchID + "&schname=" + mSchName + "&specid=" +
                        mSpecID + "&specname=" + mSpecName + "&checktype=4"
                ArouterTurn.getAppService().analysisUrl(activity as Context, gourl)
            }
            "2" -> {
                val gourl = "melrinia://?act=elder_home&schid=" +
                        mSchID + "&schname=" + mSchName + "&specid=" +
                        mSpecID + "&specname=" + mSpecName + "&checktype=2"
                ArouterTurn.getAppService().analysisUrl(activity as Context, gourl)
            }
            "3" -> {
                val gourl = "melrinia://?act=elder_home&schid=" +
                        mSchID+ "&schname=" + mSchName + "&specid=" +
                        mSpecID + "&specname=" + mSpecName + "&checktype=3"
                ArouterTurn.getAppService().analysisUrl(activity as Context, gourl)
            }
            else -> {
            }
        }
    }



     override fun onDestroy() {
        // Pairs with the registration in onActivityCreated. Any exception is swallowed so that
        // super.onDestroy still runs.
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }

        super.onDestroy()
    }

    /**
     * These fields are shared by every instance and can be read from other classes, so the school
     * selection survives after the fragment is recreated.
     */
    companion object {
        /**
         * When true, the next onResume clears lastSchoolName, and setTopSchoolData rereads the
         * school list and then resets this flag.
         */
        var isChangeUser = false
        //当前选中的所属院校
        var mSchID = ""
        var mSchName = ""
        var mSpecID = ""
        var mSpecName = ""
        @JvmStatic
        fun newInstance() = HomeYuanxiaoFragment()
    }

    /**
     * Empty, because load-more is turned off in setListener.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing the last name forces a new request, and true keeps the current school
        // selection. The observer or the not-logged-in branch then ends the refresh.
        lastSchoolName = ""
        setTopSchoolData(true)
    }
}
