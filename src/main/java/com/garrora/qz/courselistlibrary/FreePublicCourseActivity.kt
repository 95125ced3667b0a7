/*
 * Shows a tabbed pager of free course lists, with one tab and one FreePublicCourseFragment per
 * label in what, and fetches the user's signed-up activity IDs into the application. onCreate
 * calls initView, which first starts that request and then builds, for each label, a CourseTabBean
 * and a fragment. It hands the fragments to the pager adapter, links the tab layout to the pager
 * and titles each tab from typeList. Selecting a page stores currentPosition and reports the
 * chosen label with pageCategory for tracking. The request result is kept only when the status is
 * "200" and the list is non-null.
 */
package com.garrora.qz.courselistlibrary

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.google.android.material.tabs.TabLayout
import com.daldaza.BaseApplication
import com.garrora.qz.courselistlibrary.adapter.PagerFragmentAdapter
import com.garrora.qz.courselistlibrary.bean.CourseTabBean
import com.garrora.qz.courselistlibrary.fragment.FreePublicCourseFragment
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

import kotlinx.android.synthetic.main.activity_free_public.*

/**
 * 0元公开课
 */
class FreePublicCourseActivity : AppCompatActivity() {
    // Assigned in initView and null until then.
    private var courseMainPagerAdapter: PagerFragmentAdapter? = null

    /** 当前选中的位置 */
    private var currentPosition = 0

    /** 训练营的分类的字段 */
    private val typeList = ArrayList<CourseTabBean>()

    /** 训练营的分类的字段 */
    var what = arrayOf("全部")

    /** 分类的fragments */
    private val fragmentList = ArrayList<Fragment>(what.size)

    /** 记录神策使用的 */
    private val pageCategory = "14"


    // The layout must be set before initView, which reads the synthetic views vpContent, tabLayout
    // and ivBack.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_public)
        initView()
    }

    /**
     * 初始化布局
     */
    fun initView(){

        // Starts the request before the tabs are built; its callback never touches the views, so
        // this order does not matter to the UI.
        getActivityList()

        //训练营的分类的字段
        what.forEachIndexed {index, s ->
            val courseTabBean = CourseTabBean()
            // id is the zero-based label index, for example 0 for "全部".
            courseTabBean.id = index
            courseTabBean.name = s
            typeList.add(courseTabBean)

            // The fragment gets a one-based index, so "全部" at index 0 is passed as 1.
            val freeCourseFragment = FreePublicCourseFragment.newInstance(index + 1,s)
            fragmentList.add(freeCourseFragment)
        }

        //fragment
        courseMainPagerAdapter = PagerFragmentAdapter(supportFragmentManager, fragmentList)
        vpContent.adapter = courseMainPagerAdapter
        // From here the tab layout creates one tab per adapter page, which lets the loop below
        // address tabs by typeList positions.
        tabLayout.setupWithViewPager(vpContent, false)
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)

        //初始化小标题的布局
        for (i in 0 until typeList.size) {
            // getTabAt(i)!! holds only while typeList and fragmentList have the same size; both
            // are built from what in the same loop.
            tabLayout.setTitle(tabLayout.getTabAt(i)!!, typeList[i].name)
        }
        // Keeps up to three pages on each side of the current one alive, instead of recreating
        // them on each swipe.
        vpContent.setOffscreenPageLimit(3)
        //viewPage滑动的监听事件
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // position also indexes what for the tracking call. This works because the pages
                // were created in the order of what.
                currentPosition = position
                //埋点：分类选择事件
                CourseListSensorUtils.getInstance().handleAllFreeSelectionClickBuriedPoint(pageCategory,what[position])
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }
        })

        ivBack.setOnClickListener{
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // Built once, when the activity object is created, by appending the path to the
    // ADConfigs.Group_ONLINE base.
    var activityListUrl = ADConfigs.Group_ONLINE + "hd/api/qingzhou/activity/user-activity-ids"
    fun getActivityList() {
        val params = RequestParams().addParam("tenant", "3")

        //请求已报名活动列表
        KotlinOkHttpUtils.getInstance()
                .getRequestSupport(
                        activityListUrl, BaseApplication.getContext(),
                        object: HttpResponseCallbackQz<BaseResponseResult<ArrayList<String?>?>?>{
                            override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<String?>?>?) {
                                // Any other status or a null response leaves the application's
                                // activity list untouched, and nothing is logged.
                                if (httpResponse?.status == "200") {
                                    if (httpResponse.result != null) {
                                        // The non-null list, whose entries may themselves be null,
                                        // is passed to BaseApplication.setActivityList.
                                        BaseApplication.setActivityList(httpResponse.result!!)
                                        Log.i("问题定位","获取已报名活动列表: ${httpResponse.result}")
                                    } else {
                                        Log.i("问题定位","获取已报名活动列表失败")
                                    }
                                }
                            }

                            // This is left empty, so a failed request gives no feedback on this
                            // screen, and the connection status below is ignored as well.
                            override fun onRequestFailed(string: String) {
                            }

                            override fun networkConnectedStatus(isConnect: Boolean) {
                            }
                        }, true, requestParams = params
                )
    }
}
