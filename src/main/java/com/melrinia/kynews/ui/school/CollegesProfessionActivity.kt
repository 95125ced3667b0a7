/*
 * Shows a title bar over a NewsSpecFragment and starts that fragment's first load once. initViews
 * sets up the title bar, creates the fragment and puts it into the flContent container. onResume
 * then calls down(null) on the fragment, but only on the first resume, so coming back to the
 * screen does not reload it.
 */
package com.melrinia.kynews.ui.school

import android.content.Context
import android.content.Intent
import android.view.View

import com.melrinia.kynews.R
import com.melrinia.kynews.ui.home.NewsSpecFragment
import com.melrinia.kywidgetlib.apptitle.MyAppTitle
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CollegesProfessionActivity : KyBaseActivity() {

    private var newsSpecFragment: NewsSpecFragment? = null

    companion object {
        /**
         * Starts the screen with a plain Intent that carries no extras, so the caller only needs a
         * Context.
         */
        fun startCollegesProfessionActivity(context: Context) {
            val intent = Intent(context, CollegesProfessionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initOthers() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_colleges_profession
    }


    override fun initViews() {
        findViewById<MyAppTitle>(R.id.myNewAppTitle).titileView.text = "专业"
        findViewById<MyAppTitle>(R.id.myNewAppTitle).initViewsVisible(true,false,true,false,true)
        findViewById<MyAppTitle>(R.id.myNewAppTitle).setOnLeftButtonClickListener { finish() }
        newsSpecFragment = NewsSpecFragment.newInstantFragment()
        // commit() is asynchronous, so the fragment may not be attached yet when initViews
        // returns.
        supportFragmentManager.beginTransaction().replace(R.id.flContent,newsSpecFragment!!).commit()

    }

    private var isFirst : Boolean = true
    override fun onResume() {
        super.onResume()

        // isFirst is cleared on the first resume even when newsSpecFragment is still null. In that
        // case ?. skips down(null), and no later resume will retry it.
        if (isFirst){
            isFirst = false
            newsSpecFragment?.down(null)
        }
    }

    override fun initListener() {
    }

    override fun setUmengAnalyze(): String {
        return "专业"
    }

}
