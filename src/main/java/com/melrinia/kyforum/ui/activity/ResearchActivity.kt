/*
 * Hosts the research screen, whose content is a ResearchFragment placed in the layout as
 * fragment_view. The back icon closes the activity. When the launching intent carries PARMAS whose
 * string form is "1", initOthers asks that fragment to updatePosition. Other extras, or none at
 * all, change nothing.
 */
package com.melrinia.kyforum.ui.activity

import android.os.Bundle
import android.view.View
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyforum.R
import com.melrinia.kyforum.ui.home.ResearchFragment
import com.daldaza.base.KyBaseActivity
import kotlinx.android.synthetic.main.activity_research.*

class ResearchActivity : KyBaseActivity() {
    override fun onClick(p0: View?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_research
    }

    override fun initViews() {
    }

    override fun initListener() {
        ivBack.clickWithTrigger {
            finish()
        }
    }

    override fun setUmengAnalyze(): String {
        return "研讯"
    }

    override fun initOthers() {
        val bundle: Bundle? = intent.extras
        if (bundle != null && !bundle.isEmpty) {
            val tab: Bundle? = intent.extras
            // get returns Any?, so a missing key becomes the text "null" here and simply fails the
            // comparison below.
            val tabboolean: String = tab?.get("PARMAS").toString()
            if ("1" == tabboolean) {
                (supportFragmentManager?.findFragmentById(R.id.fragment_view) as ResearchFragment?)?.updatePosition()
            }
        }
    }
}
