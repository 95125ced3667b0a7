/*
 * Shows a learning summary for a live session identified by the RECORD_ID intent extra. onCreate
 * rejects a missing id or a logged-out user, then asks LiveRoomFinishViewModel for the result. The
 * activity observes the view model's loading flag and result LiveData, and handleResult fills the
 * duration and count views. mLiveResult records whether any result has arrived, and checkEmptyView
 * uses it to toggle the empty-state layout, whose retry click repeats the request. The share and
 * leave buttons either open a share dialog or close the page, and each logs an analytics event.
 */
package com.melrinia.kylearn.ui.livefinish

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.LiveResult
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomFinishShareFragmentDialog
import com.melrinia.kywidgetlib.apptitle.MyAppTitle
import com.melrinia.kywidgetlib.status.StatusLayout
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.garrora.statistics.GAHelper

/**
 *
 * @ProjectName:    KyLearn
 * @Package:        com.melrinia.kylearn.ui.livefinish
 * @Description:    直播完成页面
 */
class LiveRoomFinishActivity : KyBaseActivity(), View.OnClickListener {
    /**
     * Filled by checkIntentParams. A null extra becomes an empty string, so a missing id and an
     * empty id both fail that check.
     */
    var mRecordID: String = ""

    override fun checkIntentParams(): Boolean {
        mRecordID = intent.getStringExtra(RECORD_ID) ?: ""
        return mRecordID.isNotEmpty()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent check has failed, the page shows a toast and closes before any login
        // check or request. The return stops the rest of onCreate, because finish() alone does
        // not.
        if (!getIsInitParamsSuccess()) {
            toast("直播间参数错误")
            finish()
            return
        }
        // A logged-out user is sent to login and this page closes, so on that path no result
        // request is made.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            //未登录
            ArouterTurn.goToLoginWithActivity(false, this@LiveRoomFinishActivity)
            finish()
            return
        }
        Utility.setLightStatusBar(this, false)
        // The load goes through a safe call, so it is skipped silently if mLiveRoomFinishViewModel
        // has not been created yet.
        getRoomFinishInfo()
    }

    /**
     * Intent extra key read by checkIntentParams; the launcher must put the record id under this
     * exact string.
     */
    private val RECORD_ID = "RECORD_ID"

    override fun setLayoutId(): Int {
        // The window setup runs as a side effect of supplying the layout id, so it happens
        // whenever the base class asks for the layout.
        setFullScreen()
        return R.layout.activity_livefinish
    }

    /**
     * 设置沉浸式状态栏
     */
    private fun setFullScreen() {
        // LOLLIPOP(API>=21)以上版本才支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val window = window
        // 清除透明状态栏标志，否则设置状态栏颜色无效

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 设置非全屏，显示状态栏，不然无法实现沉浸式

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The status bar colour only applies while this flag is set. Together with the layout
        // flags above, it lets the content draw beneath a transparent status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // Android P is the first version with display cutout modes; short-edges lets the
        // layout extend into the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    override fun initViews() {
        findViewById<LinearLayout>(R.id.livefinish_emptylayout).visibility = View.GONE
        findViewById<StatusLayout>(R.id.livefinish_emptyview).controlDiaplay(StatusLayout.STATUS.NOTHING, "", "")
        findViewById<MyAppTitle>(R.id.livefinish_title).initViewsVisible(true, false, true, false, true)
        findViewById<MyAppTitle>(R.id.livefinish_title).setOnLeftButtonClickListener {
            if (!TimeUtil.isFastDoubleClick()) onBackPressed()
        }
        findViewById<MyAppTitle>(R.id.livefinish_title).setRightButtonTitleOrImage(true, Constant.BLANK, 0)
        // Pads the title by the status bar height so that its contents sit below the transparent
        // status bar drawn over the layout.
        findViewById<MyAppTitle>(R.id.livefinish_title).topMarginView.layoutParams.height = Utility.getSystemStatusBarHeight()
        findViewById<MyAppTitle>(R.id.livefinish_title).setAppTitle("学习成果")
        statusTip.setLoadingBackground(R.color.transparent)
        // Any exception from loading the background image is swallowed, so the page still opens
        // without it.
        try {
            ImageManager.loadLocalRes(Glide.with(this@LiveRoomFinishActivity), findViewById<ImageView>(R.id.livefinish_bg),
                    R.mipmap.kylearn_livefinish_bg, true)
        } catch (e: Exception) {
        }
    }

    /**
     * Created in initOthers. Every use goes through a safe call, so if initListener ran before
     * initOthers, no observers would be registered.
     */
    var mLiveRoomFinishViewModel: LiveRoomFinishViewModel? = null

    /**
     * The last result shown. Null means nothing has arrived yet, and checkEmptyView uses this to
     * decide whether to show the empty layout.
     */
    var mLiveResult: LiveResult? = null

    override fun initOthers() {
        mLiveRoomFinishViewModel = ViewModelProviders.of(this).get(LiveRoomFinishViewModel::class.java)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.livefinish_share).setOnClickListener(this)
        findViewById<TextView>(R.id.livefinish_out).setOnClickListener(this)
        // A true value shows the progress and hides the empty layout. False or null hides the
        // progress and lets checkEmptyView show the empty layout if no result has arrived.
        mLiveRoomFinishViewModel?.mIsLoading?.observe(this, Observer {
            if (it != null && it) {
                statusTip.showProgress()
                findViewById<LinearLayout>(R.id.livefinish_emptylayout).visibility = View.GONE
            } else {
                statusTip.hideProgress()
                checkEmptyView()
            }

        })
        // Null emissions are ignored, so an earlier result stays on screen.
        mLiveRoomFinishViewModel?.mFinishModel?.observe(this, Observer {
            if (it != null) {
                handleResult(it)
            }
        })
        // Retrying from the empty view repeats the same request with mRecordID.
        findViewById<StatusLayout>(R.id.livefinish_emptyview).setOnclickCallBack {
            getRoomFinishInfo()
        }

    }


    override fun onClick(v: View?) {
        if (!TimeUtil.isFastDoubleClick()) {
            if (v?.id == R.id.livefinish_share) {
                var liveRoomFinishShareFragmentDialog = LiveRoomFinishShareFragmentDialog()
                liveRoomFinishShareFragmentDialog.show(this@LiveRoomFinishActivity.supportFragmentManager, "LiveRoomFinishShareFragmentDialog")
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "result_share", "")
            } else if (v?.id == R.id.livefinish_out) {
                // The analytics event is still sent, because finish() only schedules the close and
                // does not end this method.
                finish()
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "out_click", "")
            }
        }
    }

    override fun setUmengAnalyze(): String {
        return ""
    }

    private fun handleResult(liveResult: LiveResult) {
        mLiveResult = liveResult
        findViewById<LinearLayout>(R.id.livefinish_info_layout).visibility = View.VISIBLE
        // The value is treated as seconds, and anything under one minute is raised to 60. The
        // clamp writes into the LiveResult object itself.
        if (liveResult.timers < 60) {
            liveResult.timers = 60
        }
        // For example, 3725 gives 3725 / 3600 = 1 hour and 3725 % 3600 / 60 = 2 minutes, and
        // leftover seconds are dropped. A zero hour or minute part hides both its number and its
        // unit label.
        if ((liveResult.timers / 3600) == 0L) {
            findViewById<TextView>(R.id.livefinish_hour).visibility = View.GONE
            findViewById<TextView>(R.id.livefinish_hour_flag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.livefinish_hour).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_hour_flag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_hour).text = "${(liveResult.timers / 3600)}"
        }
        // With 3600 the minute part is 0, so only the hour pair shows. The 60-second floor
        // guarantees that at least one of the two parts stays visible.
        if ((liveResult.timers % 3600 / 60) == 0L) {
            findViewById<TextView>(R.id.livefinish_min).visibility = View.GONE
            findViewById<TextView>(R.id.livefinish_minflag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.livefinish_min).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_minflag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_min).text = "${(liveResult.timers % 3600 / 60)}"
        }
        findViewById<TextView>(R.id.livefinish_learn_duration).text = liveResult.opentime
        findViewById<TextView>(R.id.livefinish_have).text = "${liveResult.tops}"

        // Today's total uses the same clamp and hour/minute split as timers, written to the
        // today_hour and today_min views.
        if (liveResult.daytimers < 60) {
            liveResult.daytimers = 60
        }
        if ((liveResult.daytimers / 3600) == 0L) {
            findViewById<TextView>(R.id.livefinish_today_hour).visibility = View.GONE
            findViewById<TextView>(R.id.livefinish_today_hourflag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.livefinish_today_hour).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_today_hourflag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_today_hour).text = "${(liveResult.daytimers / 3600)}"
        }
        if ((liveResult.daytimers % 3600 / 60) == 0L) {
            findViewById<TextView>(R.id.livefinish_today_min).visibility = View.GONE
            findViewById<TextView>(R.id.livefinish_today_minflag).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.livefinish_today_min).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_today_minflag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.livefinish_today_min).text = "${(liveResult.daytimers % 3600 / 60)}"
        }
        // All three summary blocks are hidden first, so only the branch below decides which ones
        // become visible.
        findViewById<LinearLayout>(R.id.livefinish_have_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.livefinish_today_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.livefinish_total_layout).visibility = View.GONE
        // A positive tops count shows the have and total blocks. Zero or a negative count shows
        // only the today block.
        if (liveResult.tops > 0) {
            findViewById<LinearLayout>(R.id.livefinish_have_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.livefinish_total_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.livefinish_today_layout).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.livefinish_total_time).text = liveResult.daytimers_ch
        findViewById<TextView>(R.id.livefinish_total_have).text = "${liveResult.daytops}" + "个加油打气"
        checkEmptyView()
    }

    private fun checkEmptyView() {
        // The empty layout shows only while no result has been received, and the same condition is
        // passed to Utility.setLightStatusBar.
        findViewById<LinearLayout>(R.id.livefinish_emptylayout).visibility = if (mLiveResult == null) View.VISIBLE else View.GONE
        Utility.setLightStatusBar(this, mLiveResult == null)
    }

    private fun getRoomFinishInfo() {
        // Returns nothing. The page updates only through the mFinishModel and mIsLoading observers
        // registered in initListener.
        mLiveRoomFinishViewModel?.getLiveRoomResult(mRecordID)

    }
}
