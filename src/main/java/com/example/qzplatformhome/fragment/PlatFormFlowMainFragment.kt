/*
 * Hosts the home screen's tab bar: a ViewPager2 of three fixed pages, plus a fourth inserted at
 * index 1 when the application enables it, tied to a TabLayout whose custom tab views switch
 * between normal and selected icons taken from local resources or loaded by Glide from URLs.
 * initView builds the pages and the parallel `custom` tab descriptors, wires pager and tabs,
 * starts data loads on an activity-scoped view model and decides between a beginner dialog and an
 * advert request. initOthers then observes that view model to set up video, show adverts, fill a
 * countdown header and show a floating live-class card. Every observe call goes through the
 * nullable mViewModel, so initOthers registers nothing unless initView has already assigned it.
 * EventBus registration in onViewCreated pairs with unregistration in onDestroy, and login-change
 * events trigger reloads.
 */
package com.example.qzplatformhome.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter2
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.util.loadGranularRoundedCornersImage
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.PlatFormVideoData
import com.example.qzplatformhome.HomeConfigs
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.CustomTab
import com.example.qzplatformhome.bean.PlatFormFirstPageDataBean
import com.example.qzplatformhome.bean.PlatFormLivingClassItemCardDataBean
import com.example.qzplatformhome.dialog.AdMiddleDialog
import com.example.qzplatformhome.viewmodel.PlatFromMainViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent
import com.melrinia.kyforum.ui.home.PlatFormHotFragment
import com.melrinia.kyforum.ui.home.PlatFormMyBlockFragment
import com.melrinia.kylogin.widget.GuidePraiseDialog
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlatFormFlowMainFragment: KyBaseFragment() {

    /**
     * Kept separately from fragmentList so page changes and visibility changes can be forwarded to
     * the first page through playVideo and setUserVisibleHint.
     */
    private var fragmentHome: PlatFormNewMainFragment? = null
    /**
     * Tab descriptors aligned by index with fragmentList; the tab strategy and the selection
     * listener both index it by tab position, so an insert into one list must be mirrored in the
     * other, as initView does at index 1.
     */
    private val custom: ArrayList<CustomTab> = ArrayList()

    /**
     * Titles for the three fixed pages, read at the same index as tabSelected and tabNormal by the
     * loop in initView.
     */
    private val fragmentListName = arrayOf(
        "首页",
        "社区",
        "热门帖"
    )

    private val fragmentList = ArrayList<Fragment>()

    private var mViewModel: PlatFromMainViewModel? = null

    private val tabSelected = arrayOf(
        R.mipmap.ic_tabs_home_selected,
        R.mipmap.ic_tabs_community_selected,
        R.mipmap.ic_tabs_host_selected,
    )
    private val tabNormal = arrayOf(
        R.mipmap.ic_tabs_home_normal,
        R.mipmap.ic_tabs_community_normal,
        R.mipmap.ic_tabs_host_normal
    )

    /**
     * Loaded from the "show_ad_xinshou" preference; true means the beginner dialog path is skipped
     * and the advert request is used instead.
     */
    private var showedBeginnerGift = false
    private var tab: TabLayoutMediator.TabConfigurationStrategy? = null
    /**
     * Set true once the user closes or taps the live-class card; while true, the live-class
     * observer hides the card instead of showing it, for the life of this fragment instance.
     */
    var mIsShowLivingClass = false

    companion object {
        @JvmStatic
        fun newInstance(
        ): PlatFormFlowMainFragment {
            return PlatFormFlowMainFragment()
        }
    }
    override fun setView(inflater: LayoutInflater, container: FrameLayout?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the root gets no layout params from the container.
        return inflater.inflate(R.layout.fragment_plat_form_flow_main, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, and onViewCreated runs again
        // whenever the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView() {
        fragmentHome = PlatFormNewMainFragment.newInstance()
        // Three fixed pages first; their indices 0 to 2 line up with the name and icon arrays
        // before any optional insert.
        fragmentList.add(fragmentHome!!)
        fragmentList.add(PlatFormMyBlockFragment())
        fragmentList.add(PlatFormHotFragment())
        for (i in 0 until fragmentList.size) {
            val tab = CustomTab()
            tab.title = fragmentListName[i]
            tab.selectId = tabSelected[i]
            tab.normalId = tabNormal[i]
            custom.add(tab)
        }

        // When enabled, the extra page and its descriptor go in at index 1 of both lists, giving
        // the order home, hot area, community, hot posts; its icons fall back to the home
        // resources whenever the URLs are empty.
        if(BaseApplication.getApplication().isOpenHotPlate()){
            fragmentList.add(1,HotActivityFragment())
            val tab = CustomTab()
            tab.title = "热门专区"
            tab.selectId = R.mipmap.ic_tabs_home_selected
            tab.normalId = R.mipmap.ic_tabs_home_normal

            tab.selectUrl= BaseApplication.getApplication().getSelectUrl()
            tab.normalUrl = BaseApplication.getApplication().getNormalUrl()
            custom.add(1,tab)
        }

        val adapter = FragmentTabPagerAdapter2((context as FragmentActivity), fragmentList)

        // A limit of 3 keeps up to three pages on each side of the current one alive, so even with
        // four pages every page stays created.
        requireView().findViewById<ViewPager2>(R.id.fragmentMainPager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager2>(R.id.fragmentMainPager).adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.fragmentMainPager).setCurrentItem(0)
        val fragment1 = this
        // Called once per tab by the mediator; each tab gets its own inflated view and starts with
        // the normal icon, while the selected icon is applied later by the selection listener.
        tab =
            TabLayoutMediator.TabConfigurationStrategy { tab,
                                                         position ->
                tab.customView = LayoutInflater.from(activity)
                    .inflate(R.layout.platform_view_tablayout_home,null)
                val view = tab.customView!!.findViewById<ImageView>(R.id.im_indicator)
                tab.text = custom[position].title
                if(TextUtils.isEmpty(custom[position].normalUrl)){
                    view.setImageResource(custom[position].normalId)
                }else{
                    Glide.with(view)
                        .load(custom[position].normalUrl)
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                // The Glide callback can arrive after the fragment's view is gone,
                                // so the image is only touched while the fragment still has a view
                                // containing the tab layout; the loaded drawable is then set and
                                // also loaded again through Glide into the same view.
                                if (view != null&& fragment1.view?.findViewById<TabLayout>(R.id.tabLayout)!=null) {
                                    view.setImageDrawable(resource)
                                    val layout = fragment1.requireView().findViewById<TabLayout>(R.id.tabLayout)
                                    layout?.invalidate()
                                    Glide.with(view)
                                        .load(resource)
                                        .into(view)
                                }
                            }
                        })
                }
            }
        // Swaps the indicator icon on selection changes, looking up the descriptor by tab
        // position; tabs without a custom view are left alone.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    val view = tab.customView!!.findViewById<ImageView>(R.id.im_indicator)
                    // An empty selectUrl means the local selected resource is used; otherwise the
                    // remote image replaces it.
                    if (TextUtils.isEmpty(custom[tab.position].selectUrl)) {
                        view.setImageResource(custom[tab.position].selectId)
                    } else {
                        Glide
                            .with(view)
                            .load(custom[tab.position].selectUrl)
                            .into(view)
                    }
                }
                // Reports each tab selection to the Sensors analytics auto-track helper.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView != null) {
                    val view = tab.customView!!.findViewById<ImageView>(R.id.im_indicator)
                    // Mirrors the selection branch, restoring the normal resource or the normal
                    // URL image.
                    if (TextUtils.isEmpty(custom[tab.position].normalUrl)) {
                        view.setImageResource(custom[tab.position].normalId)
                    } else {
                        Glide
                            .with(view)
                            .load(custom[tab.position].normalUrl)
                            .into(view)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // The mediator creates one tab per adapter page through the strategy, which reads
        // custom[position], so custom must hold at least as many entries as fragmentList.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout),requireView().findViewById<ViewPager2>(R.id.fragmentMainPager),
            tab!!
        ).attach()
        requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        // Scoped to the activity, so this view model instance is shared with other fragments of
        // the same activity; the loads started here report back through the observers set up in
        // initOthers.
        mViewModel = ViewModelProviders.of(requireActivity()).get(PlatFromMainViewModel::class.java)
        mViewModel?.getVideoData()
        mViewModel?.getplatFormLivingClassData()
        mViewModel?.getKingKongData()
        Log.i("问题定位","是否登录="+ArouterTurn.getLoginService().isUserLogin())
        // Logged-in users may get the beginner dialog; logged-out users only ever get the advert
        // request.
        if (ArouterTurn.getLoginService().isUserLogin()) {
            showedBeginnerGift =
                BaseQZSharedPreUtil.getInstance(activity).getBooleanValue("show_ad_xinshou")
            // Both times are compared in seconds; once more than 604800 seconds (7 days) have
            // passed since cTime, the flag is forced true and stored. For example, 8 days gives
            // 691200 > 604800, so the beginner dialog never shows again.
            val currentTime = System.currentTimeMillis() / 1000 //单位秒
            val cTime = ArouterTurn.getLoginService().cTime
            val regTime = cTime.toInt()
            if (currentTime - regTime > 7 * 24 * 60 * 60) {
                showedBeginnerGift = true
                BaseQZSharedPreUtil.getInstance(activity)
                    .putBooleanValue("show_ad_xinshou", showedBeginnerGift)
            }
            Log.i("问题定位","是否展示过新手礼包=:"+showedBeginnerGift)
            Log.i("问题定位","首页弹框是否展示过="+ HomeConfigs.homeAdShowed)
            // The beginner dialog is shown without an advert entity; in the other branch the
            // advert is requested only if HomeConfigs.homeAdShowed is still false.
            if (!showedBeginnerGift) {
                AdMiddleDialog(requireActivity()).show()
            } else {
                if (!HomeConfigs.homeAdShowed) {
                    mViewModel?.getAdvertisingData()
                }
            }
        }else{
            // Logged-out path: request the advert only if it has not been shown yet.
            if (!HomeConfigs.homeAdShowed) {
                mViewModel?.getAdvertisingData()
            }
        }
    }

    override fun setListener() {
        // Sign-in and profile entries both require login; without it a login prompt dialog is
        // shown instead.
        requireView().findViewById<ImageView>(R.id.imageGoSign).clickWithTrigger {
            if (!ArouterTurn.getLoginService().isUserLogin()){
                ArouterTurn.getLoginService().showNoLoginDialog(context,getString(R.string.activity_home_fixnologin))
            }else{
                PlatFormSensorUtils.getInstance().handleHomeSignClick()
                ArouterTurn.goToSignInActivity("")
            }
        }
        requireView().findViewById<TextView>(R.id.imageSearch).clickWithTrigger {
            ArouterTurn.goToGlobalNewSearchActivity()
        }
        requireView().findViewById<LinearLayout>(R.id.llContent).clickWithTrigger {
            if (!ArouterTurn.getLoginService().isUserLogin()){
                ArouterTurn.getLoginService().showNoLoginDialog(context,getString(R.string.activity_home_fixnologin))
            }else {
                ArouterTurn.gotoMyInfoActivity(false, false, true)
            }
        }

        // Hides the floating live-class card and sets the flag, so later observer callbacks keep
        // it hidden.
        requireView().findViewById<ImageView>(R.id.ivflowMainClose).clickWithTrigger {
            requireView().findViewById<ConstraintLayout>(R.id.layoutFlowMainbottom).visibility = View.GONE
            mIsShowLivingClass = true
        }

        // Tapping the tip area hides the tip overlay; onBackPressed hides the same overlay.
        requireView().findViewById<RelativeLayout>(R.id.rl_tip).clickWithTrigger {
            requireView().findViewById<LinearLayout>(R.id.l1_tip).visibility = View.GONE
        }
        requireView().findViewById<ViewPager2>(R.id.fragmentMainPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // HomeConfigs.homeInnerPageShowed is true only while page 0 is current, and playVideo
            // is called on the home page on every page change, whichever page was selected.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                HomeConfigs.homeInnerPageShowed = position == 0
                fragmentHome?.playVideo()
            }
        })
    }

    override fun initOthers() {
        // Observers are bound to this fragment's lifecycle, so they are removed with it.
        mViewModel?.platFormVideoDataBean?.observe(this, Observer {
            it?.let { video->
                if(video.appid.isNotEmpty()&&video.panshi_user_id.isNotEmpty()&&video.bid>0){
                    PlatFormVideoData.getInstance().initView(requireContext(),video.appid,video.panshi_user_id,video.bid)
                }else {
                    if (activity != null && !requireActivity().isFinishing) {
                        CustomToast.makeText("视频初始化失败", Toast.LENGTH_SHORT)
                    }
                }
            }
        })

        // A null advert is only logged; a non-null one goes to showMiddleAd.
        mViewModel?.advertEntity?.observe(this,  Observer {
            Log.i("问题定位","弹框广告是否为空="+(it == null))
            it?.let {
                showMiddleAd(it)
            }
        })
        mViewModel?.platFormFirstPageBean?.observe(this,  Observer {
            it?.let {
                showPostgraduateTime(it.broadcast)
            }
        })
        // The card is shown only when the data carries a card, the user has not dismissed it and
        // item.position is "1"; any other position or missing card hides it.
        mViewModel?.platFormLivingClassDataBean?.observe(this,  Observer {
            var platFormLivingClassItemCardDataBean:PlatFormLivingClassItemCardDataBean?=null
            if(it != null && it.item != null){
                platFormLivingClassItemCardDataBean = it.item?.card
            }
            if(platFormLivingClassItemCardDataBean != null && !mIsShowLivingClass) {
                var platFormLivingClassItemCardData: PlatFormLivingClassItemCardDataBean?=null
                if(it != null && it.item != null){
                    platFormLivingClassItemCardData = it.item?.card
                }
                if(it?.item?.position == "1") {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutFlowMainbottom)?.let {
                        it.visibility = View.VISIBLE
                    }
                    if (!TextUtils.isEmpty(platFormLivingClassItemCardData!!.mobile_img_uri)) {
                        var ivflowMainbottom =
                            requireView().findViewById<ImageView>(R.id.ivflowMainbottom)
                        if (ivflowMainbottom != null) {
                            ivflowMainbottom.loadGranularRoundedCornersImage(
                                platFormLivingClassItemCardData!!.mobile_img_uri, 8f, 8f, 8f, 8f
                            )
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tvflowMainSubjectTitle)?.let {
                        it.text = platFormLivingClassItemCardData!!.title
                    }
                    if (!TextUtils.isEmpty(platFormLivingClassItemCardData!!.subject_cn)) {
                        requireView().findViewById<TextView>(R.id.tvflowMainSubjectName)?.let {
                            it.text = platFormLivingClassItemCardData!!.subject_cn
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tvflowMainTeaName)?.let {
                        it.text = platFormLivingClassItemCardData!!.name
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.layoutFlowMainbottom)?.let {
                        it.visibility = View.GONE
                    }
                }
                // A click handler is attached whenever a card exists and was not dismissed, even
                // when position is not "1" and the card is hidden; each emission attaches a
                // handler that captures that emission's card.
                requireView().findViewById<ConstraintLayout>(R.id.layoutFlowMainbottom)?.let {
                    it.clickWithTrigger {
                        // Tapping hides the card, marks it dismissed, records the click and opens
                        // the card's app_url through the app service.
                        requireView().findViewById<ConstraintLayout>(R.id.layoutFlowMainbottom)?.let {
                            it.visibility = View.GONE
                        }
                        mIsShowLivingClass = true
                        PlatFormSensorUtils.getInstance().handleSeniortrackViewAppClick(
                            requireView().findViewById<ConstraintLayout>(
                                R.id.layoutFlowMainbottom
                            ), "进入直播", "首页悬浮窗"
                        )

                        ArouterTurn.getAppService().analysisUrl(
                            context,platFormLivingClassItemCardData!!.app_url
                        )
                    }
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.layoutFlowMainbottom)?.let {
                    it.visibility = View.GONE
                }
            }
        })

        // The praise guide dialog is shown only when popup is true and the activity is attached
        // and not finishing.
        mViewModel?.guidePraiseEntity?.observe(this,  Observer {
            it?.let {
                if(activity!= null && !requireActivity().isFinishing&&it.popup){
                    GuidePraiseDialog(requireActivity()).show()
                }
            }
        })
    }

    /**
     *  研究生倒计时
     */
    private fun showPostgraduateTime(broadcast:PlatFormFirstPageDataBean.Broadcast) {
        // Fills the countdown header from the broadcast: the title, then the day count written
        // into tvDateCountdownUnit, after which that view and tvTitleDay are made visible.
        requireView().findViewById<TextView>(R.id.tvDateCountdownTitle)?.let {
            it.text = broadcast.date_title
        }
        requireView().findViewById<TextView>(R.id.tvDateCountdownUnit)?.let {
            it.text = broadcast.days.toString()
        }
        requireView().findViewById<TextView>(R.id.tvTitleDay)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvDateCountdownUnit)?.let {
            it.visibility = View.VISIBLE
        }
    }

    private fun showMiddleAd(it: AdvertEntity) {
        // The dialog is shown only while the activity is attached and not finishing, and the
        // current time in milliseconds is then stored under "main_ad_show"; despite its name,
        // simpleDateFormat holds that raw millisecond value.
        if (activity != null && !requireActivity().isFinishing) {
            AdMiddleDialog(requireActivity(),it).show()
            val simpleDateFormat = System.currentTimeMillis()
            BaseQZSharedPreUtil.getInstance(activity).putLongValue("main_ad_show", simpleDateFormat)
        }
    }

    /**
     * Visibility is forwarded to the home page; on becoming visible the status bar is switched to
     * light mode and the live-class data is reloaded so the card reflects current data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        fragmentHome?.setUserVisibleHint(isVisibleToUser)

        if(isVisibleToUser) {
            Utility.setLightStatusBar(activity, true)
            mViewModel?.getplatFormLivingClassData()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed when the tip overlay is showing, closing just the overlay; otherwise
        // the base class decides.
        if (requireView().findViewById<LinearLayout>(R.id.l1_tip) != null&& requireView().findViewById<LinearLayout>(R.id.l1_tip).visibility == View.VISIBLE) {
            requireView().findViewById<LinearLayout>(R.id.l1_tip).visibility = View.GONE
            return true
        }
        return super.onBackPressed()
    }


    /**
     * Unregisters from EventBus, releases the shared video view and drops the stored tab strategy
     * before the base class tears down.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        PlatFormVideoData.getInstance().destroyView(requireContext())
        tab = null
        super.onDestroy()
    }

    /**
     * Runs on the main thread with priority 10; null events are ignored, video data is reloaded
     * only when the login state actually changed, and the KingKong data is reloaded on every
     * event.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onEvent(changeEvent: OnLoginChangedEvent?) {
        if(changeEvent == null) {
            return
        }
        val loginChanged = changeEvent.isLoginChanged
        if (loginChanged) {
            mViewModel?.getVideoData()
        }
        mViewModel?.getKingKongData()
    }

}
