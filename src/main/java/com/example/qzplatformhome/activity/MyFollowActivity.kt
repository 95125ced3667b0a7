package com.example.qzplatformhome.activity

import android.view.View
import android.widget.ImageView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformhome.R
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Only the back button is wired here; the layout holds PlatFormConcernedFragment, which loads and shows
 * the follows. The analytics name is "我的关注".
 */
class MyFollowActivity  : KyBaseActivity(){
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_follow
    }

    override fun initViews() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger { finish() }
    }

    override fun initOthers() {
    }

    override fun setUmengAnalyze(): String {
        return "我的关注"
    }
}
