/*
 * Shows notices for one channel as tabbed pages, with a banner only for the "ky_examination"
 * channel. initViews reads the intent extras and asks the view model for the tag list and, for
 * that channel, the banner data. initOthers then observes three LiveData streams. They store the
 * category id, build the pager and tabs from the child tags, and show or hide the banner.
 * initOthers uses the viewModel set in initViews, so it depends on initViews running first. Pages
 * get this activity as ClickNoticeCallback so they can collapse the app bar.
 */
package com.example.qzplatformuni.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.example.qzplatformbase.view.AdvertiseBannerView
import com.example.qzplatformbase.view.TabLayoutCustom
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.ExamNoticesFragmentPagerAdapter
import com.example.qzplatformuni.interfaces.ClickNoticeCallback
import com.example.qzplatformuni.viewmodel.ExamNoticesViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity

class ExamNoticesActivity : KyBaseActivity(), ClickNoticeCallback {
    private var categoryId = ""
    private var alias = ""
    /**
     * Defaults to "0" and is compared with each tag's id as a string to choose the first tab
     * shown.
     */
    private var secondCategoryId = "0"
    private var collegeId = ""
    private var thirdMajorId = ""
    private lateinit var viewModel: ExamNoticesViewModel
    private var titleString = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_exam_notices
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvRightTitle).visibility = View.GONE
        alias = intent.getStringExtra("alias") ?: ""
        secondCategoryId = intent.getStringExtra("secondCategoryId") ?: "0"
        collegeId = intent.getStringExtra("collegeId") ?: ""
        thirdMajorId = intent.getStringExtra("thirdMajorId") ?: ""
        viewModel = ViewModelProvider(this).get(ExamNoticesViewModel::class.java)
        // The request starts before initOthers attaches observers; LiveData hands the latest value
        // to an observer when it attaches, so an early result still reaches it.
        viewModel.getTagInformationData(alias)
        //考研须知 轮播图
        if (alias == "ky_examination") {
            findViewById<AdvertiseBannerView>(R.id.abvContent).visibility = View.VISIBLE
            titleString = "考研须知"
            // Three comma-joined keys, one for each banner slot.
            viewModel.getAdvertisingData("kaoyannew_examinformation_index_FlashPic1,kaoyannew_examinformation_index_FlashPic2,kaoyannew_examinformation_index_FlashPic3")
        } else if (alias == "ky_consultation") {
            titleString = "院校资讯"
            findViewById<AdvertiseBannerView>(R.id.abvContent).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvMiddleTitle).text = titleString
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
    }

    override fun initOthers() {
        viewModel.categoryIdData.observe(this, Observer {
            // Empty or null values are ignored, so an earlier non-empty id is kept.
            if (!it.isNullOrEmpty()) {
                categoryId = it
            }
        })
        viewModel.childTagList.observe(this, androidx.lifecycle.Observer {
            if (!it.isNullOrEmpty()) {
                // The adapter takes categoryId as it stands now. A value that arrives on
                // categoryIdData later does not reach pages already built.
                val adapter = ExamNoticesFragmentPagerAdapter(alias, categoryId, titleString, collegeId, thirdMajorId, secondCategoryId, supportFragmentManager, it, this)
                findViewById<ViewPager>(R.id.vpContent).adapter = adapter
                findViewById<TabLayoutCustom>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.vpContent), false)
                findViewById<TabLayoutCustom>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
                for (i in 0 until it.size) {
                    val bean = it[i]
                    // setTitle replaces each tab's text with the tag name; getTabAt(i)!! relies on
                    // setupWithViewPager having made one tab per tag.
                    findViewById<TabLayoutCustom>(R.id.tabLayout).setTitle(findViewById<TabLayoutCustom>(R.id.tabLayout).getTabAt(i)!!, bean.tag_name)
                }
                // 根据二级id定位ViewPager的当前条目
                for ((i, bean) in it.withIndex()) {
                    // Example: secondCategoryId "12" and the tag at index 3 has id 12, so page 3
                    // is shown. The first match wins. With no match the pager stays on page 0.
                    if (secondCategoryId == bean.id.toString()) {
                        findViewById<ViewPager>(R.id.vpContent).currentItem = i
                        return@Observer
                    }
                }
            }
        })
        // 轮播图
        viewModel.advertDataList.observe(this, androidx.lifecycle.Observer {
            // A null or empty list hides the banner, even for the examination channel.
            if (it.isNullOrEmpty()) {
                findViewById<AdvertiseBannerView>(R.id.abvContent).visibility = View.GONE
            } else {
                findViewById<AdvertiseBannerView>(R.id.abvContent).visibility = View.VISIBLE
                findViewById<AdvertiseBannerView>(R.id.abvContent).setDataList(it)
            }
        })
    }

    override fun onClick(v: View?) {

        // Taps that follow another too quickly are dropped.
        if (TimeUtil.isFastDoubleClick())
            return

        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
        }
    }

    override fun setUmengAnalyze(): String? {
        return titleString
    }

    override fun clickNoticeCallback() {
        // Called from the pages through ClickNoticeCallback to collapse the header.
        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false)
    }
}
