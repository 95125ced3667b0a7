/*
 * Runs a home screen that shows a carousel of ad banners with a dot indicator, a school and major
 * picker, a pull-to-refresh layout, a row of tab labels over a four-page ViewPager2, and an
 * in-page request dialog. Intent extras set the school and major pair before the views are
 * labelled. The view model's banner LiveData fills listBanner, which the carousel, the indicator
 * adapter and the banner click handler all read. Tab clicks, fragment codes and the pager callback
 * keep bottomSelectedPosition in step with the current page. EventBus selection events change the
 * pair and relabel both pickers.
 */
package com.melrinia.kyelderstu.ui.home

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.HomeBanner
import com.melrinia.kyelderstu.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kyelderstu.ui.fragment.HomeMainItemFragment1
import com.melrinia.kyelderstu.ui.fragment.HomeMainItemFragment2
import com.melrinia.kyelderstu.ui.fragment.HomeMainItemFragment4
import com.melrinia.kyelderstu.ui.fragment.HomeMainItemFragment5
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.lw.banner.ImageLoaderInterface
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.AndroidUtils
import com.daldaza.util.Utility
import com.daldaza.widget.ViewPagerAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.statistics.GAHelper

import java.net.URLEncoder
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_elder_home_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ElderHomeMainActivity : KyBaseActivity() {
    /**
     * Holds the banners behind the carousel. The same list instance is handed to
     * mIndicatorAdapter, so clearing and refilling it in initOthers also changes what the
     * indicator draws. Carousel click positions are used as indexes into it.
     */
    internal var listBanner: MutableList<HomeBanner> = ArrayList()
    lateinit var mIndicatorAdapter: BannerIndicatorAdapter

    /**
     * School ID and name, kept as a pair. initViews clears both unless both are non-empty, and the
     * university selection event replaces both.
     */
    var mSchID = ""
    /**
     * Intent extra keys read once in initViews.
     */
    private var PARAMS_SCHID: String = "PARAMS_SCHID"
    private var PARAMS_SCHNAME: String = "PARAMS_SCHNAME"
    var mSchName = ""
    private var PARAMS_SPECID: String = "PARAMS_SPECID"
    var mSpecID = ""
    private var PARAMS_SPECNAME: String = "PARAMS_SPECNAME"
    var mSpecName = ""

    var oneJumpUrl: String = ""

    private var CHECK_TYPE: String = "CHECK_TYPE"
    /**
     * Chooses the starting page in initListener. initViews overwrites it with the extra, or with
     * an empty string when the extra is missing.
     */
    var checkType: String = "0"
    /**
     * Index of the page currently shown in bottomViewPager. Taps set it before moving the pager.
     * onPageSelected sets it again after swipes, so the "already on this page" checks compare
     * against the real page.
     */
    private var bottomSelectedPosition = 0

    /**
     * Request type sent as the type parameter by sendFindMessage. Fragment code 0 sets it to "1"
     * and code 1 sets it to "2".
     */
    var mFindType: String = "1"

    override fun setLayoutId(): Int {
        return R.layout.activity_elder_home_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports that parameter setup failed, the rest of the setup is
        // skipped, so there is no status bar styling and no first refresh.
        if (!isInitParamsSuccess)
            return
        StatusBarUtil.transparencyBar(this, true)
        Utility.setLightStatusBar(this, true)
        // Starts a refresh. The listener registered in initListener then asks the view model for
        // banners, and the banner observer ends the refresh through stopRefreshStatus.
        activity_elderhome_refreshlayout.autoRefresh()

        // These static flags on both event classes are set to false while this screen is open.
        // finish sets them back to true.
        OnSelectUniversityEvent.isHandleData = false
        OnSelectMajorEvent.isHandleData = false
    }

    override fun initViews() {
        mSchID = intent.getStringExtra(PARAMS_SCHID) ?: ""
        mSchName = intent.getStringExtra(PARAMS_SCHNAME) ?: ""
        // With ID "12" and an empty name, the second branch clears both values. Either part being
        // empty leaves the school unselected.
        if (mSchID.length == 0) {
            mSchName = ""
            mSchID = ""
        } else if (mSchName.length == 0) {
            mSchName = ""
            mSchID = ""
        }

        mSpecID = intent.getStringExtra(PARAMS_SPECID) ?: ""
        mSpecName = intent.getStringExtra(PARAMS_SPECNAME) ?: ""
        checkType = intent.getStringExtra(CHECK_TYPE) ?: ""
        // Same pairing rule for the major: it is kept only when both ID and name are non-empty.
        if (mSpecID.length == 0) {
            mSpecID = ""
            mSpecName = ""
        } else if (mSpecName.length == 0) {
            mSpecID = ""
            mSpecName = ""
        }

        // Only pull-to-refresh is used here. The onLoadMore callback is empty.
        activity_elderhome_refreshlayout.setEnableLoadMore(false)
        activity_elderhome_title.initViewsVisible(true, false, true, false, true)
        activity_elderhome_title.setAppTitle("学长学姐")
        activity_elderhome_title.setAppTitleBackground(R.color.color_fff6f6f6)

        activity_elderhome_title.setRightButtonTitleOrImage(
            true,
            "意见反馈",
            0
        )

        // Sizes the title's top spacer to the status bar height. Otherwise the title content would
        // sit under the status bar once that bar is made transparent in onCreate.
        val topView = activity_elderhome_title?.getTopMarginView()
        val layoutParams = topView?.layoutParams
        layoutParams?.height = Utility.getSystemStatusBarHeight()

        activity_elderhome_title.setOnLeftButtonClickListener {
            // isFastDoubleClick ignores a second tap that comes too soon after the first, so one
            // double tap cannot trigger back twice.
            if (!TimeUtil.isFastDoubleClick()) {
                onBackPressed()
            }
        }

        activity_elderhome_title.setOnRightButtonClickListener {
            if (!TimeUtil.isFastDoubleClick()) {
                ArouterTurn.goToSuggestionNewActivity(3)
            }
        }
        // Labels the pickers from the ID and name pairs just read from the intent.
        setSchAndSpecInfo()
        //=====================================下方number指示器
        mIndicatorAdapter =
            BannerIndicatorAdapter(R.layout.item_classroom_banner_indicator, listBanner)
        var lm = LinearLayoutManager(this)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        // The indicator is a horizontal RecyclerView with one dot per banner. It is separate from
        // the carousel, and the page listener keeps the two in step.
        rvIndicator.layoutManager = lm
        rvIndicator.adapter = mIndicatorAdapter


        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Moves the selected dot to the page the carousel has just settled on.
                setIndicator(position)
            }
        })
        banner.setImageLoader(object : ImageLoaderInterface<ImageView> {
            override fun createImageView(context: Context): ImageView {
                return ImageView(context)
            }

            override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                // FIT_XY stretches each image to fill the page. Glide shows the placeholder until
                // loading ends and rounds the corners by 12 px.
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                //使用Glide加载图片
                var options = RequestOptions().apply {
                    placeholder(R.mipmap.image_placeholder_320)

                    transform(RoundedCorners(12))//设置图片圆角
                }
                (imageView).loadImageRequestOptions(path as String, options)
            }
        }).setPageTransformer(true, object : ViewPager.PageTransformer {
            override fun transformPage(page: View, position: Float) {
                // Scales the page height between 0.9 and 1.0 by its distance from centre. Position
                // -0.5 gives 1 + 0.1 * -0.5 = 0.95, position 0 gives 1.0, and position 0.5 gives
                // 0.95. Pages at -1 or beyond, or at 1 or beyond, stay at 0.9.
                if (position < -1) {
                    page.scaleY = 0.9f
                } else if (position < 0) {
                    var factor = 1 + 0.1f * position
                    page.scaleY = factor
                } else if (position < 1) {
                    var factor = 1 - 0.1f * position
                    page.scaleY = factor
                } else {
                    page.scaleY = 0.9f
                }
            }
        }).setOnItemClickListener {
            // it is the clicked banner index. The size check skips clicks that arrive while the
            // list is empty.
            if (listBanner.size > 0) {

                var homeBanner = listBanner[it]
                try {
                    // Banners with no ad entity do nothing on click. Otherwise the click is
                    // reported to the ad manager before navigating.
                    if (homeBanner.advertEntity != null) {
                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(
                            this@ElderHomeMainActivity, homeBanner.advertEntity?.id
                        )
                        // showType "3" hands data_id to the app service's analysisUrl. Any other
                        // type opens data_id in the web view activity. Exceptions from either path
                        // are printed, not thrown.
                        if ("3" == homeBanner.advertEntity.showType) {
                            ArouterTurn.getAppService()
                                .analysisUrl(this, homeBanner.advertEntity.data_id)
                        } else {
                            ArouterTurn.gotoQzWebViewActivity(
                                this,
                                homeBanner.advertEntity.data_id
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
            .setPageMargin(24)
            .setRightPageWidth(46)
            .setLeftPageWidth(46)
            .init()
        //=====================================下方number指示器
        var tablistviews = ArrayList<Fragment>()

        // The fragments are kept in fields so the listener below and the selection events can
        // reach them. Only this first fragment gets a click listener.
        mHomeMainItemFragment1 = HomeMainItemFragment1.newInstance()
        mHomeMainItemFragment1!!.setOnItemClick(object :
            HomeMainItemFragment1.OnItemElderListener {
            // Codes 0 and 1 open the request dialog and set mFindType to "1" or "2", which
            // sendFindMessage sends as type. Code 910 selects page 1, 900 and 920 page 2 (the
            // experiences). 900 and 920 also scroll the outer scroll view to the tab's top.
            override fun onItemClick(positon: Int) {
                when (positon) {
                    0 -> {
                        // Shows the inline request dialog and fills its title, question and hint
                        // for the help request. Case 1 reuses the same dialog for a materials
                        // request.
                        findDialogShow.visibility = View.VISIBLE
                        mFindType = "1"
                        tvFindTitle.text = "帮你找学长"
                        tvfindDes.text = "最想得到什么帮助？"
                        etReportDes.hint = "请输入您找学长最主要的目的"
                    }
                    1 -> {
                        findDialogShow.visibility = View.VISIBLE
                        mFindType = "2"
                        tvFindTitle.text = "帮你找资料"
                        tvfindDes.text = "最想获得什么类型资料？"
                        etReportDes.hint = "请输入考研资料类型（包含：真题、笔记等）"
                    }
                    910 -> {
                        if (bottomSelectedPosition != 1) {
                            bottomSelectedPosition = 1
                            bottomViewPager.currentItem = bottomSelectedPosition
                        }
                    }
                    900 -> {
                        if (bottomSelectedPosition != 2) {
                            bottomSelectedPosition = 2
                            bottomViewPager.currentItem = bottomSelectedPosition
                        }
                        // Scrolls the outer NestedScrollView so the tab label's top edge is at the
                        // top of the view. The label's top is relative to its own parent.
                        nsvElderhome.scrollTo(0, tvTabZiliao.top)
                    }
                    920 -> {
                        if (bottomSelectedPosition != 2) {
                            bottomSelectedPosition = 2
                            bottomViewPager.currentItem = bottomSelectedPosition
                        }
                        nsvElderhome.scrollTo(0, tvTabJingyan.top)
                    }
                }
            }
        })
        // The order of addition sets the page index: fragments 1, 2, 4 and 5 become pages 0 to 3.
        // The onPageSelected branches and checkType values rely on that order.
        tablistviews.add(mHomeMainItemFragment1!!)

        mHomeMainItemFragment2 = HomeMainItemFragment2.newInstance()
        tablistviews.add(mHomeMainItemFragment2!!)

        mHomeMainItemFragment4 = HomeMainItemFragment4.newInstance()
        tablistviews.add(mHomeMainItemFragment4!!)

        mHomeMainItemFragment5 = HomeMainItemFragment5.newInstance()
        tablistviews.add(mHomeMainItemFragment5!!)

        //=====================================fragment初始化
        var bottomViewPagerAdapter = ViewPagerAdapter(
            this, tablistviews
        )
        bottomViewPager.adapter = bottomViewPagerAdapter
        // With four pages, a limit of 3 on each side keeps every page created once the pager is
        // laid out, so switching tabs does not recreate fragments.
        bottomViewPager.offscreenPageLimit = 3
        // Styles the first tab as selected to match page 0 before any page callback arrives.
        setTabTextStyle(tvTabtuijian, viewMoveLine1, true)
        //=====================================fragment初始化

        bottomViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Each branch marks one label as selected and the others as plain. It then scrolls
                // the label row by multiples of 102 dp converted to pixels: 0 for page 0, 0.5 for
                // page 1, 1.5 for page 2 and 2 for page 3. If dp2px returns 306, page 2 scrolls to
                // 459 px.
                when (position) {

                    3 -> {
                        setTabTextStyle(tvTabtuijian, viewMoveLine1, false)
                        setTabTextStyle(tvTabXuezhang, viewMoveLine2, false)

                        setTabTextStyle(tvTabJingyan, viewMoveLine4, false)
                        setTabTextStyle(tvTab1v1, viewMoveLine5, true)
                        tabScrollView.scrollTo(AndroidUtils.dp2px(this@ElderHomeMainActivity, 102.0f) * 2, 0)
                    }
                    2 -> {
                        setTabTextStyle(tvTabtuijian, viewMoveLine1, false)
                        setTabTextStyle(tvTabXuezhang, viewMoveLine2, false)

                        setTabTextStyle(tvTabJingyan, viewMoveLine4, true)
                        setTabTextStyle(tvTab1v1, viewMoveLine5, false)
                        tabScrollView.scrollTo((AndroidUtils.dp2px(this@ElderHomeMainActivity, 102.0f) * 1.5).toInt(), 0)
                    }
                    1 -> {
                        setTabTextStyle(tvTabtuijian, viewMoveLine1, false)
                        setTabTextStyle(tvTabXuezhang, viewMoveLine2, true)

                        setTabTextStyle(tvTabJingyan, viewMoveLine4, false)
                        setTabTextStyle(tvTab1v1, viewMoveLine5, false)
                        tabScrollView.scrollTo((AndroidUtils.dp2px(this@ElderHomeMainActivity, 102.0f) * 0.5).toInt(), 0)
                    }
                    0 -> {
                        setTabTextStyle(tvTabtuijian, viewMoveLine1, true)
                        setTabTextStyle(tvTabXuezhang, viewMoveLine2, false)

                        setTabTextStyle(tvTabJingyan, viewMoveLine4, false)
                        setTabTextStyle(tvTab1v1, viewMoveLine5, false)
                        tabScrollView.scrollTo(0, 0)
                    }
                }
                // Stored after every selection, whether from a swipe or from setting currentItem.
                bottomSelectedPosition = position
            }
        })

    }

    private var viewModel: ElderHomeMainViewModel? = null

    private var mHomeMainItemFragment1: HomeMainItemFragment1? = null
    private var mHomeMainItemFragment2: HomeMainItemFragment2? = null
    private var mHomeMainItemFragment4: HomeMainItemFragment4? = null
    private var mHomeMainItemFragment5: HomeMainItemFragment5? = null

    /**
     * Selected labels get 18 sp, fake bold, the darker color and a visible underline. Unselected
     * labels get 14 sp, regular weight, the grey color and an underline removed from layout with
     * GONE.
     */
    private fun setTabTextStyle(tv: TextView, viewline: View, boo: Boolean) {
        val colorWhite = ContextCompat.getColor(this, R.color.color_ff666666)
        val colorBalck = ContextCompat.getColor(this, R.color.color_cc000000)
        if (boo) {
            tv.textSize = 18f
            tv.paint.isFakeBoldText = true//true为加粗，false为常规
            tv.setTextColor(colorBalck)
            viewline.visibility = View.VISIBLE
        } else {
            tv.textSize = 14f
            tv.paint.isFakeBoldText = false
            tv.setTextColor(colorWhite)
            viewline.visibility = View.GONE
        }
    }

    override fun initOthers() {
        // The view model is tied to this activity, so the same instance and its LiveData survive
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(ElderHomeMainViewModel::class.java)
        // Requests banners for the three comma-separated ad slot keys. The same request is
        // repeated on every pull-to-refresh.
        viewModel?.getClassroomAD(
            "kaoyanandroid_seniorhomepage_upper_top,kaoyanandroid_seniorhomepage_upper_top1,kaoyanandroid_seniorhomepage_upper_top2",
            0
        )
        viewModel?.classroomHomeBanner?.observe(this, Observer<List<HomeBanner>?> {
            // Every emission ends the refresh spinner, including null or empty results, so a
            // refresh with no banners still stops.
            stopRefreshStatus()
            // The list is replaced, not appended, so repeated refreshes do not duplicate banners.
            listBanner.clear()
            if (it != null)
                listBanner?.addAll(it)

            // Selects the first dot and passes the carousel one image URL per banner in list
            // order. Carousel index i therefore matches listBanner[i] in the click handler. With
            // no banners the whole banner area is hidden.
            if (listBanner.size > 0) {
                setIndicator(0)
                rlbanner?.visibility = View.VISIBLE
                var imgs: MutableList<String?> = ArrayList()

                listBanner.forEach {
                    imgs.add(it.bannerUrl)
                }
                banner?.setImages(imgs)?.isAutoPlay(true)
                banner?.init()
            } else {
                rlbanner?.visibility = View.GONE
            }
        })
    }

    override fun initListener() {
        // This activity handles all these clicks itself in onClick, dispatching by view ID.
        activity_elderhome_schoolinfo.setOnClickListener(this)
        activity_elderhome_majorinfo.setOnClickListener(this)

        dialogElderSchoolinfo.setOnClickListener(this)
        dialogEldermajorinfo.setOnClickListener(this)

        tvTabtuijian.setOnClickListener(this)
        tvTabXuezhang.setOnClickListener(this)
        tvTabZiliao.setOnClickListener(this)
        tvTabJingyan.setOnClickListener(this)
        tvTab1v1.setOnClickListener(this)

        FindCloseLayout.setOnClickListener(this)
        tvHelpCancle.setOnClickListener(this)
        tvHelpOk.setOnClickListener(this)

        activity_elderhome_refreshlayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reloads banners with the same slot keys as initOthers. The observer then ends
                // the refresh.
                viewModel?.getClassroomAD(
                    "kaoyanandroid_seniorhomepage_upper_top,kaoyanandroid_seniorhomepage_upper_top1,kaoyanandroid_seniorhomepage_upper_top2",
                    0
                )
            }
        })
        etReportDes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Input is capped at 50 characters. Pasting 60 characters cuts the text to the
                // first 50 and shows a toast. setText then fires the watcher again with 50
                // characters, which updates the counter to "50 / 50".
                if (s != null && s.length > 50) {
                    etReportDes.setText(s.subSequence(0, 50).toString())
                    CustomToast.makeText("长度超出限制", Toast.LENGTH_SHORT)
                }
                if (s != null && s.length <= 50) {
                    tvLong.text = s.length.toString() + " / 50"
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps the counter live while typing. Lengths over 50 are left to
                // afterTextChanged, which trims them.
                if (s != null && s.length <= 50) {
                    tvLong.text = s.length.toString() + " / 50"
                }
            }

        })

        // Moves to the page chosen by the intent. An empty or unknown value matches no branch, so
        // the pager stays on page 0.
        when (checkType) {
            "0" -> {
                if (bottomSelectedPosition != 0) {
                    bottomSelectedPosition = 0
                    bottomViewPager.currentItem = bottomSelectedPosition
                }
            }
            "1" -> {
                if (bottomSelectedPosition != 1) {
                    bottomSelectedPosition = 1
                    bottomViewPager.currentItem = bottomSelectedPosition
                }
            }
            "2" -> {
                if (bottomSelectedPosition != 2) {
                    bottomSelectedPosition = 2
                    bottomViewPager.currentItem = bottomSelectedPosition
                }
            }
            "3" -> {
                if (bottomSelectedPosition != 3) {
                    bottomSelectedPosition = 3
                    bottomViewPager.currentItem = bottomSelectedPosition
                }
            }
            "4" -> {
                if (bottomSelectedPosition != 4) {
                    bottomSelectedPosition = 4
                    bottomViewPager.currentItem = bottomSelectedPosition
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Null views and rapid repeated taps are ignored for every button below.
        if (v == null || TimeUtil.isFastDoubleClick()) return

        when (v.id) {
            // The school picker on the page and the one in the dialog behave the same. Each sends
            // an analytics event, then opens university search with the current school ID.
            R.id.activity_elderhome_schoolinfo, R.id.dialogElderSchoolinfo -> {
                GAHelper.sendEvent(
                    GAHelper.ga_event_category_master,
                    "dataindex_click",
                    "school"
                )
                ArouterTurn.goToSearchUniversity(mSchID, "0")
            }
            // Major picker clicks work the same way, opening major search with the current major
            // ID.
            R.id.activity_elderhome_majorinfo, R.id.dialogEldermajorinfo -> {
                GAHelper.sendEvent(GAHelper.ga_event_category_master, "dataindex_click", "major")
                ArouterTurn.goToSearchMajorSubject(mSpecID, "", 0)
            }

            // Each tab label moves the pager only when it is not already on that page.
            // onPageSelected then restyles the labels.
            R.id.tvTabtuijian -> {
                if (bottomSelectedPosition != 0) {
                    bottomSelectedPosition = 0
                    bottomViewPager.currentItem = bottomSelectedPosition
                }
            }

            R.id.tvTabXuezhang -> {
                if (bottomSelectedPosition != 1) {
                    bottomSelectedPosition = 1
                    bottomViewPager.currentItem = bottomSelectedPosition
                }
            }
            R.id.tvTabJingyan -> {
                if (bottomSelectedPosition != 2) {
                    bottomSelectedPosition = 2
                    bottomViewPager.currentItem = bottomSelectedPosition

                }
            }
            R.id.tvTab1v1 -> {
                if (bottomSelectedPosition != 3) {
                    bottomSelectedPosition = 3
                    bottomViewPager.currentItem = bottomSelectedPosition

                }

            }
            // Close and cancel only hide the dialog. The typed text stays and is cleared only
            // after a successful send.
            R.id.FindCloseLayout, R.id.tvHelpCancle -> {
                findDialogShow.visibility = View.GONE
            }
            R.id.tvHelpOk -> {
                sendFindMessage()
            }
        }
    }

    /**
     * Builds a GET request from the current school ID, major ID, request type and description, and
     * sends it. Only the description is URL-encoded as UTF-8, so "notes and papers" is sent as
     * "notes+and+papers". Empty input sends an empty desc.
     */
    private fun sendFindMessage() {
        var reportdesc = etReportDes.text.toString()
        var mReportDesc: String = ""
        if (TextUtils.isEmpty(reportdesc)) {
            mReportDesc = ""
        } else {
            mReportDesc = reportdesc
        }
        BaseHttpClient.get(
            "sendFindMessage",
            Constant().INTERFACE_URL_SCHOOL_SENIOR_FIND + "?schid=" + mSchID + "&speid=" + mSpecID + "&type=" + mFindType + "&desc=" + URLEncoder.encode(mReportDesc, "UTF-8"),
            object : HttpLoadListener<InterfaceResponseBaseT<String>>() {
                override fun onSuccess(
                    requestType: Int,
                    response: InterfaceResponseBaseT<String>?
                ) {
                    // A successful send hides the dialog, clears the text, which also resets the
                    // counter through the watcher, and confirms with a toast. onFinish and
                    // onFailure also hide the dialog, so it closes on every outcome.
                    findDialogShow?.visibility = View.GONE
                    etReportDes?.setText("")
                    CustomToast.makeText("已收到您的请求!谢谢", Toast.LENGTH_SHORT)
                }

                override fun onFinish() {
                    findDialogShow?.visibility = View.GONE
                }

                override fun onFailure(errorMsg: String, text: String) {
                    findDialogShow?.visibility = View.GONE
                    // After hiding the dialog, failure handling is passed on to the listener's
                    // default onFailure.
                    super.onFailure(errorMsg, text)
                }

                override fun onStart() {

                }

            })
    }

    /**
     * Runs on the main thread because it updates views. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectMajorEvent?) {
        event?.let {
            // Replaces only the major half of the selection. The school stays as it was.
            mSpecID = it.majorID
            mSpecName = it.majorName
            setSchAndSpecInfo()

            // Passes the combined "school | major" text to the first page. With school "A" and no
            // major, the text is "A | ".
            mHomeMainItemFragment1?.setTextXuezhDes(mSchName + " | " + mSpecName)
        }
    }


    /**
     * University selection is handled the same way as the major event, but replaces the school
     * half.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnSelectUniversityEvent?) {
        Logger.e("OnEvent：：OnCheckSchMajorEvent---------")

        event?.let {
            mSchID = it.universityID
            mSchName = it.universityName
            setSchAndSpecInfo()

            mHomeMainItemFragment1?.setTextXuezhDes(mSchName + " | " + mSpecName)
        }
    }

    private fun stopRefreshStatus() {
        // Posting to the layout's queue makes both finish calls run on the main thread after the
        // current work. The safe calls skip them if the view is gone by then.
        activity_elderhome_refreshlayout.post {
            activity_elderhome_refreshlayout?.finishRefresh()
            activity_elderhome_refreshlayout?.finishLoadMore()
        }
    }

    private fun setSchAndSpecInfo() {

        // The same rule applies to the school picker on the page and its copy in the dialog. An
        // empty name gives the unselected style, a grey background and the prompt text. A name
        // gives the selected style, the normal background and the name itself.
        TextViewCompat.setTextAppearance(
            activity_elderhome_schoolinfo,
            if (mSchName.length == 0) R.style.kyelder_home_school_unselected else R.style.kyelder_home_school_selected
        )
        if (mSchName.length == 0) {
            activity_elderhome_schoolinfo.setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg_grey)
            activity_elderhome_schoolinfo.setText("请选择院校")
            dialogElderSchoolinfo.text = "请选择院校"
        } else {
            activity_elderhome_schoolinfo.setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg)
            activity_elderhome_schoolinfo?.setText(mSchName)
            dialogElderSchoolinfo.text = mSchName
        }

        // The major picker follows the same rule, based on mSpecName.
        TextViewCompat.setTextAppearance(
            activity_elderhome_majorinfo,
            if (mSpecName.length == 0) R.style.kyelder_home_school_unselected else R.style.kyelder_home_school_selected
        )
        if (mSpecName.length == 0) {
            activity_elderhome_majorinfo.setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg_grey)
            activity_elderhome_majorinfo.setText("请选择专业")
            dialogEldermajorinfo.text = "请选择专业"
        } else {
            activity_elderhome_majorinfo.setBackgroundResource(R.drawable.kyelder_shape_home_schoolbg)
            activity_elderhome_majorinfo?.setText(mSpecName)
            dialogEldermajorinfo.text = mSpecName
        }
    }

    private fun changeFragmentData() {
    }

    /**
     * Draws one dot per banner: the selected image for the banner whose isSelect is true and the
     * unselected image for the rest. It assumes the helper and item are never null.
     */
    class BannerIndicatorAdapter(layoutResId: Int, data: List<HomeBanner>?) :
        BaseQuickAdapter<HomeBanner, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder?, item: HomeBanner?, position: Int) {
            var imgDot = helper!!.getView<ImageView>(R.id.img_banner_indicator)

            item!!.apply {
                if (isSelect) {
                    imgDot?.setImageResource(R.mipmap.icon_pager_select)
                } else {
                    imgDot?.setImageResource(R.mipmap.icon_pager_unselect)

                }
            }
        }

    }

    /**
     * Clears every isSelect flag, then marks exactly one banner when the list is non-empty. An
     * out-of-range position falls back to the first: with three banners, position 5 marks index 0.
     * It then redraws every dot.
     */
    fun setIndicator(position: Int) {
        for (i in listBanner.indices) {

            listBanner[i].isSelect = false
        }

        if (position >= listBanner.size) {
            if (listBanner.size > 0)
                listBanner[0].isSelect = true
        } else {
            listBanner[position].isSelect = true
        }
        mIndicatorAdapter.notifyDataSetChanged()
    }

    /**
     * Loads a path or URL into this image view with the given options. Glide is bound to the view,
     * so the request follows the view's context.
     */
    fun ImageView.loadImageRequestOptions(uri: String?, requestOptions: RequestOptions) {
        Glide.with(this)
            .load(uri)
            .apply(requestOptions)
            .into(this)
    }

    override fun finish() {
        // Restores both isHandleData flags to true after finishing, undoing what onCreate set.
        super.finish()
        OnSelectUniversityEvent.isHandleData = true
        OnSelectMajorEvent.isHandleData = true
    }

    override fun setUmengAnalyze(): String {
        return ""
    }
}
