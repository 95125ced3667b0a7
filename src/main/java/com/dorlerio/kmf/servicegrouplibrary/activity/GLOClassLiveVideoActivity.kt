/*
 * Plays a live class stream beside its chat room and adapts both to screen orientation. intentTo
 * passes the enter bean, title and device id as extras. onCreate asks for storage permission first
 * and only then runs initStart. initStart builds the media controller, listeners and two chat
 * lists that share one adapter, then initData fetches the live info asynchronously and starts the
 * player. Chat callbacks parse each JSON payload into a LiveChatroomMessageBean, append it to
 * chatRoomMessageList and scroll the lists through videoView posts. Lifecycle methods toggle the
 * chat foreground flag and pause or resume playback, but playback is touched only after videoStart
 * is set.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.adapter.LiveCharRoomAdapter
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveChatroomMessageBean
import com.dorlerio.kmf.servicegrouplibrary.media.GLOClassLiveMediaController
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

import kotlinx.android.synthetic.main.activity_glo_class_live_video.*

/***
 * 直播界面
 */
class GLOClassLiveVideoActivity : SGBaseAppCompatActivity(), GLORoomChatListenerCallBack, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    // Stays null until initData succeeds with a non-empty channel. Sending a message and the
    // single-mute check both read it, so before that point they fail inside their catch blocks.
    private var gloLiveInfoBean : GLOLiveInfoBean? = null
    // Set by each initData success. onDestroy destroys the player only when this is non-empty.
    private var channelName = ""
    // Set to true only after the player has been started in initData. startVideo and pauseVideo do
    // nothing while it is false, so resuming or stopping before the live info arrives leaves the
    // player alone.
    private var videoStart = false
    // Assigned at the start of initStart. It is read by initData and by the echo and history
    // handlers for the user's own name, so those paths need initStart to have run first.
    private lateinit var gloLiveInfoBeanFrom : GLOLiveEnterBean
    private lateinit var controller: GLOClassLiveMediaController
    private var defaultTextColor = 0
    private var selectedTextColor = 0
    // True when the live info carries a chat group id. isCoverShowWidget uses it to pick which
    // landscape entry point to show.
    private var isChatCover = false
    // Read once when the activity is constructed. Landscape sizing subtracts it from the screen
    // height.
    private val statusBarHeight = AndroidUtils.getInstance().getStatusBarHeight()
    private var lastX = 0f
    private var lastY = 0f
    private var isShowOther = false     //底部消息显示框和消息显示模式开关
    // Screen size in pixels, taken at construction and re-read in onConfigurationChanged. In
    // landscape these fields describe the rotated screen.
    private var width = AndroidUtils.getInstance().getScreenWidth()
    private var height =AndroidUtils.getInstance().getScreenHeight()
    private var keyBoardShow = false        //消息框打开状态
    private var passportId = 0
    private var title = ""
    private var liveCharRoomAdapter : LiveCharRoomAdapter? = null
    // The 100 is only an initial capacity, not a cap. Every received, echoed or history message is
    // appended here.
    private val chatRoomMessageList = ArrayList<LiveChatroomMessageBean>(100)
    // Role value sent with and echoed for the user's own messages. The parsing methods declare
    // local variables of the same name, so they never change this field.
    private var liveUserRole = 5 //默认学员
    private var messageContent = ""
    // Only the value 1 routes messages straight into the adapter's data in the three chat
    // handlers. Any other value leaves that to the shared list.
    private var messageType = 0
    private var progressDialog: ProgressDialog? = null
    private var deviceId = ""
    // Updated by the portrait list's scroll listener whenever scrolling stops. onRecvRoomMessage
    // reads it to decide between auto-scrolling and showing the new-message tip.
    private var isRecyclerViewShowBottom = true //recyclerview是否在最底部
    private var spannableTextColor = 0
    // How many rows the portrait chat list is treated as holding. initStart recomputes it from the
    // screen height.
    private var showCount = 10
    // The key under which the support library stores fragment state. It is stripped from both
    // saved and restored bundles so no fragments are recreated.
    private val bundleFragmentsKey = "android:support:fragments"
    // Requires the storage permission to have been granted and the layout to be set. Orientation
    // at start decides which chat area is visible; the adapter is told the mode and the active
    // list is scrolled to its last row after layout.
    private fun initStart() {
        // The !! makes a missing enter bean throw here. intentTo always supplies it.
        gloLiveInfoBeanFrom = intent.getParcelableExtra<GLOLiveEnterBean>("gloLiveEnterBean")!!
        title = intent.getStringExtra("title").toString()
        deviceId = intent.getStringExtra("deviceId").toString()
        selectedTextColor = ContextCompat.getColor(this, R.color.color_ff4c91ff)
        defaultTextColor = ContextCompat.getColor(this, R.color.color_99000000)
        spannableTextColor = ContextCompat.getColor(this, R.color.color_cc000000)
        passportId = SGSharedPreferenceUtil.getInstance(this).getInt("passport_id", 0)
        tvTitle.text = title
        // Starts the asynchronous live-info request before the controller and listeners are
        // attached. The player is only set up later, in the success callback on the UI side.
        initData(true)
        controller = GLOClassLiveMediaController(this, false)
        // Rows that fit below a 200dp video and the surrounding bars. Example: height 2340 with
        // the conversions giving 900 px and 78 px yields (2340-900)/78 = 18.46, which truncates to
        // 18.
        showCount = ((height-300f.dp2Px().toInt())/26f.dp2Px()).toInt()
        controller.setView(rlTitle,rlBottom)
        videoView.setMediaController(controller)
        addAllListener()
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        setClick()
        // A single adapter over chatRoomMessageList backs both the portrait and the landscape
        // list. That is why each orientation change calls notifyDataUI with the new mode.
        liveCharRoomAdapter = LiveCharRoomAdapter(this, chatRoomMessageList, R.layout.adapter_live_chat_room, 1)
        rvChatRoom.isNestedScrollingEnabled = false
        // Both lists use RecyclerViewNoBugLinearLayoutManager. The portrait scroll listener casts
        // its manager to LinearLayoutManager, which relies on that.
        rvChatRoom.setLayoutManager(RecyclerViewNoBugLinearLayoutManager(this))
        rvChatRoom.setAdapter(liveCharRoomAdapter)
        rvChatRoom.visibility = View.GONE
        rvLandscapeChatRoom.isNestedScrollingEnabled = false
        rvLandscapeChatRoom.setLayoutManager(RecyclerViewNoBugLinearLayoutManager(this))
        rvLandscapeChatRoom.setAdapter(liveCharRoomAdapter)
        // Portrait gets a 200dp-high video with the chat list beneath it. Landscape gets a video
        // as tall as the screen minus the status bar, and the chat is reachable only through a
        // tip.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            fixVideoSize(width, 200f.dp2Px().toInt())
            showMiddleAreaData()
            llLandscapeMessage.visibility = View.GONE //横屏底部发送消息
            llLandscapeChatMessage.visibility = View.GONE//横屏悬浮窗
            tvLandscapeSendMessageTip.visibility = View.GONE        //发送消息tip
            liveCharRoomAdapter!!.notifyDataUI(Configuration.ORIENTATION_PORTRAIT)
            // Posting defers the scroll until after layout. With an empty list the target position
            // is -1.
            videoView?.post {
                val messageList = liveCharRoomAdapter!!.getData()
                rvChatRoom.scrollToPosition(messageList.size - 1)
            }
        } else {
            llBottomMessage.visibility = View.GONE       //底部消息发送布局
            llBottomMessageTip.visibility = View.GONE    //底部点击区域
            rvChatRoom.visibility = View.GONE
            tvLandscapeSendMessageTip.visibility = View.VISIBLE        //发送消息tip
            llLandscapeMessage.visibility = View.GONE    //横屏底部发送消息
            llLandscapeChatMessage.visibility = View.GONE//横屏悬浮窗
            liveCharRoomAdapter!!.notifyDataUI(Configuration.ORIENTATION_LANDSCAPE)
            fixVideoSize(width, height - statusBarHeight)
            videoView?.post {
                val messageList = liveCharRoomAdapter!!.getData()
                rvLandscapeChatRoom.scrollToPosition(messageList.size - 1)
            }
            //获取底部悬浮窗得位置信息
            getChatLocalPosition()
        }
    }

    /**
     * 设置横屏悬浮窗默认的宽度和位置
     */
    private fun getChatLocalPosition() {
        // The landscape panel size is derived from a 16:9 frame as tall as the screen minus the
        // status bar. With height 1080 and statusBarHeight 80: frameHeight = 1000, frameWidth = 1000*16/9 =
        // 1777, panel width = 1777 - 1000*4/3 = 1777 - 1333 = 444. On a 2340 px wide screen, the
        // right margin is (2340 - 1777)/2 = 281. All steps use integer division.
        val screenHeight = this.height
        // Reads the fields rather than fresh screen metrics. onConfigurationChanged must refresh
        // width and height before calling this.
        val screenWidth = this.width
        val statusBarHeight = this.statusBarHeight
        val frameWidth = (screenHeight - statusBarHeight)*16/9
        val frameHeight = screenHeight - statusBarHeight
        // Cast to ConstraintLayout.LayoutParams because rightMargin is set on the panel directly.
        val layoutParams = llLandscapeChatMessage.layoutParams as ConstraintLayout.LayoutParams
        val panelWidth = frameWidth - frameHeight*4/3
        val marginEnd = (screenWidth - frameWidth)/2
        layoutParams.width = panelWidth
        layoutParams.rightMargin = marginEnd
        llLandscapeChatMessage.layoutParams = layoutParams
    }

    /**
     * 悬浮窗控件的拖拽
     */
    private fun layoutMove() {
        // Drags the floating chat panel by turning raw-screen finger deltas into translation.
        // Returning true consumes every event, so the panel's children never see these touches
        // through this listener.
        llLandscapeChatMessage.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                var x = event!!.rawX
                var y = event.rawY
                Log.i("layoutMove", "onTouch: " + event.action)
                when (event.action) {
                    // Stores the starting point so the first move measures its delta from the
                    // touch-down position.
                    MotionEvent.ACTION_DOWN ->                 // 记录初始位置
                    {
                        lastX = x
                        lastY = y
                    }
                    MotionEvent.ACTION_MOVE ->                 // 如果移动坐标超过屏幕边缘,使控件靠近边缘
                    {
                        // Only coordinates beyond the screen's height or width are pulled back to
                        // that size before the delta is computed.
                        if (y > SGUtils.getScreenHeight(this@GLOClassLiveVideoActivity)) // 如果移动的纵坐标超过屏幕高宽值，
                        //设置到最近的边
                        {
                            y = SGUtils.getScreenHeight(this@GLOClassLiveVideoActivity).toFloat()
                        }
                        if (x > SGUtils.getScreenWidth(this@GLOClassLiveVideoActivity)) // 如果移动的横坐标超过屏幕高宽值，
                        //设置到最近的边
                        {
                            x = SGUtils.getScreenWidth(this@GLOClassLiveVideoActivity).toFloat()
                        }
                        val dx = x - lastX // 获取x坐标偏移
                        val dy = y - lastY // 获取y坐标偏移
                        Log.i("layoutMove", "onTouch: dx==" + dx + ",dy==" + dy)
                        moveMethod2(dx, dy)
                        // Updating last after each move makes every delta incremental. Example:
                        // moves to x=100 then x=130 apply dx=30, not 30 on top of the earlier
                        // offset.
                        lastX = x
                        lastY = y
                    }
                }
                return true
            }
        })



    }

    /**
     * 悬浮窗控件的拖拽
     */
    private fun moveMethod2(dx: Float, dy: Float) {
        // Adds the delta to the current translation, so the panel offset builds up over the drag
        // without touching layout params.
        val translationX = llLandscapeChatMessage.translationX
        val translationY = llLandscapeChatMessage.translationY
        llLandscapeChatMessage.translationX = (translationX + dx)
        llLandscapeChatMessage.translationY = (translationY + dy)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must happen before super.onCreate, otherwise the base class would restore fragments from
        // the saved bundle.
        savedInstanceState?.remove(bundleFragmentsKey)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_glo_class_live_video)
        // Keeps the screen awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Without storage permission, initStart is postponed. The explanatory dialog decides on
        // cancel: if the user chose to continue, the system request goes out with code 10;
        // otherwise the activity finishes.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            val diolog = JurisdictionDialogView(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            diolog.setOnCancelListener {
                if (diolog.choose()) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10)
                } else {
                    finish()
                }
            }
            diolog.showjurdialog()
        }else{
            initStart()
        }
    }

    // Handles only request code 10. On a grant it runs the deferred initialisation; on a denial it
    // shows a toast and closes.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode==10){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initStart()
                // onResume may already have run while initStart had not. initResume is repeated
                // here to apply the signed-in layout and to start playback now that it can exist.
                initResume()
            }else{
                Toast.makeText(this,"在应用管理中授权存储才可以使用哦~",Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    // Runs on every return to the foreground, including the first one.
    override fun onResume() {
        super.onResume()
        initResume()
    }

    // When a passport id is stored, the portrait composer is collapsed to its tip, unless
    // isShowOther hides the tip. It then resumes playback and marks the chat as in the foreground.
    private fun initResume() {
        passportId = SGSharedPreferenceUtil.getInstance(this).getInt("passport_id", 0)
        // A zero id, the default for a missing key, leaves the composer views as they are.
        if (passportId != 0) {
            llBottomMessage.visibility = View.GONE //底部发送消息
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                llBottomMessageTip.visibility = View.GONE //底部消息发送提示区域
            } else { //竖屏
                if (isShowOther) {                 //消息显示改变
                    llBottomMessageTip.visibility = View.GONE //底部消息发送提示区域
                } else {
                    llBottomMessageTip.visibility = View.VISIBLE //底部消息发送提示区域
                }
            }
        }
        startVideo()
        GLOChatManager.getInstance(this).setForeground(true) //设置进入前台模式
    }
    /**
     * init数据
     */
    private fun initData(firstInitData: Boolean) {
        try {
            GLOLiveManager.getInstance(this).initLive(this, gloLiveInfoBeanFrom, object : GLOHttpHelperManager.ResponseStatus<GLOLiveInfoBean> {
                override fun onSuccess(result: String, data: GLOLiveInfoBean) {
                    try {

                        // Assigned before the check, so onDestroy sees the same value that decided
                        // whether the player was created.
                        channelName = data.liveInfo.channelName
                        if (TextUtils.isEmpty(channelName)) {
                            Toast.makeText(this@GLOClassLiveVideoActivity, "直播结束", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            // Only a true flag builds and starts the player. Every call in this
                            // class passes true, including the reconnect path in the error
                            // listener.
                            if (firstInitData) {
                                gloLiveInfoBean = data
                                GLOLiveManager.getInstance(this@GLOClassLiveVideoActivity).initVideoPlayer(data, videoView, deviceId, this@GLOClassLiveVideoActivity)
                                Toast.makeText(this@GLOClassLiveVideoActivity, "获取直播信息成功", Toast.LENGTH_SHORT).show()
                                videoView.setVideoPath(data, data.liveInfo.channelName,data.liveInfo.userId,data.liveInfo.nickName)
                                videoView.start()
                                videoStart = true
                                val groupId = data.liveInfo.groupId
                                // Any non-empty group id enables the landscape chat panel entry.
                                // isCoverShowWidget applies that immediately.
                                if (groupId.isNotEmpty()) isChatCover = true
                                isCoverShowWidget()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(errorInfo: String) {
                    try {
                        Toast.makeText(this@GLOClassLiveVideoActivity, errorInfo, Toast.LENGTH_SHORT).show()
                        finish()
                    } catch (e: Exception) {
                    }
                }
            })
        } catch (e: Exception) {
        }
    }


    // Back is taken in three steps: leave landscape first, then close the keyboard, and only then
    // exit.
    override fun onBackPressed() {
        try {
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏点击back转变为竖屏
                // Reuses the rotate button's handler, which requests portrait when the screen is
                // in landscape.
                ivChange.performClick()
            } else if (keyBoardShow) {
                SGUtils.hideInputMethod(this, etMessage)
            } else { //直接退出
                super.onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        GLOChatManager.getInstance(this).setForeground(false) //设置退出聊天前台模式
    }

    // Pauses in onStop rather than onPause. Playback keeps running while the activity is only
    // partly covered.
    override fun onStop() {
        super.onStop()
        pauseVideo()
    }

    // Closes any open spinner so it cannot outlive the window.
    override fun onDestroy() {
        super.onDestroy()
        try {
            cancelProgressDialog()
            // The player is destroyed only if a channel name was received.
            if (!TextUtils.isEmpty(channelName)) {
                GLOLiveManager.getInstance(this).destroyVideoPlayer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Removes the fragment state key after the base class has written it, mirroring the removal in
    // onCreate.
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        try {
            outState.remove(bundleFragmentsKey)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Re-reads the screen size and resizes the floating panel before the orientation branches. The
    // orientation-specific sizing depends on these fresh values.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            width = AndroidUtils.getInstance().getScreenWidth().toInt()
            height = AndroidUtils.getInstance().getScreenHeight()
            getChatLocalPosition()
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                fixVideoSize(width, height - statusBarHeight)
                llBottomMessage.visibility = View.GONE       //底部消息发送布局
                llBottomMessageTip.visibility = View.GONE    //底部消息发送提示区域
                rvChatRoom.visibility = View.GONE//消息区域
                llLandscapeMessage.visibility = View.GONE    //横屏底部发送消息
                // Chooses the landscape entry point from isChatCover, which was fixed when the
                // live info arrived.
                isCoverShowWidget()
                liveCharRoomAdapter!!.notifyDataUI(Configuration.ORIENTATION_LANDSCAPE)
                videoView?.post {
                    val messageList = liveCharRoomAdapter!!.getData()
                    rvLandscapeChatRoom.scrollToPosition(messageList.size - 1)
                }
            } else {
                // Portrait restores the 200dp video and the list/tip pair according to
                // isShowOther. Every landscape-only widget, including both tips, is hidden.
                fixVideoSize(width, 200f.dp2Px().toInt())
                showMiddleAreaData()
                llLandscapeMessage.visibility = View.GONE //横屏底部发送消息
                llLandscapeChatMessage.visibility = View.GONE//横屏悬浮窗
                tvLandscapeSendMessageTip.visibility = View.GONE        //发送消息tip
                tvLandscapeSendMessageTipDiscover.visibility = View.GONE        //发送消息tip
                liveCharRoomAdapter!!.notifyDataUI(Configuration.ORIENTATION_PORTRAIT)
                videoView?.post {
                    val messageList = liveCharRoomAdapter!!.getData()
                    rvChatRoom.scrollToPosition(messageList.size - 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Called with the keyboard height; this parameter shadows the screen-height field. The
    // new-message tip is hidden while typing.
    override fun keyBoardShow(height: Int) {
        try {
            keyBoardShow = true
            ivNewDiscussTip.visibility = View.GONE
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                llBottomMessage.visibility = View.VISIBLE
                llBottomMessageTip.visibility = View.GONE
            } else { //横屏
                // In landscape the composer's bottom margin is set to the keyboard height so it
                // sits just above the keyboard.
                val layoutParams = llLandscapeMessage.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = height
                llLandscapeMessage.layoutParams = layoutParams
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Undoes keyBoardShow: the portrait composer collapses back to its tip, or to nothing when
    // isShowOther is set. The landscape composer drops its margin and is hidden.
    override fun keyBoardHide(height: Int) {
        try {
            keyBoardShow = false
            if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                llBottomMessage.visibility = View.GONE
                if (isShowOther) {                  //消息显示改变
                    llBottomMessageTip.visibility = View.GONE //底部消息发送提示区域
                } else {
                    llBottomMessageTip.visibility = View.VISIBLE //底部消息发送提示区域
                }
            } else { //横屏
                val layoutParams = llLandscapeMessage.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomMargin = 0
                llLandscapeMessage.layoutParams = layoutParams
                llLandscapeMessage.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 设置点击事件
     */
    private fun setClick() {
        ivChange.clickWithTrigger {
            try {
                // Requests the orientation opposite to the current one. onBackPressed triggers
                // this same click to leave landscape.
                requestedOrientation = if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else { //竖屏
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }catch (e: Exception){
            }
        }
        // Expands the portrait composer, focuses its field and opens the keyboard. keyBoardShow
        // then keeps the layout consistent.
        llBottomMessageTip.clickWithTrigger {
            try {
                llBottomMessage.visibility = View.VISIBLE
                llBottomMessageTip.visibility = View.GONE
                etMessage.requestFocus()
                SGUtils.showInputMethod(this, etMessage)
            }
            catch (e: Exception){}
        }
        // The text is trimmed, so whitespace-only input is rejected with a toast. The sent text
        // stays in messageContent because onSendRoomMessageResp echoes it into the list when the
        // server answers.
        tvSendMessage.clickWithTrigger {
            try {
                messageContent = etMessage.text.toString().trim()
                if(TextUtils.isEmpty(messageContent)){
                    ToastUtil.showTextToast(this, "发送内容不能为空")
                }else{
                    GLOChatManager.getInstance(this).sendRoomMessage(gloLiveInfoBean, messageContent, liveUserRole)
                    etMessage.setText("")
                    SGUtils.hideInputMethod(this, etMessage)
                }
            }catch (e: Exception){}
        }
        // Same flow as the portrait send, but for the landscape composer.
        tvLandscapeSendMessage.clickWithTrigger {
            try {
                messageContent = etLandscapeMessage.text.toString().trim()
                if(TextUtils.isEmpty(messageContent)){
                    ToastUtil.showTextToast(this, "发送内容不能为空")
                }else{
                    GLOChatManager.getInstance(this).sendRoomMessage(gloLiveInfoBean, messageContent, liveUserRole)
                    etLandscapeMessage.setText("")
                    SGUtils.hideInputMethod(this, etLandscapeMessage)
                }
            }catch (e: Exception){}
        }
        ivBack.clickWithTrigger {
            onBackPressed()
        }
        // Dismisses the new-message tip and scrolls the portrait list to its last row.
        ivNewDiscussTip.clickWithTrigger {
            try{
                ivNewDiscussTip.visibility = View.GONE
                val messageList = liveCharRoomAdapter!!.getData()
                rvChatRoom.smoothScrollToPosition(messageList.size - 1)
            }catch (e: Exception){}
        }
        // Shown in landscape when there is no chat group: it opens the landscape composer directly
        // instead of the floating panel.
        tvLandscapeSendMessageTipDiscover.clickWithTrigger {
            try {
                llLandscapeMessage.visibility = View.VISIBLE
                etLandscapeMessage.requestFocus()
                SGUtils.showInputMethod(this, etLandscapeMessage)
            }
            catch (e: Exception){}
        }
        // Swaps the tip for the floating panel. It scrolls to the last row after layout, but only
        // when there is more than one message.
        tvLandscapeSendMessageTip.clickWithTrigger {
            tvLandscapeSendMessageTip.visibility = View.GONE        //发送消息tip
            llLandscapeChatMessage.visibility = View.VISIBLE//横屏悬浮窗
            videoView?.post {
                if (liveCharRoomAdapter!!.getData().size > 1) {
                    rvLandscapeChatRoom.smoothScrollToPosition(liveCharRoomAdapter!!.getData().size - 1)
                }
            }
        }
        tvLandscapeMessage.clickWithTrigger {
            try {
                llLandscapeMessage.visibility = View.VISIBLE
                etLandscapeMessage.requestFocus()
                SGUtils.showInputMethod(this, etLandscapeMessage)
            }
            catch (e: Exception){}
        }
        // Collapses the floating panel back to its tip.
        tvLandscapeMessageShrinking.clickWithTrigger {
            tvLandscapeSendMessageTip.visibility = View.VISIBLE        //发送消息tip
            llLandscapeChatMessage.visibility = View.GONE//横屏悬浮窗
        }
    }

    /**
     * 根据横竖屏和是否有聊天群显示横屏消息入口
     */
    private fun isCoverShowWidget(){
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            if (isChatCover) {
                tvLandscapeSendMessageTip.visibility = View.VISIBLE        //发送消息tip
                tvLandscapeSendMessageTipDiscover.visibility = View.GONE
            } else {
                tvLandscapeSendMessageTip.visibility = View.GONE        //发送消息tip
                tvLandscapeSendMessageTipDiscover.visibility = View.VISIBLE
            }
        }else{
            tvLandscapeSendMessageTip.visibility = View.GONE                //发送消息tip
            tvLandscapeSendMessageTipDiscover.visibility = View.GONE
        }
    }

    /**
     * 设置输入框、播放器和消息列表的监听事件
     */
    private fun addAllListener() {
        try {
            etMessage.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // An empty field makes the portrait send button unclickable and grey. Any text
                // makes it clickable and blue.
                override fun afterTextChanged(s: Editable?) {
                    try {
                        if (TextUtils.isEmpty(s)) { //发送文本为空
                            tvSendMessage.isClickable = false
                            tvSendMessage.setBackgroundResource(R.drawable.shape_rectangle_5_ffdbdbdb)
                        } else {
                            tvSendMessage.isClickable = true
                            tvSendMessage.setBackgroundResource(R.drawable.shape_rectangle_5_ff4c91ff)
                        }
                    }catch (e: Exception){}
                }
            })
            etLandscapeMessage.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The landscape button only changes colour. Its click handler still rejects empty
                // text.
                override fun afterTextChanged(s: Editable?) {
                    try {
                        if (TextUtils.isEmpty(s)) { //发送文本为空
                            tvLandscapeSendMessage.setBackgroundResource(R.drawable.shape_rectangle_5_ffdbdbdb)
                        } else {
                            tvLandscapeSendMessage.setBackgroundResource(R.drawable.shape_rectangle_5_ff4c91ff)
                        }
                    }catch ( e: Exception){}
                }
            })

            videoView.setPlayerListener(object : GLOPlayVideoListener() {

                // Shows the shared spinner while the player is idle. LivePlayerStartListener
                // dismisses it once playback begins.
                override fun LivePlayerIdleListener() {
                    buildProgressDialog()
                }

                override fun LivePlayerStartListener() {
                    cancelProgressDialog()

                }
                override fun LivePlayerBufferingListener() {
                }

                override fun LivePlayerPausedListener() {
                }


                /**
                 * 播放错误
                 */
                override fun LivePlayerErrorListener(status: Int, what: Int) {
                    super.LivePlayerErrorListener(status, what)
                    // Each listed error code shows its own toast. For -100, status 1 triggers a
                    // fresh live-info request and a full player setup; any other status only
                    // reports reconnecting. Codes not listed are ignored.
                    when (what) {
                        -104 ->
                            try {
                                Toast.makeText(this@GLOClassLiveVideoActivity, "直播错误，请重新进入", Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {
                            }
                        -102 ->
                            try {
                                Toast.makeText(this@GLOClassLiveVideoActivity, "直播错误，请重新进入", Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {
                            }
                        -103 ->
                            try {
                                Toast.makeText(this@GLOClassLiveVideoActivity, "老师不在直播间", Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {
                            }
                        -100 ->
                            try {
                                if (status == 1) {
                                    ToastUtil.showTextToast(this@GLOClassLiveVideoActivity, "正在获取最新直播...")
                                    initData(true)
                                } else {
                                    ToastUtil.showTextToast(this@GLOClassLiveVideoActivity, "直播线路正在重连...")
                                }
                            } catch (e: Exception) {
                            }

                    }
                }

                override fun LivePlayerCompletionListener() {

                }


            })

            rvChatRoom.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Recomputes bottom state only when scrolling stops. The list counts as at the
                    // bottom only when its last index is at least showCount and that index is
                    // visible. Example: with showCount 18 and 20 messages, index 19 visible gives
                    // true. With 10 messages it is always false.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滑动
                        try{
                            var layoutManager = rvChatRoom.getLayoutManager() as LinearLayoutManager
                            var messageList = liveCharRoomAdapter?.getData()
                            // Falls back to 5 as the last index when the adapter is null.
                            var size=5
                            if(messageList != null){
                                size = messageList.size-1
                            }
                            if (size >= showCount && layoutManager.findLastVisibleItemPosition() == size) {
                                ivNewDiscussTip.visibility = View.GONE
                                isRecyclerViewShowBottom = true
                            } else {
                                isRecyclerViewShowBottom = false
                            }
                        }
                        catch (e: Exception){}
                    }
                }
            })
        }catch (e: Exception){}
    }

    // Does nothing before the player has been started by initData, or when it is already paused.
    private fun pauseVideo() {
        try {
            if(videoStart){
                if(videoView.isPlaying){
                    videoView.pause()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Mirror of pauseVideo. It resumes only a player that initData has started.
    private fun startVideo() {
        try {
            if(videoStart){
                if(!videoView.isPlaying){
                    videoView.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * 设置视频窗口大小
     */
    private fun fixVideoSize(width: Int, height: Int) {
        try {
            var layoutParams = videoView.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            videoView.layoutParams = layoutParams
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 按显示模式切换消息列表和底部发送提示
     */
    private fun showMiddleAreaData() {
        try {
            if(isShowOther){
                rvChatRoom.visibility = View.GONE
                llBottomMessageTip.visibility = View.GONE
                ivNewDiscussTip.visibility = View.GONE
            }else{
                rvChatRoom.visibility = View.VISIBLE
                llBottomMessageTip.visibility = View.VISIBLE
                ivNewDiscussTip.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * @param roomChatMessage  直播消息
     */
    override fun onRecvRoomMessage(roomChatMessage: ChatRoomBean.RoomChatMessage?) {
        if(roomChatMessage != null){
            try {
                Log.e("liveChat", "content:"+roomChatMessage.content);
                val liveChatroomMessageBean = LiveChatroomMessageBean()
                val jsonObject = JsonUtils.createJSONObject(roomChatMessage.content)
                when (jsonObject.getIntJson("type")) {
                    1031 -> { //全员禁言
                        if (jsonObject.optBoolean("open")) {
                            if (videoView != null) {
                                // Toasts and list updates go through videoView posts so they run
                                // on the UI thread, 100 ms later.
                                videoView?.postDelayed({
                                    Toast.makeText(this@GLOClassLiveVideoActivity, "管理员已经全体禁言", Toast.LENGTH_SHORT).show()
                                }, 100)
                            }
                        }
                    }
                    1032 -> { //单个禁言
                        // Compares the message's "id" with the user's own nickName from the live
                        // info. This needs gloLiveInfoBean to be loaded.
                        if (gloLiveInfoBean!!.liveInfo.nickName == jsonObject.optString("id")) { //是自己被禁言
                            if (jsonObject.optBoolean("open")) {
                                if (videoView != null) {
                                    videoView?.postDelayed({
                                        Toast.makeText(this@GLOClassLiveVideoActivity, "你已经被管理员禁言", Toast.LENGTH_SHORT).show()
                                    }, 100)
                                }
                            }
                        }
                    }
                    130 -> { //接收直播消息
                        // The role defaults to 5 and is replaced by ext.power when that object
                        // exists. A role of 1 marks the row with isFilter.
                        var liveUserRole = 5 //默认学员
                        if (jsonObject.has("ext")) {
                            val power = jsonObject.getJSONObjectJson("ext")
                            if (power != null) {
                                liveUserRole = power.getIntJson("power")
                            }
                        }
                        if (liveUserRole == 1) { //讲师
                            liveChatroomMessageBean.isFilter = true
                        }
                        liveChatroomMessageBean.liveUserRole = liveUserRole
                        liveChatroomMessageBean.userName = jsonObject.getStringJson("name")
                        liveChatroomMessageBean.messageContent = jsonObject.getStringJson("msg")
                        // Every chat message is appended here. With messageType 1, only role-1
                        // messages are also added to the adapter's data.
                        chatRoomMessageList.add(liveChatroomMessageBean)
                        if (messageType == 1) { //讨论
                            if (liveUserRole == 1) { //讲师
                                liveCharRoomAdapter!!.getData().add(liveChatroomMessageBean)
                            }
                        }

                        if (videoView != null) {
                            videoView?.postDelayed({
                                val messageList = liveCharRoomAdapter!!.getData()
                                // Shows the new-message tip only if the keyboard is closed, the
                                // portrait list is visible, it holds more than showCount rows, and
                                // the user has scrolled up. Otherwise it follows the newest row.
                                // Example: showCount 18, 25 rows, scrolled up gives the tip; 10
                                // rows always auto-scrolls.
                                if(!keyBoardShow && rvChatRoom.visibility==View.VISIBLE && messageList.size>showCount && !isRecyclerViewShowBottom){
                                    ivNewDiscussTip.visibility = View.VISIBLE
                                }else{
                                    rvChatRoom.smoothScrollToPosition(messageList.size - 1)
                                }
                                if (rvLandscapeChatRoom.visibility == View.VISIBLE) {
                                    rvLandscapeChatRoom.smoothScrollToPosition(messageList.size - 1)
                                }
                                // Refreshes the shared adapter once, after both lists have been
                                // asked to scroll.
                                liveCharRoomAdapter?.notifyDataSetChanged()
                            }, 100)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * @param sendRoomMessageResp  直播消息响应
     */
    override fun onSendRoomMessageResp(sendRoomMessageResp: ChatRoomBean.SendRoomMessageResp?) {
        try {
            if (sendRoomMessageResp != null) {
                if (messageContent.length > 0) {
                    val liveChatroomMessageBean = LiveChatroomMessageBean()
                    liveChatroomMessageBean.isFilter = true //自己肯定可以看见
                    liveChatroomMessageBean.liveUserRole = liveUserRole
                    liveChatroomMessageBean.userName = gloLiveInfoBeanFrom.userName ?: ""
                    liveChatroomMessageBean.messageContent = messageContent
                    chatRoomMessageList.add(liveChatroomMessageBean)

                    // In discussion mode the row also goes into the adapter's data, and both lists
                    // scroll to that list's end. Otherwise they scroll to the end of
                    // chatRoomMessageList.
                    if (messageType == 1) { //讨论
                        val messageList = liveCharRoomAdapter!!.getData()
                        messageList.add(liveChatroomMessageBean)
                        if (videoView != null) {
                            videoView?.post {
                                liveCharRoomAdapter?.notifyDataSetChanged()
                                rvChatRoom.smoothScrollToPosition(messageList.size - 1)
                                rvLandscapeChatRoom.smoothScrollToPosition(messageList.size - 1)
                            }
                        }
                    } else {
                        if (videoView != null) {
                            videoView?.post {
                                liveCharRoomAdapter?.notifyDataSetChanged()
                                rvChatRoom.smoothScrollToPosition(chatRoomMessageList.size - 1)
                                rvLandscapeChatRoom.smoothScrollToPosition(chatRoomMessageList.size - 1)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param roomChatMessageList  获取聊天记录列表
     */
    override fun onGetRoomHistoryMessagesResponse(roomChatMessageList: ArrayList<ChatRoomBean.RoomChatMessage>?) {
        try {
            if (roomChatMessageList != null && roomChatMessageList.size > 0) {
                chatRoomMessageList.clear()
                val self = gloLiveInfoBeanFrom.userName ?: ""
                for (i in roomChatMessageList.indices) {
                    val roomChatMessage = roomChatMessageList[i]
                    val jsonObject = JsonUtils.createJSONObject(roomChatMessage.content)
                    if (jsonObject.getIntJson("type") == 130) { //接收直播消息
                        val liveChatroomMessageBean = LiveChatroomMessageBean()
                        var liveUserRole = 5 //默认学员
                        if (jsonObject.has("ext")) {
                            val power = jsonObject.getJSONObjectJson("ext")
                            if (power != null) {
                                liveUserRole = power.getIntJson("power")
                            }
                        }
                        // The name is set before the own-message check below, which compares it
                        // with the user name from the enter bean.
                        liveChatroomMessageBean.userName = jsonObject.getStringJson("name")
                        // History rows from role 1 or from the user are marked isFilter. Live rows
                        // are marked only for role 1, and echoed rows always are.
                        if (liveUserRole == 1 || self == liveChatroomMessageBean.userName) { //讲师或自己
                            liveChatroomMessageBean.isFilter = true
                        }
                        liveChatroomMessageBean.liveUserRole = liveUserRole
                        liveChatroomMessageBean.messageContent = jsonObject.getStringJson("msg")
                        chatRoomMessageList.add(liveChatroomMessageBean)
                        if (messageType == 1) { //讨论
                            if (liveUserRole == 1) { //讲师
                                liveCharRoomAdapter!!.getData().add(liveChatroomMessageBean)
                            }
                        }
                    }
                }
                if (videoView != null) {
                    videoView?.postDelayed({
                        liveCharRoomAdapter?.notifyDataSetChanged()
                    }, 100)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** -----------------------------------不需要的方法---------------------------------- */
    override fun onRecvRoomMetaData(roomMetaData: ChatRoomBean.RoomMetaData?) {}

    override fun onRecvRoomTopic(roomTopic: ChatRoomBean.RoomTopic?) {}

    override fun onRecvRoomUserList(roomUserList: ChatRoomBean.RoomUserList?) {}

    override fun onJoinRoomNotice(joinRoomNotice: ChatRoomBean.JoinRoomNotice?) {}

    override fun onLeaveRoomNotice(leaveRoomNotice: ChatRoomBean.LeaveRoomNotice?) {}

    override fun onJoinRoomResponse(joinRoomResp: ChatRoomBean.JoinRoomResp?) {}

    override fun onLeaveRoomResponse(leaveRoomResp: ChatRoomBean.LeaveRoomResp?) {}

    /**
     * 添加进度条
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
        } catch (e: Exception) {
        }

    }

    /**
     * 取消进度条
     */
    private fun cancelProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }
    companion object {
        /**
         * The extra keys must match those read in initStart. FLAG_ACTIVITY_NEW_TASK lets a context
         * that is not an activity start this screen.
         */
        fun intentTo(context: Context, gloLiveEnterBean: GLOLiveEnterBean, title: String, deviceId: String) {
            val intent = Intent(context, GLOClassLiveVideoActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("gloLiveEnterBean", gloLiveEnterBean)
            intent.putExtra("deviceId", deviceId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
