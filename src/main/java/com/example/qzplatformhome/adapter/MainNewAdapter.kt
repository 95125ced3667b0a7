/*
 * Binds each row of a multi-type home feed list to the layout registered for its item type. The
 * init block maps each type number to a layout, and convert switches on the row's itemType. Each
 * branch pulls that section's content out of the row bean through HomeJsonUtils, then fills views,
 * nested adapters and click handlers. Most click handlers check login through ArouterTurn before
 * routing a jump URL or opening a screen, and many branches report exposure or clicks through the
 * sensor utilities. The adapter also keeps state across binds: the last bound banner view for
 * setVisible, and the header video view with its subject, title and URL, which playVideo,
 * setVolume and the onActivity methods use once a type 13 row has been bound.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterViewFlipper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.course.utils.Configs
import com.example.qzplatformbase.bean.ExamNoticesCategoryBean
import com.example.qzplatformbase.bean.HomeBannerBean
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.loadGranularRoundedCornersImage
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformbase.view.AdvertiseBannerView
import com.example.qzplatformhome.HomeConfigs
import com.example.qzplatformhome.R
import com.example.qzplatformhome.activity.MicroCourseActivity
import com.example.qzplatformhome.bean.NewBean
import com.example.qzplatformhome.bean.PlatFormMainDataBean
import com.example.qzplatformhome.bean.TimeLineBean
import com.example.qzplatformhome.utils.CommonUtils
import com.example.qzplatformhome.utils.HomeJsonUtils
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.example.qzplatformhome.view.HeadVideoView
import com.example.qzplatformhome.view.HomeKingKongPositionClickListener
import com.example.qzplatformhome.view.HomeKingKongPositionView
import com.example.qzplatformhome.view.HomeKingKongPositionView3
import com.example.qzplatformhome.view.NewKingKongPositionClickListener
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.widget.recyclerview.adapter.BaseMultiItemQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

import java.util.ArrayList

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator

/**
 * Takes the hosting context, which is used for layout managers, nested adapters and navigation,
 * and the initial row list handed to the base adapter. The base adapter then holds that list as
 * data, which the type 13 listener inserts into and removes from.
 */
class MainNewAdapter(val context: Context, dataList: ArrayList<PlatFormMainDataBean>) :
    BaseMultiItemQuickAdapter<PlatFormMainDataBean, BaseViewHolder>(dataList) {
    /**
     * Holds the banner view from the most recent type 0 bind. It stays null until such a row is
     * bound, so a setVisible call before then only records the flag in mVisibility.
     */
    private var bannerAd: AdvertiseBannerView? = null
    /**
     * Visibility flag pushed into the banner on every type 0 bind and by setVisible; it starts as
     * true.
     */
    var mVisibility = true

    /**
     * 头部直播间
     */
    var videoView: HeadVideoView? = null

    /**
     * Each number registered here must match the itemType a PlatFormMainDataBean carries for that
     * row to get its layout. Types 99 and 100 have layouts but no branch in convert, so they are
     * inflated and left exactly as laid out.
     */
    init {
        addItemType(0, R.layout.adapter_main_banner_ads)
        addItemType(1, R.layout.adapter_main_king_kong)
        addItemType(2, R.layout.adapter_main_live_public)
        addItemType(3, R.layout.adapter_main_service_king)
        addItemType(4, R.layout.adapter_main_time_line)
        addItemType(5, R.layout.adapter_main_native_king)
        addItemType(6, R.layout.adapter_main_hot_recommend)
        addItemType(7, R.layout.adapter_main_institutional_information)
        addItemType(8, R.layout.adapter_main_landscape_ads)
        addItemType(9, R.layout.adapter_main_portrait_ads)
        addItemType(10, R.layout.adapter_main_broadcast)
        addItemType(11, R.layout.adapter_main_micro_course)
        addItemType(12, R.layout.adapter_main_senior_experience)
        addItemType(13, R.layout.adapter_main_today_live)
        addItemType(14, R.layout.adapter_main_latest_information)
        addItemType(15, R.layout.adapter_main_king_kong_new)
        addItemType(99, R.layout.adapter_main_foot_view)
        addItemType(100, R.layout.adapter_main_other_view)
    }

    /**
     * Runs every time a row is bound or rebound, including onto a recycled view. For that reason
     * most branches set visibility for both the empty and the non-empty case. A view property that
     * a branch does not set keeps whatever an earlier bind left on that view.
     */
    override fun convert(helper: BaseViewHolder, item: PlatFormMainDataBean, position: Int) {

        when (item.itemType) {
            0 -> {
                val bannerData: ArrayList<HomeBannerBean> =
                    HomeJsonUtils.getInstance().getBanner(item)
                //广告
                bannerAd = helper.getView<AdvertiseBannerView>(R.id.abvContent)
                // Both visibility setters receive the same current flag; setVisible later updates
                // them together in the same way.
                bannerAd?.setIsInVisibility(mVisibility)
                bannerAd?.setIsInVisibility1(mVisibility)
                bannerAd?.setDataList(bannerData)
                // An empty banner list uses GONE, so the row takes no space instead of leaving a
                // blank gap.
                if (bannerData.size > 0) {
                    bannerAd?.setVisibility(View.VISIBLE)
                } else {
                    bannerAd?.setVisibility(View.GONE)
                }

            }
            1 -> {
                val kingKong: ArrayList<KingKongPositionBean> =
                    HomeJsonUtils.getInstance().getKingKong(item)
                val rlKingkong: HomeKingKongPositionView =
                    helper.getView<View>(R.id.rl_kingkong) as HomeKingKongPositionView
                // The listener receives the context, the zero-based tile position and the tapped
                // bean; the first and last arguments are passed as fixed strings.
                rlKingkong.setDataList("1", kingKong,
                    object : HomeKingKongPositionClickListener {
                        override fun positionClickListener(
                            context: Context,
                            position: Int,
                            item: KingKongPositionBean
                        ) {


                            // A signed-out user is sent to login, and nothing is recorded or
                            // routed.
                            if (!ArouterTurn.getLoginService().isUserLogin()) {
                                ArouterTurn.goToLogin(false)
                            } else {

                                // position + 1 makes the reported index one-based, so tapping the
                                // first tile reports 1.
                                HomeSensorUtils.getInstance().handletopNavgClick(
                                    position + 1,
                                    "0",
                                    item.id.toString(),
                                    item.jump_url,
                                    item.king_name
                                )

                                ArouterTurn.getAppService()
                                    .analysisUrl(context, item.jump_url)
                            }


                        }
                    }, "")
                if (kingKong.size > 0) {
                    rlKingkong.setVisibility(View.VISIBLE)
                } else {
                    rlKingkong.setVisibility(View.GONE)
                }
            }
            2 -> {
                // Both views are fetched as nullable, so every later call on them uses safe calls
                // and does nothing if the id is missing from the layout.
                val publicRcv: RecyclerView? = helper.getView(R.id.publicRcv)
                val courseParent:RelativeLayout? = helper.getView(R.id.courseParent)
                // A LinearLayoutManager built from only a context lays items out vertically.
                publicRcv?.setLayoutManager(LinearLayoutManager(context))
                val publicAds: ArrayList<AdvertEntity> = HomeJsonUtils.getInstance().getPublicAds(item)
                Log.i("问题定位","datalist "+publicAds)
                // The list and its parent container are shown or hidden together, based only on
                // whether any public ads were parsed.
                if (publicAds.size > 0) {
                    publicRcv?.visibility = View.VISIBLE
                    courseParent?.visibility = View.VISIBLE
                } else {
                    publicRcv?.visibility = View.GONE
                    courseParent?.visibility = View.GONE
                }
                // A new nested adapter is built on every bind, so the nested list always shows the
                // ads of the row currently bound.
                val mainAdapter = PlatFormPublicMainAdapter(publicAds, R.layout.adapter_main_live_public_item)

                publicRcv?.setAdapter(mainAdapter)


                val tvPublicCheckMore=helper.getView<TextView>(R.id.tvPublicCheckMore)
                // The more button sends a signed-out user to login; otherwise it calls
                // goQzCourseFree.
                tvPublicCheckMore?.clickWithTrigger {
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.goToLogin(false)
                    } else {
                        ArouterTurn.goQzCourseFree()
                    }
                }



            }
            3 -> {
                val recommend: ArrayList<KingKongPositionBean> =
                    HomeJsonUtils.getInstance().getRecommend(item)
                val imLeft: ImageView? = helper.getView(R.id.im_left)
                val imRight: ImageView? = helper.getView(R.id.im_right)
                val serviceParent: LinearLayout? = helper.getView(R.id.serviceParent)
                // The section needs at least one entry; only indexes 0 and 1 are read, so any
                // entries after the second are not shown.
                if (recommend.size >= 1) {
                    serviceParent?.setVisibility(View.VISIBLE)
                    //现在推荐位
                    HomeSensorUtils.getInstance()
                        .handleHomeContentImps("0", "服务推荐位", 1)
                    imLeft?.let {
                        it.loadGranularRoundedCornersImage(
                            recommend.get(0).icon_url,
                            36F,
                            36F,
                            36F,
                            36F
                        )

                    }
                    // Left tile clicks record the slot as "1" with the module name, then route the
                    // entry's jump URL directly, with no login check.
                    imLeft?.clickWithTrigger {

                        HomeSensorUtils.getInstance().handleAllConsultClickBuriedPoint(
                            "0",
                            "",
                            item.module_name + "",
                            "1",
                            recommend.get(0).king_name
                        )
                        ArouterTurn.getAppService()
                            .analysisUrl(context, recommend.get(0).jump_url)
                    }

                    // The right tile is shown only when a second entry exists; its impression and
                    // click use slot 2.
                    if (recommend.size >= 2) {
                        imRight?.setVisibility(View.VISIBLE)
                        HomeSensorUtils.getInstance()
                            .handleHomeContentImps("0", "服务推荐位", 2)
                        imRight?.let {
                            it.loadGranularRoundedCornersImage(
                                recommend.get(1).icon_url,
                                36F,
                                36F,
                                36F,
                                36F
                            )

                        }
                        imRight?.clickWithTrigger {

                            HomeSensorUtils.getInstance().handleAllConsultClickBuriedPoint(
                                "0",
                                "",
                                item.module_name + "",
                                "2",
                                recommend.get(1).king_name
                            )
                            ArouterTurn.getAppService()
                                .analysisUrl(context, recommend.get(1).jump_url)
                        }
                    } else {
                        // Hiding the right tile explicitly keeps a recycled view from showing a
                        // second tile left over from an earlier bind.
                        imRight?.setVisibility(View.GONE)
                    }

                } else {
                    serviceParent?.setVisibility(View.GONE)
                }

            }
            4 -> {
                val tvDate: TextView? = helper.getView(R.id.tvDate)
                // getTimeLine returns the position to scroll to as first and the entries as
                // second.
                val pair: Pair<Int, ArrayList<TimeLineBean>> =
                    HomeJsonUtils.getInstance().getTimeLine(item)
                val nowPosition: Int = pair.first
                var timeLineList: ArrayList<TimeLineBean> = pair.second
                val rlTime: RecyclerView? = helper.getView(R.id.rlTime)
                val layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rlTime?.setLayoutManager(layoutManager)
                if (timeLineList.size > 0) {
                    // The date label starts with the first entry's year; the scroll listener below
                    // updates it as the list moves.
                    tvDate?.setText(timeLineList[0].year.toString())
                }
                // An extra TimeLineBean with type 1 is appended after the date label was set from
                // the real entries, so TimeLineAdapter receives it as its last row.
                val line = TimeLineBean()
                line.type = 1
                timeLineList.add(line)
                val timeLineAdapter = TimeLineAdapter(context, timeLineList)
                rlTime?.setAdapter(timeLineAdapter)
                // Clearing first matters because a rebound RecyclerView would otherwise keep every
                // earlier listener, each writing to the label on every scroll.
                rlTime?.clearOnScrollListeners()
                rlTime?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Any exception while computing or reading the middle entry is printed,
                        // and the label keeps its previous text.
                        try {
                            val firstCompletelyVisibleItemPosition: Int =
                                layoutManager.findFirstCompletelyVisibleItemPosition()
                            val lastCompletelyVisibleItemPosition: Int =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            // Picks the midpoint of the fully visible range: with first 2 and last
                            // 6 it gives (6 - 2) / 2 + 2 = 4. When nothing is fully visible both
                            // are -1, nowM is -1 and the check below skips it; a result of 0 is
                            // skipped too.
                            val nowM: Int =
                                (lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition) / 2 + firstCompletelyVisibleItemPosition
                            if (nowM > 0) {
                                tvDate?.setText(timeLineList[nowM].year.toString())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

                // Runs after the adapter is set, so the list opens at the position getTimeLine
                // supplied.
                rlTime?.scrollToPosition(nowPosition)


            }
            // Shows only the first banner entry as a single image; any further entries are
            // ignored.
            5 -> {
                val banner: ArrayList<HomeBannerBean> = HomeJsonUtils.getInstance().getBanner(item)
                val imAd: ImageView? = helper.getView(R.id.im_ad)
                if (banner.size > 0) {


                    imAd?.visibility = View.VISIBLE;

                    imAd?.let {
                        it.loadGranularRoundedCornersImage(
                            banner.get(0).bannerUrl,
                            36F,
                            36F,
                            36F,
                            36F
                        )

                    }
                    // A signed-out user goes to login. Otherwise, with a non-null ad entity, the
                    // click is synced through KMFSGAdvertisingManager with the entity id and
                    // recorded, then data_id is routed. If the entity is null, nothing happens.
                    imAd?.clickWithTrigger {
                        if (!ArouterTurn.getLoginService().isUserLogin()) {
                            ArouterTurn.goToLogin(false)
                        } else {
                            var entity = banner.get(0).advertEntity;
                            entity?.let {
                                KMFSGAdvertisingManager.SyncAdvertisingDataClick(
                                    context,
                                    it.id
                                )
                                PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(it);
                                // Comparing from the literal means a null showType is not equal to
                                // "3", so it takes the web view branch.
                                if ("3".equals(it.showType)) {
                                    ArouterTurn.getAppService()
                                        .analysisUrl(mContext, it.data_id)

                                } else {
                                    ArouterTurn.gotoQzWebViewActivity(mContext, it.data_id)
                                }
                            }
                        }


                    }

                    // The impression is recorded on every bind where the first banner has an ad
                    // entity, so rebinding the row records it again.
                    banner.get(0).advertEntity?.let {
                        PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(it)
                    }

                } else {
                    imAd?.visibility = View.GONE;
                }

            }
            6 -> {
                // Parsed with getRecommend, the same parser type 3 uses, and shown as a vertical
                // list through PlatFormHotAdapter.
                val hotData: ArrayList<KingKongPositionBean> =
                    HomeJsonUtils.getInstance().getRecommend(item)
                val rcvHot: RecyclerView? = helper.getView(R.id.rcvHot)
                val tvHotCheckMore: TextView? = helper.getView(R.id.tvHotCheckMore)
                rcvHot?.setLayoutManager(LinearLayoutManager(context))
                val platFormPortraitAdapter: PlatFormHotAdapter =
                    PlatFormHotAdapter(hotData, R.layout.adapter_main_hot_rem_item)
                rcvHot?.setAdapter(platFormPortraitAdapter)
                // The container and the list are toggled together through the holder, based on
                // whether any hot entries exist.
                if (hotData.size > 0) {
                    helper.setVisible(R.id.portraitParent, true)
                    helper.setVisible(R.id.rcvHot, true)
                } else {
                    helper.setVisible(R.id.portraitParent, false)
                    helper.setVisible(R.id.rcvHot, false)
                }






                // The more button routes a fixed address through analysisUrl, with no login check.
                tvHotCheckMore?.clickWithTrigger {
                    ArouterTurn.getAppService()

                        .analysisUrl(mContext, "https://m.exam-portal.example/seniorh5/hot")
                }


            }

            7 -> {
                // All view binding for this section happens inside HomeJsonUtils.setConsultData,
                // which receives the holder, the parsed categories and the context.
                var dataList: ArrayList<ExamNoticesCategoryBean> =
                    HomeJsonUtils.getInstance().getExamNoticesInformationBean(item)
                HomeJsonUtils.getInstance().setConsultData(helper, dataList, context)
            }
            8 -> {
                val landSpaceAds: ArrayList<HomeBannerBean> =
                    HomeJsonUtils.getInstance().getLandSpaceAds(item)
                val imLeftLandscape: ImageView? = helper.getView(R.id.im_left_landscape)
                val imRightLandscape: ImageView? = helper.getView(R.id.im_right_landscape)
                val landscapeParent: LinearLayout? = helper.getView(R.id.landscapeParent)
                // Up to two landscape ads are shown; entries after the second are ignored.
                if (landSpaceAds.size >= 1) {
                    // The left tile needs a non-null ad entity. When it is null, this bind neither
                    // records an impression nor changes the parent's visibility, so the parent
                    // keeps its previous state.
                    if (landSpaceAds.get(0).advertEntity != null) {
                        PlatFormSensorUtils.getInstance()
                            .handleAdImpressionBuriedPoint(landSpaceAds.get(0).advertEntity!!)
                        landscapeParent?.setVisibility(View.VISIBLE)
                        // The image and click are wired only when the entity's aieList has
                        // entries; the image comes from the first element's s field.
                        if ((landSpaceAds.get(0).advertEntity?.aieList?.size ?: 0) > 0) {
                            imLeftLandscape?.let {
                                it.loadGranularRoundedCornersImage(
                                    landSpaceAds.get(0).advertEntity!!.aieList!!.get(0).s,
                                    36F,
                                    36F,
                                    36F,
                                    36F
                                )

                            }
                            // The click hands the whole banner bean to
                            // HomeSensorUtils.bannerClick, with no login check here.
                            imLeftLandscape?.clickWithTrigger {
                                HomeSensorUtils.getInstance().bannerClick(
                                    mContext, landSpaceAds.get(0)
                                )
                            }
                        }

                    }

                    // The right tile is hidden first and shown again only when a second ad with a
                    // non-null entity exists, so a recycled view starts from a known state.
                    imRightLandscape?.setVisibility(View.GONE)
                    if (landSpaceAds.size >= 2) {
                        if (landSpaceAds.get(1).advertEntity != null) {
                            PlatFormSensorUtils.getInstance()
                                .handleAdImpressionBuriedPoint(landSpaceAds.get(1).advertEntity!!)
                            imRightLandscape?.setVisibility(View.VISIBLE)
                            if ((landSpaceAds.get(1).advertEntity?.aieList?.size ?: 0) > 0) {
                                imRightLandscape?.let {
                                    it.loadGranularRoundedCornersImage(
                                        landSpaceAds.get(1).advertEntity!!.aieList!!.get(0).s,
                                        36F,
                                        36F,
                                        36F,
                                        36F
                                    )

                                }


                                imRightLandscape?.clickWithTrigger {
                                    HomeSensorUtils.getInstance().bannerClick(
                                        mContext, landSpaceAds.get(1)
                                    )
                                }

                            }
                        }


                    }
                } else {
                    landscapeParent?.setVisibility(View.GONE)
                }
            }
            9 -> {
                // Portrait ads reuse the hot list item layout, but are bound through
                // PlatFormPortraitAdapter.
                val portraitData: ArrayList<HomeBannerBean> =
                    HomeJsonUtils.getInstance().getPortraitAds(item)
                val rvPortrait: RecyclerView? = helper.getView(R.id.rvPortrait)
                val tvCheckMore: TextView? = helper.getView(R.id.tvCheckMore)
                rvPortrait?.setLayoutManager(LinearLayoutManager(context))
                val platFormPortraitAdapter: PlatFormPortraitAdapter =
                    PlatFormPortraitAdapter(portraitData, R.layout.adapter_main_hot_rem_item)
                rvPortrait?.setAdapter(platFormPortraitAdapter)
                if (portraitData.size > 0) {
                    helper.setVisible(R.id.rvPortrait, true)
                    helper.setVisible(R.id.portraitParent, true)
                } else {
                    helper.setVisible(R.id.rvPortrait, false)
                    helper.setVisible(R.id.portraitParent, false)
                }
                tvCheckMore?.clickWithTrigger {

                }
            }

            10 -> {
                val avfBc: AdapterViewFlipper? = helper.getView(R.id.avf_bc)
                // When newsData is null, brodcastAdapter is null, so the flipper's adapter is
                // cleared rather than left on an older list.
                val nowsData: ArrayList<NewBean>? = item.newsData
                var brodcastAdapter = nowsData?.let {

                    BroadCastFlipperAdapter(mContext, it)

                }
                avfBc?.adapter = brodcastAdapter
                // Module exposure is reported on every bind of this row.
                HomeSensorUtils.getInstance().handleModuleExposure("首页", "院校资讯");

            }

            11 -> {
                val dataList = HomeJsonUtils.getInstance().getMicroCourseList(item)
                val rvMicroCourse: RecyclerView? = helper.getView(R.id.rv_micro_course)
                // Horizontal, non-reversed layout for the course cards.
                rvMicroCourse?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
                var platMicroCourseAdapter = PlatFormMicroCourseAdapter(dataList, R.layout.item_micro_course)
                rvMicroCourse?.setAdapter(platMicroCourseAdapter)
                val tvCheckMore: TextView? = helper.getView(R.id.tv_course_more)
                // A signed-out user gets a no-login dialog instead of the login screen. A
                // signed-in user has the click recorded and MicroCourseActivity started from the
                // adapter's context.
                tvCheckMore?.clickWithTrigger {
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.getLoginService().showNoLoginDialog(
                            mContext,
                            mContext.getString(R.string.user_center_nologin_string)
                        )
                    } else {
                        HomeSensorUtils.getInstance().handleModuleClick("首页", "微课-查看更多");
                        val intent = Intent(context, MicroCourseActivity::class.java)
                        context.startActivity(intent)
                    }
                }
                HomeSensorUtils.getInstance().handleModuleExposure("首页", "微课");

            }

            12 -> {
                val dataList = HomeJsonUtils.getInstance().getSeniorExperienceList(item)
                val rvSeniorExperience: ViewPager2? = helper.getView(R.id.rv_senior_experience)
                val magicIndicator : MagicIndicator? = helper.getView(R.id.magic_indicator)
                // The indicator is shown only when there is more than one page; INVISIBLE keeps
                // its space so the layout does not shift.
                if(dataList.size>1){
                    magicIndicator?.visibility=View.VISIBLE
                }else{
                    magicIndicator?.visibility=View.INVISIBLE
                }
                // A new navigator is built on each bind, with one circle per page, and tapping a
                // circle moves the pager to that index.
                val circleNavigator = CircleNavigator(context)
                circleNavigator.circleCount = dataList.size
                circleNavigator.circleColor = Color.parseColor("#ff01a7fd")
                circleNavigator.setCircleClickListener(CircleNavigator.OnCircleClickListener { index -> rvSeniorExperience?.setCurrentItem(index) })
                magicIndicator?.navigator = circleNavigator
                (rvSeniorExperience?.tag as? ViewPager2.OnPageChangeCallback)?.let {
                    rvSeniorExperience?.unregisterOnPageChangeCallback(it)
                }
                // Forwards every pager event to whatever navigator the indicator holds when the
                // event fires, which is the one set by the latest bind.
                val pageCallback = object : ViewPager2.OnPageChangeCallback() {

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                        magicIndicator?.navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        magicIndicator?.navigator?.onPageSelected(position);
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        magicIndicator?.navigator?.onPageScrollStateChanged(state);
                    }

                }
                rvSeniorExperience?.registerOnPageChangeCallback(pageCallback)
                rvSeniorExperience?.tag = pageCallback

                // The adapter is set after the callback is registered, so the indicator receives
                // page events from the start.
                var platFormSeniorExperienceAdapter = PlatFormSeniorExperienceAdapter(context, dataList)
                rvSeniorExperience?.setAdapter(platFormSeniorExperienceAdapter)

                val tvCheckMore: TextView? = helper.getView(R.id.tv_senior_more)
                // Signed out shows the no-login dialog; signed in records the click and opens the
                // elder home screen with four empty strings and "0".
                tvCheckMore?.clickWithTrigger {
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        ArouterTurn.getLoginService().showNoLoginDialog(
                            mContext,
                            mContext.getString(R.string.user_center_nologin_string)
                        )
                    } else {
                        HomeSensorUtils.getInstance().handleModuleClick("首页", "学长经验-查看更多");
                        ArouterTurn.gotoElderHomeMainActivity("", "", "", "", "0")
                    }
                }
                HomeSensorUtils.getInstance().handleModuleExposure("首页", "学长经验");
            }

            13 -> {
                val todayLiveData = HomeJsonUtils.getInstance().getTodayLive(item)
                // Overwrites the adapter-wide videoView with this row's view; playVideo, setVolume
                // and the onActivity methods all act on it afterwards.
                videoView = helper.getView(R.id.head_video_view)

                val pageViewManager = videoView
                pageViewManager?.listener = (object : HeadVideoView.VideoHiddenListener {
                    // Hiding clears the expand flag and inserts HomeConfigs.bannerBean at index 1
                    // when the list is non-empty and a bean is stored; for example, rows [live, A,
                    // B] become [live, banner, A, B].
                    override fun onHide() {
                        HomeConfigs.todayLiveExpand = false
                        if (getData() != null && getData().size > 0) {
                            if (HomeConfigs.bannerBean != null) {
                                data.add(1, HomeConfigs.bannerBean!!)
                                notifyItemInserted(1)
                            }
                        }

                    }

                    // Showing sets the expand flag and removes whatever row sits at index 1 when
                    // there are at least two rows, reversing the insert in onHide. It then asks
                    // the rows from index 1 on to rebind so their positions refresh.
                    override fun onShow() {
                        HomeConfigs.todayLiveExpand = true
                        if (getData() != null && getData().size > 1) {
                            data.removeAt(1)
                            notifyItemRemoved(1)
                            notifyItemRangeChanged(1, itemCount)
                        }
                    }

                    override fun onClick() {
                        // Current time in seconds, matching start_time and end_time. The jump
                        // happens only strictly inside the window: with start 1000 and end 2000, a
                        // time of 1500 jumps, while 2000 shows the toast.
                        val currentTimeMillis = System.currentTimeMillis() / 1000
                        if (todayLiveData.start_time < currentTimeMillis && currentTimeMillis < todayLiveData.end_time) {
                            HomeSensorUtils.getInstance().handleModuleClick("首页", "视频公开课入口")
                            CommonUtils.getInstance().jumpCourseLive(
                                context,
                                "" + todayLiveData.class_id
                            )
                        } else {
                            ToastUtil.getInstance().showTextToast(context, "直播已经结束")
                        }
                    }
                })
                // An empty teacher_video hides the view and clears all three fields, so playVideo
                // and onActivityResume later see an empty URL and do nothing.
                if (todayLiveData.teacher_video == "") {
                    videoView?.setVisibility(View.GONE)
                    videoUrl = ""
                    title = ""
                    subject = ""
                } else {
                    videoView?.setVisibility(View.VISIBLE)
                    subject = todayLiveData.subject_cn
                    title = todayLiveData.title
                    videoUrl = todayLiveData.teacher_video
                    // When the section is expanded the video plays at once; otherwise only its
                    // info is updated. showOrHide is called in both cases.
                    if (HomeConfigs.todayLiveExpand) {
                        videoView?.playVideoByUrl(subject, title, videoUrl)
                        videoView?.showOrHide()
                    } else {
                        videoView?.updateInfo(subject, title, videoUrl)
                        videoView?.showOrHide()
                    }
                }
                HomeSensorUtils.getInstance().handleModuleExposure("首页", "视频公开课");

            }
            14 -> {
                // The whole branch is wrapped, so any exception while binding is printed and the
                // section keeps whatever was set before it was thrown.
                try {

                    val clHead: ConstraintLayout? = helper.getView(R.id.cl_head)
                    val tvCategory: TextView? = helper.getView(R.id.tvCategory)
                    val clTop: ConstraintLayout? = helper.getView(R.id.cl_top)
                    val clBottom: ConstraintLayout? = helper.getView(R.id.cl_bottom)
                    val tvTitle1: TextView? = helper.getView(R.id.tv_title1)
                    val tvTitle2: TextView? = helper.getView(R.id.tv_title2)
                    val tvDetails1: TextView? = helper.getView(R.id.tv_details1)
                    val tvDetails2: TextView? = helper.getView(R.id.tv_details2)
                    val ivIcon1: ImageView? = helper.getView(R.id.iv_icon1)
                    val ivIcon2: ImageView? = helper.getView(R.id.iv_icon2)
                    val latestMore: TextView? = helper.getView(R.id.latest_more)
                    val latestInfo = HomeJsonUtils.getInstance().getLatestInfo(item)

                    tvCategory?.setText(latestInfo.title)
                    // No news hides all three blocks; one shows head and top; two shows all three.
                    // The else branch hides everything for any other count, so three entries also
                    // hide the section.
                    if (latestInfo.news.isEmpty()) {
                        clHead?.setVisibility(View.GONE)
                        clTop?.setVisibility(View.GONE)
                        clBottom?.setVisibility(View.GONE)
                    } else {
                        when (latestInfo.news.size) {
                            1 -> {
                                clHead?.setVisibility(View.VISIBLE);
                                clTop?.setVisibility(View.VISIBLE);
                                clBottom?.setVisibility(View.GONE);

                                val logoUrl = latestInfo.news[0].school_logo
                                // The school logo is used when it is non-empty; otherwise the
                                // circle image falls back to the cover.
                                if (!TextUtils.isEmpty(logoUrl)) {
                                    logoUrl?.let { ivIcon1?.loadImageCircle(it) }
                                } else {
                                    ivIcon1?.loadImageCircle(latestInfo.news[0].cover)
                                }

                                tvTitle1?.setText(latestInfo.news[0].second_category_cn)
                                tvDetails1?.setText(latestInfo.news[0].title)

                                // With a single entry, the top row routes its jump URL without a
                                // login check.
                                clTop?.clickWithTrigger {
                                    ArouterTurn.getAppService()
                                        .analysisUrl(mContext, latestInfo.news[0].jump_url)
                                }
                            }
                            2 -> {
                                val logoUrl1 = latestInfo.news[0].school_logo
                                if (!TextUtils.isEmpty(logoUrl1)) {
                                  ivIcon1?.loadImageCircle(logoUrl1)
                              } else {
                                  ivIcon1?.loadImageCircle(latestInfo.news[0].cover)
                              }

                                tvTitle1?.setText(latestInfo.news[0].second_category_cn)
                                tvDetails1?.setText(latestInfo.news[0].title)
                                tvTitle2?.setText(latestInfo.news[1].second_category_cn)
                                tvDetails2?.setText(latestInfo.news[1].title)
                                val logoUrl2 = latestInfo.news[1].school_logo
                                if (!TextUtils.isEmpty(logoUrl2)) {
                                    ivIcon2?.loadImageCircle(logoUrl2)
                                } else {
                                    ivIcon2?.loadImageCircle(latestInfo.news[1].cover)
                                }
                                clHead?.setVisibility(View.VISIBLE);
                                clTop?.setVisibility(View.VISIBLE);
                                clBottom?.setVisibility(View.VISIBLE);

                                // With two entries, each row checks login and then routes its jump
                                // URL and records a click tagged with that entry's uuid.
                                clTop?.clickWithTrigger {
                                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                                        ArouterTurn.goToLogin(false)
                                    } else {
                                        ArouterTurn.getAppService()
                                            .analysisUrl(mContext, latestInfo.news[0].jump_url)
                                        HomeSensorUtils.getInstance()
                                            .handleModuleClick("首页", "最新资讯-" + latestInfo.news[0].uuid)
                                    }
                                }
                                clBottom?.clickWithTrigger {
                                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                                        ArouterTurn.goToLogin(false)
                                    } else {
                                        ArouterTurn.getAppService()
                                            .analysisUrl(mContext, latestInfo.news[1].jump_url)
                                        HomeSensorUtils.getInstance()
                                            .handleModuleClick("首页", "最新资讯-" + latestInfo.news[1].uuid)
                                    }

                                }
                            }
                            else -> {
                                clHead?.setVisibility(View.GONE)
                                clTop?.setVisibility(View.GONE)
                                clBottom?.setVisibility(View.GONE)
                            }
                        }
                    }
                    // The more button checks login, then opens the research screen and records the
                    // click.
                    latestMore?.clickWithTrigger {
                        if (!ArouterTurn.getLoginService().isUserLogin()) {
                            ArouterTurn.goToLogin(false)
                        } else {
                            ArouterTurn.goToResearchActivityByHome()
                            //最新资讯-查看更多
                            HomeSensorUtils.getInstance()
                                .handleModuleClick("首页", "最新资讯-查看更多")
                        }

                    }

                    HomeSensorUtils.getInstance().handleModuleExposure("首页", "最新资讯")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            15 -> {
                try {
                    // Same flow as type 1, but on HomeKingKongPositionView3 with its own listener
                    // type.
                    val kingKong: ArrayList<KingKongPositionBean> =
                        HomeJsonUtils.getInstance().getKingKong(item)
                    val rlKingkong: HomeKingKongPositionView3 =
                        helper.getView<View>(R.id.rl_kingkong) as HomeKingKongPositionView3
                    rlKingkong.setDataList("1", kingKong,
                        object : NewKingKongPositionClickListener {
                            override fun positionClickListener(
                                context: Context,
                                position: Int,
                                item: KingKongPositionBean
                            ) {


                                if (!ArouterTurn.getLoginService().isUserLogin()) {
                                    ArouterTurn.goToLogin(false)
                                } else {

                                    HomeSensorUtils.getInstance().handletopNavgClick(
                                        position + 1,
                                        "0",
                                        item.id.toString(),
                                        item.jump_url,
                                        item.king_name
                                    )

                                    // Jump URLs containing this path get "&token=" and the login
                                    // service's access token appended before routing; all others
                                    // are routed unchanged.
                                    if (item.jump_url.contains("pages/school/view/index/index")){
                                        var path =
                                            item.jump_url + "&token=" + ArouterTurn.getLoginService().talAccToken;

                                        // the token is left out of the log
                                        Log.i("问题定位","path="+item.jump_url);

                                        ArouterTurn.getAppService()
                                            .analysisUrl(context, path)
                                    }else{
                                        ArouterTurn.getAppService()
                                            .analysisUrl(context, item.jump_url)
                                    }



                                }


                            }
                        }, "")
                    if (kingKong.size > 0) {
                        rlKingkong.setVisibility(View.VISIBLE)
                    } else {
                        rlKingkong.setVisibility(View.GONE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Records the flag for future type 0 binds and forwards it at once to the last bound banner,
     * if there is one.
     */
    fun setVisible(visible: Boolean) {
        mVisibility = visible;
        bannerAd?.setIsInVisibility(visible)
        bannerAd?.setIsInVisibility1(mVisibility)
    }

    /**
     * Filled by the type 13 bind and cleared when there is no teacher video; an empty videoUrl is
     * what stops playVideo and onActivityResume.
     */
    private var videoUrl = ""
    private var title = ""
    private var subject = ""
    /**
     * Does nothing unless checkTreatyValid passes and a URL is stored. It plays only when the home
     * page, inner page and expand flags are all true; otherwise it pauses. For example, a
     * collapsed section pauses even while the home page is showing.
     */
    fun playVideo() {
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            if(!TextUtils.isEmpty(videoUrl)){
                Log.i(
                    "videossss",
                    " homePageShowed =" + Configs.homePageShowed + " homeInnerPageShowed =" + HomeConfigs.homeInnerPageShowed + " todayLiveExpand =" + HomeConfigs.todayLiveExpand
                )
                if (Configs.homePageShowed && HomeConfigs.homeInnerPageShowed && HomeConfigs.todayLiveExpand) {
                    videoView?.playVideoByUrl(
                        subject,
                        title,
                        videoUrl
                    )
                } else {
                    videoView?.pauseVideo()
                }
            }

        }
    }


    /**
     * Forwarded to the header video only when checkTreatyValid passes; it does nothing before a
     * type 13 bind because videoView is null.
     */
    fun setVolume(volume: Int) {
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            videoView?.setVolume(volume)
        }
    }

    /**
     * Unlike pause, stop and destroy, resume also requires a stored video URL.
     */
    fun onActivityResume() {
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            if(videoUrl!=""){
                videoView?.onActivityResume()
            }
        }
    }

    /**
     * Forwarded whenever checkTreatyValid passes, whether or not a video URL is stored.
     */
    fun onActivityPause() {
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            videoView?.onActivityPause()
        }
    }

    /**
     * Same gate as pause: the treaty check only, with no URL check.
     */
    fun onActivityStop() {
        if (ArouterTurn.getLoginService().checkTreatyValid()) {

            videoView?.onActivityStop()
        }
    }

    /**
     * Same gate as pause and stop; it does nothing while videoView is still null.
     */
    fun onActivityDestroy() {
        if (ArouterTurn.getLoginService().checkTreatyValid()) {
            videoView?.onActivityDestroy()
        }
    }

}
