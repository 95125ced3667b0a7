/*
 * Shows the daily task screen and keeps it in step with SignModel. initOthers creates viewMode and
 * observes two streams: dailyTaskData, a map whose keys "1" to "4" each drive one section of the
 * layout, and rewardInfoData, which only stores a pending reward. onResume asks the model for
 * tasks again on every resume and shows any stored reward in a dialog once. Because viewMode is
 * lateinit and set only in initOthers, that setup must run before onResume.
 */
package com.melrinia.kysignin.ui.sign

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.dialog.NewRewardDialog
import com.dorlerio.kmf.servicegrouplibrary.dialog.TaskFinishDialog
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kysignin.R
import com.melrinia.kysignin.ui.adapter.DailyTaskAdapter
import com.melrinia.kysignin.ui.bean.DailyTaskBean
import com.melrinia.kysignin.ui.model.SignModel
import com.melrinia.kysignin.ui.view.TaskRuleDialog
import com.daldaza.base.KyBaseActivity
import com.daldaza.bean.RewardInfoBean

class DailyTaskActivity : KyBaseActivity() {

    /**
     * Assigned in initOthers; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewMode: SignModel

    var dailyTaskAdapter: DailyTaskAdapter? = null

    /**
     * The same list instance is handed to the adapter in initViews, so it is changed in place and
     * never replaced.
     */
    var mDailyTaskList = ArrayList<DailyTaskBean>()

    /**
     * Set by the rewardInfoData observer and consumed in onResume, which shows it and then sets it
     * back to null.
     */
    var rewardInfoBean: RewardInfoBean? = null

    /**
     * Runs on the main looper and posts the delayed dismissal of the task-finish dialog; onDestroy
     * removes anything still pending.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Created on the first tap and kept, so later taps reuse the same dialog instance.
     */
    var taskRuleDialog: TaskRuleDialog? = null

    /**
     * Copied from the first entry under key "4" and read again when the footer is tapped.
     */
    var surveyLink: String = ""

    override fun onResume() {
        super.onResume()
        // Requests tasks on every resume, so finish states refresh after returning from the
        // screens these buttons open.
        viewMode.getDailyTask("")
        if (rewardInfoBean != null) {
            if (rewardInfoBean?.type == 1) {
                //新人奖励弹窗
                NewRewardDialog.newInstance(rewardInfoBean!!.bean_amount)
                    .show(supportFragmentManager, "NewRewardDialog")
            }else if(rewardInfoBean?.type == 8){
                //任务完成弹窗，1.5秒后自动关闭
                val taskFinishDialog =
                    TaskFinishDialog.newInstance(rewardInfoBean!!.bean_amount)
                taskFinishDialog.show(supportFragmentManager, "TaskFinishDialog")
                // After 1500 ms the dialog is dismissed only if it is still added.
                // dismissAllowingStateLoss is used because the runnable may run after the activity
                // state has been saved.
                handler?.postDelayed({
                    if (taskFinishDialog.isAdded) {
                        taskFinishDialog.dismissAllowingStateLoss()
                    }
                }, 1500)
            }
            // Clearing the reward here makes each reward dialog appear once, not on every later
            // resume.
            rewardInfoBean = null
        }
    }

    override fun onClick(v: View?) {

    }

    override fun setLayoutId(): Int {
        // The status bar is changed at this point, before the returned layout is inflated.
        StatusBarUtil.transparencyBar(this, true)
        return R.layout.activity_daily_task
    }

    override fun initViews() {
        findViewById<RecyclerView>(R.id.rvTask).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Inflated without a parent, so the adapter can attach it as its empty view.
        val emptyView: View = LayoutInflater.from(this)
            .inflate(R.layout.view_commom_load_empty_layout, null, false)
        emptyView.findViewById<TextView>(R.id.common_load_empty_tiptext)
            .text = "暂无任务"
        // The adapter is built over mDailyTaskList, so the later clear and addAll calls followed
        // by notifyDataSetChanged update what it shows.
        dailyTaskAdapter = DailyTaskAdapter(mDailyTaskList, R.layout.item_sign_task, true)
        dailyTaskAdapter?.setEmptyView(emptyView)
        findViewById<RecyclerView>(R.id.rvTask).adapter = dailyTaskAdapter
    }


    override fun initOthers() {

        viewMode = ViewModelProvider(this)[SignModel::class.java]
        // Each key is handled on its own. A missing key hides its section, and only the first
        // entry of keys "1", "2" and "4" is used.
        viewMode.dailyTaskData.observe(this, Observer {
            // If key "3" is missing or empty, iv1 and the list are hidden and mDailyTaskList keeps
            // its old contents.
            if (it["3"] == null) {
                findViewById<ImageView>(R.id.iv1)?.visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvTask).visibility = View.GONE
            } else {
                val dailyTaskData: ArrayList<DailyTaskBean>? = it["3"]
                if (dailyTaskData != null) {
                    if(dailyTaskData.isEmpty()){
                        findViewById<ImageView>(R.id.iv1)?.visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rvTask).visibility = View.GONE
                    }else{
                        findViewById<ImageView>(R.id.iv1)?.visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rvTask).visibility = View.VISIBLE
                        // The list is cleared and refilled rather than replaced, so the adapter
                        // keeps pointing at the same object.
                        mDailyTaskList.clear()
                        mDailyTaskList.addAll(dailyTaskData)
                        dailyTaskAdapter?.notifyDataSetChanged()
                    }
                }

            }

            if (it["1"] == null) {
                findViewById<ConstraintLayout>(R.id.clTop).visibility = View.GONE
            } else {
                val dailyTaskData: ArrayList<DailyTaskBean>? = it["1"]
                if (dailyTaskData != null) {
                    if(dailyTaskData.isEmpty()) {
                        findViewById<ConstraintLayout>(R.id.clTop).visibility = View.GONE
                    }else{
                        findViewById<ConstraintLayout>(R.id.clTop).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv1).text =
                            dailyTaskData[0].title
                        findViewById<TextView>(R.id.tvDetail).text =
                            dailyTaskData[0].description
                        findViewById<TextView>(R.id.tvDone)?.text =
                            if (dailyTaskData[0].is_finish_status == 1) "已完成" else "去完成"
                        //点击监听
                        findViewById<TextView>(R.id.tvDone)?.apply {
                            // Finished tasks are dimmed to 0.5 alpha. On tap, only status 0 leads
                            // anywhere; any other value does nothing.
                            alpha = if (dailyTaskData[0].is_finish_status == 1) 0.5f else 1f
                            clickWithTrigger {
                                when(dailyTaskData[0].is_finish_status){
                                    // Opens the home tab activity at index 4.
                                    0-> ArouterTurn.goToHomeTabIndexActivity(4)
                                }
                            }
                        }
                    }
                }

            }
            if (it["2"] == null) {
                findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.GONE
            } else {
                val dailyTaskData: ArrayList<DailyTaskBean>? = it["2"]
                if (dailyTaskData != null) {
                    if(dailyTaskData.isEmpty()){
                        findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.GONE
                    }else{
                        findViewById<ConstraintLayout>(R.id.clBottom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv2).text =
                            dailyTaskData[0].title
                        findViewById<TextView>(R.id.tvDetail2).text =
                            dailyTaskData[0].description

                        findViewById<TextView>(R.id.tvDone2)?.text =
                            if (dailyTaskData[0].is_finish_status == 1) "已完成" else "去打卡"
                        //点击监听
                        findViewById<TextView>(R.id.tvDone2)?.apply {
                            // Same dimming and status-0 rule as the top card, but the tap opens
                            // the sign-in screen.
                            alpha = if (dailyTaskData[0].is_finish_status == 1) 0.5f else 1f
                            clickWithTrigger {
                                when(dailyTaskData[0].is_finish_status){
                                    0-> ArouterTurn.goToSignInNewActivity("")
                                }
                            }
                        }
                    }
                }

            }
            // If key "4" is present, iv2 and clFoot are shown even when its list is empty; only
            // the text and progress row change.
            if (it["4"] == null) {
                findViewById<ImageView>(R.id.iv2)?.visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clFoot)?.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv2)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clFoot)?.visibility = View.VISIBLE
                val dailyTaskData: ArrayList<DailyTaskBean>? = it["4"]

                if (dailyTaskData != null) {
                    if(dailyTaskData.isEmpty()){
                        findViewById<TextView>(R.id.tvGo).text = "暂无任务"
                        findViewById<TextView>(R.id.tvGo).alpha = 0.5f
                        findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
                    }else{
                        // Only status 1 shows the survey with its progress. Any other status shows
                        // the same disabled text as an empty list.
                        if(dailyTaskData[0].status == 1){
                            surveyLink = dailyTaskData[0].survey_link
                            findViewById<TextView>(R.id.tvDes).text =
                                dailyTaskData[0].description
                            findViewById<TextView>(R.id.tvTitle).text =
                                dailyTaskData[0].title
                            // 显示进度条
                            findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvGo).alpha = 1f
                            findViewById<TextView>(R.id.tvGo).text = "做任务"
                            // For example, total_finished_times 2, amount 5, max_limit 3 and count
                            // 2 give 10 done of 3*5*2 = 30, shown as "10/30".
                            findViewById<TextView>(R.id.tvProgress).text = "${dailyTaskData[0].total_finished_times*dailyTaskData[0].amount}/${dailyTaskData[0].max_limit*dailyTaskData[0].amount*dailyTaskData[0].count}"

                            // Registered inside the observer, so each new emission replaces the
                            // footer's listener with one bound to the latest data.
                            findViewById<ConstraintLayout>(R.id.clFoot)?.clickWithTrigger {
                                // Nothing happens on tap while surveyLink is empty.
                                if (TextUtils.isEmpty(surveyLink).not()) {
                                    // 跳转webview
                                    ArouterTurn.goQzWebViewActivity(surveyLink)

                                    // The first tap marks the task finished locally and reports it
                                    // through surveyFinish. Later taps only open the web view
                                    // again.
                                    if(dailyTaskData[0].is_finish_status  != 1){
                                        dailyTaskData[0].is_finish_status = 1
                                        findViewById<TextView>(R.id.tvGo).text = "做任务"
                                        // Both sides show the maximum, so with the numbers above
                                        // the text becomes "30/30".
                                        findViewById<TextView>(R.id.tvProgress).text = "${dailyTaskData[0].max_limit*dailyTaskData[0].amount*dailyTaskData[0].count}/${dailyTaskData[0].max_limit*dailyTaskData[0].amount*dailyTaskData[0].count}"

                                        // 任务完成
                                        viewMode.surveyFinish(
                                            dailyTaskData[0].type,
                                            dailyTaskData[0].id,
                                            dailyTaskData[0].event_type
                                        )
                                    }

                                }
                            }
                        }else{
                            findViewById<TextView>(R.id.tvGo).text = "暂无任务"
                            findViewById<TextView>(R.id.tvGo).alpha = 0.5f
                            findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
                        }
                    }
                }




            }
        })

        viewMode.rewardInfoData.observe(this) {
            // The reward is only stored here. The dialog appears on the next onResume.
            rewardInfoBean = it
        }
    }

    override fun setUmengAnalyze(): String {
        // Returns an empty string for the base class's analytics hook.
        return ""
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack)?.clickWithTrigger {
            finish()
        }
        findViewById<LinearLayout>(R.id.llStore)?.clickWithTrigger {
            if(taskRuleDialog==null)
                taskRuleDialog = TaskRuleDialog.newInstance("",1)

            // The isAdded check stops the same fragment from being shown twice when it is already
            // on screen.
            if (taskRuleDialog?.isAdded==false)
                taskRuleDialog?.show(supportFragmentManager, "TaskRuleDialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending 1500 ms dismissal so it cannot run against a destroyed activity.
        handler?.removeCallbacksAndMessages(null)
    }

}
