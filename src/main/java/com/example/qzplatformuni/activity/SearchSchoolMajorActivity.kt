/*
 * Hosts a two-tab pager, with a school list and a major list, under one search box that feeds
 * every query to both fragments. The fragments are created when the activity is built and handed
 * to the pager adapter in initOthers. A text change searches live and keeps the keyboard open,
 * while the search button either leaves the screen or runs a search that hides the keyboard.
 */
package com.example.qzplatformuni.activity

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.SchoolMajorListAdapter
import com.example.qzplatformuni.fragment.MajorListFragment
import com.example.qzplatformuni.fragment.SchoolListFragment
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.activity_school_major.*

class SearchSchoolMajorActivity: KyBaseActivity(), View.OnClickListener{

    private lateinit var fragments: ArrayList<Fragment>
    var schoolFragment = SchoolListFragment.newInstance()
    var majorFragment = MajorListFragment.newInstance()
    override fun onClick(v: View?) {

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun setLayoutId() = R.layout.activity_school_major

    override fun setUmengAnalyze(): String {
       return ""
    }

    override fun initViews() {
        search_view.setDefaultTipText(getString(R.string.school_search_tip))
        search_view.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text))
    }

    override fun initOthers() {
        fragments = ArrayList()
        fragments.add(schoolFragment)
        fragments.add(majorFragment)
        val titleList = ArrayList<String>()
        titleList.add("院校")
        titleList.add("专业")

        val viewPagerAdapter = SchoolMajorListAdapter(supportFragmentManager, fragments, titleList)
        vp_list.adapter = viewPagerAdapter
        // With two pages, a limit of 2 keeps both fragments alive, so the tab not shown still
        // receives each search.
        vp_list.setOffscreenPageLimit(2)
        pager_strip.setViewPager(vp_list)
        search_view.showSoftInput()
    }

    override fun initListener() {
        search_view.setContentTextChangeListener { searchWord ->
            if (TextUtils.isEmpty(searchWord)||searchWord.trim { it <= ' ' }.isEmpty()) {
                search_view.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text))
                l1Result.visibility = View.GONE
            } else {
                search_view.setDoSearchBtnText(getString(R.string.searchview_search_text))
                l1Result.visibility = View.VISIBLE
                doSearch(searchWord,true,false)
            }
        }
        search_view.setSearchClickListener { searchWord ->
            if (TextUtils.isEmpty(searchWord)||searchWord.trim { it <= ' ' }.isEmpty()||"取消" == search_view.mSearchBtn.text) {
                onBackPressed()
            } else {
                // Only inner spaces remain after the trim, so a query like "a b" is rejected with
                // a toast and not searched.
                if(searchWord.trim { it <= ' ' }.contains(" ")){
                    CustomToast.makeText(getString(R.string.doc_list_search_null_tip), 1000)

                } else {
                    SchoolMajorSensorUtils.getInstance().handleClick( "院校tab页", "搜索")
                    doSearch(searchWord,true,true)
                }

            }
        }

    }

    private fun doSearch(searchWord:String,isByClick: Boolean,autoCloseInput:Boolean){
        if(autoCloseInput){
            search_view.hideSoftInput()
        }
        // The query goes to both fragments so each tab shows matches for the same word.
        if(schoolFragment!=null&&majorFragment!=null){
            schoolFragment.search(searchWord)
            majorFragment.search(searchWord)
        }

    }
}
