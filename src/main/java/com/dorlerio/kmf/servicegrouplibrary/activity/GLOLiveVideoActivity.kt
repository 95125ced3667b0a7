/*
 * Plays a live class stream on one screen together with its chat room, teacher pages,
 * recommendation and lottery pop-ups, and switches the layout between portrait and landscape.
 * onCreate first checks the storage permission. Once it is granted, initStart wires the views and
 * starts the network requests, and initResume rechecks login and live status on each resume. Chat
 * arrives through the room callbacks, which fill chatRoomMessageList and the adapter, while a
 * main-thread handler drives the heartbeat, the trial countdown and dialog dismissal. The flags
 * isShowOther, isShowRecommend, keyBoardShow and messageType are shared across methods to decide
 * which views are visible, and most method bodies discard any exception they throw.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.os.PersistableBundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.dorlerio.kmf.assemblylibrary.utils.BaseSensorsUtils
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONArrayJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter
import com.dorlerio.kmf.servicegrouplibrary.adapter.LiveCharRoomAdapter
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveChatroomMessageBean
import com.dorlerio.kmf.servicegrouplibrary.bean.LivePushPlugBean
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveTeacherInformationBean
import com.dorlerio.kmf.servicegrouplibrary.dialog.LiveLotteryDialog
import com.dorlerio.kmf.servicegrouplibrary.dialog.LiveNoWinDialog
import com.dorlerio.kmf.servicegrouplibrary.dialog.LiveWinQRCodeDialog
import com.dorlerio.kmf.servicegrouplibrary.fragment.LivePlugDialogFragment
import com.dorlerio.kmf.servicegrouplibrary.fragment.LiveTeacherInformationFragment
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinLiveSyncDataHelper
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.interfaces.StatusCallback
import com.dorlerio.kmf.servicegrouplibrary.media.GLOLiveMediaController
import com.dorlerio.kmf.servicegrouplibrary.utils.RecyclerViewNoBugLinearLayoutManager
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.view.SoftKeyBoardListener
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.garrora.glo.chat.GLOChatManager
import com.garrora.glo.chat.Interface.GLORoomChatListenerCallBack
import com.garrora.glo.live.GLOHttpHelperManager
import com.garrora.glo.live.GLOLiveManager
import com.garrora.glo.live.bean.ChatRoomBean
import com.garrora.glo.live.bean.GLOLiveEnterBean
import com.garrora.glo.live.bean.GLOLiveInfoBean
import com.garrora.glo.live.media.GLOIjkVideoView
import com.garrora.glo.live.media.GLOPlayVideoListener

import java.io.Serializable
import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * Implements the chat, soft-keyboard and lottery-status callbacks itself; it passes itself to
 * initVideoPlayer, SoftKeyBoardListener and each LiveLotteryDialog, so their events come back to
 * this instance.
 */
class GLOLiveVideoActivity : SGBaseAppCompatActivity(), GLORoomChatListenerCallBack, SoftKeyBoardListener.OnSoftKeyBoardChangeListener, StatusCallback {
    /**
     * Set only by the first successful initData, and passed as the room argument of
     * sendRoomMessage, so a send made before that passes null.
     */
    private var gloLiveInfoBean: GLOLiveInfoBean? = null
    /**
     * The three color ints are resolved in initStart; showMiddleAreaData uses the first two for
     * the tab titles and createSpannable uses the third for the highlighted part.
     */
    private var selectedTextColor = 0
    private var defaultTextColor = 0
    private var spannableTextColor = 0
    /**
     * Read from the "passport_id" preference with default 0; 0 means not logged in, and it is
     * re-read on every resume so a login made elsewhere takes effect on return.
     */
    private var passportId = 0
    /**
     * Becomes true only after the first successful initData starts the player; startVideo and
     * pauseVideo do nothing while it is false.
     */
    private var videoStart = false
    /**
     * Filled from the live info on each initData success; onDestroy destroys the player only when
     * it is non-empty.
     */
    private var channelName = ""
    /**
     * Remaining trial minutes for a logged-out viewer, counted down once per minute by
     * showTryOutView.
     */
    private var tryOutTime = 3
    private var messageType = 0//0:显示全部发言 1:仅显示我与老师的发言

    /**
     * Holds every received chat message regardless of messageType; 100 is only the initial
     * capacity, not a limit.
     */
    private var chatRoomMessageList: ArrayList<LiveChatroomMessageBean>? = ArrayList(100)
    private var liveCharRoomAdapter: LiveCharRoomAdapter? = null
    /**
     * Kept in a field so the delayed messageDismissNotWinDialog message can close the dialog ten
     * seconds after statusCallback opens it.
     */
    private var liveNoWinDialog: LiveNoWinDialog? = null

    /**
     * Created once by buildProgressDialog and reused; shown when the player goes idle and
     * dismissed when it starts or the activity is destroyed.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Created in initStart; if that setup aborts before this point, later uses throw and are
     * swallowed by their catch blocks.
     */
    private lateinit var controller: GLOLiveMediaController

    /**
     * Sent with each room message and stored on the local echo; replaced by the getLiveUserType
     * result, falling back to 5 when that result is null.
     */
    private var liveUserRole = 5//5：非管理员 1:管理员
    /**
     * The last text sent; onSendRoomMessageResp reads it to add the local copy, so a second send
     * before the first response overwrites it.
     */
    private var messageContent = ""
    /**
     * Recomputed in initStart from the screen height; the scroll listener and the new-message
     * logic compare list sizes against it.
     */
    private var showCount = 10//初始显示的消息条数
    /**
     * Updated by the scroll listener whenever scrolling stops; new messages auto-scroll only while
     * this is true or the list is short.
     */
    private var isRecyclerViewShowBottom = true//消息列表是否自动滚动到列表底部

    /**
     * Created in initStart on the main thread, so everything posted to it runs on that thread;
     * stays null until then, which turns the ?. calls into no-ops.
     */
    private var handler: GLOVideoActivityHandler? = null
    /**
     * True when the last plug query or plug push had items; together with isShowOther it decides
     * whether the recommend icons appear.
     */
    private var isShowRecommend = false
    /**
     * True while the second tab (nsvContent) is shown instead of the chat list; toggled by the
     * rlOther and rlDiscussArea clicks.
     */
    private var isShowOther = false
    /**
     * Only one plug dialog is kept; each new one dismisses the previous before showing.
     */
    private var dialogFragment: LivePlugDialogFragment? = null
    /**
     * Set by the keyboard callbacks; onBackPressed hides the keyboard instead of leaving while it
     * is true, and new messages do not auto-scroll-check while it is true.
     */
    private var keyBoardShow = false
    /**
     * Set once the storage permission is known to be granted; onResume runs initResume only when
     * it is true.
     */
    private var isGive = false

    /**
     * Read from the launching intent in initStart; initData, the send echo and the history loader
     * all read it, so they depend on initStart having run.
     */
    private lateinit var gloLiveInfoBeanFrom: GLOLiveEnterBean

    private var title = ""
    private var project = ""
    private var courseId = ""
    private var siteProductLine = ""
    private var deviceId = ""
    /**
     * Captured when the activity is constructed and refreshed in onConfigurationChanged; used for
     * the video size and showCount.
     */
    private var width = AndroidUtils.getInstance().screenWidth
    private var height = AndroidUtils.getInstance().screenHeight
    private val statusBarHeight = AndroidUtils.getInstance().statusBarHeight
    /**
     * The last lottery plug shown; statusCallback reads its content JSON to fill the winning
     * dialog.
     */
    private var lotteryPlugBean: LivePushPlugBean? = null

    //保存状态时移除的Fragment状态键
    private val bundleFragmentsKey = "android:support:fragments"

    /**
     * Holds the launcher and the what-codes shared between the handler and the methods that
     * schedule messages.
     */
    companion object {
        /**
         * Packs every value initStart reads into intent extras under the keys it expects; the
         * teacher list may be null, which leads to the teacher pages being hidden.
         */
        fun intentTo(context: Context, gloLiveEnterBean: GLOLiveEnterBean, title: String, deviceId: String, siteProductLine: String, project: String, courseId: String, liveTeacherInformationBeans: ArrayList<LiveTeacherInformationBean>?) {
            val intent = Intent(context, GLOLiveVideoActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("gloLiveEnterBean", gloLiveEnterBean as Parcelable)
            intent.putExtra("liveTeacherInformationBeans", liveTeacherInformationBeans as Serializable?)
            intent.putExtra("siteProductLine", siteProductLine)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("project", project)
            intent.putExtra("courseId", courseId)
            // Required so startActivity also works when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Message what-codes handled by GLOVideoActivityHandler; initResume and showTryOutView
         * schedule the literal 2000, which equals messageCodeTry.
         */
        const val messageCodeBeatHeart = 1000
        const val messageCodeTry = 2000
        const val messageDismissNotWinDialog = 3000
    }

    /**
     * Holds the activity only weakly, so pending delayed messages do not keep a finished activity
     * alive; once it is collected, messages are dropped.
     */
    private class GLOVideoActivityHandler internal constructor(gloVideoActivity: GLOLiveVideoActivity) : Handler() {

        private val weakReference: WeakReference<GLOLiveVideoActivity> = WeakReference(gloVideoActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // If the activity is gone the heartbeat is not re-posted, so the self-repeating chain
            // ends here.
            val gloVideoActivity = weakReference.get()
            if (gloVideoActivity != null) {
                when (msg.what) {
                    messageCodeBeatHeart -> //心跳
                    {
                        gloVideoActivity.sendHeart()
                        // Re-arms itself, so one initial send in initStart produces a heartbeat
                        // every 60000 ms until onDestroy clears the queue.
                        sendEmptyMessageDelayed(messageCodeBeatHeart, 60000)
                    }
                    messageCodeTry -> gloVideoActivity.showTryOutView()
                    messageDismissNotWinDialog -> gloVideoActivity.dismissNotWinDialog()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Removing the support library's saved fragment state before super.onCreate keeps the
        // FragmentManager from restoring old fragments, so initStart builds fresh teacher pages.
        savedInstanceState?.remove(bundleFragmentsKey)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_glolive_video)
        // Without the storage permission a dialog is shown first, and initStart waits until
        // onRequestPermissionsResult reports a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            val view = JurisdictionDialogView(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            view.setOnCancelListener { dialog ->
                if (view.choose()) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
                } else {
                    finish()
                }
            }
            view.showjurdialog()
        } else {
            isGive = true
            initStart()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 10 matches the request made from the permission dialog in onCreate.
        if (requestCode == 10) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isGive = true
                // initResume is called directly as well, because the earlier onResume calls ran
                // while isGive was still false and skipped it.
                initStart()
                initResume()
            } else {
                //权限请求失败
                Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Keeps initResume from touching players and views before initStart has run.
        if (isGive) {
            initResume()
        }
    }

    /**
     * One-time setup: reads the intent, starts the heartbeat and live lookup, builds views and
     * listeners, fires the role, plug and lottery requests, and lays out the screen for the
     * current orientation; an exception anywhere skips all remaining steps.
     */
    private fun initStart() {
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            val intent = intent
            // A missing "gloLiveEnterBean" extra throws here, so the whole setup below is skipped
            // and gloLiveInfoBeanFrom stays uninitialized.
            gloLiveInfoBeanFrom = intent.getParcelableExtra("gloLiveEnterBean")!!
            // getStringExtra returns null for a missing key, and Kotlin's toString on null yields
            // the text "null", so these fields are never empty strings in that case.
            title = intent.getStringExtra("title").toString()
            project = intent.getStringExtra("project").toString()
            courseId = intent.getStringExtra("courseId").toString()
            deviceId = intent.getStringExtra("deviceId").toString()
            siteProductLine = intent.getStringExtra("siteProductLine").toString()
            val liveTeacherInformationBeans = intent.getParcelableArrayListExtra<LiveTeacherInformationBean>("liveTeacherInformationBeans")
            //初始化心跳
            handler = GLOVideoActivityHandler(this)
            // Projects other than "course" start the heartbeat right away; the handler then
            // repeats it every minute.
            if (!TextUtils.equals("course", project)) {
                handler!!.sendEmptyMessage(messageCodeBeatHeart)
            }

            // For the "melrinia" project the llType row is hidden.
            if (TextUtils.equals("melrinia", project)) {
                findViewById<LinearLayout>(R.id.llType).visibility = View.GONE
            }
            selectedTextColor = ContextCompat.getColor(this, R.color.color_ff4c91ff)
            defaultTextColor = ContextCompat.getColor(this, R.color.color_99000000)
            spannableTextColor = ContextCompat.getColor(this, R.color.color_cc000000)
            // Read here for the first layout decisions; initResume reads it again on every resume.
            passportId = SGSharedPreferenceUtil.getInstance(this).getInt("passport_id", 0)

            // true makes the success path create and start the player; later calls from initResume
            // pass false and only check whether the live is still running.
            initData(true)

            controller = GLOLiveMediaController(this, false)
            // Estimates how many 26dp chat rows fit below 300dp of other content; for example at 3
            // px per dp with height 2340, (2340 - 900) / 78 = 18.46, giving 18.
            showCount = ((height - 300f.dp2Px().toInt()) / 26f.dp2Px()).toInt()
            // Forces the bottom tip bar to full screen width and 56dp height.
            var layoutParams = findViewById<LinearLayout>(R.id.llBottomTip).layoutParams
            layoutParams.width = width
            layoutParams.height = 56f.dp2Px().toInt()
            findViewById<LinearLayout>(R.id.llBottomTip).layoutParams = layoutParams
            controller.setView(findViewById(R.id.rlTitle), findViewById(R.id.ivChange), findViewById(R.id.tvLandscapeSendMessageTip))
            // Attaches the controller so the video view drives the title bar, rotate button and
            // landscape send tip given to setView.
            findViewById<GLOIjkVideoView>(R.id.videoView).setMediaController(controller)

            addAllListener()
            SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
            setClick()

            //设置嵌套滚动失效
            findViewById<RecyclerView>(R.id.rvChatRoom).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.rvChatRoom).layoutManager = RecyclerViewNoBugLinearLayoutManager(this)
            // The adapter starts on chatRoomMessageList, which is what messageType 0 displays.
            liveCharRoomAdapter = LiveCharRoomAdapter(this, chatRoomMessageList!!, R.layout.adapter_live_chat_room, 0)
            findViewById<RecyclerView>(R.id.rvChatRoom).adapter = liveCharRoomAdapter
            // Both middle panes start hidden; showMiddleAreaData in the portrait branch below
            // makes one of them visible.
            findViewById<RecyclerView>(R.id.rvChatRoom).visibility = View.GONE
            findViewById<NestedScrollView>(R.id.nsvContent).visibility = View.GONE
            // Each text is built by createSpannable, so only the middle argument is bold and
            // colored.
            findViewById<TextView>(R.id.tvHwlHistory1).text = createSpannable("好未来的前身 ", "学而思成立；", "")
            findViewById<TextView>(R.id.tvHwlHistory2).text = createSpannable("学而思在 ", "美国纽交所正式挂牌交易；", "")
            findViewById<TextView>(R.id.tvHwlHistory3).text = createSpannable("团正式更名为好未来，", "全面布局教育产业，", "主要业务涉及智慧教育、开放平台、K12课外教育及海外留学等，旗下拥有学而思培优、学而思网校、励步英语、考满分、顺顺留学、家长帮等多个教育品牌；")
            findViewById<TextView>(R.id.tvHwlHistory4).text = createSpannable("好未来（学而思）连续五年被评为", "“最具价值中国品牌100强”。", "")
            // The role decides the power level sent with messages; failures leave the default 5.
            KotlinLiveSyncDataHelper.getInstance().getLiveUserType(courseId, object : SyncCouresDataHelper.ResponseStatus<Int> {
                override fun onSuccess(reason: String, result: Int?) {
                    liveUserRole = result ?: 5
                }

                override fun onFailure(errorMsg: String) {
                }
            })
            // Shows ivRecommend only when there are plug items and the discussion tab is active;
            // findViewById is null-safe here since the callback may arrive late.
            KotlinLiveSyncDataHelper.getInstance().getPlugInformationList(courseId, object : SyncCouresDataHelper.ResponseStatus<ArrayList<LivePushPlugBean>> {
                override fun onSuccess(reason: String, result: ArrayList<LivePushPlugBean>?) {
                    isShowRecommend = !(result.isNullOrEmpty())
                    if (isShowRecommend && !isShowOther) {
                        findViewById<ImageView>(R.id.ivRecommend)?.visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivRecommend)?.visibility = View.GONE
                    }
                }

                override fun onFailure(errorMsg: String) {
                }
            })
            // Opens a lottery dialog for the first plug with a positive lotteryTime, passing that
            // time; later plugs are ignored.
            KotlinLiveSyncDataHelper.getInstance().getLotteryPlugInformationList(courseId, object : SyncCouresDataHelper.ResponseStatus<ArrayList<LivePushPlugBean>> {
                override fun onSuccess(reason: String, result: ArrayList<LivePushPlugBean>?) {
                    if (!result.isNullOrEmpty()) {
                        for (bean in result) {
                            if (bean.lotteryTime > 0) {
                                showLiveLotteryDialog(bean, bean.lotteryTime)
                                break
                            }
                        }
                    }
                }

                override fun onFailure(errorMsg: String) {
                }
            })

            // One LiveTeacherInformationFragment per teacher feeds the ViewPager; with no teachers
            // the introduction title and pager are hidden.
            if (!liveTeacherInformationBeans.isNullOrEmpty()) {
                val list = ArrayList<Fragment>(liveTeacherInformationBeans.size)
                for (teacher in liveTeacherInformationBeans) {
                    list.add(LiveTeacherInformationFragment.newInstance(courseId, siteProductLine, teacher))
                }
                findViewById<ViewPager>(R.id.vpTeachers).adapter = FragmentTabPagerAdapter(supportFragmentManager, list)
                // The answer is the set of followed teacher ids; every teacher page gets it.
                KotlinLiveSyncDataHelper.getInstance().getAttentionTeacherIds(AttentionTeacherIdsStatus(list))
            } else {
                findViewById<TextView>(R.id.tvTeacherIntroduction).visibility = View.GONE
                findViewById<ViewPager>(R.id.vpTeachers).visibility = View.GONE
            }
            // Portrait gets a full-width 200dp video with the middle area below; landscape gets a
            // full-screen video with all chat views hidden.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                fixVideoSize(width, 200f.dp2Px().toInt())
                showMiddleAreaData()
                controller.setScreenLandscape(false)
                findViewById<LinearLayout>(R.id.llLandscapeMessage).visibility = View.GONE

                // Posted so the scroll and icon changes run after the current layout pass; the
                // landscape send bar stays hidden until its tip is tapped.
                handler?.post {
                    findViewById<RecyclerView>(R.id.rvChatRoom).scrollToPosition(liveCharRoomAdapter!!.data.size - 1)
                    findViewById<ImageView>(R.id.ivChange).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivRecommend2).visibility = View.GONE
                }
            } else {
                //横屏
                findViewById<LinearLayout>(R.id.llBottomMessage).visibility = View.GONE
                // In landscape the chat list, second tab and both bottom bars stay hidden; only
                // the controller's views and the landscape tip remain for input.
                findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvChatRoom).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsvContent).visibility = View.GONE
                controller.setScreenLandscape(true)
                findViewById<LinearLayout>(R.id.llLandscapeMessage).visibility = View.GONE
                fixVideoSize(width, height - statusBarHeight)
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Runs on each resume after the permission is granted: rechecks login, reconfirms the live
     * through initData(false), sets the title and tip views, resumes playback and marks chat as
     * foreground.
     */
    private fun initResume() {
        try {
            passportId = SGSharedPreferenceUtil.getInstance(this).getInt("passport_id", 0)
            // With false, success only refreshes channelName, but an empty channel or a failure
            // still finishes the screen, so returning to an ended live closes it.
            initData(false)
            // Logged-out viewers get the login tips, and the trial countdown starts one minute
            // later.
            if (passportId == 0) {
                findViewById<TextView>(R.id.tvWatchTimeTop).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLoginTop).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llLoginTip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBottomTip).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE

                // 2000 is messageCodeTry, so showTryOutView runs after 60000 ms and reschedules
                // itself while minutes remain.
                handler?.sendEmptyMessageDelayed(2000, 1000 * 60)
            } else {
                findViewById<TextView>(R.id.tvWatchTimeTop).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvLoginTop).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llLoginTip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBottomTip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBottomMessage).visibility = View.GONE

                // Landscape shows the full title; portrait truncates it in the branch below.
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (!TextUtils.isEmpty(title)) {
                        findViewById<TextView>(R.id.tvWatchTimeTop).text = title
                    }
                    findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        // Titles longer than 10 characters keep the first 10 plus "...", so a
                        // 22-character title shows as 10 characters and the ellipsis.
                        if (title.length > 10) {
                            findViewById<TextView>(R.id.tvWatchTimeTop).text = title.substring(0, 10) + "..."
                        } else {
                            findViewById<TextView>(R.id.tvWatchTimeTop).text = title
                        }
                    }
                    // The tap-to-type tip belongs to the chat tab, so it is hidden while the
                    // second tab is shown.
                    if (isShowOther) {
                        findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.VISIBLE
                    }
                }

            }
            // Only resumes playback when the player was started before and is currently paused.
            startVideo()
            // Same visibility rule as showMiddleAreaData: ivRecommend only in portrait, with plug
            // items, on the chat tab.
            if (isShowRecommend && !isShowOther) {
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    findViewById<ImageView>(R.id.ivRecommend).visibility = View.VISIBLE
                } else {
                    //横屏
                    findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
            }
            // Paired with setForeground(false) in onPause so the chat manager knows when the
            // screen is in front.
            GLOChatManager.getInstance(this).setForeground(true)
        } catch (ignored: Exception) {

        }

    }

    override fun onPause() {
        super.onPause()
        try {
            //任务栈切换到后台
            GLOChatManager.getInstance(this).setForeground(false)
        } catch (ignored: Exception) {

        }
    }

    override fun onStop() {
        super.onStop()
        // Playback pauses on stop and startVideo resumes it from initResume.
        pauseVideo()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            //销毁播放器
            cancelProgressDialog()
            // The player is only created after a non-empty channelName was received, so it is only
            // destroyed in that case.
            if (!TextUtils.isEmpty(channelName)) {
                GLOLiveManager.getInstance(this).destroyVideoPlayer()
            }
            // Clears the heartbeat, trial and dialog messages and any posted runnables so none run
            // after destroy.
            handler?.removeCallbacksAndMessages(null)
        } catch (ignored: Exception) {

        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        try {
            // Drops the fragment state from the saved bundle as onCreate does, keeping fragments
            // from being restored.
            outState.remove(bundleFragmentsKey)
        } catch (ignored: Exception) {

        }
    }

    override fun onBackPressed() {
        try {
            // Back first leaves landscape by clicking the rotate button, then hides the keyboard,
            // and only then leaves the screen.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<ImageView>(R.id.ivChange).performClick()
            } else {
                if (keyBoardShow) {
                    SGUtils.hideInputMethod(this, findViewById(R.id.etMessage))
                } else {
                    super.onBackPressed()
                }
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Re-lays out the screen when the orientation changes at runtime, using the same portrait and
     * landscape rules as initStart.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            //横竖屏回调
            width = AndroidUtils.getInstance().screenWidth
            height = AndroidUtils.getInstance().screenHeight
            //根据屏幕方向重新设置视频的布局大小参数
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                fixVideoSize(width, height - statusBarHeight)

                findViewById<LinearLayout>(R.id.llBottomMessage).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvChatRoom).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsvContent).visibility = View.GONE
                controller.setScreenLandscape(true)
                findViewById<LinearLayout>(R.id.llLandscapeMessage).visibility = View.GONE

                // In landscape the portrait ivRecommend is always hidden and ivRecommend2 takes
                // its place when there are plug items on the chat tab.
                findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
                findViewById<ImageView>(R.id.ivChange).visibility = View.VISIBLE
                if (isShowRecommend && !isShowOther) {
                    findViewById<ImageView>(R.id.ivRecommend2).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivRecommend2).visibility = View.GONE
                }
                if (!TextUtils.isEmpty(title)) {
                    findViewById<TextView>(R.id.tvWatchTimeTop).text = title
                }

            } else {

                //竖屏
                fixVideoSize(width, 200f.dp2Px().toInt())
                showMiddleAreaData()
                controller.setScreenLandscape(false)
                findViewById<LinearLayout>(R.id.llLandscapeMessage).visibility = View.GONE
                if (!TextUtils.isEmpty(title)) {
                    if (title.length > 10) {
                        findViewById<TextView>(R.id.tvWatchTimeTop).text = title.substring(0, 10) + "..."
                    } else {
                        findViewById<TextView>(R.id.tvWatchTimeTop).text = title
                    }
                }
                // Posted so the list scrolls to the newest message after the portrait layout is
                // restored.
                handler?.post {
                    findViewById<RecyclerView>(R.id.rvChatRoom).scrollToPosition(liveCharRoomAdapter!!.data.size - 1)
                    findViewById<ImageView>(R.id.ivChange).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivRecommend2).visibility = View.GONE
                    if (isShowRecommend && !isShowOther) {
                        findViewById<ImageView>(R.id.ivRecommend).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
                    }
                }
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * In portrait the bottom input bar replaces its tip; in landscape the input bar is lifted by
     * the keyboard height through its bottom margin.
     */
    override fun keyBoardShow(height: Int) {
        try {
            keyBoardShow = true
            findViewById<ImageView>(R.id.ivNewDiscussTip).visibility = View.GONE
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<LinearLayout>(R.id.llBottomMessage).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
            } else {
                val layoutParams = findViewById<LinearLayout>(R.id.llLandscapeMessage).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = height
                findViewById<LinearLayout>(R.id.llLandscapeMessage).layoutParams = layoutParams
            }
        } catch (ignored: Exception) {

        }
    }

    override fun keyBoardHide(height: Int) {
        try {
            // In portrait the tip returns only on the chat tab; in landscape the margin resets and
            // the landscape bar collapses back to its tip.
            keyBoardShow = false
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<LinearLayout>(R.id.llBottomMessage).visibility = View.GONE
                if (isShowOther) {
                    findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.VISIBLE
                }
            } else {
                val layoutParams = findViewById<LinearLayout>(R.id.llLandscapeMessage).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = 0
                findViewById<LinearLayout>(R.id.llLandscapeMessage).layoutParams = layoutParams
                findViewById<LinearLayout>(R.id.llLandscapeMessage).visibility = View.GONE
                findViewById<TextView>(R.id.tvLandscapeSendMessageTip).visibility = View.VISIBLE
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Called back by LiveLotteryDialog; status 1 opens the winning dialog, any other value opens
     * the no-win dialog.
     */
    override fun statusCallback(status: Int) {
        try {
            if (status == 1) {//中奖
                if (lotteryPlugBean != null) {
                    // The winning dialog needs the stored lottery plug; its content JSON supplies
                    // "qr_code" and "award_name".
                    val jsonObject = JsonUtils.createJSONObject(lotteryPlugBean!!.content)
                    if (jsonObject != null) {
                        val liveWinQRCodeDialog = LiveWinQRCodeDialog(this)
                        liveWinQRCodeDialog.setData(jsonObject.getStringJson("qr_code"), jsonObject.getStringJson("award_name"))
                        liveWinQRCodeDialog.show()
                    }
                }
            } else {//未中奖提示
                liveNoWinDialog = LiveNoWinDialog(this)
                liveNoWinDialog!!.show()
                // Schedules the no-win dialog to close after 10 seconds through
                // messageDismissNotWinDialog.
                handler?.sendEmptyMessageDelayed(messageDismissNotWinDialog, 1000 * 10.toLong())
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Asks GLOLiveManager for the live info. Success with a channel either starts playback (first
     * call) or just confirms the live is running, an empty channel means the live has ended, and a
     * failure shows the error; both of the last two finish the screen.
     */
    private fun initData(firstInitData: Boolean) {
        try {
            GLOLiveManager.getInstance(this).initLive(this, gloLiveInfoBeanFrom, object : GLOHttpHelperManager.ResponseStatus<GLOLiveInfoBean> {
                override fun onSuccess(result: String, data: GLOLiveInfoBean) {
                    try {
                        // A null liveInfo throws here and the catch skips the rest, leaving the
                        // player untouched.
                        channelName = data.liveInfo!!.channelName

                        if (!TextUtils.isEmpty(channelName)) {
                            // Only the first successful lookup stores the info, creates the player
                            // and starts the stream, which is also what sets videoStart.
                            if (firstInitData) {
                                gloLiveInfoBean = data
                                GLOLiveManager.getInstance(this@GLOLiveVideoActivity).initVideoPlayer(data, findViewById(R.id.videoView), deviceId, this@GLOLiveVideoActivity)
                                Toast.makeText(this@GLOLiveVideoActivity, "获取直播信息成功", Toast.LENGTH_SHORT).show()
                                findViewById<GLOIjkVideoView>(R.id.videoView).setVideoPath(data, data.liveInfo!!.channelName, data.liveInfo!!.userId, data.liveInfo!!.nickName)
                                findViewById<GLOIjkVideoView>(R.id.videoView).start()
                                videoStart = true
                            }
                        } else {
                            Toast.makeText(this@GLOLiveVideoActivity, "直播结束", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    } catch (ignored: Exception) {

                    }

                }

                override fun onFailure(errorInfo: String) {
                    try {
                        Toast.makeText(this@GLOLiveVideoActivity, errorInfo, Toast.LENGTH_SHORT).show()
                        finish()
                    } catch (ignored: Exception) {

                    }
                }
            })
        } catch (ignored: Exception) {

        }
    }

    /**
     * Reuses one spinner dialog; cancelable by back but not by touching outside.
     */
    private fun buildProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this)
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            }
            progressDialog!!.setMessage("加载中...请稍后")
            progressDialog!!.setCancelable(true)
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.show()

        } catch (ignored: Exception) {

        }
    }

    private fun cancelProgressDialog() {
        try {
            // Checks isShowing so a dialog that was never shown or already closed is left alone.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Binds all click handlers through clickWithTrigger; handlers that change orientation rely on
     * onConfigurationChanged for the relayout.
     */
    private fun setClick() {
        findViewById<ImageView>(R.id.ivChange).clickWithTrigger {
            try {
                // Requests the opposite of the current orientation; the layout change then comes
                // through onConfigurationChanged.
                requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            } catch (ignored: Exception) {

            }
        }
        findViewById<ImageView>(R.id.ivMessageType).clickWithTrigger {
            try {
                // Mode 0 switches to a new list holding only messages with isFilter set; mode 1
                // gives the adapter chatRoomMessageList again.
                if (messageType == 0) {
                    ToastUtil.showTextToast(this, "仅显示我与老师的发言")
                    val list = ArrayList<LiveChatroomMessageBean>()
                    for (bean in chatRoomMessageList!!) {
                        if (bean.isFilter) {
                            list.add(bean)
                        }
                    }
                    liveCharRoomAdapter?.setNewData(list)
                    messageType = 1
                    findViewById<ImageView>(R.id.ivMessageType).setImageResource(R.mipmap.icon_message_type_simple)
                } else {
                    ToastUtil.showTextToast(this, "显示全部发言")
                    liveCharRoomAdapter?.setNewData(chatRoomMessageList)
                    messageType = 0
                    findViewById<ImageView>(R.id.ivMessageType).setImageResource(R.mipmap.icon_message_type_all)
                }
            } catch (ignored: Exception) {

            }
        }
        findViewById<LinearLayout>(R.id.llBottomMessageTip).clickWithTrigger {
            try {
                // Opens the portrait input bar, focuses the field and shows the keyboard, which
                // then triggers keyBoardShow.
                findViewById<LinearLayout>(R.id.llBottomMessage).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
                findViewById<EditText>(R.id.etMessage).requestFocus()
                SGUtils.showInputMethod(this, findViewById(R.id.etMessage))
            } catch (ignored: Exception) {

            }
        }
        findViewById<TextView>(R.id.tvSendMessage).clickWithTrigger {
            try {
                // Trimmed text is checked, so input of only spaces is rejected as empty.
                messageContent = findViewById<EditText>(R.id.etMessage).text.toString().trim()
                if (TextUtils.isEmpty(messageContent)) {
                    ToastUtil.showTextToast(this, "发送内容不能为空")
                } else {
                    //发送消息
                    GLOChatManager.getInstance(this).sendRoomMessage(gloLiveInfoBean, messageContent, liveUserRole)
                    // messageContent keeps the text after the field is cleared, so
                    // onSendRoomMessageResp can add the local copy.
                    findViewById<EditText>(R.id.etMessage).setText("")
                    SGUtils.hideInputMethod(this, findViewById(R.id.etMessage))
                }
            } catch (ignored: Exception) {

            }
        }
        findViewById<TextView>(R.id.tvLandscapeSendMessage).clickWithTrigger {
            try {
                // Same flow as the portrait send button but with the landscape input field.
                messageContent = findViewById<EditText>(R.id.etLandscapeMessage).text.toString().trim()
                if (TextUtils.isEmpty(messageContent)) {
                    ToastUtil.showTextToast(this, "发送内容不能为空")
                } else {
                    //发送消息
                    GLOChatManager.getInstance(this).sendRoomMessage(gloLiveInfoBean, messageContent, liveUserRole)
                    findViewById<EditText>(R.id.etLandscapeMessage).setText("")
                    SGUtils.hideInputMethod(this, findViewById(R.id.etLandscapeMessage))
                }
            } catch (ignored: Exception) {

            }
        }
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvLogin).clickWithTrigger(block = LoginClickOne)
        findViewById<TextView>(R.id.tvLoginTop).clickWithTrigger(block = LoginClickTwo)
        // Passes 0 as the landscape argument of the plug dialog.
        findViewById<ImageView>(R.id.ivRecommend).clickWithTrigger {
            //推荐
            getPlugInfo(0)
        }
        // Rotates the screen first and opens the plug dialog 400 ms later, after the orientation
        // change has had time to apply.
        findViewById<ImageView>(R.id.ivRecommend2).clickWithTrigger {
            try {
                //推荐
                //1、横竖屏切换
                //2.延时调用推荐商品
                requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                handler?.postDelayed(Runnable {
                    getPlugInfo(0)
                }, 400L)
            } catch (ignored: Exception) {

            }
        }
        // Switches back to the chat tab only when the second tab is showing, so repeated taps do
        // nothing.
        findViewById<RelativeLayout>(R.id.rlDiscussArea).clickWithTrigger {
            try {
                if (isShowOther) {
                    isShowOther = false
                    showMiddleAreaData()
                }
            } catch (ignored: Exception) {

            }
        }
        findViewById<RelativeLayout>(R.id.rlOther).clickWithTrigger {
            try {
                if (!isShowOther) {
                    isShowOther = true
                    showMiddleAreaData()
                }
            } catch (ignored: Exception) {

            }
        }
        findViewById<ImageView>(R.id.ivNewDiscussTip).clickWithTrigger {
            try {
                findViewById<ImageView>(R.id.ivNewDiscussTip).visibility = View.GONE
                // Scrolls to the last item of what the adapter currently shows, which depends on
                // messageType.
                findViewById<RecyclerView>(R.id.rvChatRoom).smoothScrollToPosition(liveCharRoomAdapter!!.data.size - 1)
            } catch (ignored: Exception) {

            }
        }
        findViewById<TextView>(R.id.tvLandscapeSendMessageTip).clickWithTrigger {
            try {
                // Replaces the landscape tip with the input bar and opens the keyboard for it.
                findViewById<TextView>(R.id.tvLandscapeSendMessageTip).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llLandscapeMessage).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etLandscapeMessage).requestFocus()
                SGUtils.showInputMethod(this, findViewById(R.id.etLandscapeMessage))
            } catch (ignored: Exception) {

            }
        }
    }

    /**
     * Reloads the plug list and, when it is non-empty, replaces any open plug dialog with a new
     * one; the click is also reported as a "liveShopwindowClickEvent" with the live id.
     */
    private fun getPlugInfo(landscape: Int) {
        try {
            KotlinLiveSyncDataHelper.getInstance().getPlugInformationList(courseId, object : SyncCouresDataHelper.ResponseStatus<ArrayList<LivePushPlugBean>> {
                override fun onSuccess(reason: String, result: ArrayList<LivePushPlugBean>?) {
                    // An empty result also clears isShowRecommend, but the icons keep their
                    // visibility until the next layout refresh.
                    isShowRecommend = !result.isNullOrEmpty()
                    if (isShowRecommend) {
                        dialogFragment?.dismiss()
                        dialogFragment = LivePlugDialogFragment.newInstance(1, courseId, landscape, result!!)
                        dialogFragment?.show(supportFragmentManager, "LivePlugDialogFragment")
                    }
                }

                override fun onFailure(errorMsg: String) {
                }
            })
            val jsonObject = JSONObject()
            jsonObject.put("live_id", courseId)
            BaseSensorsUtils.SensorTrackEvent("liveShopwindowClickEvent", jsonObject)
        } catch (ignored: Exception) {

        }
    }

    /**
     * Registers the two input watchers, the player state listener and the chat-list scroll
     * listener; called once from initStart.
     */
    private fun addAllListener() {
        try {
            //消息输入框监听
            findViewById<EditText>(R.id.etMessage).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    try {
                        // An empty field makes the send button non-clickable and grey; any text
                        // re-enables it.
                        if (TextUtils.isEmpty(s)) {
                            findViewById<TextView>(R.id.tvSendMessage).isClickable = false
                            findViewById<TextView>(R.id.tvSendMessage).setBackgroundResource(R.drawable.shape_rectangle_5_ffdbdbdb)
                        } else {
                            findViewById<TextView>(R.id.tvSendMessage).isClickable = true
                            findViewById<TextView>(R.id.tvSendMessage).setBackgroundResource(R.drawable.shape_rectangle_5_ff4c91ff)
                        }
                    } catch (ignored: Exception) {

                    }
                }
            })
            findViewById<EditText>(R.id.etLandscapeMessage).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    try {
                        // Only the background changes here; the landscape send handler's empty
                        // check still rejects blank input.
                        if (TextUtils.isEmpty(s)) {
                            findViewById<TextView>(R.id.tvLandscapeSendMessage).setBackgroundResource(R.drawable.shape_rectangle_5_ffdbdbdb)
                        } else {
                            findViewById<TextView>(R.id.tvLandscapeSendMessage).setBackgroundResource(R.drawable.shape_rectangle_5_ff4c91ff)
                        }
                    } catch (ignored: Exception) {

                    }
                }
            })
            findViewById<GLOIjkVideoView>(R.id.videoView).setPlayerListener(object : GLOPlayVideoListener() {
                // Idle shows the loading spinner, and the start callback dismisses it.
                override fun LivePlayerIdleListener() {
                    buildProgressDialog()
                }

                override fun LivePlayerBufferingListener() {

                }

                override fun LivePlayerPausedListener() {

                }

                override fun LivePlayerCompletionListener() {

                }

                override fun LivePlayerErrorListener(status: Int, errorCode: Int) {
                    super.LivePlayerErrorListener(status, errorCode)
                    // Error codes only produce toasts, except -100, which depends on status as
                    // below.
                    when (errorCode) {
                        -104 ->
                            try {
                                Toast.makeText(this@GLOLiveVideoActivity, "直播错误，请重新进入", Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }
                        -103 -> //不在直播间
                            try {
                                Toast.makeText(this@GLOLiveVideoActivity, "老师不在直播间", Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }
                        -102 ->
                            try {
                                Toast.makeText(this@GLOLiveVideoActivity, "直播错误，请重新进入", Toast.LENGTH_SHORT).show()
                            } catch (ignored: Exception) {
                            }
                        -100 ->
                            try {
                                // With status 1 the live info is fetched again and the player
                                // re-created through initData(true); otherwise only a reconnecting
                                // toast is shown.
                                if (status == 1) {
                                    ToastUtil.showTextToast(this@GLOLiveVideoActivity, "正在获取最新直播...")
                                    initData(true)
                                } else {
                                    ToastUtil.showTextToast(this@GLOLiveVideoActivity, "直播线路正在重连...")
                                }
                            } catch (ignored: Exception) {
                            }
                    }
                }

                override fun LivePlayerStartListener() {
                    cancelProgressDialog()
                }
            })
            findViewById<RecyclerView>(R.id.rvChatRoom).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only checks once scrolling stops, so the flag reflects where the user
                    // settled.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 屏幕处于静止状态
                        try {
                            val manager = findViewById<RecyclerView>(R.id.rvChatRoom).layoutManager as LinearLayoutManager
                            val lastItemPosition: Int
                            // Without adapter data a fallback of 5 is used as the last position.
                            if (liveCharRoomAdapter?.data == null) {
                                lastItemPosition = 5
                            } else {
                                lastItemPosition = liveCharRoomAdapter!!.data.size - 1
                            }
                            // Counts as at bottom only when the list exceeds showCount and its
                            // last row is visible; for example, with 30 items and showCount 18,
                            // lastItemPosition 29 visible gives true.
                            if (lastItemPosition >= showCount && manager.findLastVisibleItemPosition() == lastItemPosition) {
                                findViewById<ImageView>(R.id.ivNewDiscussTip).visibility = View.GONE
                                isRecyclerViewShowBottom = true
                            } else {
                                isRecyclerViewShowBottom = false
                            }
                        } catch (ignored: Exception) {

                        }
                    }
                }
            })
        } catch (ignored: Exception) {

        }
    }

    private fun sendHeart() {
        try {
            // Skips the heartbeat when no course id was passed; results and failures are ignored.
            if (!TextUtils.isEmpty(courseId)) {
                SyncCouresDataHelper.getInstance(this).sendOpenClassBeatHeart(project, courseId, object : SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>> {
                    override fun onSuccess(reason: String?, result: ArrayList<Course2publicLiveBean>?) {

                    }

                    override fun onFailure(errorMsg: String) {

                    }
                })
            }
        } catch (ignored: Exception) {

        }
    }

    private fun pauseVideo() {
        try {
            //暂停播放视频
            if (videoStart && findViewById<GLOIjkVideoView>(R.id.videoView).isPlaying) {
                findViewById<GLOIjkVideoView>(R.id.videoView).pause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun startVideo() {
        try {
            //开始播放视频
            if (videoStart && !findViewById<GLOIjkVideoView>(R.id.videoView).isPlaying) {
                findViewById<GLOIjkVideoView>(R.id.videoView).start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Runs once a minute for logged-out viewers: it counts down the trial and shows the remaining
     * minutes, or at zero either locks the view or shows the title.
     */
    private fun showTryOutView() {
        try {
            // Pre-decrement: starting from 3, the first call shows 2 minutes, the second 1, and
            // the third reaches 0 and ends the countdown.
            if (--tryOutTime <= 0) {
                // Still logged out at the end of the trial: playback pauses and only the login tip
                // remains.
                if (passportId == 0) {//未登录
                    //暂停播放
                    pauseVideo()
                    findViewById<TextView>(R.id.tvWatchTimeTop).visibility = View.GONE
                    findViewById<TextView>(R.id.tvLoginTop).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llLoginTip).visibility = View.VISIBLE
                } else {
                    // A viewer who logged in during the trial gets the title instead of the tip,
                    // and no further countdown is scheduled.
                    findViewById<TextView>(R.id.tvLoginTop).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llLoginTip).visibility = View.GONE
                    findViewById<TextView>(R.id.tvWatchTimeTop).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvWatchTimeTop).text = title
                }
            } else {
                //剩余试看时间
                findViewById<TextView>(R.id.tvWatchTimeTop).text = "本视频可以试看 $tryOutTime 分钟"
                // Reschedules itself through the literal 2000, which equals messageCodeTry.
                handler?.sendEmptyMessageDelayed(2000, 1000 * 60)
            }
        } catch (ignored: Exception) {

        }
    }

    private fun dismissNotWinDialog() {
        try {
            // Null-safe because this can run when no no-win dialog has been created.
            liveNoWinDialog?.dismiss()
        } catch (ignored: Exception) {

        }
    }

    /**
     * 设置视频View 宽高
     */
    private fun fixVideoSize(width: Int, height: Int) {
        try {
            // The params are assigned back to the view because setting layoutParams requests a new
            // layout.
            val videoLayout = findViewById<GLOIjkVideoView>(R.id.videoView).layoutParams
            videoLayout.width = width
            videoLayout.height = height
            findViewById<GLOIjkVideoView>(R.id.videoView).layoutParams = videoLayout
        } catch (ignored: Exception) {

        }
    }

    /**
     * Joins three parts and colors and bolds only the middle one; for example "ab", "cde", "f"
     * spans characters 2 to 5.
     */
    private fun createSpannable(firstString: String, secondString: String, thirdString: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(firstString)
        spannableStringBuilder.append(secondString)
        spannableStringBuilder.append(thirdString)
        val foregroundColorSpan = ForegroundColorSpan(spannableTextColor)
        val styleSpan = StyleSpan(Typeface.BOLD)
        // The spans are exclusive at both ends, so text later inserted at either edge does not
        // take the highlight.
        spannableStringBuilder.setSpan(foregroundColorSpan, firstString.length, firstString.length + secondString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(styleSpan, firstString.length, firstString.length + secondString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    /**
     * 切换显示讨论区或其他区域
     */
    private fun showMiddleAreaData() {
        try {
            // isShowOther picks which tab title is highlighted and which pane shows; the
            // new-message arrow is hidden either way.
            if (isShowOther) {
                findViewById<TextView>(R.id.tvDiscuss).setTextColor(defaultTextColor)
                findViewById<TextView>(R.id.tvOther).setTextColor(selectedTextColor)
                findViewById<View>(R.id.viewLineDiscuss).visibility = View.GONE
                findViewById<View>(R.id.viewLineOther).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvChatRoom).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.nsvContent).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.GONE
                findViewById<ImageView>(R.id.ivNewDiscussTip).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDiscuss).setTextColor(selectedTextColor)
                findViewById<TextView>(R.id.tvOther).setTextColor(defaultTextColor)
                findViewById<View>(R.id.viewLineDiscuss).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineOther).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rvChatRoom).visibility = View.VISIBLE
                findViewById<NestedScrollView>(R.id.nsvContent).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llBottomMessageTip).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivNewDiscussTip).visibility = View.GONE
            }
            // ivRecommend needs plug items, the chat tab and portrait at once; otherwise it is
            // hidden.
            if (isShowRecommend && !isShowOther) {
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    findViewById<ImageView>(R.id.ivRecommend).visibility = View.VISIBLE
                } else {
                    //横屏
                    findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
                }
            } else {
                findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Only plugs of type 1 open a lottery dialog, with a default time of 10 when the caller gives
     * none; the plug is stored first so statusCallback can read it later.
     */
    private fun showLiveLotteryDialog(plugBean: LivePushPlugBean, time: Int = 10) {
        try {
            if (plugBean.type == 1) {
                lotteryPlugBean = plugBean
                // Posted so the dialog is built on the main thread even when the caller is a
                // network or chat callback.
                handler?.post {
                    // Uses requestedOrientation, the value set by the rotate toggles, to pick
                    // dialog mode 0 for landscape and 1 otherwise.
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        //横屏
                        LiveLotteryDialog(this, plugBean.id, courseId, 0, time).apply {
                            this.setCallback(this@GLOLiveVideoActivity)
                        }.show()
                    } else {
                        //竖方向
                        LiveLotteryDialog(this, plugBean.id, courseId, 1, time).apply {
                            setCallback(this@GLOLiveVideoActivity)
                        }.show()
                    }
                }
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Handles one live room message by its JSON "type": chat lines are stored and shown, one type
     * opens a lottery dialog, and another shows the plug list.
     */
    override fun onRecvRoomMessage(roomChatMessage: ChatRoomBean.RoomChatMessage?) {
        if (roomChatMessage != null) {
            try {
                Log.e("LiveChat", "content:${roomChatMessage.content}")
                val bean = LiveChatroomMessageBean()
                val jsonObject = JsonUtils.createJSONObject(roomChatMessage.content)
                when (jsonObject.getIntJson("type")) {
                    130 -> {//发言消息
                        // The sender's role comes from "ext.power"; without ext the role stays 5,
                        // so the message does not count as a teacher message.
                        var userRole = 5
                        if (jsonObject.has("ext")) {
                            val ext = jsonObject.getJSONObjectJson("ext")
                            if (ext != null) {
                                userRole = ext.getIntJson("power")
                            }
                        }
                        // Only role 1 messages are marked for the filtered view here; the user's
                        // own sends are marked in onSendRoomMessageResp.
                        if (userRole == 1) {
                            bean.isFilter = true
                        }
                        bean.liveUserRole = userRole
                        bean.userName = jsonObject.getStringJson("name")
                        bean.messageContent = jsonObject.getStringJson("msg")
                        chatRoomMessageList?.add(bean)
                        // In filtered mode the adapter holds its own list, so teacher messages are
                        // added to it as well.
                        if (messageType == 1 && userRole == 1) {
                            liveCharRoomAdapter!!.data.add(bean)
                        }

                        // The delay lets the list settle before deciding between scrolling and
                        // showing the new-message arrow, and the adapter is refreshed in both
                        // cases.
                        handler?.postDelayed(Runnable {
                            val data = liveCharRoomAdapter!!.data
                            // For example, with showCount 18, 25 items, keyboard hidden and the
                            // user scrolled up, the arrow appears; when the user is at the bottom
                            // the list scrolls to the newest row instead.
                            if (!keyBoardShow
                                    && findViewById<RecyclerView>(R.id.rvChatRoom).visibility == View.VISIBLE
                                    && data.size > showCount
                                    && !isRecyclerViewShowBottom) {
                                //消息列表不是自动滚动到最底部
                                findViewById<ImageView>(R.id.ivNewDiscussTip).visibility = View.VISIBLE
                            } else if (data.size >= 1) {
                                findViewById<RecyclerView>(R.id.rvChatRoom).smoothScrollToPosition(data.size - 1)
                            }
                            liveCharRoomAdapter!!.notifyDataSetChanged()
                        }, 100)
                    }
                    9100 -> {
                        if (jsonObject.has("plug_info")) {
                            val array = jsonObject.getJSONArrayJson("plug_info")
                            if (array != null && array.length() > 0) {
                                // Only the first plug in "plug_info" is used.
                                val element = array.getJSONObject(0)
                                val livePushPlugBean = LivePushPlugBean()
                                livePushPlugBean.id = element.getIntJson("id")
                                livePushPlugBean.type = element.getIntJson("type")
                                livePushPlugBean.showcaseType = element.getIntJson("showcase_type")
                                livePushPlugBean.content = element.getStringJson("content")
                                // Called without a time, so the dialog gets the default of 10.
                                showLiveLotteryDialog(livePushPlugBean)
                            }
                        }
                    }
                    9101 -> {
                        if (jsonObject.has("plug_info")) {
                            val array = jsonObject.getJSONArrayJson("plug_info")
                            if (array != null) {
                                // The dialog is built only when portrait was requested; otherwise
                                // only isShowRecommend is set, and the icon can be used later.
                                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                    val infoList: ArrayList<LivePushPlugBean> = ArrayList(array.length())
                                    for (i in 0 until array.length()) {
                                        val element = array.getJSONObject(i)
                                        val livePushPlugBean = LivePushPlugBean()
                                        livePushPlugBean.id = element.getIntJson("id")
                                        livePushPlugBean.type = element.getIntJson("type")
                                        livePushPlugBean.showcaseType = element.getIntJson("showcase_type")
                                        livePushPlugBean.content = element.getStringJson("content")
                                        // "activity_info" is optional and copied only when
                                        // present.
                                        if (element.has("activity_info")) {
                                            livePushPlugBean.activityInfo = element.getStringJson("activity_info")
                                        }
                                        infoList.add(livePushPlugBean)
                                    }
                                    // Replaces any open plug dialog and updates the recommend
                                    // icons for the current tab and orientation on the main
                                    // thread.
                                    handler?.post {
                                        dialogFragment?.dismiss()
                                        dialogFragment = LivePlugDialogFragment.newInstance(0, courseId, 0, infoList)
                                        dialogFragment?.show(supportFragmentManager, "LivePlugDialogFragment")
                                        isShowRecommend = true
                                        if (!isShowOther) {
                                            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                //竖屏
                                                findViewById<ImageView>(R.id.ivRecommend).visibility = View.VISIBLE
                                                findViewById<ImageView>(R.id.ivRecommend2).visibility = View.GONE
                                            } else {
                                                //横屏
                                                findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
                                                findViewById<ImageView>(R.id.ivRecommend2).visibility = View.VISIBLE
                                            }
                                        } else {
                                            findViewById<ImageView>(R.id.ivRecommend).visibility = View.GONE
                                            findViewById<ImageView>(R.id.ivRecommend2).visibility = View.GONE
                                        }
                                    }
                                } else {
                                    isShowRecommend = true
                                }
                            }
                        }
                    }
                }
            } catch (ignored: Exception) {

            }
        }
    }

    /**
     * Confirms a send by adding the user's own text locally, marked with isFilter so it stays
     * visible in the filtered mode, then scrolls to it.
     */
    override fun onSendRoomMessageResp(sendRoomMessageResp: ChatRoomBean.SendRoomMessageResp?) {
        try {
            if (sendRoomMessageResp != null) {
                if (messageContent.length > 0) {
                    val bean = LiveChatroomMessageBean()
                    bean.isFilter = true
                    bean.liveUserRole = liveUserRole
                    // Uses the entry user name, falling back to an empty string when it is null.
                    bean.userName = gloLiveInfoBeanFrom.userName?:""
                    bean.messageContent = messageContent
                    chatRoomMessageList?.add(bean)
                    // In filtered mode the copy is also added to the adapter's own list, and the
                    // scroll targets that list.
                    if (messageType == 1) {
                        val data = liveCharRoomAdapter!!.data
                        data.add(bean)
                        handler?.post {
                            liveCharRoomAdapter?.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.rvChatRoom).smoothScrollToPosition(data.size - 1)
                        }
                    } else {
                        handler?.post {
                            liveCharRoomAdapter?.notifyDataSetChanged()
                            findViewById<RecyclerView>(R.id.rvChatRoom).smoothScrollToPosition(chatRoomMessageList!!.size - 1)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * Replaces the stored chat with the room history; a null or empty history is ignored and the
     * current messages stay.
     */
    override fun onGetRoomHistoryMessagesResponse(roomChatMessageList: ArrayList<ChatRoomBean.RoomChatMessage>?) {
        try {
            if (roomChatMessageList != null && roomChatMessageList.size > 0) {
                chatRoomMessageList?.clear()
                if (messageType == 1) {
                    // The filtered list is only cleared in filtered mode, since in mode 0 the
                    // adapter shows chatRoomMessageList.
                    liveCharRoomAdapter!!.data.clear()
                }
                // Used to mark the viewer's own past messages, since history items carry only a
                // sender name.
                val studentName: String = gloLiveInfoBeanFrom.userName?:""
                for (roomChatMessage in roomChatMessageList) {
                    val jsonObject = JsonUtils.createJSONObject(roomChatMessage.content)
                    // Only messages of type 130 are kept; lottery and plug pushes in the history
                    // are skipped.
                    if (jsonObject.getIntJson("type") == 130) {
                        val bean = LiveChatroomMessageBean()
                        var userRole = 5
                        if (jsonObject.has("ext")) {
                            val ext = jsonObject.getJSONObjectJson("ext")
                            if (ext != null) {
                                userRole = ext.getIntJson("power")
                            }
                        }
                        bean.userName = jsonObject.getStringJson("name")
                        // A message is marked for the filtered view when a teacher (role 1) sent
                        // it or its sender name equals the viewer's.
                        if (userRole == 1 || studentName == bean.userName) {
                            bean.isFilter = true
                        }
                        bean.liveUserRole = userRole
                        bean.messageContent = jsonObject.getStringJson("msg")
                        chatRoomMessageList?.add(bean)
                        if (messageType == 1 && bean.isFilter) {
                            liveCharRoomAdapter!!.data.add(bean)
                        }
                    }
                }
                // One delayed refresh after the whole batch is loaded, instead of one per message.
                handler?.postDelayed(Runnable {
                    liveCharRoomAdapter?.notifyDataSetChanged()
                }, 100)
            }
        } catch (ignored: Exception) {

        }
    }

    /**
     * The remaining room callbacks are required by GLORoomChatListenerCallBack and intentionally
     * do nothing here.
     */
    override fun onRecvRoomUserList(roomUserList: ChatRoomBean.RoomUserList?) {

    }

    override fun onRecvRoomMetaData(roomMetaData: ChatRoomBean.RoomMetaData?) {

    }

    override fun onRecvRoomTopic(roomTopic: ChatRoomBean.RoomTopic?) {

    }

    override fun onJoinRoomResponse(joinRoomResp: ChatRoomBean.JoinRoomResp?) {

    }

    override fun onLeaveRoomResponse(leaveRoomResp: ChatRoomBean.LeaveRoomResp?) {

    }

    override fun onJoinRoomNotice(joinRoomNotice: ChatRoomBean.JoinRoomNotice?) {

    }

    override fun onLeaveRoomNotice(leaveRoomNotice: ChatRoomBean.LeaveRoomNotice?) {

    }
}
