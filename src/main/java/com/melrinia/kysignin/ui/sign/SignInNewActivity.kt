/*
 * Shows a sign-in screen: a row of day cells with sign state and reward amounts, a list of early
 * sign-ins, a daily task list and a balance figure, all fed by LiveData from SignModel. Startup
 * starts in initOthers, which calls signIn. Its result then triggers the account, sign-record and
 * content requests, whose observers fill the shared lists in place and notify the adapters. A
 * single main-looper Handler schedules the share and reward dialogs after sign-in. onDestroy
 * clears it, so queued dialogs never run on a dead screen.
 */
package com.melrinia.kysignin.ui.sign

import android.content.Intent
import android.os.Handler
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.dialog.TaskFinishDialog
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent
import com.melrinia.kysignin.R
import com.melrinia.kysignin.model.SignInDateInfo
import com.melrinia.kysignin.model.SignInfoModel
import com.melrinia.kysignin.model.SigninInfo
import com.melrinia.kysignin.ui.adapter.DailyTaskAdapter
import com.melrinia.kysignin.ui.adapter.EaylyAdapter
import com.melrinia.kysignin.ui.adapter.ListAdapter
import com.melrinia.kysignin.ui.bean.DailyTaskBean
import com.melrinia.kysignin.ui.history.SignInHistoryActivity
import com.melrinia.kysignin.ui.model.SignModel
import com.melrinia.kysignin.ui.view.SignInDialog
import com.melrinia.kysignin.ui.view.SignRuleDialog
import com.melrinia.kysignin.util.SigninUtil
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_signin_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignInNewActivity : KyBaseActivity() {

    /**
     * Created in initViews. The signInData observer schedules its dialog shows and dismissals
     * here, and onDestroy clears them all.
     */
    var handle: Handler? = null
    lateinit var viewMode: SignModel
    var listAdapter: ListAdapter? = null

    var dailyTaskAdapter: DailyTaskAdapter? = null
    var earlyAdapter: EaylyAdapter? = null

    var mDailyTaskList = ArrayList<DailyTaskBean>()

    var taskFinishDialog: TaskFinishDialog? = null
    /**
     * Set once in initViews to today's date in yyyy-MM-dd form. It is passed to the input view as
     * the day to show.
     */
    var mCurrentSelectedDay = ""

    /**
     * Backing list shared with earlyAdapter. Observers clear and refill it rather than replace it,
     * so the adapter keeps seeing the same instance.
     */
    var earlylist = ArrayList<SigninInfo>()

    /**
     * Backing list of the day-cell row. It is reassigned in initViews before ListAdapter is built,
     * and after that it is only mutated in place.
     */
    var signs = ArrayList<SignInDateInfo>()

    /**
     * Filled in initOthers before any request is made. The signHistoryData observer builds one
     * cell per entry, so an empty list gives an empty row.
     */
    var days = ArrayList<String>()

    /**
     * Latest sign-in result. Both the delayed share dialog and the tvShare button read it. While
     * it is null, no dialog is shown.
     */
    var mSignInfoModel: SignInfoModel? = null

    /**
     * Evaluated once when the activity is constructed. Together with endDay it bounds both the
     * record request and the days list.
     */
    val startDay = DateUtils.getDataMonday()

    val endDay = DateUtils.getDataSunday()

    override fun setLayoutId(): Int {
        StatusBarUtil.transparencyBar(this, true)
        return R.layout.activity_signin_new
    }

    override fun setUmengAnalyze(): String {
        return ""
    }

    override fun initViews() {
        handle = Handler(mainLooper)

        // Span count 1 with horizontal orientation lays the day cells out as a single scrolling
        // row.
        val gridLayoutManager = GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false)
        rvSign.layoutManager = gridLayoutManager
        // Reassigned before the adapter is created, so the adapter and the observers share this
        // one instance.
        signs = ArrayList<SignInDateInfo>()
        listAdapter = ListAdapter(this, signs)
        rvSign.adapter = listAdapter


        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvTask.layoutManager = layoutManager
        dailyTaskAdapter = DailyTaskAdapter(
            mDailyTaskList, R.layout.item_sign_task, false
        )
        rvTask.adapter = dailyTaskAdapter

        val subString =
            TimeUtil.formateMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        mCurrentSelectedDay = subString
        signin_home_inputview.setSigninStatus(
            mCurrentSelectedDay,
            false,
            SigninUtil.getIsSigninEightNow(),
            false
        )

        val layoutManager1 = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvEarly.layoutManager = layoutManager1
        earlyAdapter =
            EaylyAdapter(earlylist, R.layout.item_sign_early)
        rvEarly.adapter = earlyAdapter
    }

    /**
     * Observers are registered before signIn is called, so the first result is delivered to them.
     * days is assigned before signIn for the same reason: its observer requests the record that
     * needs days.
     */
    override fun initOthers() {
        viewMode = ViewModelProvider(this).get(SignModel::class.java)
        viewMode.signInData.observe(this) {
            viewMode.getAccountInfo()
            var handler = handle
            viewMode.getSignRecord(startDay, endDay)
            mSignInfoModel = it
            tvDay?.text = it.sign_days.toString()

            tvShareContent?.text = it.detail

            // Only when the user is not yet signed in: the share dialog appears after 500 ms, and
            // a reward dialog follows if reward_info is present.
            if (!it.isIs_sign) {

                handler?.postDelayed({
                    var dialog = mSignInfoModel?.let {
                        SignInDialog.newInstance(
                            it
                        )
                    }
                    // The post runs later, so the activity may be finishing or may have saved its
                    // state by then. In those cases the show is skipped.
                    if (!isFinishing && !supportFragmentManager.isStateSaved && null != dialog) {
                        dialog.show(supportFragmentManager, "SignInDialog")
                    }
                }, 500)

                //未签到且有奖励时 金币入账提示
                if (null != it.reward_info) {
                    // The reward dialog opens at 1500 ms and the post below closes it at 3500 ms,
                    // so it is visible for about two seconds. When bean_amount is missing, 0 is
                    // shown.
                    handler?.postDelayed({
                        try {
                            mSignInfoModel?.apply {
                                taskFinishDialog =
                                    TaskFinishDialog.newInstance(mSignInfoModel?.reward_info?.bean_amount ?: 0)
                                if (!isFinishing && !supportFragmentManager.isStateSaved && null != taskFinishDialog && null != taskFinishDialog) {
                                    taskFinishDialog?.show(supportFragmentManager, "TaskFinishDialog")
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 1500)

                    //3.5秒 后消失
                    handler?.postDelayed({
                        try {
                            // Dismisses only a dialog that actually got added. Nulling the field
                            // afterwards keeps a second dismiss from reaching the same instance.
                            if (taskFinishDialog != null && taskFinishDialog!!.isAdded) {
                                taskFinishDialog?.dismiss()
                                taskFinishDialog = null
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }, 3500)

                }

            }

        }

        viewMode.balanceData.observe(this, {
            // For example, 1234567 is displayed as "1,234,567" in a locale that groups with
            // commas.
            tvCount?.text = formatWithComma(it.cur_balance)
        })

        viewMode.dailyTaskData.observe(this) {
            // Only the entry under key "3" is shown. When that key is absent, the current list and
            // adapter are left unchanged.
            var list = it["3"]
            if (null != list) {
                mDailyTaskList.clear()
                mDailyTaskList.addAll(list!!)
                dailyTaskAdapter?.notifyDataSetChanged()
            }
        }

        viewMode.signListData.observe(this) {

            var info = it.res.info

            // A non-null info switches to the item view filled from it. Otherwise the input view
            // is shown instead.
            if (null != info) {
                signin_home_inputview?.visibility = View.GONE
                signin_home_itemview?.visibility = View.VISIBLE
                signin_home_itemview?.setSignInfo(info)
            } else {
                signin_home_itemview?.visibility = View.GONE
                signin_home_inputview?.visibility = View.VISIBLE
            }

            // Cleared first so stale entries go away even when the response has no earlylist. In
            // that case both the header image and the list are hidden.
            earlylist.clear()
            if (null != it.res.earlylist) {
                earlylist.addAll(it.res.earlylist)
            }
            if (earlylist.isNotEmpty()) {
                ivEarly?.visibility = View.VISIBLE
                rvEarly?.visibility = View.VISIBLE
                earlyAdapter?.notifyDataSetChanged()
            } else {
                ivEarly?.visibility = View.GONE
                rvEarly?.visibility = View.GONE
            }

        }

        viewMode.signHistoryData.observe(this, {
            var record = it.record

            var bean_calendar = it.bean_calendar

            var subList = arrayListOf<SignInDateInfo>()
            // One cell per day in days. For example, a day present in record but missing from
            // bean_calendar gets signIn true and gold 0.
            for (i in days.indices) {
                var signInDateInfo = SignInDateInfo()
                var day = days[i]
                signInDateInfo.title = DateUtils.getDayString(day)
                var bean_amount = if (null != bean_calendar && bean_calendar.containsKey(day) && null != bean_calendar[day]) bean_calendar[day]!!.bean_amount else 0
                signInDateInfo.gold = bean_amount
                signInDateInfo.signIn = record.contains(day)
                subList.add(signInDateInfo)
            }
            // Replaced in place so listAdapter, which holds this same list, sees the new cells.
            signs.clear()
            signs.addAll(subList)
            listAdapter?.notifyDataSetChanged()
        })

        days = DateUtils.getDays(startDay, endDay)


        viewMode.signIn()
        viewMode.getSignContent(0,0L)

    }

    override fun onResume() {
        super.onResume()
        // When isSeniorPassed is true, the task section is hidden and no daily tasks are fetched.
        // Otherwise the section is shown and the tasks are refreshed on every resume.
        if (BaseApplication.getApplication().isSeniorPassed()){
            view1.visibility =View.GONE
            ivDashLine.visibility =View.VISIBLE
            clTask.visibility =View.GONE
            rvTask.visibility =View.GONE
            llGetMore.visibility =View.GONE
            ivWhat.visibility = View.GONE
        }else{
            clTask.visibility =View.VISIBLE
            rvTask.visibility =View.VISIBLE
            ivDashLine.visibility =View.VISIBLE
            view1.visibility =View.VISIBLE
            llGetMore.visibility =View.VISIBLE
            ivWhat.visibility = View.VISIBLE
            viewMode.getDailyTask("2,3,5")
        }

        // Refreshes the balance on each resume, in addition to the call made after sign-in.
        viewMode.getAccountInfo()
    }

    override fun initListener() {
        ivBack.clickWithTrigger {
            finish()
        }

        llStore.clickWithTrigger {
            // The page opened depends on whether the test environment flag is set.
            ArouterTurn.goQzWebViewActivityHideShare(
                if (BaseAppKeyService.isTest()) "https://test-activity.qz100.com/seniorh5/pea_mall" else "https://activity.qz100.com/seniorh5/pea_mall"
            )
        }

        clDetails.clickWithTrigger {
            ArouterTurn.goQzWebViewActivityHideShare(
                if (BaseApplication.getApplication().isSeniorPassed()) {
                    if (BaseAppKeyService.isTest()) "https://test-activity.qz100.com/seniorh5/wallet" else "https://activity.qz100.com/seniorh5/wallet"
                } else {
                    if (BaseAppKeyService.isTest()) "https://test-activity.qz100.com/seniorh5/pea_mall/pea-record" else "https://activity.qz100.com/seniorh5/pea_mall/pea-record"
                }
            )
        }

        llGetMore.clickWithTrigger {


            var intent = Intent(this, DailyTaskActivity::class.java)
            startActivity(intent)
        }

        tvHistory.clickWithTrigger {
            SignInHistoryActivity.startSignInHistoryActivity(this)
        }

        tvTaskMore.clickWithTrigger {
            var intent = Intent(this, DailyTaskActivity::class.java)
            startActivity(intent)
        }

        tvShare.clickWithTrigger {
            // Reuses the last sign-in result. Before the first result arrives, the tap does
            // nothing.
            var dialog = mSignInfoModel?.let { SignInDialog.newInstance(it) }
            if (!isFinishing && !supportFragmentManager.isStateSaved && null != dialog) {
                dialog.show(supportFragmentManager, "SignInDialog")
            }
        }

        ivWhat.clickWithTrigger {
            val signFragment = SignRuleDialog()
            if (!isFinishing && !supportFragmentManager.isStateSaved) signFragment.show(
                supportFragmentManager,
                "SignRuleDialog"
            )
        }
    }

    fun formatWithComma(value: Int): String {
        // The "#,###" pattern groups digits in threes with no decimals, so 0 gives "0" and 999
        // gives "999".
        val decimalFormat = DecimalFormat("#,###")
        return decimalFormat.format(value)
    }

    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending post, so the delayed dialogs cannot run after
        // destruction.
        handle?.removeCallbacksAndMessages(null)
    }

    /**
     * Delivered on the main thread, because the content request it re-issues updates LiveData
     * watched by the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignSuccess(signinSuccessEvent: SigninSuccessEvent) {
        viewMode.getSignContent(0,0L)
    }

}
