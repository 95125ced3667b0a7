/*
 * Shows a major-centred home screen whose data comes from an activity-scoped
 * ProfessionHomeViewModel: observers render the header, shortcut grids, followed colleges, profile
 * grid, ad banner and flipper, a three-page pager of child fragments and a paged recommendation
 * feed. The home and filter responses both go to handleRequestData, which counts them in
 * requestCount and, only once both have arrived, presets the filter strings and calls
 * handleShowTopData; that method then asks for the first feed page. The filter strings (category,
 * schoolIds, majorIds, typeIds, tags, secondMajorId) are fields shared by the initial request, the
 * filter popup, load-more paging and the filter analytics. EventBus events for major, school and
 * login changes reset this state and request the data again; the subscription lasts from onCreate
 * to onDestroy.
 */
package com.example.qzplatformuni.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.view.AdvertiseBannerView
import com.example.qzplatformbase.view.KingKongPositionView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.ElderStudentPersonTab2ListAdapter
import com.example.qzplatformuni.adapter.FocusCollegesAdapter
import com.example.qzplatformuni.adapter.ProfessionalProfileAdapter
import com.example.qzplatformuni.bean.FocusCollegeBean
import com.example.qzplatformuni.bean.ProfessionFilterBean
import com.example.qzplatformuni.bean.ProfessionHomeBean
import com.example.qzplatformuni.bean.ProfessionHomeFilterBean
import com.example.qzplatformuni.bean.ProfessionHomeTab2Bean
import com.example.qzplatformuni.helper.KingKongPositionClickListenerHelper
import com.example.qzplatformuni.interfaces.ClickItemCallback
import com.example.qzplatformuni.popupwindows.PlatformChangeCollegesPopupWindow
import com.example.qzplatformuni.popupwindows.PlatformRecommendPopupWindow
import com.example.qzplatformuni.viewmodel.ProfessionHomeViewModel
import com.example.qzplatformuni.viewrefresh.createFilterTextView
import com.example.qzplatformuni.viewrefresh.createSpannable
import com.example.qzplatformuni.viewrefresh.setTabTextStyle
import com.example.qzplatformuni.viewrefresh.setTopTitle
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnCheckSchMajorEvent
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kybaseapp.model.event.OnSelectMajorNoticeEvent
import com.melrinia.kyelderstu.interfaces.CollegesJumpCallback
import com.melrinia.kylogin.utils.LoginSharePreSetUtils
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.tagflow.FlowLayout
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.Utility
import com.daldaza.widget.CommonFragmentStatePagerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 专业首页
 */

class ProfessionHomeFragment : KyBaseFragment(), View.OnClickListener, ClickItemCallback, OnLoadMoreListener {

    /**
     * Receives the content string forwarded by clickItemCallback when the colleges popup reports a
     * change; it is assigned from outside, and while it is null the forwarding is skipped.
     */
    var clickItemCallback: CollegesJumpCallback? = null

    /**
     * Main-looper handler, used only to delay the rebinding step in onMajorEvent by 300 ms.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())


    /**
     * Removes the trailing comma left by the join loops, so "2,5," becomes "2,5"; an empty builder
     * is left as it is, so a group with nothing selected yields "".
     */
    private fun clearLastCharacter(builder: StringBuilder) {
        val length = builder.length
        if (length > 0) {
            builder.delete(length - 1, length)
        }
    }

    /**
     * View inflated from the vsTabProfess ViewStub in initView and hidden at once; the first
     * top-title click hides it again.
     */
    private var tabProfess: View? = null
    /**
     * The three pager pages, added in this order, so page index 0, 1 and 2 match tvTab1Zixun,
     * tvTab2Jingyan and tvTab3Beikao in onPageSelected and onClick.
     */
    private var mHomeMainItemFragment1: Professtab2ItemFragment1? = null
    private var mHomeMainItemFragment2: Professtab2ItemFragment2? = null
    private var mHomeMainItemFragment3: Professtab2ItemFragment3? = null

    /**
     * With a non-null root, this inflate overload attaches the layout to container and returns
     * container itself, not the layout's own root view.
     */
    override fun setView(inflater: LayoutInflater, container: FrameLayout, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_profession_home, container)
    }


    /**
     * Builds the pager, registers every LiveData observer with this fragment as lifecycle owner,
     * and fires the first requests. It reads viewModel, which initView assigns; if that has not
     * happened first, the lateinit access throws.
     */
    override fun initOthers() {
        // Reports the first top tab as clicked when the screen is set up, just as a click on
        // llToptitle1 does.
        PlatFormSensorUtils.getInstance().handleTabClickPoint("0","报考目标")
        val fragments: ArrayList<Fragment> = arrayListOf()
        mHomeMainItemFragment1 = Professtab2ItemFragment1.newInstance()
        fragments.add(mHomeMainItemFragment1!!)
        mHomeMainItemFragment2 = Professtab2ItemFragment2.newInstance()
        fragments.add(mHomeMainItemFragment2!!)
        mHomeMainItemFragment3 = Professtab2ItemFragment3.newInstance()
        fragments.add(mHomeMainItemFragment3!!)
        // The pages are handed to the activity's supportFragmentManager, not to
        // childFragmentManager.
        val fragmentPagerAdapter = CommonFragmentStatePagerAdapter(activity!!.supportFragmentManager, fragments, null)
        requireView().findViewById<ViewPager>(R.id.viewTabPage).adapter = fragmentPagerAdapter
        // Styles the first label as selected to match page 0, because onPageSelected does not fire
        // for the initial page.
        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab1Zixun), true)

        requireView().findViewById<ViewPager>(R.id.viewTabPage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Reports the chosen tab and restyles the three labels so that exactly one is
            // selected; positions outside 0..2 change nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "资讯模块", "院校资讯")
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab1Zixun), true)
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab2Jingyan), false)
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab3Beikao), false)
                    }
                    1 -> {
                        PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "资讯模块", "学长学姐经验")
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab1Zixun), false)
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab2Jingyan), true)
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab3Beikao), false)
                    }
                    2 -> {
                        PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "资讯模块", "专业课备考")
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab1Zixun), false)
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab2Jingyan), false)
                        setTabTextStyle(requireContext(), requireView().findViewById(R.id.tvTab3Beikao), true)
                    }
                }
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }

        })

        // The flipper observer hides the flipper row on a null list; a non-null list goes to
        // initViewFlipper, which also hides the row when the list is empty.
        viewModel.getMelriniaInsidePageHttp()
        viewModel.advertEntityList.observe(this) { list ->
            list?.apply {
                initViewFlipper(this as ArrayList<AdvertEntity?>)
            } ?: run {
                requireView().findViewById<LinearLayout>(R.id.layoutFlipper).visibility = View.GONE
            }
        }

        //请求2tap数据
        viewModel.getProfessionHometab2Data()
        // Keeps the bean for the scroll exposure logic, shows the two counts and fills the
        // materials list; if recommend_goods is null, no adapter is set at all.
        viewModel.professionHomeTab2Bean.observe(this, { mTab2bean ->
            mTab2bean?.apply {
               mProfessionHomeTab2Bean = mTab2bean
                requireView().findViewById<TextView>(R.id.tvYuanxiaoNum)?.text = "收录${mTab2bean.school_num}所院校"
                requireView().findViewById<TextView>(R.id.tvZhuanyeNum)?.text = "收录${mTab2bean.major_num}个专业"
                requireView().findViewById<RecyclerView>(R.id.rcvTab2Ziliao)?.layoutManager = LinearLayoutManager(activity)

                if (mTab2bean.recommend_goods != null) {
                    //真题资料
                    val mZiliaoTab2Adapter = ElderStudentPersonTab2ListAdapter(requireContext(), R.layout.fragment_item_ziliao_tab2_adapter, mTab2bean.recommend_goods)
                    requireView().findViewById<RecyclerView>(R.id.rcvTab2Ziliao)?.adapter = mZiliaoTab2Adapter
                    // The empty view covers the case where recommend_goods is present but empty.
                    mZiliaoTab2Adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false))
                }

                // A null or empty shortcut list hides kkpvContenttab2; otherwise the list is
                // passed with the page code "17".
                if (king.isNullOrEmpty()){
                    requireView().findViewById<KingKongPositionView>(R.id.kkpvContenttab2)?.visibility = View.GONE
                }else{
                    requireView().findViewById<KingKongPositionView>(R.id.kkpvContenttab2)?.visibility = View.VISIBLE
                    requireView().findViewById<KingKongPositionView>(R.id.kkpvContenttab2)?.setDataList("17",king!!,KingKongPositionClickListenerHelper(),"院校专业")
                }
            }
        })

        // For each category whose alias is one of three known values, requests page 1 of the
        // matching pager tab: tabs 1 and 3 filter by that category's id, while tab 2 ignores the
        // id and uses tags "2". A duplicated alias requests the same tab twice, and unknown
        // aliases are ignored.
        viewModel.getTab2TagInformationData()
        viewModel.examNoticesInformationBean.observe(this, { tabselection ->
            val categoryList = tabselection?.category
            if (categoryList != null && categoryList.size > 0) {
                categoryList.forEach {
                    when (it.alias) {
                        "ky_consultation" -> {//院校资讯
                            viewModel.getProfessionTab2ZixunData(page = 1, category = "${it.id}", tabType = 1)
                        }
                        "ky_experience" -> {//学长学姐经验
                            viewModel.getProfessionTab2ZixunData(page = 1, category = "", tabType = 2,tags = "2")
                        }
                        "ky_professional" -> {//专业课备考
                            viewModel.getProfessionTab2ZixunData(page = 1, category = "${it.id}", tabType = 3)
                        }
                    }
                }
            }else {
                // With no category data, all three tabs are loaded with fixed category values
                // instead of ids from the server.
                viewModel.getProfessionTab2ZixunData(page = 1, category = "3", tabType = 1)
                viewModel.getProfessionTab2ZixunData(page = 1, category = "", tabType = 2,tags = "2")
                viewModel.getProfessionTab2ZixunData(page = 1, category = "4", tabType = 3)
            }

        })

        //请求专业Tab2广告图
        viewModel.getAdvertisingData("kaoyannew_collegemajor2_top_1,kaoyannew_collegemajor2_top_2,kaoyannew_collegemajor2_top_3")
        // A null or empty list hides the banner. When there is exactly one entry, its impression
        // is reported here right away; lists with more entries are not reported in this observer.
        viewModel.advertDataList.observe(this, { mBannerdata ->
            if(mBannerdata.isNullOrEmpty()){
                requireView().findViewById<AdvertiseBannerView>(R.id.abvContent)?.visibility = View.GONE
            }else{
                requireView().findViewById<AdvertiseBannerView>(R.id.abvContent)?.visibility = View.VISIBLE
                requireView().findViewById<AdvertiseBannerView>(R.id.abvContent)?.setDataList(mBannerdata)
                requireView().findViewById<AdvertiseBannerView>(R.id.abvContent)?.setIsInVisibility(false)
                if (mBannerdata.size ==1){
                    PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(mBannerdata[0]?.advertEntity!!)
                }

            }
        })


        // Stores the home bean, even a null one, and counts it as one of the two responses that
        // handleRequestData waits for.
        viewModel.professionHomeBean.observe(this) { bean ->
            this@ProfessionHomeFragment.homeBean = bean
            requestCount++
            handleRequestData()
        }

        // Merges one feed page. With last_page 3, the page-1 response moves currentPage from 1 to
        // 2, page 2 moves it to 3, and page 3 moves it to 4, after which onLoadMore sees 4 >
        // totalPage and turns loading off. A page-1 response replaces the list; later pages are
        // appended to it.
        viewModel.recommendHomeBean.observe(this) { recomment_list ->
            if (recomment_list != null && !recomment_list.data.isNullOrEmpty()) {
                totalPage = recomment_list.last_page
                if (currentPage <= recomment_list.last_page) {
                    currentPage++
                }
                // imps_position is the 0-based index within this page, not within the whole list;
                // imps_pageNum records the page the item came from.
                recomment_list.data!!.forEachIndexed { index, flowViewItemBean ->
                    flowViewItemBean.imps_position = index
                    flowViewItemBean.imps_pageNum = recomment_list.current_page
                }
                if (recomment_list.current_page == 1) {
                    recommendList.clear()
                }
                recommendList.addAll(recomment_list.data!!)
            }
            // Runs even for a null or empty response, so the load-more spinner always stops and
            // isMajorChange is cleared, which lets onResume compare school ids again.
            informationFlowAdapter?.notifyDataSetChanged()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
            isMajorChange = false
        }

        // Counts the filter response even when it is null, but only a non-null bean is stored and
        // goes on to handleRequestData.
        viewModel.filterBean.observe(this) { bean ->
            requestCount++
            bean?.also {
                this@ProfessionHomeFragment.filterBean = bean
                // Set when the filter button was tapped before filter data existed; the popup is
                // shown now, with the data just received, and the flag is cleared so the popup
                // appears only once.
                if (isRecommendPopupWindowClick) {
                    isRecommendPopupWindowClick = false
                    val firstMajorId = homeBean?.major_info?.first_major_id ?: 0
                    val majorName = homeBean?.major_info?.second_major_name ?: ""
                    recommendPopupWindow?.showPopupWindow(filterBean!!, firstMajorId, majorName)
                }
                handleRequestData()
            }
        }

        // Reports exposure of the recommended goods while the user scrolls down. Item i counts as
        // shown once scrollY reaches 750 + 400*i, so at scrollY 1600 items 0, 1 and 2 are reported
        // (thresholds 750, 1150, 1550) and item 3 waits until 1950. mapkey makes each index report
        // only once.
        requireView().findViewById<NestedScrollView>(R.id.tab2ScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                Log.e("scrollY"," set scrollY"+scrollY)
                //判断滑动距离-曝光
                if ((scrollY>=750&&scrollY>oldScrollY)){
                    if (mProfessionHomeTab2Bean?.recommend_goods!=null){
                        mProfessionHomeTab2Bean?.apply {
                            val RecommendGoods=recommend_goods
                            if (RecommendGoods != null && RecommendGoods.size>0){
                                RecommendGoods.forEachIndexed { index, goodsinfo ->
                                    val scratchLocation = 750
                                    val scrollY1 = scrollY - (scratchLocation + 400 * index)
                                    if (scrollY1 >= 0) {

                                        Log.e("scrollY--","set scrollY"+scrollY)
                                        if (null==mapkey[index]){
                                            PlatFormSensorUtils.getInstance().handleAllConsultImpsBuriedPoint(
                                                "17", "院校专业", "资料真题",  "0", "0",
                                                "${goodsinfo.id}", goodsinfo.name
                                            )
                                            mapkey[index]=true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Back at the top, the reported set is cleared, so scrolling down again reports
                // every item once more.
                if (scrollY==0){
                    mapkey.clear()
                }

            }
        })
    }

    /**
     * Latest second-tab bean, read by the scroll exposure listener; it is null until the first
     * response arrives.
     */
    private var mProfessionHomeTab2Bean: ProfessionHomeTab2Bean? = null
    /**
     * Last value passed to setUserVisibleHint.
     */
    var mIsVisibleToUser = false//这个页面的fragment是否在屏幕上显示
    /**
     * When the page becomes visible, switches the status bar to light mode; on every call it
     * passes the visibility on to the banner through setIsInVisibility1.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        mIsVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            Utility.setLightStatusBar(activity, true)
        }
        requireView().findViewById<AdvertiseBannerView>(R.id.abvContent)?.setIsInVisibility1(isVisibleToUser)
    }

    /**
     * Sends every clickable view to onClick. Pull-to-refresh is turned off, and only load-more
     * paging through onLoadMore stays on.
     */
    override fun setListener() {
        requireView().findViewById<TextView>(R.id.tvThirdProfessional).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvManager).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llToptitle1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llToptitle2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTab1Zixun).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvZiliaoCheckMore).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTab2Jingyan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTab3Beikao).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFilter).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlYindaotu).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlZexiaozhushou).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlYuanxiaoduibi).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlZhaoxuexiao).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlZhaozhuanye).setOnClickListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setOnLoadMoreListener(this)
    }

    /**
     * If a followed-school list was recorded and no major change is pending, rebuilds the login
     * service's school ids as a comma string and reloads on any difference. Splitting on "," and
     * joining again gives back the same string, so this is an exact comparison, order included:
     * "10,12" against "12,10" reloads.
     */
    override fun onResume() {
        super.onResume()
        if ((!TextUtils.isEmpty(lastSchoolIdList)) && lastSchoolIdList.isNotEmpty() && !isMajorChange) {
                if (!TextUtils.isEmpty(ArouterTurn.getLoginService().schIDs)) {
                    var tempSelectSchID = ""
                    val tempSchoolIDs = ArouterTurn.getLoginService().schIDs.split(",").toTypedArray()
                    tempSchoolIDs.forEachIndexed { index, schoolId ->
                        if (index > 0) tempSelectSchID += ","
                        tempSelectSchID += schoolId
                    }
                    if (lastSchoolIdList != tempSelectSchID) {
                        changeSchoolReloadData()
                    }
                }
        } else {
            // With no recorded school list, or with a major change pending, reloads everything
            // when the user has school ids and the view model is not already loading.
            if (!TextUtils.isEmpty(ArouterTurn.getLoginService().schIDs) && !viewModel.isLoadingData) {
                judgeRequestHomeData()
            }
        }
        // Resets the banner's visibility flag on every resume.
        requireView().findViewById<AdvertiseBannerView>(R.id.abvContent).setIsInVisibility(false)
    }

    /**
     * The vsEmptyView ViewStub can be inflated only once, so the result is kept here and later
     * calls reuse it.
     */
    private var emptyView: View? = null

    /**
     * Pushes the title bar down by the status-bar height plus 10 dp, so with a 72 px status bar at
     * 3x density the top margin is 72 + 30 = 102 px.
     */
    override fun initView() {
        val lp = requireView().findViewById<LinearLayout>(R.id.rlTitle).layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = StatusBarUtil.getStatusBarHeight(activity) + dp2Px(10f).toInt()
        requireView().findViewById<LinearLayout>(R.id.rlTitle).layoutParams = lp
        tabProfess = requireView().findViewById<ViewStub>(R.id.vsTabProfess).inflate()
        tabProfess?.visibility = View.GONE
        setTopTitle(0, requireView().findViewById(R.id.tvToptitle1), requireView().findViewById(R.id.ivTopindicator1), requireView().findViewById(R.id.tvToptitle2), requireView().findViewById(R.id.ivTopindicator2))
        //引导图
        val visibility = LoginSharePreSetUtils.getIntValue("rlYindaotuVisibility")
        if (visibility!=0){
            requireView().findViewById<RelativeLayout>(R.id.rlYindaotu).visibility=View.GONE
        }
        // Scoping to requireActivity() gives every fragment of the same activity one shared
        // ProfessionHomeViewModel and its LiveData.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProfessionHomeViewModel::class.java)
        //首次进入绑定信息
        com.melrinia.kyuserinfo.util.Utility.matchSchoolMajor(false, childFragmentManager) { handleShowData() }
    }


    /**
     * Starts the home load, then sets up the feed list. On the first call informationFlowAdapter
     * is still null when judgeRequestHomeData runs, so its notify is skipped there.
     */
    private fun handleShowData() {
        judgeRequestHomeData()
        with(requireView().findViewById<RecyclerView>(R.id.rvProfessionalRecommend)) {
            layoutManager = LinearLayoutManager(this@ProfessionHomeFragment.context)
            setHasFixedSize(true)
            isNestedScrollingEnabled = true
            // The adapter holds the recommendList instance itself; every later update clears or
            // fills that same list and then calls notify, so the field must never be replaced.
            informationFlowAdapter = InformationFlowAdapter("6", recommendList)
            adapter = informationFlowAdapter
            //设置emptyView
            val emptyView = LayoutInflater.from(activity).inflate(R.layout.adapter_empty_view, null, false)
            emptyView.findViewById<TextView>(R.id.tvEmptyDescribe).text = "哎呀 ~ 暂时没有相关推荐哦 ~"
            informationFlowAdapter?.setEmptyView(emptyView)

            val screenHeight =
                if (this@ProfessionHomeFragment.context == null) AndroidUtils.getInstance().screenHeight else AndroidUtils
                    .getInstance().getScreenHeight(requireContext())
            val statusBarHeight = AndroidUtils.getInstance().statusBarHeight
            // Gives the feed a fixed height. For example, a 2000 px screen, a 72 px status bar and
            // 100 dp = 300 px at 3x density give 1628 px.
            layoutParams.height = screenHeight - statusBarHeight - dp2Px(100f).toInt()
        }
    }

    /**
     * Number of home and filter responses since the last reset; handleRequestData acts once it is
     * above 1, meaning both have arrived.
     */
    private var requestCount = 0//请求发送的次数
    /**
     * Set by onMajorEvent. It makes handleRequestData clear the type and tag filters and request
     * the filter data again, and it makes onResume skip the school comparison; the next
     * handleRequestData or feed response clears it.
     */
    private var isMajorChange = false//切换专业
    /**
     * Set when the user taps tvThirdProfessional; onMajorEvent then takes the delayed rebinding
     * path and clears it.
     */
    private var isMarjorCheck = false//是否从校验专业进入

    /**
     * 判断request
     */
    private fun judgeRequestHomeData() {
        // Resets paging, the type and tag filters and the feed. category and schoolIds are rebuilt
        // later in handleRequestData, and majorIds in handleShowTopData. Without a major id
        // nothing is requested and the empty state is shown; otherwise the home and filter
        // requests are both sent, and their two responses drive handleRequestData.
        requestCount = 0
        currentPage = 1
        totalPage = 1
        typeIds = ""
        tags = ""
        recommendList.clear()
        requireView().findViewById<FlowLayout>(R.id.flRecommend).removeAllViews()
        informationFlowAdapter?.notifyDataSetChanged()
        val specId = ArouterTurn.getLoginService().specID
        if (TextUtils.isEmpty(specId)) {
            homeBean = null
            handleShowTopData()
        } else {
            val secondMajorId = ArouterTurn.getLoginService().secondMajorId
            // A missing second major id is sent as "".
            viewModel.getProfessionHomeData(specId, if (secondMajorId.isNullOrEmpty()) "" else secondMajorId)
            viewModel.getProfessionFilterData()
        }
    }

    /**
     * Created on the first tvManager click and reused after that.
     */
    private var collegesPopupWindow: PlatformChangeCollegesPopupWindow? = null

    /**
     * True from showing the colleges popup until it is dismissed; only while it is true does
     * judgeShowPopupWindowData push fresh data into the popup.
     */
    private var isCollegesPopupWindowShow = false//他选目标院校是否显示

    /**
     * Without major info, shows the empty-state tip, whose click goes to onClick. Otherwise fills
     * the header, shortcut grid, followed colleges and profile grid, then requests feed page
     * currentPage with the current filter strings.
     */
    private fun handleShowTopData() {
        if (homeBean?.major_info == null) {
            if (emptyView == null) {
                emptyView = requireView().findViewById<ViewStub>(R.id.vsEmptyView).inflate()
            }
            val tvSelectedMajorTip: TextView? = emptyView?.findViewById(R.id.tvSelectedMajorTip)
            tvSelectedMajorTip?.setOnClickListener(this)
            tvSelectedMajorTip?.text = createSpannable(requireContext())
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
            // Stores the second major id used by feed requests, load-more and the filter
            // analytics, and clears majorIds, so feed requests sent from here never filter by
            // major ids, even ones set by onMajorEvent.
            secondMajorId = homeBean!!.major_info!!.second_major_id.toString()
            majorIds = ""
            //头部标题
            requireView().findViewById<TextView>(R.id.tvSecondaryProfessional).text = homeBean!!.major_info!!.second_major_name
            requireView().findViewById<TextView>(R.id.tvThirdProfessional).text = "我的专业: ${homeBean!!.major_info!!.third_major_name}"
            //金刚位
            if (homeBean?.king.isNullOrEmpty()) {
                requireView().findViewById<KingKongPositionView>(R.id.kkpvContent).visibility = View.GONE
            } else {
                requireView().findViewById<KingKongPositionView>(R.id.kkpvContent).setDataList("6", homeBean!!.king!!, KingKongPositionClickListenerHelper())
                requireView().findViewById<KingKongPositionView>(R.id.kkpvContent).visibility = View.VISIBLE
            }
            //重点院校
            with(requireView().findViewById<RecyclerView>(R.id.rvFocusColleges)) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@ProfessionHomeFragment.context, LinearLayoutManager.HORIZONTAL, false)
                // Rebuilt here as the comma-joined followed-school ids for onResume to compare; it
                // stays "" when there are no schools, which sends onResume down its other branch.
                lastSchoolIdList = ""
                // With no followed schools, homeBean.schools itself is replaced by one placeholder
                // entry of type 1 and the manage button is hidden. From then on, later readers of
                // homeBean.schools see a one-item list.
                if (homeBean?.schools.isNullOrEmpty()) {
                    val list = ArrayList<FocusCollegeBean>()
                    val selfDefine = FocusCollegeBean()
                    selfDefine.type = 1
                    list.add(selfDefine)
                    homeBean!!.schools = list
                    requireView().findViewById<TextView>(R.id.tvManager).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvManager).visibility = View.VISIBLE
                    homeBean!!.schools!!.forEachIndexed { index, focusCollegeBean ->
                        if (index > 0) lastSchoolIdList += ","
                        lastSchoolIdList += focusCollegeBean.school_id
                    }
                }
                // The adapter gets the second and third major ids and names taken from the same
                // major info.
                adapter = FocusCollegesAdapter(requireContext(), homeBean!!.schools!!).apply {
                    secondMajorId = homeBean!!.major_info!!.second_major_id.toString()
                    secondMajorName = homeBean!!.major_info!!.second_major_name
                    thirdMajorId = homeBean!!.major_info!!.third_major_id.toString()
                    thirdMajorName = homeBean!!.major_info!!.third_major_name
                }
            }
            //专业档案
            if (homeBean?.professional_data == null)
                requireView().findViewById<TextView>(R.id.tvProfessionalProfile).visibility = View.GONE
            else {
                requireView().findViewById<TextView>(R.id.tvProfessionalProfile).visibility = View.VISIBLE
                with(requireView().findViewById<RecyclerView>(R.id.rvProfessionalProfile)) {
                    setHasFixedSize(true)
                    // Lays out the profile items in two columns.
                    layoutManager = GridLayoutManager(this@ProfessionHomeFragment.context, 2)
                    adapter = ProfessionalProfileAdapter(
                        requireContext(),
                        homeBean!!.professional_data!!, R.layout.adapter_professional_profile
                    ).apply {
                        secondMajorId = homeBean!!.major_info!!.second_major_id.toString()
                        secondMajorName = homeBean!!.major_info!!.second_major_name
                    }
                }
            }
            viewModel.getProfessionHomeRecommendData(currentPage, category, schoolIds, majorIds, typeIds, tags, secondMajorId)
        }
    }

    /**
     * Runs after the filter popup is confirmed. It rebuilds the chips from the selected entries of
     * five groups and turns each group into a comma-joined id string. A group whose list is null
     * or empty is skipped, and its previous string is kept.
     */
    private fun handleRecommendLabel(filterData: ProfessionHomeFilterBean) {
        requireView().findViewById<FlowLayout>(R.id.flRecommend).removeAllViews()//移除所有的view
        //动态创建textview
        val topBottomPadding = dp2Px(2f).toInt()
        val topBottomPadding2 = topBottomPadding * 2
        val strokeWidth = topBottomPadding * 6
        val radius = topBottomPadding * 66
        currentPage = 1
        totalPage = 1

        // One builder is shared by all five groups; each later group empties it with setLength(0)
        // before use.
        val stringBuilder = StringBuilder()
        if (!filterData.category.isNullOrEmpty()) {
            filterData.category!!.forEach {
                if (it.isSelected) {
                    val tvFilter = createFilterTextView(it, radius, strokeWidth, topBottomPadding2, topBottomPadding, requireContext())
                    requireView().findViewById<FlowLayout>(R.id.flRecommend).addView(tvFilter)
                    stringBuilder.append(it.id).append(",")
                }
            }
            clearLastCharacter(stringBuilder)
            category = stringBuilder.toString()
        }

        if (!filterData.schools.isNullOrEmpty()) {
            stringBuilder.setLength(0)
            filterData.schools!!.forEach {
                if (it.isSelected) {
                    val tvFilter = createFilterTextView(it, radius, strokeWidth, topBottomPadding2, topBottomPadding, requireContext())
                    requireView().findViewById<FlowLayout>(R.id.flRecommend).addView(tvFilter)
                    stringBuilder.append(it.id).append(",")
                }
            }
            clearLastCharacter(stringBuilder)
            schoolIds = stringBuilder.toString()
        }

        if (!filterData.majors.isNullOrEmpty()) {
            stringBuilder.setLength(0)
            filterData.majors!!.forEach {
                if (it.isSelected) {
                    val tvFilter = createFilterTextView(it, radius, strokeWidth, topBottomPadding2, topBottomPadding, requireContext())
                    requireView().findViewById<FlowLayout>(R.id.flRecommend).addView(tvFilter)
                    stringBuilder.append(it.id).append(",")
                }
            }
            clearLastCharacter(stringBuilder)
            majorIds = stringBuilder.toString()
        }

        if (!filterData.type.isNullOrEmpty()) {
            stringBuilder.setLength(0)
            var selectedCount = 0
            filterData.type!!.forEach {
                if (it.isSelected) {
                    selectedCount++
                    val tvFilter = createFilterTextView(it, radius, strokeWidth, topBottomPadding2, topBottomPadding, requireContext())
                    requireView().findViewById<FlowLayout>(R.id.flRecommend).addView(tvFilter)
                    stringBuilder.append(it.id).append(",")
                }
            }
            // Type allows only a single choice: with two or more selected, for example 1 and 3,
            // typeIds becomes "" and no type filter is sent; with only 3 selected it is "3"; with
            // none it is "".
            typeIds = if (selectedCount>1){
                ""
            }else{
                clearLastCharacter(stringBuilder)
                stringBuilder.toString()
            }
        }

        if (!filterData.tags.isNullOrEmpty()) {
            stringBuilder.setLength(0)
            filterData.tags!!.forEach {
                if (it.isSelected) {
                    val tvFilter = createFilterTextView(it, radius, strokeWidth, topBottomPadding2, topBottomPadding, requireContext())
                    requireView().findViewById<FlowLayout>(R.id.flRecommend).addView(tvFilter)
                    stringBuilder.append(it.id).append(",")
                }
            }
            clearLastCharacter(stringBuilder)
            tags = stringBuilder.toString()
        }
        //处理   刷新数据
        recommendList.clear()
        informationFlowAdapter?.notifyDataSetChanged()
        // Requests page 1 only for a logged-in user. Load-more is turned back on because
        // onLoadMore may have disabled it when the previous filter ran out of pages.
        if (ArouterTurn.getLoginService().isUserLogin(true)) {
            viewModel.getProfessionHomeRecommendData(currentPage, category, schoolIds, majorIds, typeIds, tags, secondMajorId)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(true)
    }


    //院校更换
    fun changeSchoolReloadData() {
        requireView().findViewById<FlowLayout>(R.id.flRecommend).removeAllViews()
        judgeRequestHomeData()
    }

    override fun onClick(v: View?) {
        // Fast repeated taps and taps with no attached activity are ignored.
        if (TimeUtil.isFastDoubleClick()) return
        activity ?: return
        when (v!!.id) {
            // The first top title is selected, tabProfess is hidden, the tab layout is shown and
            // the tab click is reported again.
            R.id.llToptitle1 -> {
                setTopTitle(0, requireView().findViewById(R.id.tvToptitle1), requireView().findViewById(R.id.ivTopindicator1), requireView().findViewById(R.id.tvToptitle2), requireView().findViewById(R.id.ivTopindicator2))
                tabProfess?.apply { visibility = View.GONE }
                requireView().findViewById<RelativeLayout>(R.id.flTabLayout)?.apply { visibility = View.VISIBLE }
                requireView().findViewById<AdvertiseBannerView>(R.id.abvContent).setIsInVisibility(false)
                PlatFormSensorUtils.getInstance().handleTabClickPoint("0","报考目标")
            }
            // Changing the major sets isMarjorCheck, so the resulting OnSelectMajorEvent takes the
            // delayed path, and sets isHandleData, which onMajorEvent requires. The followed
            // school ids are passed as a comma list. Navigation happens only when homeBean exists,
            // but the click is always reported.
            R.id.tvThirdProfessional -> {
                //切换专业
                isMarjorCheck = true
                homeBean?.let {
                    val builder = StringBuilder()
                    it.schools?.apply {
                        if (isNotEmpty()) {
                            forEachIndexed { index, focusCollegeBean ->
                                if (index > 0) builder.append(",")
                                builder.append(focusCollegeBean.school_id)
                            }
                        }
                    }
                    OnSelectMajorEvent.isHandleData = true
                    ArouterTurn.goToSearchMajorSubject("", builder.toString(),0)
                }
                handleClickBuriedPoint("关注的专业", "修改专业")
            }
            // The popup is created once, and its dismiss listener applies the filters only on
            // confirm. If filter data is not loaded yet, it is requested and the flag stays true,
            // so the filterBean observer opens the popup when the data arrives.
            R.id.tvFilter -> {
                isRecommendPopupWindowClick = true
                if (recommendPopupWindow == null) {
                    recommendPopupWindow = PlatformRecommendPopupWindow(requireActivity())
                    if (homeBean?.major_info != null) {
                        recommendPopupWindow?.apply { secondMajorId = homeBean?.major_info!!.second_major_id.toString() }
                    }
                    recommendPopupWindow?.setOnDismissListener {
                        if (recommendPopupWindow != null && recommendPopupWindow!!.isConfirm) {
                            handleRecommendLabel(filterBean!!)
                            handleFilterBuriedPoint()
                        }
                    }
                }
                if (homeBean?.major_info != null) {
                    recommendPopupWindow?.apply { secondMajorId = homeBean?.major_info!!.second_major_id.toString() }
                }
                if (filterBean != null) {
                    val firstMajorId = homeBean?.major_info?.first_major_id ?: 0
                    isRecommendPopupWindowClick = false
                    val majorName = homeBean?.major_info?.second_major_name ?: ""
                    recommendPopupWindow!!.showPopupWindow(filterBean!!, firstMajorId, majorName)
                } else {
                    viewModel.getProfessionFilterData()
                }
            }
            // Managing colleges needs a login and a loaded homeBean; the early return also skips
            // the click report below. The popup reports changes back through clickItemCallback,
            // and while it is open the flag lets later home responses refresh its list.
            R.id.tvManager -> {
                if (ArouterTurn.getLoginService().isUserLogin(true)) {
                    if (homeBean == null) return
                    if (collegesPopupWindow == null) {
                        collegesPopupWindow = PlatformChangeCollegesPopupWindow(requireActivity())
                    }
                    collegesPopupWindow?.apply {
                        // A missing third major id is sent as "0".
                        showPopupWindow(homeBean?.major_info?.third_major_id?.toString()
                            ?: "0", homeBean!!.schools!!)
                        dataChangeCallback = this@ProfessionHomeFragment
                    }
                    isCollegesPopupWindowShow = true
                    collegesPopupWindow?.setOnDismissListener {
                        isCollegesPopupWindowShow = false
                    }
                } else {
                    ArouterTurn.goToLoginWithActivity(false, activity)
                }
                handleClickBuriedPoint("关注的院校", "管理院校")
            }
            // Tapping the empty-state tip opens major selection with no schools for a logged-in
            // user, and the login page otherwise.
            R.id.tvSelectedMajorTip -> {
                if (ArouterTurn.getLoginService().isUserLogin(true)) {
                    OnSelectMajorEvent.isHandleData = true
                    ArouterTurn.goToSearchMajorSubject("", "",0)
                } else {
                    ArouterTurn.goToLoginWithActivity(false, activity)
                }
                handleClickBuriedPoint("关注的专业", "选择自己的目标专业")
            }
            // Changing the page also fires onPageSelected, which restyles the labels.
            R.id.tvTab1Zixun -> {
                requireView().findViewById<ViewPager>(R.id.viewTabPage).currentItem = 0
                PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "资讯模块", "院校资讯")
            }
            R.id.tvTab2Jingyan -> {
                requireView().findViewById<ViewPager>(R.id.viewTabPage).currentItem = 1
                PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "资讯模块", "学长学姐经验")
            }
            R.id.tvTab3Beikao -> {
                requireView().findViewById<ViewPager>(R.id.viewTabPage).currentItem = 2
                PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17", "资讯模块", "专业课备考")
            }
            R.id.tvZiliaoCheckMore -> {
                ArouterTurn.gotoElderHomeMainActivity("","","","","2")
                PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17","查看更多","真题资料")
            }
            // The last four shortcuts need a login; without one they show a dialog and return
            // before opening the page or reporting anything.
            R.id.rlZhaozhuanye->{
                //找专业
                if (!ArouterTurn.getLoginService().isUserLogin()){
                    ArouterTurn.getLoginService().showNoLoginDialog(context, getString(R.string.user_center_nologin_string))
                    return
                }
                ArouterTurn.getAppService().analysisUrl(activity, "https://m.platform.example/seniorh5/majors/search")
                PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17","找专业找院校","找专业")
            }
            R.id.rlZhaoxuexiao->{
                //院校收录
                if (!ArouterTurn.getLoginService().isUserLogin()){
                    ArouterTurn.getLoginService().showNoLoginDialog(context, getString(R.string.user_center_nologin_string))
                    return
                }
                ArouterTurn.getAppService().analysisUrl(activity, "https://m.platform.example/seniorh5/colledge")
                PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("17","找专业找院校","找院校")
            }
            R.id.rlYuanxiaoduibi->{
                if (!ArouterTurn.getLoginService().isUserLogin()){
                    ArouterTurn.getLoginService().showNoLoginDialog(context, getString(R.string.user_center_nologin_string))
                    return
                }
                //院校对比
                ArouterTurn.getAppService().analysisUrl(activity, "https://rank.platform.example/schoolcompare")
                PlatFormSensorUtils.getInstance().handleSeniortrackViewAppClick(
                    requireView().findViewById(R.id.rlYuanxiaoduibi),"院校对比","院校专业首页")
            }
            R.id.rlZexiaozhushou->{
                //择校助手
                if (!ArouterTurn.getLoginService().isUserLogin()){
                    ArouterTurn.getLoginService().showNoLoginDialog(context, getString(R.string.user_center_nologin_string))
                    return
                }
                // ADConfigs.ISTest chooses which of two addresses is opened.
                if (ADConfigs.ISTest) {
                    ArouterTurn.getAppService().analysisUrl(activity, "https://test-static.platform.example/ky_tools/pages/step/index")
                }else{
                    ArouterTurn.getAppService().analysisUrl(activity, "https://static.platform.example/ky_tools/pages/step/index")
                }
                PlatFormSensorUtils.getInstance().handleSeniortrackViewAppClick(
                    requireView().findViewById<RelativeLayout>(R.id.rlZexiaozhushou),"择校助手","院校专业首页")
            }
        }
    }

    /**
     * Forwards the popup's change to the outer callback and redraws the followed-college list.
     */
    override fun clickItemCallback(content: String) {
        clickItemCallback?.removeCollegesCallback(content)
        requireView().findViewById<RecyclerView>(R.id.rvFocusColleges).adapter?.notifyDataSetChanged()
    }

    private fun handleClickBuriedPoint(clickModule: String, clickName: String) {
        PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("6", clickModule, clickName)
    }

    /**
     * Only non-empty filter strings go into the JSON. For example, category "2,5" and
     * secondMajorId "301" with the rest empty give {"category":"2,5","second_major_id":"301"}.
     */
    private fun handleFilterBuriedPoint() {
        val jsonObject = JSONObject()
        if (category.length>0){
            jsonObject.put("category",category)
        }
        if (schoolIds.length>0){
            jsonObject.put("school_ids",schoolIds)
        }
        if (majorIds.length>0){
            jsonObject.put("major_ids",majorIds)
        }
        if (typeIds.length>0){
            jsonObject.put("type",typeIds)
        }
        if (tags.length>0){
            jsonObject.put("tags",tags)
        }
        if (secondMajorId.length>0){
            jsonObject.put("second_major_id",secondMajorId)
        }

        PlatFormSensorUtils.getInstance().handleFilterClickBuriedPoint("6","",jsonObject.toString())
    }

    /**
     * Requests currentPage while it does not exceed totalPage; the feed observer advances the page
     * and stops the spinner. Past the last page, loading stops and is turned off until
     * handleRecommendLabel turns it back on.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (currentPage <= totalPage){
            viewModel.getProfessionHomeRecommendData(currentPage, category, schoolIds, majorIds, typeIds, tags, secondMajorId)
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(false)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ProfessionHomeFragment {
            return ProfessionHomeFragment()
        }
    }

    private lateinit var viewModel: ProfessionHomeViewModel
    private var homeBean: ProfessionHomeBean? = null
    /**
     * Feed items, shared by reference with informationFlowAdapter.
     */
    private val recommendList = ArrayList<FlowViewItemBean>()
    private var informationFlowAdapter: InformationFlowAdapter? = null
    private var filterBean: ProfessionHomeFilterBean? = null
    private var recommendPopupWindow: PlatformRecommendPopupWindow? = null

    /**
     * Next feed page to request; the feed observer increments it and the reset paths set it back
     * to 1.
     */
    private var currentPage = 1
    private var totalPage = 1
    private var category = ""
    private var schoolIds = ""
    private var majorIds = ""
    private var typeIds = ""
    private var tags = ""
    private var secondMajorId = ""
    private var lastSchoolIdList = ""
    /**
     * Marks a pending filter-button tap that is waiting for filter data, so the filterBean
     * observer knows to open the popup.
     */
    private var isRecommendPopupWindowClick = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps the subscriptions for the
        // whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //监听专业修改
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMajorEvent(event: OnSelectMajorEvent) {
        // Acts only when isHandleData is set; it resets counters, marks a major change and stores
        // majorIds, which handleShowTopData later clears.
        Logger.e("OnEvent：onMajorEvent---------")
        if (OnSelectMajorEvent.isHandleData) {
            isMajorChange = true
            currentPage = 1
            requestCount = 0
            majorIds = event.majorID
            // After this fragment's own major tap, the notice is posted, and 300 ms later binding
            // runs with true, followed by both requests. Otherwise only home data is requested;
            // handleRequestData then requests the filter data because isMajorChange is set, so the
            // count still reaches 2.
            if (isMarjorCheck) {
                try {
                    EventBus.getDefault().post(OnSelectMajorNoticeEvent(event.majorID,event.majorName))
                    handler?.postDelayed({
                        com.melrinia.kyuserinfo.util.Utility.matchSchoolMajor(true, childFragmentManager) {
                            viewModel.getProfessionHomeData(event.majorID)
                            viewModel.getProfessionFilterData()
                        }
                    }, 300)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                isMarjorCheck = false
            } else {
                viewModel.getProfessionHomeData(event.majorID)
                EventBus.getDefault().post(OnSelectMajorNoticeEvent(event.majorID,event.majorName))
            }
        }
    }

    //修改院校之后更新资讯
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCheckSchMajorEvent(event: OnCheckSchMajorEvent) {
        // Only home data is requested and requestCount is not reset, so after an earlier complete
        // cycle this single response is enough to rebuild the top section.
        Logger.e("OnEvent：：OnCheckSchMajorEvent---------")
        viewModel.getProfessionHomeData(event.majorID)
    }

    //监听登录改变
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMajorEvent(event: OnLoginChangedEvent) {
        // On login, binding runs first and then a full reload. On logout, the top section drops to
        // the empty state; the feed and filters are left as they are.
        if (event.isLoginChanged) {
            if (ArouterTurn.getLoginService().isUserLogin(true)) {
                com.melrinia.kyuserinfo.util.Utility.matchSchoolMajor(false, childFragmentManager) {
                    judgeRequestHomeData()
                }
            } else {
                homeBean = null
                handleShowTopData()
            }
        }
    }

    /**
     * Indexes of recommended goods whose exposure was already reported since the last return to
     * the top.
     */
    private var mapkey=HashMap<Int,Boolean?>()

    //等待api返回homeBean和FilterBean后处理
    private fun handleRequestData() {
        // A pending major change clears the type and tag filters, the chips and the feed, then
        // requests the filter data again.
        if (isMajorChange) {
            typeIds = ""
            tags = ""
            recommendList.clear()
            requireView().findViewById<FlowLayout>(R.id.flRecommend).removeAllViews()
            informationFlowAdapter?.notifyDataSetChanged()
            viewModel.getProfessionFilterData()
            isMajorChange = false
        }

        // Once both responses are in, schoolIds is reset and the filter's category list is
        // narrowed to the entries with id 2 or 5, which are marked selected. For example, ids 1, 2
        // and 5 leave [2, 5] and category "2,5". A null or empty category list leaves category
        // unchanged.
        if (requestCount > 1) {
            schoolIds = ""
            //当推荐筛选不为null
            if (filterBean != null) {
                var isCheckedSchool = false
                val sb = StringBuilder()
                if (homeBean != null) {
                    isCheckedSchool = !homeBean!!.schools.isNullOrEmpty()
                }
                if (!filterBean!!.category.isNullOrEmpty()) {
                    val category = arrayListOf<ProfessionFilterBean>()
                    filterBean!!.category!!.forEach {
                        if (it.id == 2L || it.id == 5L) {
                            it.isSelected = true
                            sb.append(it.id).append(",")
                            category.add(it)
                        }
                    }
                    filterBean!!.category = category
                    clearLastCharacter(sb)
                    this.category = sb.toString()
                }
                // When the user follows schools, every school in the filter data is joined into
                // schoolIds, without those entries being marked selected.
                if (isCheckedSchool && !filterBean!!.schools.isNullOrEmpty()) {
                    sb.setLength(0)
                    filterBean!!.schools!!.forEach {
                        sb.append(it.id).append(",")
                    }
                    clearLastCharacter(sb)
                    this.schoolIds = sb.toString()
                }
            }
            handleShowTopData()
        }
        // Runs on every response, even before both have arrived.
        judgeShowPopupWindowData()
    }

    //对于将会弹出并且正在显示的窗口进行数据更新
    private fun judgeShowPopupWindowData() {
        // Refreshes the open colleges popup; a missing third major id becomes 0.
        if (isCollegesPopupWindowShow) {
            if (homeBean != null) {
                val thirdMajorId = homeBean?.major_info?.third_major_id ?: 0
                collegesPopupWindow?.resetListData(thirdMajorId.toString(), homeBean!!.schools!!)
            }
        }
    }

    /**
     * Views added to the flipper; it is cleared and refilled by initViewFlipper.
     */
    var listViewFlipperView = ArrayList<View>()
    /**
     * Ads currently shown by the flipper, indexed by the animation listener for impression
     * reports.
     */
    var mDatadverList = ArrayList<AdvertEntity?>()
    /**
     * 初始化首页顶部轮播
     */
    private fun initViewFlipper(dataList: ArrayList<AdvertEntity?>) {
        // Builds one view per ad, with the text from the first aieList entry; null entries get no
        // view, so the flipper can have fewer children than the list has entries. Clicks need a
        // login, report to the ad manager and open showType "3" through analysisUrl, anything else
        // in the web view.
        mDatadverList=dataList
        requireView().findViewById<LinearLayout>(R.id.layoutFlipper).visibility = View.VISIBLE
        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).clearFocus()
        requireView().findViewById<ViewFlipper>(R.id.viewFlipper).removeAllViews()
        listViewFlipperView.clear()
        val size = dataList.size
        if (size > 0) {
            requireView().findViewById<ViewFlipper>(R.id.viewFlipper).isAutoStart = true
            for (i in 0 until size) {
                val v =  LayoutInflater.from(context).inflate(R.layout.item_fragment_profess_top_vf_1, null)

                dataList[i]?.apply {
                    v.findViewById<TextView>(R.id.tvDataValue).text =
                        aieList[0]?.s

                    requireView().findViewById<ViewFlipper>(R.id.viewFlipper).addView(v)
                    listViewFlipperView.add(v)
                    v.clickWithTrigger {
                        if (!ArouterTurn.getLoginService().isUserLogin) {
                            ArouterTurn.getLoginService().showNoLoginDialog(context, context?.getString(R.string.user_center_nologin_string))
                            return@clickWithTrigger
                        }
                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(activity, id)
                        if ("3" == showType)
                            ArouterTurn.getAppService().analysisUrl(activity, data_id)
                        else
                            ArouterTurn.gotoQzWebViewActivity(activity, data_id)
                        PlatFormSensorUtils.getInstance().handleListClickBuriedPointAdOnly("17", this, "院校专业")
                    }

                }

            }
            requireView().findViewById<ViewFlipper>(R.id.viewFlipper).isAutoStart = true
            requireView().findViewById<ViewFlipper>(R.id.viewFlipper).startFlipping()
            // Counts in-animations to find which ad is on screen: with 3 ads the reports go to
            // indexes 1, 2, 0, 1 and so on, and the ad shown first is not reported here. Each call
            // replaces the listener, so the count starts again at 0.
            var currentCount = 0
            requireView().findViewById<ViewFlipper>(R.id.viewFlipper).inAnimation.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        //轮播切换后上报当前广告曝光
                        currentCount++
                        if (currentCount >= mDatadverList.size) currentCount = 0
                        mDatadverList[currentCount]?.let {
                            PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(it)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                }
            )
        } else {
            // An empty list stops flipping and hides the row.
            requireView().findViewById<ViewFlipper>(R.id.viewFlipper).isAutoStart = false
            requireView().findViewById<ViewFlipper>(R.id.viewFlipper).stopFlipping()
            requireView().findViewById<LinearLayout>(R.id.layoutFlipper).visibility = View.GONE
        }
    }
}
