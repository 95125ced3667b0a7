/*
 * Shows a course tab screen: a vertical list of course groups, a banner of today's live public
 * courses and two advert images, all reloaded on every resume, pull-to-refresh or
 * RefreshPublicCourse event through initViewData. Loading runs as a chain: initViewData starts the
 * group list request and the advert request together, and only a successful group list response
 * goes on to fetch live courses (handlePublicCourse), which then rebuilds the banner
 * (initPublicCourseView). The fields isRefresh and publicCourses are shared between these steps
 * across asynchronous callbacks. Clicks on category tiles and adverts open other activities and
 * report to the Sensors analytics helpers.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.RefreshPublicCourse
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.AllPublicCourseActivity
import com.garrora.qz.courselistlibrary.FreePublicCourseActivity
import com.garrora.qz.courselistlibrary.NetworkHelper
import com.garrora.qz.courselistlibrary.QzWebViewActivity
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.HomeChoiceAdapter
import com.garrora.qz.courselistlibrary.adapter.HomePublicAdapter
import com.garrora.qz.courselistlibrary.adapter.PublicCourseBannerAdapter
import com.garrora.qz.courselistlibrary.bean.TodayLiveBean
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseBean
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseGroupBean
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseGroupInfo
import com.garrora.qz.courselistlibrary.smartFooter.ReciprocalCommunityLoadFooter
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils

import kotlinx.android.synthetic.main.fragment_abroad_course_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ReciprocalCommunityLoadHeader

/**
 * Lifecycle callbacks also forward to FragmentTrackHelper, so screen-view analytics follow the
 * fragment's resume, pause, hidden and user-visible changes.
 */
class AbroadCourseListFragment : Fragment(), View.OnClickListener {

    /**
     * Outer list adapter; each row is one HomeCourseGroupBean and holds its own inner RecyclerView
     * of courses.
     */
    lateinit var rvCourseClassAdapter: BaseQuickAdapter<HomeCourseGroupBean, BaseViewHolder>
    /**
     * Root view is cached here so a second onCreateView call returns the same view instead of
     * inflating a new one.
     */
    private var inflate: View? = null
    /**
     * True only between a pull-to-refresh gesture and the next requestServerData call, which
     * resets it; it tells requestServerData not to reset the footer state itself.
     */
    private var isRefresh = false
    private var tabBeanId = 0
    private var publicCourseAdapter: PublicCourseBannerAdapter? = null
    private var reciprocalCommunityLoadFooter: ReciprocalCommunityLoadFooter? = null
    /**
     * location and imps_module are the fixed labels sent with the banner's module exposure event.
     */
    private var location = "课程tab页"
    private var imps_module = "今日直播"
    /**
     * Order matters: the key at index 0 fills iv_receive and the key at index 1 fills iv_plan in
     * handleAdvertiseView.
     */
    var imagekeys = arrayOf(
        "kaoyannew_course_index_left_function", "kaoyannew_course_index_right_function"
    )
    /**
     * Backing list for the banner; handlePublicCourse replaces its contents in place before the
     * banner adapter is rebuilt.
     */
    private val publicCourses = ArrayList<TodayLiveBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_abroad_course_list, container, false)
        }
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated can run again on the cached root view, so the check keeps the fragment
        // from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Falls back to 0 when the fragment was created without arguments, for example not through
        // newInstance.
        tabBeanId = arguments?.getInt("tabBeanId") ?: 0
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded on every resume, not only the first, so returning from a course or
        // advert page refreshes the list, banner and adverts.
        initViewData()

        FragmentTrackHelper.trackFragmentResume(this)
    }

    private fun initView() {
        // Row binding picks the inner adapter from item.type: "open_courses" uses
        // HomePublicAdapter and "feature_courses" uses HomeChoiceAdapter; any other type leaves
        // the inner list with a null adapter.
        rvCourseClassAdapter =
            object : BaseQuickAdapter<HomeCourseGroupBean, BaseViewHolder>(R.layout.courselist_stage_item_view_new) {
                override fun convert(helper: BaseViewHolder?, item: HomeCourseGroupBean?, position: Int) {
                    helper!!.getView<TextView>(R.id.tv_course_type).text = item?.group_name
                    val rvDetailClass = helper.getView<RecyclerView>(R.id.rv_detail_class)
                    // A new layout manager is attached on each bind, so recycled rows get a fresh
                    // one every time.
                    rvDetailClass.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                    var adapter: BaseQuickAdapter<HomeCourseGroupInfo, BaseViewHolder>? = null
                    if (item?.type == "open_courses") {
                        helper.getView<TextView>(R.id.tvMore).text = "查看更多"
                        // For both known types item.data must be non-null, or the !! throws during
                        // binding.
                        adapter = HomePublicAdapter(requireContext(), item.data!!,
                            R.layout.course_adapter_home_public_class)
                    } else if (item?.type == "feature_courses") {
                        helper.getView<TextView>(R.id.tvMore).text = "全部课程"
                        adapter = HomeChoiceAdapter(requireContext(), item.data!!,
                            R.layout.course_adapter_paid_course_new)
                    }

                    rvDetailClass.isFocusable = false
                    // Nested scrolling is turned off so the inner list does not take scroll
                    // gestures from the outer list and the refresh layout.
                    rvDetailClass.isNestedScrollingEnabled = false
                    rvDetailClass.adapter = adapter

                    // The listener reads item when clicked, so it follows whatever group this row
                    // was last bound to; the outer it passed to the tracker is the clicked view.
                    helper.getView<TextView>(R.id.tvMore).setOnClickListener {
                        item?.also {
                            if (it.type == "open_courses") {
                                var intent = Intent(context, FreePublicCourseActivity::class.java)
                                context?.startActivity(intent)
                            } else if (it.type == "feature_courses") {
                                var intent = Intent(context, AllPublicCourseActivity::class.java)
                                context?.startActivity(intent)
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            }

        // rvContent, srlContent and the tile views come from the synthetic layout binding and
        // exist only while the fragment has a view.
        rvContent.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvContent.isFocusable = false
        rvContent.isNestedScrollingEnabled = false
        rvContent.adapter = rvCourseClassAdapter

        // Inflated with no parent, so the empty view is shown by the adapter whenever setNewData
        // gives it no groups.
        var emptyView: View = LayoutInflater.from(context).inflate(R.layout.course_layout_list_empty_view, null)
        rvCourseClassAdapter.setEmptyView(emptyView)

        // 下拉刷新
        srlContent.setRefreshHeader(ReciprocalCommunityLoadHeader(requireActivity()))
        srlContent.setHeaderHeight(80f)
        // 上拉加载更多
        reciprocalCommunityLoadFooter = ReciprocalCommunityLoadFooter(requireActivity())
        // The footer is also kept in a field so refresh handling can reset its no-more-data tip.
        srlContent.setRefreshFooter(reciprocalCommunityLoadFooter!!)
        srlContent.setFooterHeight(80f)
        // Setting isRefresh before initViewData lets requestServerData skip its own footer reset
        // for this refresh.
        srlContent.setOnRefreshListener { layout ->
            reciprocalCommunityLoadFooter?.setNoMoreDataTip(false)
            isRefresh = true
            initViewData()
        }

        l1_public.setOnClickListener(this)
        l1_zhuanye.setOnClickListener(this)
        l1_1_1.setOnClickListener(this)
        l1_lianbao.setOnClickListener(this)
        // iv_receive and iv_plan start with this fragment as listener, which matches no branch in
        // onClick; handleAdvertiseView replaces both listeners once matching adverts arrive.
        iv_receive.setOnClickListener(this)
        iv_plan.setOnClickListener(this)
    }

    /**
     * Called from onResume, pull-to-refresh, the EventBus event and onClick, so each of them
     * starts the same full reload.
     */
    public fun initViewData() {
        // The banner is stopped first because a successful reload rebuilds its adapter in
        // initPublicCourseView.
        openVideo?.stop()
        requestServerData(true)
        // 获取广告位信息
        val sb = StringBuffer()
        // Joins the keys with commas and no trailing comma; with the two keys above the request
        // gets "kaoyannew_course_index_left_function,kaoyannew_course_index_right_function".
        for (i in 0 until imagekeys.size) {
            sb.append(imagekeys[i])
            if (i != imagekeys.size - 1) {
                sb.append(",")
            }
        }
        handleAdvertiseView(sb.toString())
    }

    private fun initPublicCourseView() {
        if (openVideo != null) {
            // Unchecked cast: the layout's openVideo view must be a Banner for this to work.
            val banner = openVideo as Banner<TodayLiveBean, PublicCourseBannerAdapter>
            // A new adapter is built over publicCourses on every successful live-course response
            // instead of updating the old one.
            publicCourseAdapter = PublicCourseBannerAdapter(requireActivity(), publicCourses)
            banner.setAdapter(publicCourseAdapter, true)
                .setIndicatorRadius(BannerUtils.dp2px(12f))
                .setIndicatorNormalColorRes(R.color.color_80000000)
                .setBannerGalleryEffect(0, 15, 0, 1f) //显示画廊效果
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Sends one module exposure event per page selected, so each page change
                        // counts again.
                        CourseListSensorUtils.getInstance().handleModuleExposure(imps_module, location)
                    }

                })
        }
    }

    internal fun handlePublicCourse() {
        // The check returns early when the fragment has no context, because requireContext below
        // would throw.
        if (context == null) return
        // Spec and second-major ids are read from the login service at each call, so a change of
        // major shows on the next reload.
        val specId = ArouterTurn.getLoginService().specID
        val secondMajorId = ArouterTurn.getLoginService().secondMajorId
        NetworkHelper.getInstance()
            .getTodayLivePublicCourse(
                requireContext(),
                specId,
                secondMajorId,
                object : NetworkHelper.ResponseStatus<ArrayList<TodayLiveBean>> {
                    override fun onSuccess(result: String, data: ArrayList<TodayLiveBean>) {
                        // An empty list hides the banner and leaves publicCourses and the old
                        // adapter untouched.
                        if (data.size > 0) {
                            openVideo?.visibility = View.VISIBLE
                            publicCourses.clear()
                            publicCourses.addAll(data)
                            initPublicCourseView()
                        } else {
                            openVideo?.visibility = View.GONE

                        }

                    }

                    override fun onFailure(errorInfo: String) {
                        // On failure the banner is hidden and a toast shown, but only while the
                        // fragment still has a context.
                        if (context != null && ToastUtil.getInstance() != null) {
                            openVideo?.visibility = View.GONE
                            ToastUtil.getInstance()
                                .showLongToastCenter(context!!, "数据异常请稍后重试")
                        }

                    }

                })
    }

    /**
     * 获取广告位信息
     * @param keys
     */
    private fun handleAdvertiseView(keys: String) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(
            this.context,
            keys,
            object : SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>> {
                override fun onSuccess(result: String, dataList: ArrayList<AdvertEntity>) {
                    if (context == null) return
                    // Fewer than two entries hides the whole ad area. With two or more, entries
                    // are matched to slots by pos_tag, not by position, and entries matching
                    // neither key are ignored, as are entries with an empty aieList.
                    if (dataList.size >= 2) {
                        // With two adverts whose pos_tag matches neither key, the area is shown
                        // but both images keep their placeholder or earlier content.
                        ad_parent?.visibility = View.VISIBLE
                        // If two entries carry the same pos_tag, the later one is loaded last and
                        // wins the image and click listener, while both still record an
                        // impression.
                        for (i in 0 until dataList.size) {
                            if (dataList[i].pos_tag == imagekeys[0] && !dataList[i].aieList.isNullOrEmpty()) {
                                // Not reached if the fragment is detached when the response arrives.
                                Glide.with(context!!)
                                    .load(dataList[i].aieList[0].s)
                                    .placeholder(R.mipmap.course_image_placeholder)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                    .into(iv_receive)
                                iv_receive?.let {
                                    // The listener keeps index i, so the click reports the id and
                                    // link of the entry that filled this image.
                                    it.setOnClickListener {
                                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(
                                            context,
                                            dataList[i].id
                                        )
                                        // "12" is the fixed slot code passed with both click and
                                        // impression events for these adverts.
                                        CourseListSensorUtils.getInstance().handleAdClickBuriedPoint("12", dataList[i])
                                        jumpWebView(dataList[i].linkUrl)
                                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                    }
                                }
                                // An impression is recorded per matching entry on every successful
                                // response, so each resume or refresh counts again.
                                CourseListSensorUtils.getInstance().handleAdImpressionBuriedPoint("12", dataList[i])
                            } else if (dataList[i].pos_tag == imagekeys[1] && !dataList[i].aieList.isNullOrEmpty()) {
                                Glide.with(context!!)
                                    .load(dataList[i].aieList[0].s)
                                    .placeholder(R.mipmap.course_image_placeholder)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                    .into(iv_plan)
                                iv_plan?.let {
                                    it.setOnClickListener {
                                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(
                                            context,
                                            dataList[i].id
                                        )
                                        CourseListSensorUtils.getInstance().handleAdClickBuriedPoint("12", dataList[i])
                                        jumpWebView(dataList[i].linkUrl)
                                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                                    }
                                }
                                CourseListSensorUtils.getInstance().handleAdImpressionBuriedPoint("12", dataList[i])
                            }
                        }

                    }else{
                        ad_parent?.visibility = View.GONE
                    }
                }

                override fun onFailure(errorInfo: String) {
                    // Any failure hides the whole advert area, including images loaded by an
                    // earlier response.
                    ad_parent?.visibility = View.GONE
                }
            })
    }

    // 请求数据
    private fun requestServerData(isRefresh: Boolean) {
        // For a reload not started by pull-to-refresh the footer tip is cleared, load-more turned
        // off and the no-more-data flag reset before the request.
        if (isRefresh) {
            if (!this.isRefresh) {
                reciprocalCommunityLoadFooter?.setNoMoreDataTip(false)
                srlContent?.setEnableLoadMore(false)
                srlContent?.setNoMoreData(false)
            }
        }
        // initViewData, the only caller shown, passes true, so responses go through the refresh
        // branch: new groups replace the list and the refresh animation ends.
        NetworkHelper.getInstance()
            .getPublicAndCarefullyCourseList(
                requireActivity(),
                object : NetworkHelper.ResponseStatus<HomeCourseBean> {
                    override fun onSuccess(result: String, data: HomeCourseBean) {
                        if (isRefresh) {
                            // A null result leaves the previous groups on screen and only stops
                            // the refresh animation.
                            if (data.result != null) {
                                rvCourseClassAdapter.setNewData(data.result)
                                srlContent?.finishRefresh()
                            } else {
                                srlContent?.finishRefresh()
                            }
                        } else {
                            srlContent?.finishLoadMore()
                        }

                        // Live courses are fetched only after a successful list response; a failed
                        // list request leaves the banner as it was.
                        handlePublicCourse()
                    }

                    override fun onFailure(errorInfo: String) {
                        if (isRefresh) {
                            srlContent?.finishRefresh()
                        } else {
                            srlContent?.finishLoadMore()
                        }
                        // The toast is shown only while the fragment is attached to an activity
                        // that is not finishing.
                        if (context != null && activity != null && !activity!!.isFinishing) {
                            ToastUtil.getInstance()
                                .showLongToastCenter(requireActivity(), errorInfo)
                        }
                    }
                })

        // Runs right after the request is sent, not when it finishes, so the flag only guards the
        // footer reset above.
        this.isRefresh = false
    }

    /**
     * 跳转相关界面
     */
    private fun jumpWebView(jumpUrl: String) {
        // The advert link is passed unchanged under the "url" extra to QzWebViewActivity.
        val webIntent = Intent(context, QzWebViewActivity::class.java)
        webIntent.putExtra("url", jumpUrl)
        startActivity(webIntent)
    }

    private fun gotoPublicCourse(courseType: Int) {
        var intent = Intent(context, AllPublicCourseActivity::class.java)
        // The "position" extra tells AllPublicCourseActivity which category to open; the tiles use
        // 0 to 3.
        intent.putExtra("position", courseType)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        // Each category tile opens the course list at its index and reports the tile's name as the
        // category click.
        when (v?.id) {
            R.id.tvRefresh -> {
                initViewData()
            }
            R.id.l1_public -> {
                gotoPublicCourse(0)
                CourseListSensorUtils.getInstance().handleKindClickBuriedPoint("公共课")
            }
            R.id.l1_zhuanye -> {
                gotoPublicCourse(1)
                CourseListSensorUtils.getInstance().handleKindClickBuriedPoint("专业课")
            }
            R.id.l1_1_1 -> {
                gotoPublicCourse(2)
                CourseListSensorUtils.getInstance().handleKindClickBuriedPoint("1v1")
            }
            R.id.l1_lianbao -> {
                gotoPublicCourse(3)
                CourseListSensorUtils.getInstance().handleKindClickBuriedPoint("联报特惠")
            }
        }
        // The analytics call runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering is wrapped in try so a failure here cannot stop the fragment's
            // destroy.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the main thread because initViewData touches views; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshPublicCourse?) {
        if (event == null) {
            return
        }
        initViewData()

    }

    companion object {
        /**
         * isShowAdvertise is stored in the arguments, while onViewCreated reads only tabBeanId.
         */
        fun newInstance(tabBeanId: Int, isShowAdvertise: Boolean = false): AbroadCourseListFragment {
            val courseListFragment = AbroadCourseListFragment()
            val bundle = Bundle()
            bundle.putInt("tabBeanId", tabBeanId)
            bundle.putBoolean("isShowAdvertise", isShowAdvertise)

            courseListFragment.setArguments(bundle)
            return courseListFragment
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()

        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
