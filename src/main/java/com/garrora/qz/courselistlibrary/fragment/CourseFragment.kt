/*
 * Builds a course tab screen from several independent asynchronous requests: activity ids, a
 * today's-live banner, featured free courses with year and subject tabs, one top ad and two
 * side-by-side ads. onViewCreated calls initView to set up the list adapter and pull-to-refresh,
 * then initData to start every request. Each pull-to-refresh runs initData again. Each callback
 * updates only its own section and hides it when the data is empty or the request fails. Most
 * callbacks return early when the view is gone. The featured-course callback is the one that
 * closes the refresh header. publicCourses feeds the live banner, and rvCourseClassAdapter
 * receives the free course list.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.google.android.material.tabs.TabLayout
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.FreePublicCourseActivity
import com.garrora.qz.courselistlibrary.NetworkHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.FreePublicAdapter
import com.garrora.qz.courselistlibrary.adapter.PagerFragmentAdapter
import com.garrora.qz.courselistlibrary.adapter.PublicCourseBannerAdapter
import com.garrora.qz.courselistlibrary.bean.TodayLiveBean
import com.garrora.qz.courselistlibrary.bean.course.CategoriesBean
import com.garrora.qz.courselistlibrary.bean.course.FeaturedCourseResponseBean
import com.garrora.qz.courselistlibrary.bean.course.FreeCourseBean
import com.garrora.qz.courselistlibrary.bean.course.SubjectBean
import com.garrora.qz.courselistlibrary.bean.course.YearsBean
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.garrora.qz.courselistlibrary.view.RoundRelativeLayout
import com.garrora.qz.courselistlibrary.view.TabLayoutCourse
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.util.BannerUtils
import unnamed.ReciprocalCommunityLoadHeader

class CourseFragment : Fragment() {
    /**
     * Cached root view. onCreateView inflates it only the first time, so a view recreation gets
     * the same View back, while initView and initData still run on every onViewCreated.
     */
    private var contentView: View? = null
    /**
     * Created in initView. The featured-course callback replaces its data, and because every use
     * goes through ?. a callback that arrives before initView would change nothing.
     */
    private var rvCourseClassAdapter: BaseQuickAdapter<FreeCourseBean, BaseViewHolder>? =null
    /**
     * Nothing in this class changes it, so every CourseItemFragment built in initBottomView
     * receives 0.
     */
    private var currentPosition = 0
    /**
     * Rebuilt by initLiveCourseView each time non-empty live data arrives.
     */
    private var publicCourseAdapter: PublicCourseBannerAdapter?=null

    /**
     * location and imps_module are the two arguments of the module exposure event sent on each
     * live banner page selection.
     */
    private var location: String = "课程tab页"
    private var imps_module = "今日直播"

    /**
     * Ad position key requested by getBannerAd.
     */
    private val bannerKey = "kaoyannew_course_index_middle_AD"

    /**
     * Two ad position keys that getCenterAd sends in one request. The response is matched by
     * pos_tag: the entry for index 0 goes to iv_receive and the entry for index 1 goes to iv_plan.
     */
    private val imageKeys = arrayOf(
        "kaoyannew_course_index_left_function",
        "kaoyannew_course_index_right_function"
    )
    /**
     * Backing list for the live banner. getTodayLiveCourse clears and refills it on each non-empty
     * response, and PublicCourseBannerAdapter is built over this same list.
     */
    private val publicCourses = ArrayList<TodayLiveBean>()

    /**
     * ADConfigs.Group_ONLINE prefix plus a fixed path. It is public and mutable, and
     * getActivityList reads it when each request is made.
     */
    var activityListUrl = ADConfigs.Group_ONLINE + "hd/api/qingzhou/activity/user-activity-ids"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated only once, and container is passed with attachToRoot false so the
        // fragment manager does the attaching.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_course, container, false)
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first, because initData's callbacks use the adapter and refresh
        // layout that it configures.
        initView()
        initData()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private fun initView() {
        // The empty view is inflated with a null parent because the adapter decides where to place
        // it.
        rvCourseClassAdapter = FreePublicAdapter(requireContext(),R.layout.course_adapter_home_public_class)
        rvCourseClassAdapter?.setEmptyView(LayoutInflater.from(context).inflate(R.layout.course_layout_list_empty_view, null))
        requireView().findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvContent).isFocusable = false
        // With nested scrolling off, the list does not scroll on its own inside the outer
        // scrolling content. Focus is disabled as well.
        requireView().findViewById<RecyclerView>(R.id.rvContent).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvContent).adapter =
            rvCourseClassAdapter
        // A custom refresh header is set with a height of 80.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setRefreshHeader(ReciprocalCommunityLoadHeader(requireActivity()))
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setHeaderHeight(80F)
        // Pull-to-refresh reruns every request. The spinner stops only when the featured-course
        // callback calls finishRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setOnRefreshListener {
            initData()
        }
        requireView().findViewById<TextView>(R.id.tvMore)?.clickWithTrigger {
            // Opens FreePublicCourseActivity with no extras.
            val intent = Intent(context, FreePublicCourseActivity::class.java)
            context?.startActivity(intent)

        }

    }

    /**
     * The requests are asynchronous, so their callbacks may finish in any order. Each one touches
     * only its own views.
     */
    fun initData() {
        getActivityList()
        // Stops the live banner before its data is fetched again. initLiveCourseView installs a
        // fresh adapter when new data arrives.
        requireView().findViewById<Banner<*,*>>(R.id.openVideo)?.stop()
        getTodayLiveCourse()
        getFeaturedCourse()
        getBannerAd()
        getCenterAd()

    }

    /**
     * banner广告位
     * */
    private fun getBannerAd() {
        // bannerKey is a non-null constant, so this block always runs.
        bannerKey?.let {
           KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
                context,
                it,
                object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                    override fun onSuccess(result: String, data: AdvertEntity) {
                        // Returning here when the fragment is detached or its view is destroyed
                        // keeps requireContext and requireView from throwing
                        // IllegalStateException.
                        if (context == null || view == null) return
                        if (data.aieList != null && data.aieList.size > 0) {
                            // Only the first creative is used, and its s field is taken as the
                            // image URL.
                            val url: String = data.aieList.get(0).s
                            // URLs ending in "gif" are loaded with asGif so they animate. Other
                            // URLs load as static images. Both paths use the same placeholder and
                            // 12 px rounded corners.
                            if (url.endsWith("gif")) {
                                Glide.with(requireContext())
                                    .asGif()
                                    .load(url)
                                    .placeholder(R.mipmap.course_image_placeholder)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                    .into((requireView().findViewById(R.id.iv_ad) as ImageView))
                            } else {
                                Glide.with(requireContext())
                                    .load(url)
                                    .placeholder(R.mipmap.course_image_placeholder)
                                    .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                    .into((requireView().findViewById(R.id.iv_ad) as ImageView))
                            }
                            requireView().findViewById<RoundRelativeLayout>(R.id.ll_ad)?.visibility = View.VISIBLE
                            // A click reports the ad id, records the click event with code "12",
                            // and opens data.linkUrl through ArouterTurn.
                            requireView().findViewById<RoundRelativeLayout>(R.id.ll_ad)?.clickWithTrigger {
                                KMFSGAdvertisingManager.SyncAdvertisingDataClick(
                                    context,
                                    data.id
                                )
                               CourseListSensorUtils.getInstance().handleAdClickBuriedPoint("12", data)
                                ArouterTurn.goQzWebViewActivity(data.linkUrl)
                            }
                        } else {
                            // An empty or null creative list collapses the ad container.
                            requireView().findViewById<RoundRelativeLayout>(R.id.ll_ad)?.visibility = View.GONE
                        }
                    }

                    override fun onFailure(errorInfo: String) {
                        // Only the view is checked here, because this branch needs no context.
                        if (view == null) return
                        requireView().findViewById<RoundRelativeLayout>(R.id.ll_ad)?.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * 中间两个 广告位
     * */
    private fun getCenterAd() {
        // Joins the keys with commas and skips the separator after the last index, so two keys "a"
        // and "b" become "a,b".
        val buffer = StringBuffer()
        for (i in imageKeys.indices) {
            buffer.append(imageKeys.get(i))
            if (i != imageKeys.size - 1) {
                buffer.append(",")
            }
        }
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(
            context,
            buffer.toString(),
            object : SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>> {
                override fun onSuccess(result: String, dataList: ArrayList<AdvertEntity>) {
                    if (context == null || view == null) return
                    // At least two entries are required. A response with a single entry, even one
                    // that matches, hides the whole ad_parent row.
                    if (dataList.size>=2) {
                        requireView().findViewById<LinearLayout>(R.id.ad_parent)?.visibility = View.VISIBLE
                        // Each entry is matched by pos_tag. Entries with an unknown tag or with no
                        // creatives are skipped, and the matching image keeps whatever it showed
                        // before.
                        for (i in dataList.indices) {
                            if (dataList.get(i).pos_tag == imageKeys[0] && !dataList.get(i).aieList.isNullOrEmpty()){
                                val url: String = dataList.get(i).aieList.get(0).s
                                if (url.endsWith("gif")) {
                                    Glide.with(requireContext()).asGif().load(url)
                                        .placeholder(R.mipmap.course_image_placeholder)
                                        .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                        .into((requireView().findViewById(R.id.iv_receive) as ImageView))
                                }else{
                                    Glide.with(requireContext()).load(url)
                                        .placeholder(R.mipmap.course_image_placeholder)
                                        .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                        .into((requireView().findViewById(R.id.iv_receive) as ImageView))

                                }
                              // The listener captures i and the callback's own dataList, so the
                              // index stays valid. Each successful load replaces the previous
                              // listener. The click is also passed to the auto-track helper.
                              requireView().findViewById<ImageView>(R.id.iv_receive)?.setOnClickListener {
                                    KMFSGAdvertisingManager.SyncAdvertisingDataClick(context, dataList[i].id)
                                  CourseListSensorUtils.getInstance().handleAdClickBuriedPoint("12", dataList[i])
                                  ArouterTurn.goQzWebViewActivity(dataList[i].linkUrl)

                                  SensorsDataAutoTrackHelper.trackViewOnClick(it);
                                }
                                // The impression is recorded when the ad is bound, once per load
                                // for each matched entry, whether or not it is on screen yet.
                                CourseListSensorUtils.getInstance().handleAdImpressionBuriedPoint("12", dataList[i])
                            }else  if (dataList.get(i).pos_tag == imageKeys[1] && !dataList.get(i).aieList.isNullOrEmpty()) {
                                val url: String = dataList.get(i).aieList.get(0).s
                                if (url.endsWith("gif")) {
                                    Glide.with(requireContext()).asGif().load(url)
                                        .placeholder(R.mipmap.course_image_placeholder)
                                        .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                        .into((requireView().findViewById(R.id.iv_plan) as ImageView))
                                }else{
                                    Glide.with(requireContext()).load(url)
                                        .placeholder(R.mipmap.course_image_placeholder)
                                        .apply(RequestOptions.bitmapTransform(RoundedCorners(12)))
                                        .into((requireView().findViewById(R.id.iv_plan) as ImageView))
                                }
                              requireView().findViewById<ImageView>(R.id.iv_plan)?.setOnClickListener {
                                    KMFSGAdvertisingManager.SyncAdvertisingDataClick(context, dataList[i].id)
                                  CourseListSensorUtils.getInstance().handleAdClickBuriedPoint("12", dataList[i])
                                    ArouterTurn.goQzWebViewActivity(dataList[i].linkUrl)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it);

                                }

                                CourseListSensorUtils.getInstance().handleAdImpressionBuriedPoint("12", dataList[i])
                            }
                        }


                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ad_parent)?.visibility = View.GONE
                    }
                }

                override fun onFailure(errorInfo: String) {
                    if (view == null) return
                    requireView().findViewById<LinearLayout>(R.id.ad_parent)?.visibility = View.GONE
                }
            })
    }

    /**
     * 获取底部课程列表
     * */
    private fun getFeaturedCourse() {
        // requireActivity throws if the fragment is detached when initData runs.
        NetworkHelper.getInstance().getFeaturedCourse(
                requireActivity(),
            "",
            "",
            "",
            "",
                1,
                5,
            object : NetworkHelper.ResponseStatus<FeaturedCourseResponseBean> {
                override fun onSuccess(result: String, data: FeaturedCourseResponseBean) {
                    // Unlike the ad callbacks, this one checks only the view.
                    if (view == null) return
                    data.let {
                        // finishRefresh is called on all three branches, so the refresh header
                        // closes whether courses came back, came back empty or were null.
                        if (it.freeCourses != null) {
                            val freeCourses: List<FreeCourseBean>? = data.freeCourses
                            if (!freeCourses.isNullOrEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.ll_live)?.visibility = View.VISIBLE
                                // Success shows the pager and hides emptyView. onFailure reverses
                                // both. The empty-course branches leave them unchanged.
                                requireView().findViewById<View>(R.id.emptyView)?.visibility = View.GONE
                                requireView().findViewById<ViewPager>(R.id.vpContent)?.visibility = View.VISIBLE

                                rvCourseClassAdapter?.setNewData(data.freeCourses)

                                requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()

                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_live)?.visibility = View.GONE
                                requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()

                            }
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_live)?.visibility = View.GONE
                            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()

                        }
                    }

                    // Categories are handled whatever the course outcome was. The tab pager is
                    // rebuilt on every refresh, but only when both years and subjects are
                    // non-null.
                    if (data.categories != null) {
                        val categories: CategoriesBean? =
                            data.categories
                        if (categories != null) {
                            val years: ArrayList<YearsBean>? = categories.years
                            val subjects: ArrayList<SubjectBean>? = categories.subjects
                            if (years != null && subjects != null) {
                                initBottomView(years, subjects)
                            }
                        }
                    }
                }

                override fun onFailure(errorInfo: String) {
                    if (view == null) return
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()
                    requireView().findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
                    requireView().findViewById<ViewPager>(R.id.vpContent)?.visibility = View.GONE
                    // The server error text is shown only while the activity is attached and not
                    // finishing.
                    if (context != null && activity != null && !requireActivity().isFinishing) {
                        ToastUtil.getInstance()
                                .showLongToastCenter(requireActivity(), errorInfo)
                    }
                }
            })
    }
    private fun getTodayLiveCourse() {
        // The spec id and second major id come from the login service and are sent with the live
        // course request.
        val specId: String = ArouterTurn.getLoginService().getSpecID()
        val secondMajorId: String = ArouterTurn.getLoginService().getSecondMajorId()

        NetworkHelper.getInstance().getTodayLivePublicCourse(
            requireContext(),
            specId,
            secondMajorId,
            object : NetworkHelper.ResponseStatus<ArrayList<TodayLiveBean>> {
                override fun onSuccess(result: String, data: ArrayList<TodayLiveBean>) {
                    // Non-empty data is copied into publicCourses and the banner is rebuilt. An
                    // empty list hides the banner.
                    if (data.size > 0) {
                        requireView().findViewById<Banner<*,*>>(R.id.openVideo)?.visibility = View.VISIBLE
                        publicCourses.clear()
                        publicCourses.addAll(data)
                        initLiveCourseView()
                    } else {
                        requireView().findViewById<Banner<*,*>>(R.id.openVideo)?.visibility = View.GONE
                    }
                }

                override fun onFailure(errorInfo: String) {
                    if (context != null) {
                        requireView().findViewById<Banner<*,*>>(R.id.openVideo)?.visibility = View.GONE
                        // Shows a fixed message instead of errorInfo, and only when a context is
                        // still available.
                        ToastUtil.getInstance().showLongToastCenter(requireContext(),"数据异常请稍后重试")
                    }
                }
            })
    }
    private fun initLiveCourseView(){

        // Continues only if openVideo exists. The view is then looked up again with concrete
        // generic types so that setAdapter can take the typed adapter.
        requireView().findViewById<Banner<*,*>>(R.id.openVideo)?.let {
            val viewOut: Banner<TodayLiveBean, PublicCourseBannerAdapter> =
                requireView().findViewById<Banner<TodayLiveBean, PublicCourseBannerAdapter>>(R.id.openVideo)
            publicCourseAdapter = PublicCourseBannerAdapter(requireActivity(), publicCourses)
            // The indicator radius is 12 dp converted to pixels, and the indicator uses the normal
            // color resource.
            viewOut.setAdapter(publicCourseAdapter, true).setIndicatorRadius(BannerUtils.dp2px(12f))
                .setIndicatorNormalColorRes(R.color.color_80000000).setBannerGalleryEffect(
                0, 15, 0,
                1f
            ).addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Every page selection sends one module exposure event with imps_module and
                // location.
                override fun onPageSelected(position: Int) {
                    CourseListSensorUtils.getInstance()
                        .handleModuleExposure(imps_module, location)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }
    fun initBottomView(
            years: ArrayList<YearsBean>,
            category: ArrayList<SubjectBean>
    ) {
        try {
            // Stops if the activity is finishing. Any exception below, such as a null tab reaching
            // !!, is only printed, and the pager stays as far as it got.
            if (requireActivity().isFinishing) {
                return
            }
            // One page per year, and each page gets the full subject list. For example, three
            // years give three pages and three tabs titled years[0..2].name. The capacity of 2 is
            // only a starting size.
            val mFragmentList: MutableList<Fragment> = ArrayList<Fragment>(2)
            for (bean in years) {

                mFragmentList.add(
                        CourseItemFragment.newInstance(
                                bean.id, category,
                                currentPosition
                        )
                )
            }
            // The adapter uses the parent fragment manager.
            val adapter = PagerFragmentAdapter(parentFragmentManager, mFragmentList)
            requireView().findViewById<ViewPager>(R.id.vpContent).adapter = adapter
            // With autoRefresh set to false, the tabs come from this setup call, and setTitle then
            // titles them by index. getTabAt(i) must return a tab for each year, or !! throws into
            // the catch.
            requireView().findViewById<TabLayoutCourse>(R.id.tabLayoutTop).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vpContent), false)
            requireView().findViewById<TabLayoutCourse>(R.id.tabLayoutTop).tabMode = TabLayout.MODE_SCROLLABLE
            for (i in years.indices) {
                requireView().findViewById<TabLayoutCourse>(R.id.tabLayoutTop).setTitle(requireView().findViewById<TabLayoutCourse>(R.id.tabLayoutTop).getTabAt(i)!!, years.get(i).name)
            }

            // Keeps one page on each side of the current one alive.
            requireView().findViewById<ViewPager>(R.id.vpContent).offscreenPageLimit = 1
            requireView().findViewById<ViewPager>(R.id.vpContent).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {}

                override fun onPageScrollStateChanged(state: Int) {}
            })
            // The icon is shown only after the pager and tabs are set up without an exception.
            requireView().findViewById<ImageView>(R.id.ivIcon).visibility =
                    View.VISIBLE
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 获取活动列表
     * */
    fun getActivityList(){
        // The tenant parameter is fixed at "3".
        val requestParams = RequestParams()
        requestParams.addParam("tenant","3")
        // Uses the application context, so the request and its result do not depend on this
        // fragment's view. Failures and network status changes are ignored.
        KotlinOkHttpUtils.instance.getRequestSupport(activityListUrl,BaseApplication.getContext(),object :
            HttpResponseCallbackQz<BaseResponseResult<ArrayList<String>>>{
            // The ids of the activities the user signed up for; the course cards look goods ids up there.
            override fun onRequestSuccess(response: BaseResponseResult<ArrayList<String>>?) {
                // The status is compared as the string "200". On any other outcome the previously
                // stored list stays in BaseApplication.
                if ("200" == response?.status && response.result != null) {
                    BaseApplication.setActivityList(response.result)
                }
            }

            override fun onRequestFailed(errorContent: String?) {}

            override fun networkConnectedStatus(networkStatus: Boolean) {}
        },true, requestParams = requestParams);

    }


    companion object {
        /**
         * fragment 实例化的方法
         */
        fun newInstance(tabBeanId: Int, isShowAdvertise: Boolean = false): CourseFragment {
            // Returns a new CourseFragment with an empty arguments Bundle.
            val bundle = Bundle()
            val tabBeanFragment = CourseFragment()
            tabBeanFragment.arguments = bundle
            return tabBeanFragment
        }
    }



    /**
     * Each of these lifecycle overrides calls super first, then forwards the event to the fragment
     * tracking helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }



}
