/*
 * Hosts a college home screen by placing the fragment returned by
 * ArouterTurn.getCollegeHomeFragment into rlParent. The fragment receives the college id and the
 * second- and third-level major ids and names from the intent extras. onCreate first makes the
 * status bar transparent with dark icons, so the fragment can draw underneath it.
 */
package com.example.qzplatformuni.activity

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.example.qzplatformuni.R
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CollegeHomeActivity : KyBaseActivity() {

    /**
     * The activity has no clickable views of its own, so clicks are only tracked.
     */
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initViews() {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_college_home
    }

    override fun setUmengAnalyze(): String {
        return "院校首页"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied after super.onCreate, so the window already exists when its flags are changed.
        transparencyBar(this,true)
        //顶部时间字体设置成黑色
        Utility.setLightStatusBar(this,true)
    }

    override fun initOthers() {
        // getStringExtra returns null for any missing extra, and such values are passed on to the
        // fragment unchanged.
        val colleId = intent.getStringExtra("collegeId")
        val secondMajorId = intent.getStringExtra("secondMajorId")
        val secondMajorName = intent.getStringExtra("secondMajorName")
        val thirdMajorId = intent.getStringExtra("thirdMajorId")
        val thirdMajorName = intent.getStringExtra("thirdMajorName")

        val transaction = supportFragmentManager.beginTransaction()
        // replace swaps out any fragment already in rlParent.
        transaction.replace(R.id.rlParent,ArouterTurn.getCollegeHomeFragment(colleId,secondMajorId,secondMajorName,thirdMajorId,thirdMajorName))
        transaction.commit()
    }

    override fun initListener() {
    }

    /**
     * On API 21 and up, content is laid out behind a transparent status bar that the window draws
     * itself. On API 19–20 the translucent-status flag is used instead. Older versions and a false
     * flag leave the window unchanged, and any exception is only printed.
     */
    fun transparencyBar(activity: Activity, boo: Boolean) {
        if (boo) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val window = activity.window
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
