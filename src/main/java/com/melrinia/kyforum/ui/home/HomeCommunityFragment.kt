/*
 * Shows the forum community home screen: a collapsing app bar holding a carousel of ad banners
 * with dot indicators, above a tab strip and a pager of child pages. initOthers asks the view
 * model for banner data and observes it. Each update refills listBanner, and the carousel images,
 * the indicator adapter and the click handler all read that one list. setIndicator uses
 * mIndicatorAdapter, which initBannerView assigns from initView, so that setup must happen before
 * the first banner update arrives.
 */
package com.melrinia.kyforum.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.github.mikephil.charting.utils.Utils
import com.google.android.material.appbar.AppBarLayout
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyforum.R
import com.melrinia.kyforum.bean.HomeBanner
import com.melrinia.kyforum.ui.adapter.BannerIndicatorAdapter
import com.melrinia.kyforum.ui.adapter.CommunityFragmentPagerAdapter
import com.melrinia.kyforum.viewModel.HomeCommunityFragmentViewModel
import com.lw.banner.Banner
import com.lw.banner.ImageLoaderInterface
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.Utility
import com.daldaza.widget.PagerSlidingTabStrip

class HomeCommunityFragment : KyBaseFragment() {
    private val systemStatusBarHeight = Utility.getSystemStatusBarHeight()
    private var viewModel: HomeCommunityFragmentViewModel? = null
    /**
     * Passed to BannerIndicatorAdapter, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private val listBanner = mutableListOf<HomeBanner>()
    /**
     * Assigned in initBannerView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mIndicatorAdapter: BannerIndicatorAdapter

    override fun setView(
        inflater: LayoutInflater?,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_community_home, container, false)
    }

    override fun initOthers() {
        viewModel = ViewModelProviders.of(this).get(HomeCommunityFragmentViewModel::class.java)
        // Several banner slot keys go in one comma-separated request.
        viewModel?.getClassroomAD("kaoyanandroid_community_index_banner,kaoyanandroid_community_index_banner2,kaoyanandroid_community_index_banner3,kaoyanandroid_community_index_banner4") //请求接口
        viewModel?.classroomHomeBanner?.observe(
            this,
            Observer {
                // Clearing before refilling makes a repeat emission replace the banners instead of
                // appending. A null emission leaves the list empty and hides the banner block.
                if (listBanner.isNotEmpty()){
                    listBanner.clear()
                }
                if (it!=null){
                    listBanner.addAll(it)
                }
                if (listBanner.size>0){
                    // The carousel starts at page 0, so the first dot is selected before the
                    // images are set.
                    setIndicator(0)
                    requireView().findViewById<RelativeLayout>(R.id.rlBanner).visibility = View.VISIBLE
                    // URLs keep the list order, so carousel position i matches listBanner[i] in
                    // the indicator and in the click handler.
                    val imageUrls = mutableListOf<String?>()
                    for (item in 0 until listBanner.size){
                        imageUrls.add(listBanner[item].bannerUrl)
                    }
                    requireView().findViewById<Banner>(R.id.banner).setImages(imageUrls).isAutoPlay(true)
                    // Calling init again applies the new image list to the already configured
                    // banner.
                    requireView().findViewById<Banner>(R.id.banner).init()
                } else{
                    requireView().findViewById<RelativeLayout>(R.id.rlBanner).visibility = View.GONE
                }
            }
        )
    }

    override fun setListener() {
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, i -> //  i代表的就是偏移量
                val total = (layout?.height ?: 0).toFloat()
                val up = (total + i).toFloat()
                val ratio = 1 - up / total
                val statusbarHeight = systemStatusBarHeight
                val params = requireView().findViewById<Space>(R.id.space).layoutParams
                // Grows from 0 when the bar is expanded to the full status bar height when it is
                // collapsed.
                val height = (statusbarHeight * ratio).toInt()
                params.height = height
                // Assigning layoutParams back requests a new layout, which changing the height
                // field alone does not do.
                requireView().findViewById<Space>(R.id.space).layoutParams = params
            })
    }

    override fun initView() {
        requireView().findViewById<ViewPager>(R.id.cvpContent).overScrollMode = View.OVER_SCROLL_NEVER
        requireView().findViewById<PagerSlidingTabStrip>(R.id.pstTitle).overScrollMode = View.OVER_SCROLL_NEVER
        val mAdapter = CommunityFragmentPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.cvpContent).adapter = mAdapter
        requireView().findViewById<PagerSlidingTabStrip>(R.id.pstTitle).setViewPager(
            requireView().findViewById<ViewPager>(
                R.id.cvpContent
            )
        )

        // 处理statusbar
        val params = requireView().findViewById<Space>(R.id.space).layoutParams
        // Starting height is the status bar height minus 8dp. Example: a 72px status bar at
        // density 3 gives 72 - 24 = 48px.
        params.height = systemStatusBarHeight - Utils.convertDpToPixel(8f).toInt()
        val paramsTop = requireView().findViewById<Space>(R.id.spaceTop).layoutParams
        // The top spacer reserves the full status bar height.
        paramsTop.height = systemStatusBarHeight

        initBannerView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Runs only when this page becomes visible to the user.
            Utility.setLightStatusBar(activity, true)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sets the inherited title field from the forum title string.
        titleStrValue = getString(R.string.forum_activity_title_string)
    }

    private fun initBannerView() {



        // Wraps the same listBanner instance, so the isSelect flags that setIndicator changes
        // appear after notifyDataSetChanged.
        mIndicatorAdapter = BannerIndicatorAdapter(R.layout.item_classroom_banner_indicator, listBanner)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rvIndicator).layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.rvIndicator).adapter = mIndicatorAdapter
        requireView().findViewById<Banner>(R.id.banner).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each newly selected page moves the highlighted dot to match.
            override fun onPageSelected(position: Int) {
                setIndicator(position)
            }
        })
        requireView().findViewById<Banner>(R.id.banner)
            .setImageLoader(object : ImageLoaderInterface<ImageView> {
                override fun createImageView(context: Context): ImageView {
                    return ImageView(context)
                }

                override fun displayImage(context: Context, path: Any, imageView: ImageView) {
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    // A placeholder shows while the image loads, and corners are rounded by 12.
                    val options = RequestOptions().placeholder(R.mipmap.image_placeholder_320).transform(RoundedCorners(12))
                    // The cast works because setImages receives a list of String URLs.
                    imageView.loadImageRequestOptions(path as String, options)
                }


            })
            .setPageTransformer(true, object : ViewPager.PageTransformer {
                override fun transformPage(view: View, y: Float) {
                    // Pages more than one width from centre stay at 0.9 height, and pages in
                    // between scale linearly. Example: y = -0.5 or 0.5 gives 0.95, and y = 0 gives
                    // 1.0.
                    if (y < -1) view.scaleY = 0.9f else if (y < 0) view.scaleY =
                        1 + .1f * y else if (y < 1) view.scaleY = 1 - .1f * y else view.scaleY =
                        0.9f
                }
            })
            .setOnItemClickListener { position ->
                if (listBanner.size > 0) {
                    // The position indexes listBanner directly, relying on the image list having
                    // the same order.
                    val bean = listBanner[position]
                    try {
                        // The click is reported before navigating. Any exception from reporting or
                        // navigation is caught and printed, so a bad entry does not crash the
                        // screen.
                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(
                            activity, bean.advertEntity?.id
                        )
                        // showType "3" sends data_id to the app service's URL handling; every
                        // other type opens it in the web view.
                        if ("3" == bean.advertEntity.showType) {
                            val appService =
                                ArouterTurn.getAppService()
                            appService.analysisUrl(activity, bean.advertEntity.data_id)
                        } else {
                            ArouterTurn.gotoQzWebViewActivity(activity, bean.advertEntity.data_id)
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
    }

    /**
     * Clears every flag and then sets exactly one. A position at or past the end falls back to the
     * first item; for example, size 3 and position 5 select index 0. An empty list selects nothing
     * but still refreshes the adapter.
     */
    fun setIndicator(position: Int) {
        for (item in listBanner.indices) {
            listBanner[item].isSelect = false
        }
        if (position >= listBanner.size) {
            if (listBanner.size > 0) listBanner[0].isSelect = true
        } else {
            listBanner[position].isSelect = true
        }
        mIndicatorAdapter.notifyDataSetChanged()
    }

    /**
     * Declared inside the fragment, so only this class can use it. Glide.with(view) ties the
     * request to that view.
     */
    fun ImageView.loadImageRequestOptions(uri: String?, requestOptions: RequestOptions) {
        Glide.with(this@loadImageRequestOptions)
            .load(uri)
            .apply(requestOptions)
            .into(this@loadImageRequestOptions)
    }
}
