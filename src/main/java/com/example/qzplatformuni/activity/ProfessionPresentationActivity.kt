/*
 * Shows the introduction for one third-level major, chosen by thirdMajorId from the launching
 * Intent or from a later OnSelectMajorEvent. setLayoutId reads the extra and creates the view
 * model, initViews starts the first load, and initOthers binds each reply to the title, name,
 * intro and background image. Tapping the major name opens the major search. An OnSelectMajorEvent
 * reloads the page with the new id. The static OnSelectMajorEvent.isHandleData flag is set to
 * false in onCreate and back to true in finish.
 */
package com.example.qzplatformuni.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.example.qzplatformuni.R
import com.example.qzplatformuni.viewmodel.ProfessionPresentationViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//专业介绍页
class ProfessionPresentationActivity : KyBaseActivity() {

    private lateinit var viewModel: ProfessionPresentationViewModel
    /**
     * Empty when the extra is missing, and replaced by each OnSelectMajorEvent.
     */
    private var thirdMajorId: String = ""

    override fun setLayoutId(): Int {
        // Both the id and the view model are set here so they are ready by initViews, which uses
        // them.
        thirdMajorId = intent.getStringExtra("thirdMajorId") ?: ""
        viewModel =
            ViewModelProvider(this).get(ProfessionPresentationViewModel::class.java)
        return R.layout.activity_profession_presontation
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvRightTitle).visibility = View.GONE
        // The load starts before initOthers attaches its observer. LiveData hands the latest value
        // to a new observer, so an early reply still shows.
        viewModel.getProfessionPresentationData(thirdMajorId)
        val imageArrow = findViewById<ImageView>(R.id.ivArrow)
        imageArrow.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffffff))
    }

    override fun initOthers() {
        viewModel.professionPresentationBean
            .observe(this, Observer { professionPresentationBean ->
                if (professionPresentationBean == null) {
                    findViewById<TextView>(R.id.tvContent).setText("")
                    findViewById<TextView>(R.id.tvMiddleTitle).setText("")
                } else {
                    findViewById<TextView>(R.id.tvMiddleTitle).setText(professionPresentationBean.second_major_name)
                    findViewById<TextView>(R.id.tvMajorName).setText(professionPresentationBean.major_name)
                    findViewById<TextView>(R.id.tvContent).setText(professionPresentationBean.intro)
                    // If the icon fails to load, the default school image is shown instead.
                    Glide.with(this)
                        .load(professionPresentationBean.icon)
                        .error(R.mipmap.melrinia_school_dafault)
                        .into(findViewById<ImageView>(R.id.ivBackground))

                }
            })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlMajorName).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Fast repeated taps are tracked but not handled.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.rlMajorName -> {
                // Opens the major search with empty filter strings and 0.
                ArouterTurn.goToSearchMajorSubject("", "", 0)
            }


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turned off while this page is open and set back to true in finish.
        OnSelectMajorEvent.isHandleData = false
    }

    override fun finish() {
        super.finish()
        OnSelectMajorEvent.isHandleData = true
    }

    /**
     * Runs on the main thread. The event's majorID replaces thirdMajorId, and the reply redraws
     * the page through the same observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMajorEvent(event: OnSelectMajorEvent) {
        thirdMajorId = event.majorID
        viewModel.getProfessionPresentationData(thirdMajorId)
    }
    override fun setUmengAnalyze(): String {
        return "专业介绍"
    }
}
