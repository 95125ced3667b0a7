/*
 * Shows the study-room list screen: a two-page pager with a tab strip, a card with the current
 * user's summary, and a feedback button in the title bar. `onCreate` closes the screen when
 * start-up parameters fail or the user is not logged in. `initOthers` creates the
 * `StudyRoomHomeViewModel`, and `initListener` observes its `feedback` and `uinfo` LiveData. The
 * `?.` calls mean those observers attach only if the ViewModel already exists. A feedback URL is
 * saved to `LearnSettings` and enables the title's right button. User data fills or hides the
 * card. The `ROOM_SUBTYPE` intent extra picks the visible page, both at launch and on
 * `onNewIntent`.
 */
package com.melrinia.kylearn.ui.studyroomlist

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.StudyRoomUserBean
import com.melrinia.kylearn.ui.adapter.StudyRoomHomePagerAdapter
import com.melrinia.kylearn.ui.dialog.FeedbackDialogFragment
import com.melrinia.kylearn.utils.LearnSettings
import com.melrinia.kywidgetlib.apptitle.MyAppTitle
import com.melrinia.kywidgetlib.util.TimeUtil
import com.lihang.ShadowLayout
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.daldaza.widget.PagerSlidingTabStrip
import com.daldaza.widget.viewpager.NoPageScrollViewPager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

/**
 * 自习室列表页Activity
 */
public class StudyRoomHomeActivity : KyBaseActivity(), View.OnClickListener {

    /**
     * Set in `initOthers`; nullable, so every use goes through a safe call.
     */
    private var mStudyRoomHomeViewModel: StudyRoomHomeViewModel? = null
    /**
     * The latest value from `uinfo`; while null the card stays hidden and taps on it only get
     * tracked.
     */
    private var mStudyRoomUserBean: StudyRoomUserBean? = null
    /**
     * Empty until `feedback` delivers a non-empty string; while empty, the title's right button
     * gets no click listener.
     */
    private var mFeedbackUrl = ""
    private val ROOM_SUBTYPE = "ROOM_SUBTYPE"

    override fun setUmengAnalyze(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports that start-up parameters failed, the screen closes before
        // any login check.
        if (!isInitParamsSuccess) {
            finish()
            return
        }
        // A logged-out user is sent to the login screen and this activity finishes; the method
        // ends here either way.
        if (!ArouterTurn.getLoginService().isUserLogin) {
            ArouterTurn.goToLogin(false)
            finish()
        }
    }

    override fun initViews() {
        findViewById<MyAppTitle>(R.id.kylearn_studyroomhome_title).initViewsVisible(true, false, true, false, true)
        findViewById<MyAppTitle>(R.id.kylearn_studyroomhome_title).setAppTitle(getString(R.string.kylearn_studyroom_list_title))
        findViewById<MyAppTitle>(R.id.kylearn_studyroomhome_title).setAppTitleBackground(R.color.color_F5F8FA)
        // The top spacer is sized to the status bar height because `setLayoutId` lets content draw
        // under a transparent status bar.
        findViewById<MyAppTitle>(R.id.kylearn_studyroomhome_title).getTopMarginView().layoutParams.height = Utility.getSystemStatusBarHeight()
        // The first call runs with an empty URL, so the right button starts without a listener.
        setFeedbackBtn()
        statusTip.setLoadingBackground(android.R.color.transparent)
    }

    override fun initOthers() {

        // The ViewModel is scoped to this activity, so the same instance is returned after a
        // configuration change.
        mStudyRoomHomeViewModel = ViewModelProviders.of(this).get(StudyRoomHomeViewModel::class.java)
        findViewById<NoPageScrollViewPager>(R.id.kylearn_studyroomhome_viewpager).adapter = StudyRoomHomePagerAdapter(supportFragmentManager)
        // The tab strip is bound only after the pager has its adapter.
        findViewById<PagerSlidingTabStrip>(R.id.kylearn_studyroomhome_tabstrip).setViewPager(findViewById(R.id.kylearn_studyroomhome_viewpager))
        // Swipe paging is turned off; `checkPosition` changes pages through `setCurrentItem`.
        findViewById<NoPageScrollViewPager>(R.id.kylearn_studyroomhome_viewpager).setPagingEnabled(false)
        checkPosition(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkPosition(intent)
    }

    /**
     * A subtype of 2 selects page 1. Any other value, including a missing extra (default 0),
     * selects page 0. For example, `ROOM_SUBTYPE`=1 gives page 0. A null intent leaves the page as
     * it is.
     */
    private fun checkPosition(intentParams: Intent?) {
        if (intentParams != null) {
            val roomSubtype = intentParams.getIntExtra(ROOM_SUBTYPE, 0)
            if (roomSubtype == 2) {
                findViewById<NoPageScrollViewPager>(R.id.kylearn_studyroomhome_viewpager).setCurrentItem(1, false)
            } else {
                findViewById<NoPageScrollViewPager>(R.id.kylearn_studyroomhome_viewpager).setCurrentItem(0, false)
            }
        }
    }

    override fun initListener() {
        findViewById<ShadowLayout>(R.id.kylearn_studyroomlist_mylayout).setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.kylearn_studyroomlist_myrank).setOnClickListener(this)

        // Both observers are tied to this activity's lifecycle.
        mStudyRoomHomeViewModel?.feedback?.observe(this, Observer {
            handleResponse(it)
        })

        mStudyRoomHomeViewModel?.uinfo?.observe(this, Observer {
            setTopUserInfo(it)
        })

        findViewById<MyAppTitle>(R.id.kylearn_studyroomhome_title).setOnLeftButtonClickListener {
            if (!TimeUtil.isFastDoubleClick()) {
                onBackPressed()
            }
        }
    }

    /**
     * On API 21 and above, the status bar is made transparent and the layout extends under it
     * before the layout id is returned.
     */
    override fun setLayoutId(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        return R.layout.activity_studyroom_home
    }

    /**
     * Each branch calls `trackViewOnClick` once before returning. A fast repeat tap is only
     * tracked and triggers no action.
     */
    override fun onClick(v: View?) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return
        }
        if (R.id.kylearn_studyroomlist_myrank == v!!.id) {
            GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "rank_click", "")
            ArouterTurn.gotoStudyRoomRanking()
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return
        }
        // The report opens only once user data has arrived; otherwise the tap falls through to
        // tracking alone.
        if (R.id.kylearn_studyroomlist_mylayout == v.id && mStudyRoomUserBean != null) {
            ArouterTurn.gotoStudyReportAcitivity(mStudyRoomUserBean!!.uid)
            GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, "report_click", "")
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * A null or empty value is ignored, so an earlier URL stays in effect. Otherwise the URL is
     * stored both here and in `LearnSettings`, and the button is rebound.
     */
    private fun handleResponse(it: String?) {
        if (it == null || it.isEmpty()) return

        mFeedbackUrl = it
        LearnSettings.getInstance().studyRoomFeedbackContent = mFeedbackUrl
        setFeedbackBtn()
    }

    private fun setFeedbackBtn() {
        // Right button only opens the feedback dialog once a feedback URL is known
        findViewById<MyAppTitle>(R.id.kylearn_studyroomhome_title).setOnRightButtonClickListener(
            if (TextUtils.isEmpty(mFeedbackUrl)) null else MyAppTitle.OnRightButtonClickListener {
                // The fast-click guard keeps a quick double tap from opening the dialog twice.
                if (!TimeUtil.isFastDoubleClick()) {
                    FeedbackDialogFragment().show(supportFragmentManager, "FeedbackDialogFragment")
                }
            }
        )
    }

    /**
     * A null user or empty `uname` hides the card. Otherwise the card shows the name, a circular
     * avatar loaded with the round header drawable in both drawable slots, and `timers_str`.
     */
    private fun setTopUserInfo(it: StudyRoomUserBean?) {
        mStudyRoomUserBean = it
        if (null == mStudyRoomUserBean || TextUtils.isEmpty(mStudyRoomUserBean?.uname)) {
            findViewById<ShadowLayout>(R.id.kylearn_studyroomlist_mylayout).visibility = View.GONE
        } else {
            findViewById<ShadowLayout>(R.id.kylearn_studyroomlist_mylayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.kylearn_studyroomlist_myname).text = mStudyRoomUserBean?.uname
            ImageManager.loadCircleBitmap(Glide.with(this), findViewById(R.id.kylearn_studyroomlist_myheader), mStudyRoomUserBean?.uicon, R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, false)
            findViewById<TextView>(R.id.kylearn_studyroomlist_mytime).text = mStudyRoomUserBean?.timers_str
        }
    }
}
