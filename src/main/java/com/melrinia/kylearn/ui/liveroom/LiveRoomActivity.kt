/*
 * Runs a live self-study room. It checks the room id and the login, starts the RTC engine, asks
 * LiveRoomViewModel to open the room, and swaps a portrait room fragment for a landscape study
 * fragment. Results come back through two listener objects set on the view model: OnLiveRoomInit
 * drives the loading, error and success views, and OnLiveRoomChat passes chat messages to
 * liveChatHandleMessage on the main thread. RTC engine callbacks land in mIRtcEngineEventListener,
 * and most of them move to the UI thread before they touch the view model. The shared flags
 * isLoading, isVerticalScreen and isEndStudy decide whether a back press closes the room and
 * whether onDestroy reports the end of study.
 */
package com.melrinia.kylearn.ui.liveroom

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.FinshTimeStudy
import com.melrinia.kylearn.model.livemodel.ICloseIrcAndRtc
import com.melrinia.kylearn.model.livemodel.LiveMessageType
import com.melrinia.kylearn.model.livemodel.LivePosition
import com.melrinia.kylearn.model.livemodel.LiveRoomMessage
import com.melrinia.kylearn.model.livemodel.LiveRoomRoot
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomConventionFragmentDialog
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomRemindFragmentDialog
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomChat
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomInit
import com.melrinia.kylearn.ui.ilistenter.RemindClickListener
import com.melrinia.kylearn.ui.liveroom.fragment.LiveRoomFragment
import com.melrinia.kylearn.ui.liveroom.fragment.LiveRoomStartStudyFragment
import com.melrinia.kylearn.ui.manager.FloatManager
import com.melrinia.kylearn.utils.DateUtils
import com.melrinia.kylearn.utils.EndLiveRoomStudyDataHelper
import com.melrinia.kylearn.utils.LiveChatManager
import com.melrinia.kylearn.utils.StatusBarUtil
import com.melrinia.kylearn.utils.StudySharedPreference
import com.melrinia.kylearn.utils.SyncDataHelper
import com.melrinia.kylearn.utils.SyncDataKotlinHelper
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper
import com.melrinia.kylearn.utils.XRTCEngine
import com.melrinia.kywidgetlib.Logger
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.elbevio.ps.rtcstream.RTCEngine
import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType

import kotlinx.android.synthetic.main.activity_live_room.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * Screen state lives in these fields and in the two lazily created fragments. The RTC engine and
 * chat are reached through the singletons XRTCEngine.RTCInstance and LiveChatManager.
 */
class LiveRoomActivity : KyBaseActivity() {
    val TAG: String = LiveRoomActivity::class.java.simpleName + "__live"

    var mLiveRoomViewModel: LiveRoomViewModel? = null
    var mSelfStudyRoomFragment: LiveRoomFragment? = null
    var mStartStudyFragment: LiveRoomStartStudyFragment? = null

    /**
     * isVerticalScreen is true in the portrait room view and false after showLiveRoomStartStudy.
     * While it is false, onBackPressed does nothing and onDestroy posts no end-of-study report.
     */
    var isOpenVideo: Boolean = false
    var mRoomId: String = ""
    var liveRoomLog: String = ""
    var isLiveRoomLog: Boolean = false
    var isVerticalScreen: Boolean = true
    /**
     * Set only on the early-exit paths of onCreate, so that onDestroy does not post an end report
     * for a room that was never opened.
     */
    var isEndStudy: Boolean = false

    /**
     * True while the room is opening. onBackPressed ignores presses while it is set. The timer in
     * initLiveRoom clears it after 5000 ms, or an init callback clears it sooner.
     */
    var isLoading: Boolean = false

    /**
     * Stores the ROOMID extra in mRoomId and reports whether the resulting string is non-empty.
     */
    override fun checkIntentParams(): Boolean {
        mRoomId = intent.getStringExtra(ROOMID).toString()
        return mRoomId.isNotEmpty()
    }

    /**
     * After super.onCreate, a parameter failure or a logged-out user ends the activity at once.
     * isEndStudy is set before finish so the later onDestroy skips its end-of-study post.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!getIsInitParamsSuccess()) {
            toast("直播间参数错误")
            isEndStudy = true
            finish()
            return
        }
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            ArouterTurn.goToLogin(false)
            isEndStudy = true
            finish()
            return
        }
        // Starts in the non-immersive portrait look with a visible system UI.
        // showLiveRoomStartStudy switches to full screen later.
        quitFullScreen()
    }

    /**
     * Clicks on these four views go to onClick. showNextLiveBroadcast later replaces the
     * tvLiveExplainOk listener with its own lambda.
     */
    override fun initListener() {
        imgLiveRoomNoNetworkBack.setOnClickListener(this)
        tvLiveRoomNoNetworkRef.setOnClickListener(this)
        tvLiveExplainOk.setOnClickListener(this)
        btnLog.setOnClickListener(this)
    }

    override fun setLayoutId(): Int = R.layout.activity_live_room

    private fun scrollLogToEnd() {
        mScrollview.fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Each call only sets llLogRoot to GONE; the text passed in is not shown. This keeps the log
     * panel hidden no matter which callback logs.
     */
    fun setLog(string: String) {
        llLogRoot.visibility = View.GONE
    }

    /**
     * The view model must exist before initLiveRoom, because initLiveRoom dereferences
     * mLiveRoomViewModel with !!.
     */
    override fun initViews() {
        statusTip.setLoadingBackground(android.R.color.transparent)
        mLiveRoomViewModel = ViewModelProviders.of(this).get(LiveRoomViewModel::class.java)
        initLiveRoom()
    }

    /**
     * super is not called, so nothing is written into outState for this activity.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun initOthers() {
        // 结束正在进行的计时自习
        val isLeaning = UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isLeaning
        // If a timed study session is running, it is ended before the live room opens. The
        // floating timer view is removed, end data is uploaded for that session's room, the local
        // learning state is cleared, and a FinshTimeStudy event is posted so subscribers learn the
        // session ended.
        if (isLeaning) {
            FloatManager.getInstance(BaseApplication.getContext()).removeView()
            // The room id is read before clearLearningState runs, so the upload names the room of
            // the session being ended.
            val roomId = UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).roomId
            SyncDataHelper.getInstance().updateupLoadEndData(roomId, 2, null)
            UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).clearLearningState()
            val study = FinshTimeStudy()
            EventBus.getDefault().post(study)
        }
    }

    override fun setUmengAnalyze(): String = ""

    /**
     * v is force-unwrapped, so a null view throws here. The refresh button retries the whole setup
     * through initLiveRoom.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.imgLiveRoomNoNetworkBack -> finish()
            R.id.tvLiveRoomNoNetworkRef -> initLiveRoom()
            R.id.btnLog -> {
                // Each press flips the flag. When the log is on, the scroll view becomes VISIBLE.
                // When it is off, INVISIBLE hides the scroll view but keeps its layout space.
                isLiveRoomLog = !isLiveRoomLog
                if (isLiveRoomLog) {
                    mScrollview.visibility = View.VISIBLE
                    btnLog.text = "关闭日志"
                } else {
                    mScrollview.visibility = View.INVISIBLE
                    btnLog.text = "开启日志"
                }
            }
        }
    }

    /**
     * Order of steps: start the engine, install both listeners, show progress, then call
     * pushStream. The listeners must be in place before pushStream so no init or chat callback is
     * lost. A retry from the no-network view runs all of this again and replaces the listeners.
     */
    fun initLiveRoom() {
        val coroutineScope = GlobalScope
        // Sets isLoading for 5000 ms. The wait runs on Dispatchers.IO inside a Main context, then
        // isLoading is cleared. An init callback may clear it earlier, and this timer can still
        // clear it after a newer retry has set it.
        coroutineScope.launch {
            isLoading = true
            withContext(Dispatchers.Main) {
                withContext(Dispatchers.IO) { //这个主要用来处理耗时操作,这里用来做暂时延迟
                    delay(5000)
                }
            }
            isLoading = false
        }
        startEngine() // *******现在rtc 无论分组是否上课,都会连接,
        // Chat messages may arrive off the main thread. Each one is relaunched on Dispatchers.Main
        // because liveChatHandleMessage touches views and the view model.
        mLiveRoomViewModel!!.setOnLiveRoomChat(object : OnLiveRoomChat {
            override fun onRecvRoomMessage(message: LiveRoomMessage) {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        liveChatHandleMessage(message)
                    }
                }
            }
        })
        statusTip.showProgress()
        mLiveRoomViewModel!!.setOnLiveRoomInit(object : OnLiveRoomInit {
            // A general room error closes the activity at once, with no message shown.
            override fun OnLiveRoomError() {
                isLoading = false
                finish() //这里出问题了
            }

            // On a setup failure, global chat is stopped, the no-network panel with its back and
            // refresh buttons is shown, and the spinner is hidden.
            override fun OnLiveRoomInitError() {
                isLoading = false
                LiveChatManager.getInstance().stopGloChat()
                llLiveRoomNoNetwork.visibility = View.VISIBLE
                statusTip.hideProgress()
            }

            // The phone error hides the no-network panel and shows showPhoneErro instead. That
            // dialog's OK button closes the activity.
            override fun OnLiveRoomInitPhoneError() {
                isLoading = false
                llLiveRoomNoNetwork.visibility = View.GONE
                statusTip.hideProgress()
                showPhoneErro()
            }

            override fun OnLiveRoomInitSuccess() {
                isLoading = false
                llLiveRoomNoNetwork.visibility = View.GONE
                statusTip.hideProgress()
                showLiveRoom()
            }

            // Joining with the RTC token from the room data returns the local preview view, which
            // may be null. The view is handed to the view model together with the room data. This
            // runs on the UI thread because a view is created.
            override fun OnLiveRoomRtcInit(liveRoomRoot: LiveRoomRoot) {
                runOnUiThread {
                    val localView: View? = XRTCEngine.RTCInstance.joinRoomWithToken(liveRoomRoot.rtc.token)
                    mLiveRoomViewModel!!.initLiveRoom(liveRoomRoot, localView)
                }
            }
        })
        mLiveRoomViewModel!!.pushStream(mRoomId)
    }

    /**
     * Shows the convention dialog at most once per calendar day. The stored value is the formatted
     * date string of the last day it was shown. The tag check avoids a second copy while one is
     * open, and the date is stored even when the dialog was already present.
     */
    fun showLiveRoomConvention() {
        if (DateUtils.getDateToStringNianYueRi2(System.currentTimeMillis()) == StudySharedPreference.getInstance().getLiveRoomConvention()) { //已经显示过
            return
        }
        if (supportFragmentManager.findFragmentByTag("LiveRoomConventionFragmentDialog") == null) {
            LiveRoomConventionFragmentDialog.instance.show(supportFragmentManager, "LiveRoomConventionFragmentDialog")
        }
        StudySharedPreference.getInstance().setLiveRoomConvention(DateUtils.getDateToStringNianYueRi2(System.currentTimeMillis()))

    }

    /**
     * Registers mIRtcEngineEventListener as the single receiver of engine callbacks for this
     * activity.
     */
    fun startEngine() {
        XRTCEngine.RTCInstance.startEngine(this, mIRtcEngineEventListener)
    }

    /**
     * Sends each incoming chat message to the view model by its type. Unknown types and
     * NOTICE_SINGLE do nothing. The role label is built only for the log line, and the log runs
     * before the null check, so a null message is logged and then dropped.
     */
    fun liveChatHandleMessage(message: LiveRoomMessage?) {
        var type = ""
        if (message?.role != null) {
            type = when (message?.role) {
                "0" -> "游客"
                "1" -> "自习"
                "2" -> "直播自习"
                else -> ""
            }
        }
        setLog("<font color='#0000FF'>IRC消息:type=${message?.type}" + "  name=${message?.name} role=$type</font>")
        if (message == null) {
            return
        }
        when (message.type) {
            // LEAVE and ROLEINFO both go to setLiveRoomRoot but with a different second argument:
            // 2 here and 0 for ROLEINFO.
            LiveMessageType.LEAVE.value -> {
                mLiveRoomViewModel!!.setLiveRoomRoot(message, 2)
            }

            LiveMessageType.CLOSE_ROOM.value -> {
                mLiveRoomViewModel!!.setLiveRoomMessage(message)
            }
            LiveMessageType.NOTICE_ALL.value -> {
                mLiveRoomViewModel!!.setLiveRoomMessage(message)
            }
            LiveMessageType.NOTICE_SINGLE.value -> {   // 注意单人是什么意思
            }
            // A kick-out is applied only when its target uid equals the logged-in user's id, so
            // kicks aimed at other members are ignored.
            LiveMessageType.KICKOUT.value -> {
                if (message.touid == ArouterTurn.getLoginService().getDxsUserId()) {
                    mLiveRoomViewModel!!.setLiveRoomMessage(message)
                }
            }
            LiveMessageType.PRAISE.value -> {
                mLiveRoomViewModel!!.setFabulousPerson(message)
            }
            LiveMessageType.ROLEINFO.value -> {
                // Only the roles "0", "1" and "2" reach parseInt, so it never sees a non-numeric
                // role. Any other role is ignored, and a null role falls into no branch.
                when (message.role) {
                    "0", "1", "2" -> {
                        mLiveRoomViewModel!!.setLiveRoomRoot(message, 0, Integer.parseInt(message.role!!))
                    }
                }
            }
        }
    }

    /**
     * Each return to the foreground clears the share flag and sets recordId to 0 in
     * EndLiveRoomStudyDataHelper, so values from an earlier end-of-study screen are not reused.
     */
    override fun onResume() {
        super.onResume()
        EndLiveRoomStudyDataHelper.getInstance().isShare = false
        EndLiveRoomStudyDataHelper.getInstance().recordId = 0
    }

    /**
     * Ends the study view: removes the landscape fragment, goes back to portrait, shows the
     * next-broadcast panel, and stops video, the engine and chat. If the fragment was never
     * created, one is created first so remove has a non-null target.
     */
    fun showNextLiveBroadcast(recordId: Int, message: String) {
        val transaction = supportFragmentManager.beginTransaction()
        if (mStartStudyFragment == null) {
            mStartStudyFragment = LiveRoomStartStudyFragment.newInstance(mRoomId)
        }
        // commitAllowingStateLoss lets the commit go through even after state is saved.
        // executePendingTransactions applies the removal at once, before the orientation and
        // window change.
        transaction.remove(mStartStudyFragment!!).commitAllowingStateLoss()
        // 立刻执行Fragment事务
        supportFragmentManager.executePendingTransactions()
        quitFullScreen()
        rlLiveRoomNextLiveBroadcast.visibility = View.VISIBLE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        isVerticalScreen = true

        // An empty message keeps the panel's current text.
        if (!TextUtils.isEmpty(message)) {
            tvExplainContent.text = message
        }
        stopLiveAndChat()
        // Replaces the onClick listener for this button. OK now closes the room and opens the
        // finish page for recordId, for example recordId 42 becomes the string "42".
        tvLiveExplainOk.setOnClickListener {
            finish()
            ArouterTurn.gotoLiveRoomFinish(recordId.toString())
        }
    }

    /**
     * Adds the portrait room fragment only if it is not already attached, so repeated init
     * successes do not stack copies. The fragment is pushed on the back stack and committed at
     * once. The isFinishing guard stops a late callback from committing into a closing activity.
     */
    fun showLiveRoom() {
        if (isFinishing) {
            return
        }
        if (mSelfStudyRoomFragment == null) {
            mSelfStudyRoomFragment = LiveRoomFragment.newInstance(mRoomId)

        }
        if (!mSelfStudyRoomFragment!!.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, mSelfStudyRoomFragment!!).addToBackStack(null)
                    .commitAllowingStateLoss()
            // 立刻执行Fragment事务
            supportFragmentManager.executePendingTransactions()
        }
        quitFullScreen()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        isVerticalScreen = true
    }

    /**
     * Swaps the room fragment for the landscape study fragment and passes recordId in its
     * arguments. mSelfStudyRoomFragment is force-unwrapped here, so showLiveRoom must have run
     * first. Afterwards isVerticalScreen is false, which turns off back-press handling and the
     * onDestroy end report.
     */
    fun showLiveRoomStartStudy(recordId: Int) {
        if (isFinishing) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (mStartStudyFragment == null) {
            mStartStudyFragment = LiveRoomStartStudyFragment.newInstance(mRoomId)
        }
        val bundle = Bundle()
        bundle.putInt(RECORDID, recordId)
        mStartStudyFragment!!.arguments = bundle
        if (!mStartStudyFragment!!.isAdded) {
            transaction.remove(mSelfStudyRoomFragment!!).add(R.id.fragment_container,
                    mStartStudyFragment!!).addToBackStack(null).commitAllowingStateLoss()
            // 立刻执行Fragment事务
            supportFragmentManager.executePendingTransactions()
        }
        setFullScreen()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        isVerticalScreen = false
    }


    /**
     * The dialog is built with ratio 0.8 and a fourth argument of false. OK closes the activity
     * and cancel only dismisses the dialog. The listener is set after show, so it must be in place
     * before the user taps a button.
     */
    fun showPhoneErro() {
        val title = resources.getString(R.string.kylearn_live_room_start_study_phone_erro_title)
        val message = resources.getString(R.string.kylearn_live_room_start_study_phone_erro_message)
        val dialog = LiveRoomRemindFragmentDialog.getInstance(title, message, 0.8f, false)
        if (!dialog.isResumed) {
            dialog.show(supportFragmentManager, "LiveRoomRemindFragmentDialog")
        }
        dialog.setRemindClickListener(object : RemindClickListener {
            override fun okClick() {
                dialog.dismiss()
                finish()
            }

            override fun cancleClick() {
                dialog.dismiss()
            }

        })
    }

    /**
     * dialogRotio is passed through to the dialog unchanged. OK restores immersive full screen,
     * because showing the dialog can bring the system bars back.
     */
    fun endStudyTip(dialogRotio: Float) {
        val title = resources.getString(R.string.kylearn_live_room_end_tip_title)
        val message = resources.getString(R.string.kylearn_live_room_end_tip_message)
        val dialog = LiveRoomRemindFragmentDialog.getInstance(title, message, dialogRotio)
        if (!dialog.isResumed) {
            dialog.show(supportFragmentManager, "LiveRoomRemindFragmentDialog")
        }
        dialog.setRemindClickListener(object : RemindClickListener {
            override fun okClick() {
                dialog.dismiss()
                setFullScreen()
            }

            override fun cancleClick() {
                dialog.dismiss()
            }
        })
    }

    /**
     * The HTML colour spans mix two grey shades to highlight the middle phrase. The dialog is
     * shown once per calendar day, tracked by the stored date string. The listener and the new
     * date are set only on days when the dialog is shown.
     */
    fun reminderTip(dialogRotio: Float) {
        val title = resources.getString(R.string.kylearn_live_room_share_reminder)
        val message =
                "<font color=\"#B6BCBF\">" + "若您在学习过程中，进入" + "</font>" + "<font " + "color=\"#DFE4E7\">" + "锁屏或离开考研帮 " + "</font>" + "<font " + "color=\"#B6BCBF\">" + "，将直接结束自习。" + "</font>"
        val dialog = LiveRoomRemindFragmentDialog.getInstance(title, message, dialogRotio)
        var lastTime = StudySharedPreference.getInstance().getLiveRoomReminder()
        if (DateUtils.getDateToStringNianYueRi2(System.currentTimeMillis()) != lastTime) {
            if (!dialog.isResumed) {
                dialog.show(supportFragmentManager, "LiveRoomRemindFragmentDialog")
            }
            dialog.setRemindClickListener(object : RemindClickListener {
                override fun okClick() {
                    dialog.dismiss()
                }

                override fun cancleClick() {
                    dialog.dismiss()
                }
            })
            StudySharedPreference.getInstance()
                    .setLiveRoomReminder(DateUtils.getDateToStringNianYueRi2(System.currentTimeMillis()))
        }
    }

    /**
     * super is not called, so the default back behaviour and fragment back-stack pops never
     * happen. In landscape a press does nothing. In portrait, IRC and RTC are closed first, and
     * the activity finishes only when that close reports success.
     */
    override fun onBackPressed() {
        if (isLoading) {
            return
        }
        Logger.e("onBackPressed")
        if (isVerticalScreen) {
            XRTCEngine.RTCInstance.closeIrcAndRtc(object : ICloseIrcAndRtc {
                override fun onStart() {
                    statusTip.showProgress()
                }

                override fun onSuccess() {
                    statusTip.hideProgress()
                    finish()
                }
            })
        }
    }

    /**
     * Reports the end of live study with zeros only for a portrait exit that was not an early
     * onCreate exit. mRoomId must parse as an Int here, or toInt throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isVerticalScreen && !isEndStudy) {
            SyncDataKotlinHelper.getInstance().postLiveStudyEnd(mRoomId.toInt(), 0, 0, 0, null)
        }
    }



    /**
     * Stops local video, tears down the engine and stops global chat. After this call, startEngine
     * must run again before any RTC use.
     */
    fun stopLiveAndChat() {
        XRTCEngine.RTCInstance.closeVideo()
        XRTCEngine.RTCInstance.destory()
        LiveChatManager.getInstance().stopGloChat()
    }

    /**
     * Receives engine callbacks. They may arrive off the main thread, so any handler that touches
     * views or the view model first moves to the main thread.
     */
    private val mIRtcEngineEventListener: RTCEngine.IRtcEngineEventListener = object : RTCEngine.IRtcEngineEventListener {
        override fun onRemoteVideoStateChanged(uid: Long, state: Int) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                val video_state: String
                // States 1 to 4 get their own label and any other value counts as not connected.
                // Only state 2 (decoding) and state 4 (failed) make the view model refresh that
                // user's item.
                when (state) {
                    1 -> {
                        video_state = "开始连接"
                    }
                    2 -> {
                        video_state = "开始解码"
                    }
                    3 -> {
                        video_state = "远端视频卡住"
                    }
                    4 -> {
                        video_state = "远端视频失败"
                    }
                    else -> {
                        video_state = "没连接视频"
                    }
                }
                setLog("远端视频的状态:Uid=${uid} " + "State=${video_state}")
                if (state == 2 || state == 4) {
                    mLiveRoomViewModel!!.changeItem(uid.toString())
                }
            }
            Logger.i(TAG + "学研" + "-----callBack----------onRemoteVideoStateChanged: " + uid + "   state: " + state)
        }

        override fun remotefirstVideoRecvWithUid(uid: Long) {
            Logger.i(TAG + "学研" + "-----callBack----------remotefirstVideoRecvWithUid: " + uid)

            // The first video frame from a uid triggers joinRoomWithUid, which returns that user's
            // render view. The view model then attaches it to the user's item.
            runOnUiThread {
                val localView = XRTCEngine.RTCInstance.joinRoomWithUid(uid)
                mLiveRoomViewModel!!.setView(uid, localView)
                setLog("远端用户收到视频:Uid=${uid} " )
            }
        }

        override fun remotefirstAudioRecvWithUid(uid: Long) {
            Logger.i(TAG + "callBack----------remotefirstAudioRecvWithUid: " + uid)
        }

        // A uid going offline, local or remote, is removed from the room list, keyed by the uid as
        // a string.
        override fun didOfflineOfUid(uid: Long) {
            runOnUiThread {
                setLog("<font color='#ff0000'>远端或本地用户离开房间:Uid=${uid}</font>")
                Logger.i(TAG + "callBack----------didOfflineOfUid: " + uid)
                mLiveRoomViewModel!!.removeToRoom(uid.toString())
            }
        }

        override fun remoteUserJoinWitnUid(uid: Long) {
            runOnUiThread {
                // 远端用户加入房间
                setLog("远端用户加入:Uid=${uid}")
                Logger.i(TAG + "callBack----------remoteUserJoinWitnUid: " + uid)
                // A newly joined remote user is added as a small tile with no live video.
                // remotefirstVideoRecvWithUid attaches the video later.
                val position = LivePosition()
                position.dxs_user_id = uid.toString()
                position.type = LiveRoomAdapter.TYPE_NO_LIVE_SMALL
                mLiveRoomViewModel!!.addToRoom(position)
            }
        }

        override fun didVideoMuted(uid: Long, muted: Boolean) {
            Logger.i(TAG + "didVideoMuted---------uid:" + uid + " muted:" + muted)
        }

        override fun didAudioMuted(uid: Long, muted: Boolean) {
            Logger.i(TAG + "didAudioMuted---------uid:" + uid + " muted:" + muted)
        }

        override fun didOccurError(code: RTCEngine.RTCEngineErrorCode) {
            Logger.i(TAG + "学研" + "-------didOccurError---------:$code")
            runOnUiThread {
                setLog("<font color=\"#7cfc00\">出现错误==RTCEngineErrorCode:$code</font>")
            }
        }

        override fun connectionChangedToState(state: RTCConnectionStateType, reason: String) {
            Logger.i(TAG + "学研" + "----------connectionChangedToState: " + state + "  " + reason)
            //当网络连接中断时，会执行此回调
            if (state == RTCConnectionStateType.RTCConnectionStateTypeDisconnected || state == RTCConnectionStateType.RTCConnectionStateTypeFailed) {
                XRTCEngine.RTCInstance.closeIrcAndRtc(object : ICloseIrcAndRtc {
                    override fun onStart() {
                        statusTip.showProgress()
                    }

                    override fun onSuccess() {
                        // onSuccess gives no thread guarantee, so the progress is hidden and the
                        // toast is built on the UI thread.
                        runOnUiThread {
                            statusTip.hideProgress()
                            val toast = Toast(this@LiveRoomActivity)
                            toast.setView(LayoutInflater.from(this@LiveRoomActivity).inflate(R.layout.view_liveroom_network_outtip,
                                    window.decorView as ViewGroup, false))
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.duration = Toast.LENGTH_LONG
                            toast.show()
                        }
                        // finish runs on whichever thread delivers onSuccess, after the toast work
                        // has been queued to the UI thread.
                        finish()
                    }
                })
                mLiveRoomViewModel!!.setIsLocalUserLogout(true)
            }
            // Only writes a log line for each state. The close logic above has already run for
            // Disconnected and Failed.
            runOnUiThread {
                when (state){
                    RTCConnectionStateType.RTCConnectionStateTypeDisconnected -> {
                        setLog("<font color=\"#7cfc00\">网络连接状态:初始状态,离开频道的状态</font>")
                        return@runOnUiThread
                    }
                    RTCConnectionStateType.RTCConnectionStateTypeConnecting -> {
                        setLog("<font color=\"#7cfc00\">网络连接状态:建立连接中</font>")
                        return@runOnUiThread
                    }
                    RTCConnectionStateType.RTCConnectionStateTypeConnected -> {
                        setLog("<font color=\"#7cfc00\">网络连接状态:网络已连接</font>")
                        return@runOnUiThread
                    }
                    RTCConnectionStateType.RTCConnectionStateTypeReconnecting -> {
                        setLog("<font color=\"#7cfc00\">网络连接状态:重新连接中</font>")
                        return@runOnUiThread
                    }
                    RTCConnectionStateType.RTCConnectionStateTypeFailed -> {
                        setLog("<font color=\"#7cfc00\">网络连接状态:网络连接失败</font>")
                        return@runOnUiThread
                    }
                    else -> {
                    }
                }
            }
        }

        override fun reportRtcStats(stats: RTCEngine.ReportRtcStats) {
        }

        // After the local user joins, video and audio are closed so the user starts muted and
        // without a camera. These calls run on the callback thread, outside runOnUiThread.
        override fun localUserJoindWithUid(uid: Long) {
            Logger.i(TAG + "callBack----------localUserJoindWithUid: " + uid)
            runOnUiThread {
                setLog("本地用户加入:Uid=${uid}")
            }
            //加入频道后-自习默认不打开声音/视频
            XRTCEngine.RTCInstance.closeVideo()
            XRTCEngine.RTCInstance.closeAudio()
        }

        override fun reportAudioVolumeOfSpeaker(uid: Long, volume: Int) {

        }

        override fun onOnceLastMileQuality(lastmileQuality: RTCEngine.RTC_LASTMILE_QUALITY) {

            Logger.i(TAG + "callBack----------onOnceLastMileQuality: " + lastmileQuality)
        }

    }

    /**
     * Below API 21 this returns without changing anything. Otherwise it hides the status and
     * navigation bars in sticky immersive mode, keeps the screen on and makes the status bar
     * transparent. From API 28, content also extends into the display cutout on the short edges.
     */
    fun setFullScreen() {
        // 5.0以上使状态栏透明, 9.0以上使用LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 参数
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.window.statusBarColor = Color.TRANSPARENT
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        val lp = this.window.attributes
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        this.window.attributes = lp
    }

    /**
     * Undoes setFullScreen by clearing the system UI flags and painting the status bar black.
     * FLAG_KEEP_SCREEN_ON is added here too, so the screen stays on in both modes.
     */
    private fun quitFullScreen() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        StatusBarUtil.setStatusBarColor(this, R.color.color_FF000000)
        Utility.setLightStatusBar(this, false)
    }

    /**
     * message2 refers to the same object, so the caller's message is changed in place. It gets the
     * sender's name, uid and pendant as headImgUrl, with this room as the target, before it is
     * sent.
     */
    fun liveChatSendMessage(message: LiveRoomMessage) {
        var message2 = message
        message2.name = ArouterTurn.getLoginService().getUName()
        message2.uid = ArouterTurn.getLoginService().getUID()
        message2.to = mRoomId
        message2.headImgUrl = ArouterTurn.getLoginService().getPendant()
        LiveChatManager.getInstance().sendMessage(message2)
    }

    /**
     * Intent and bundle keys: ROOMID is read in checkIntentParams, and RECORDID carries the record
     * id to the study fragment.
     */
    companion object {
        val ROOMID = "ROOMID"
        val RECORDID = "RECORDID"
    }
}
