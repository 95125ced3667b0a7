/*
 * Sets up the search screen: setLayoutId supplies its layout, initOthers sets the search view's
 * button label and default hint, and clicks are only passed to the analytics tracker.
 */
package com.example.qzplatformhome.activity

import android.view.View
import com.example.qzplatformhome.R
import com.melrinia.kywidgetlib.search.CustomSearchView
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 文件描述：平台首页的搜索页面
 */
class GlobalSearchActivityActivity : KyBaseActivity() {

    override fun initOthers() {
        // The button label comes from a string resource, while the hint on the next line is a
        // literal.
        findViewById<CustomSearchView>(R.id.mSearchView).setDoSearchBtnText(getString(com.example.qzplatformhome.R.string.searchview_canclesearch_text))
        findViewById<CustomSearchView>(R.id.mSearchView).setDefaultTipText("搜索考研帮内容")
    }

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initListener() {}

    override fun setLayoutId(): Int =
        com.example.qzplatformhome.R.layout.activity_global_search_activity

    override fun initViews() {}

    /**
     * An empty string is returned as the analytics page name.
     */
    override fun setUmengAnalyze(): String = ""

    /**
     * @param searchWord String
     */
    private fun doSearch(searchWord: String, isByClick: Boolean, sutoCloseInput: Boolean) {


    }


}
