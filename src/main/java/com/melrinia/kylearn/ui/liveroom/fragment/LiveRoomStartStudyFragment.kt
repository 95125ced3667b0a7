/*
 * Runs the in-session screen of a live study room: a three-column grid of participant tiles, a
 * study timer, a cheer counter, a sliding title bar, and report and share panels. Room snapshots
 * from the activity's view model arrive through LiveData observers in setListener. These either
 * rebuild mLivePositionList from scratch or apply one remove, insert or change to both that list
 * and the adapter's list, while the enlarge, shrink and report actions hand the adapter fresh
 * copies of mLivePositionList. Ending goes through endStudy, which posts the end report and runs a
 * callback once the request finishes, and gotoLiveRoomFinish, which closes the chat and RTC links
 * before checkCloseTime picks the finish page or a short-session toast and finishes the activity.
 * setView has to run first because every view lookup goes through mView, and initView has to run
 * before initOthers and setListener because both dereference the adapter with !!.
 */
package com.melrinia.kylearn.ui.liveroom.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kylearn.model.livemodel.ICloseIrcAndRtc
import com.melrinia.kylearn.model.livemodel.LiveMessageType
import com.melrinia.kylearn.model.livemodel.LivePosition
import com.melrinia.kylearn.model.livemodel.LiveRoomRoot
import com.melrinia.kylearn.model.livemodel.PostionState
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomStartStudyAdapter
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomRemindFragmentDialog
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomRemindTwoButtonFragmentDialog
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomShareFragmentDialog
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomCheckOut
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomItemClick
import com.melrinia.kylearn.ui.ilistenter.RemindClickListener
import com.melrinia.kylearn.ui.liveroom.LiveRoomActivity
import com.melrinia.kylearn.ui.liveroom.XGridLayoutManager
import com.melrinia.kylearn.utils.EndLiveRoomStudyDataHelper
import com.melrinia.kylearn.utils.LearnSettings
import com.melrinia.kylearn.utils.SyncDataKotlinHelper
import com.melrinia.kylearn.utils.XRTCEngine
import com.melrinia.kylearn.utils.setTime
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.AndroidUtils
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.garrora.statistics.GAHelper
import com.garrora.user.fusion.manager.TalAccSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hosted only by LiveRoomActivity; the lazy cast below throws if it is attached to any other
 * activity.
 */
class LiveRoomStartStudyFragment : KyBaseFragment(), View.OnClickListener {

    /**
     * Root view set in setView; every findViewById in this class goes through it, so no method may
     * run before setView.
     */
    lateinit var mView: View

    val mSelfStudyRoomActivity: LiveRoomActivity by lazy {
        activity as LiveRoomActivity
    }

    /**
     * True while the title bar is on screen; showTitle reads it to decide between hiding and
     * showing.
     */
    var isShowTitle: Boolean = false

    /**
     * Coroutine that hides the title bar after titleCloseTime; it is cancelled when the user hides
     * the bar by hand.
     */
    var job: Job? = null

    /**
     * Latest room snapshot from the view model, null until the first emission; showShare and the
     * report button both check it.
     */
    private var mLiveRoomRoot: LiveRoomRoot? = null

    private var mLiveRoomStartStudyAdapter: LiveRoomStartStudyAdapter? = null

    /**
     * Read from the fragment arguments in initOthers and left at 0 if that key is absent; it is
     * sent with the end report and used to open the finish page.
     */
    var recordId: Int = 0

    /**
     * Stays 0 until initOthers sets it; checkCloseTime treats 0 as a session that never started.
     */
    var startTime: Long = 0

    /**
     * List given to the adapter when it is built; it is refilled only on a full rebuild of the
     * room list.
     */
    private val mLivePositionListAll = ArrayList<LivePosition>()

    /**
     * The fragment's own ordered copy of the tiles: own entry first, then live users, then
     * studying users. idSetBigVideo, setSmallVideo and setReportList all build adapter data from
     * it.
     */
    private val mLivePositionList = ArrayList<LivePosition>()

    /**
     * Passed as-is to every remind dialog and to the activity's tip methods.
     */
    val dialogRotio = 0.4f

    /**
     * Set by newInstance; it has to parse as an integer because onPause and endStudy both call
     * Integer.parseInt on it.
     */
    var mRoomId = ""

    /**
     * User picked in the report panel; it is assigned only when an item becomes selected, and
     * reportNext refuses to go on while it is empty.
     */
    var mReportUserId: String = ""

    // 大窗的人
    var mBigUserId: String = ""

    /**
     * Last cheer total shown; it is sent with the end report and saved in onPause.
     */
    private var mComeOnNum: Int = 0

    /**
     * Kept so that onDestroy can unregister the receiver that initOthers registers.
     */
    private var mLogoutReceiver: BroadcastReceiver? = null


    /**
     * 顶部标题显示隐藏间隔时长 ms
     */
    val titleCloseTime = 5 * 1000L

    companion object {
        /**
         * Writes the room id straight into the field rather than into the arguments.
         */
        fun newInstance(mRoomId: String): LiveRoomStartStudyFragment {
            val fragment = LiveRoomStartStudyFragment()
            fragment.mRoomId = mRoomId
            return fragment
        }
    }

    /**
     * Inflates without attaching to the container and keeps the root in mView for later lookups.
     */
    override fun setView(inflater: LayoutInflater, container: FrameLayout, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_start_study, container, false)
        mView = view
        return view
    }

    override fun initView() {

        // Transparent loading background, so the progress shown while connections close does not
        // cover the grid.
        statusTip!!.setLoadingBackground(android.R.color.transparent)

        // Three-column grid; a tile spans either one column or the whole row.
        var layoutManager = XGridLayoutManager(requireActivity(), 3)

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Guards the index because the lookup can be asked about positions the adapter
                // list no longer holds; a TYPE_LIVE_BIG tile takes all 3 columns, so it fills its
                // row alone.
                return if (position < mLiveRoomStartStudyAdapter!!.listLivePosition.size && mLiveRoomStartStudyAdapter!!.listLivePosition[position].type == LiveRoomAdapter.TYPE_LIVE_BIG) {
                    3
                } else {
                    1
                }
            }
        }
        mView.findViewById<RecyclerView>(R.id.rcvLiveRoomStartStudy).layoutManager = layoutManager

        // The adapter starts on mLivePositionListAll, and the incremental edits below go through
        // its listLivePosition.
        mLiveRoomStartStudyAdapter = LiveRoomStartStudyAdapter(mLivePositionListAll, requireActivity())
        mView.findViewById<RecyclerView>(R.id.rcvLiveRoomStartStudy).adapter = mLiveRoomStartStudyAdapter
        mLiveRoomStartStudyAdapter!!.setOnItemClick(object : OnLiveRoomItemClick {
            override fun onOnClickBig(position: Int) {

                // Ignores clicks on stale positions beyond the current list.
                if (position >= mLiveRoomStartStudyAdapter!!.listLivePosition.size) {
                    return
                }

                var bigUserId = mLiveRoomStartStudyAdapter!!.listLivePosition[position].dxs_user_id
                // An id of "0" or an empty id means the tile has no user, so there is nothing to
                // enlarge.
                if (bigUserId == "0" || TextUtils.isEmpty(bigUserId)) {
                    CustomToast.makeText("用户为空不能放大~", Toast.LENGTH_SHORT)
                    return
                }

                // Remembered so that later room updates can re-apply the enlarged tile after the
                // list changes.
                mBigUserId = bigUserId

                idSetBigVideo(bigUserId)

            }

            // Clearing mBigUserId stops room updates from enlarging a tile again.
            override fun onOnClickSmall(position: Int) {
                // 缩小
                mBigUserId = ""
                setSmallVideo()
            }

            override fun onOnClickReprot(position: Int) {
                // 选中举报按钮
                mBigUserId = ""

                // Single selection: every flag is cleared, then this item is flipped, so tapping a
                // selected item leaves none selected and disables the next button.
                var select = mLiveRoomStartStudyAdapter!!.listLivePosition[position].isReportSelect
                mLiveRoomStartStudyAdapter!!.listLivePosition.forEach { it.isReportSelect = false }
                mLiveRoomStartStudyAdapter!!.listLivePosition[position].isReportSelect = !select
                mLiveRoomStartStudyAdapter!!.notifyDataSetChanged()
                if (!select) {
                    mReportUserId = mLiveRoomStartStudyAdapter!!.listLivePosition[position].dxs_user_id
                }
                setReportState(!select)
            }

            // Reports from the tile itself go straight to the report screen with source "2",
            // without using the report panel.
            override fun onItemReprot(position: Int) {

                var dxsId = mLiveRoomStartStudyAdapter!!.listLivePosition[position].dxs_user_id
                ArouterTurn.gotoLiveRoomReport(mRoomId, dxsId, "2")
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "report_click", "2")
            }

            override fun onItemUserHead(position: Int) {
                // 点击头像
                CustomToast.makeText(requireActivity().resources.getString(R.string.kylearn_studyroom_live_head_click), Toast.LENGTH_SHORT)
            }
        })

        mSelfStudyRoomActivity.reminderTip(dialogRotio)

        // The end button text depends on whether the user joined with video open.
        if (mSelfStudyRoomActivity.isOpenVideo) {
            mView.findViewById<Button>(R.id.btn_end_live_study).text = "结束直播自习"
        } else {
            mView.findViewById<Button>(R.id.btn_end_live_study).text = "结束自习"
        }

        // Shows the title bar on entry, and it hides itself after titleCloseTime.
        showTitle()

    }

    override fun initOthers() {
        // Bundle.getInt returns 0 for a missing key, so recordId stays 0 when nothing was passed.
        if (arguments != null) {
            recordId = arguments!!.getInt(LiveRoomActivity.RECORDID)
        }

        // The tick listener below overwrites the text on each tick with time elapsed since
        // startTime, so the base and format here only affect the first frame.
        mView.findViewById<Chronometer>(R.id.tvStartStudyTime).base = 0

        mView.findViewById<Chronometer>(R.id.tvStartStudyTime).format = "00:00:00"

        mView.findViewById<Chronometer>(R.id.tvStartStudyTime).start()

        startTime = System.currentTimeMillis()

        // The adapter gets the same start time so that its tiles count from the same moment as the
        // timer.
        mLiveRoomStartStudyAdapter!!.setStartTimes(startTime)

        mView.findViewById<Chronometer>(R.id.tvStartStudyTime).setOnChronometerTickListener {
            it.setTime(System.currentTimeMillis() - startTime)
        }

        mSelfStudyRoomActivity.isEndStudy = true


        // On account logout, closes the connections, leaves via checkCloseTime and posts the end
        // report with endType 1; the two calls run without waiting on each other.
        mLogoutReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                gotoLiveRoomFinish()
                endStudy(endType = 1, onLiveRoomCheckOut = null)
            }
        }
        // Registered through TalAccSdk; onDestroy unregisters it through the SDK's application
        // context.
        TalAccSdk.getInstance().registLogoutBroadcast(mLogoutReceiver)

        // 没有声音的提示
        CustomToast.makeText(requireActivity().resources.getString(R.string.kylearn_studyroom_live_study_no_audio), Toast.LENGTH_SHORT)

    }

    /**
     * All clicks route to onClick, which filters fast double taps first.
     */
    override fun setListener() {
        (findView(R.id.btn_end_live_study) as Button).setOnClickListener(this)
        (findView(R.id.rl_self_study_room_bottom) as RelativeLayout).setOnClickListener(this)
        (findView(R.id.tv_live_room_start_study_share) as TextView).setOnClickListener(this)
        (findView(R.id.tv_live_room_start_study_report) as TextView).setOnClickListener(this)
        (findView(R.id.img_live_room_start_report_close) as ImageView).setOnClickListener(this)
        (findView(R.id.reportNext) as Button).setOnClickListener(this)
        (findView(R.id.noliveState) as LinearLayout).setOnClickListener(this)

        // Each room snapshot refreshes the header counts and then updates the tile list,
        // incrementally when the change state is REMOVE, INSERT or CHANGE and a list already
        // exists, and otherwise by rebuilding it.
        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mLiveRoomRoot.observe(this, { liveRoomRoot ->

            this.mLiveRoomRoot = liveRoomRoot

            // The server counts leave out the current user, so one is added to the live count when
            // video is open and to the non-live count when it is not. For example, occupantlivenum
            // 4 with video open shows "5/" followed by livenum.
            var liveNum = liveRoomRoot.occupantlivenum
            if (mSelfStudyRoomActivity.isOpenVideo) {
                liveNum = liveRoomRoot.occupantlivenum.plus(1)
            }
            var nLiveNum = liveRoomRoot.occupantnlivenum
            if (!mSelfStudyRoomActivity.isOpenVideo) {
                nLiveNum = liveRoomRoot.occupantnlivenum.plus(1)
            }

            mView.findViewById<TextView>(R.id.tvLiveRoomStartStudyName).text = "${liveRoomRoot.name}"

            mView.findViewById<TextView>(R.id.startStudyAudienceNum).text = "观众 ${liveRoomRoot.audiencenum} "

            mView.findViewById<TextView>(R.id.startStudyLiveNum).text = "${liveNum}/${liveRoomRoot.livenum}"

            mView.findViewById<TextView>(R.id.startStudyNoLiveNum).text = "${nLiveNum}/${liveRoomRoot.nlivenum}"

            // The combined total uses the raw server counts, without the +1 for the current user.
            mView.findViewById<TextView>(R.id.tvLiveRoomStartStudyAllNum).text = "${liveRoomRoot.occupantlivenum + liveRoomRoot.occupantnlivenum}人和你在一起学习"

            // With an enlarged tile, the layout is re-applied after removal, because idSetBigVideo
            // moves the big tile to the start of its row and removal shifts rows. The re-apply is
            // skipped when the changed entry is TYPE_NO_LIVE_SMALL.
            if (liveRoomRoot.isChangeState == PostionState.REMOVE && mLivePositionList.size > 0) {
                // 删除
                if (!TextUtils.isEmpty(mBigUserId)) {
                    // removePosition clears mBigUserId when it removes the enlarged user, and
                    // idSetBigVideo("") then finds no match and only turns any big tile back into
                    // a small one.
                    removePosition(liveRoomRoot.mChangeLivePosition.dxs_user_id)
                    if (liveRoomRoot.mChangeLivePosition.type != LiveRoomAdapter.TYPE_NO_LIVE_SMALL) {
                        idSetBigVideo(mBigUserId)
                    }
                } else {
                    removePosition(liveRoomRoot.mChangeLivePosition.dxs_user_id)
                }
            } else if (liveRoomRoot.isChangeState == PostionState.INSERT && mLivePositionList.size > 0) {
                // 插入
                insertPositionList(liveRoomRoot.mChangeLivePosition, liveRoomRoot)
                // insertPositionList above has already updated mLivePositionList; insertPosition
                // now updates the adapter's list, and both skip users that are already present.
                if (!TextUtils.isEmpty(mBigUserId)) {
                    insertPosition(liveRoomRoot.mChangeLivePosition, liveRoomRoot)
                    if (liveRoomRoot.mChangeLivePosition.type != LiveRoomAdapter.TYPE_NO_LIVE_SMALL) {
                        idSetBigVideo(mBigUserId)
                    }
                } else {
                    insertPosition(liveRoomRoot.mChangeLivePosition, liveRoomRoot)
                }
            } else if (liveRoomRoot.isChangeState == PostionState.CHANGE && mLivePositionList.size > 0) {
                changePosition(liveRoomRoot.mChangeLivePosition)
            } else {
                // 重建全部列表
                mLivePositionList.clear()
                // Rebuild order is own entry, then live users, then studying users;
                // insertPositionList counts on that order when it places a new live user.
                mLivePositionList.add(liveRoomRoot.mLivePosition)
                mLivePositionList.addAll(liveRoomRoot.mLivePersonList.values)
                mLivePositionList.addAll(liveRoomRoot.mStudyPersonList.values)

                mLivePositionListAll.clear()
                mLivePositionListAll.addAll(mLivePositionList)

                // Audience snapshots update the lists but do not refresh the grid.
                if (!liveRoomRoot.isAudience) {
                    if (!TextUtils.isEmpty(mBigUserId)) {
                        idSetBigVideo(mBigUserId)
                    } else {
                        try {
                            mLiveRoomStartStudyAdapter!!.notifyDataSetChanged()
                        } catch (e: java.lang.Exception) {
                            Logger.e("Exception直播间开始学习刷新异常")
                        }
                    }
                }
            }
        })

        // A total of 0 hides the cheer row with INVISIBLE, so it keeps its space in the layout.
        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mFabulousPerson.observe(this, {
            if (it.fabulousAllNum == 0) {
                mView.findViewById<LinearLayout>(R.id.llComeOnRoot).visibility = View.INVISIBLE
            } else {
                mView.findViewById<LinearLayout>(R.id.llComeOnRoot).visibility = View.VISIBLE
                setComeOnNum(it.fabulousAllNum)
                mView.findViewById<TextView>(R.id.tvComeOnName).text = it.fabulousPersonName + "为你加油~"
            }
        })

        // Unlike the logout broadcast, this path opens the finish page directly and skips the
        // one-minute check in checkCloseTime.
        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mIsLocalUserLogout.observe(this, {
            if (it) {
                // 本地用户已登出，结束自习
                endStudy(endType = 1, onLiveRoomCheckOut = null)
                ArouterTurn.gotoLiveRoomFinish(recordId.toString())
            }
        })

        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mLiveRoomMessage.observe(this, {
            when (it.type) {
                // Stops the timer and the live and chat streams, then shows the end-time dialog
                // once the end request finishes.
                LiveMessageType.CLOSE_ROOM.value -> {
                    // 关闭房间
                    mView.findViewById<Chronometer>(R.id.tvStartStudyTime).stop()
                    mSelfStudyRoomActivity.stopLiveAndChat()
                    endStudy(endType = 1, object : OnLiveRoomCheckOut {
                        override fun OnLiveRoomCheckOut() {
                            endTimeStudy()
                        }
                    })
                }
                LiveMessageType.NOTICE_ALL.value -> {
                    // 全局消息
                    mSelfStudyRoomActivity.endStudyTip(dialogRotio)
                }
                // After a kick, the end request runs first, and then the activity shows the next
                // broadcast along with the message content.
                LiveMessageType.KICKOUT.value -> {
                    // 踢人
                    endStudy(endType = 1, object : OnLiveRoomCheckOut {
                        override fun OnLiveRoomCheckOut() {
                            mSelfStudyRoomActivity.showNextLiveBroadcast(recordId, it.content)
                        }
                    })
                }
            }
        })
    }

    /**
     * 删除某一项
     */
    fun removePosition(dxsId: String) {

        // The tile is removed from the adapter's list, with an item-removed notice, and from
        // mLivePositionList, each found by linear search on dxs_user_id; a user missing from
        // either list is skipped there.
        var posAll = -1

        for (i in 0 until mLiveRoomStartStudyAdapter!!.listLivePosition.size) {
            if (dxsId == mLiveRoomStartStudyAdapter!!.listLivePosition[i].dxs_user_id) {
                posAll = i
                break
            }
        }

        // If the enlarged user leaves, mBigUserId is cleared so that no later update tries to
        // enlarge a missing tile.
        if (posAll != -1) {
            // 移除的是大窗口
            if (dxsId == mBigUserId) {
                mBigUserId = ""
            }
            (mLiveRoomStartStudyAdapter!!.listLivePosition as MutableList).removeAt(posAll)
            mLiveRoomStartStudyAdapter!!.notifyItemRemoved(posAll)
        }

        var pos = -1
        for (i in 0 until mLivePositionList.size) {
            if (dxsId == mLivePositionList[i].dxs_user_id) {
                pos = i
                break
            }
        }

        if (pos != -1) {
            mLivePositionList.removeAt(pos)
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 翻转为竖屏
            mView.findViewById<View>(R.id.viewBg).visibility = View.VISIBLE
        } else {
            mView.findViewById<View>(R.id.viewBg).visibility = View.GONE
        }
    }

    /**
     * 修改某一项
     */
    fun changePosition(livePosition: LivePosition) {

        // The entry with the same dxs_user_id is swapped for the new object in both lists; the
        // adapter gets a full refresh because the change can alter the tile's type and span.
        var posAll = -1
        for (i in 0 until mLiveRoomStartStudyAdapter!!.listLivePosition.size) {
            if (livePosition.dxs_user_id == mLiveRoomStartStudyAdapter!!.listLivePosition[i].dxs_user_id) {
                posAll = i
                break
            }
        }

        if (posAll != -1) {
            (mLiveRoomStartStudyAdapter!!.listLivePosition as MutableList)[posAll] = livePosition
            mLiveRoomStartStudyAdapter!!.notifyDataSetChanged()
        }

        var pos = -1
        for (i in 0 until mLivePositionList.size) {
            if (livePosition.dxs_user_id == mLivePositionList[i].dxs_user_id) {
                pos = i
                break
            }
        }

        if (pos != -1) {
            mLivePositionList[pos] = livePosition
        }
    }

    /**
     * 插入一条数据
     */
    fun insertPositionList(livePosition: LivePosition, mLiveRoomRoot: LiveRoomRoot) {

        // Returns without change for a user already in mLivePositionList, so repeated INSERT
        // events do not add duplicates.
        var pos = -1
        for (i in 0 until mLivePositionList.size) {
            if (livePosition.dxs_user_id == mLivePositionList[i].dxs_user_id) {
                pos = i
                break
            }
        }

        if (pos != -1) {
            return
        }

        // Live users go to index mLivePersonList.size and everyone else goes to the end. For
        // example, with the own entry at 0, live entries at 1 and 2, and a map size of 3, the new
        // user lands at index 3, ahead of the studying users.
        if (mLiveRoomRoot.mChangeLivePosition.type == LiveRoomAdapter.TYPE_LIVE_SMALL) {
            mLivePositionList.add(mLiveRoomRoot.mLivePersonList.size, mLiveRoomRoot.mChangeLivePosition)
        } else {
            mLivePositionList.add(mLiveRoomRoot.mChangeLivePosition)
        }
    }

    /**
     * 插入一条数据
     */
    fun insertPosition(livePosition: LivePosition, mLiveRoomRoot: LiveRoomRoot) {

        // Mirrors insertPositionList on the adapter's list, placing the entry at the same index
        // and sending an item-inserted notice.
        var pos = -1
        for (i in 0 until mLiveRoomStartStudyAdapter!!.listLivePosition.size) {
            if (livePosition.dxs_user_id == mLiveRoomStartStudyAdapter!!.listLivePosition[i].dxs_user_id) {
                pos = i
                break
            }
        }

        if (pos != -1) {
            return
        }

        if (livePosition.type == LiveRoomAdapter.TYPE_LIVE_SMALL) {
            (mLiveRoomStartStudyAdapter!!.listLivePosition as MutableList).add(mLiveRoomRoot.mLivePersonList.size, livePosition)
            mLiveRoomStartStudyAdapter!!.notifyItemInserted(mLiveRoomRoot.mLivePersonList.size)
        } else {
            (mLiveRoomStartStudyAdapter!!.listLivePosition as MutableList).add(livePosition)
            mLiveRoomStartStudyAdapter!!.notifyItemInserted(mLiveRoomStartStudyAdapter!!.listLivePosition.size - 1)
        }
    }


    /**
     * 结束时间提示
     */
    fun endTimeStudy() {
        // Single-button notice shown after the room closes; confirming closes the connections and
        // leaves through checkCloseTime.
        var title = resources.getString(R.string.kylearn_live_room_end_time_tip_title)
        var message = resources.getString(R.string.kylearn_live_room_end_time_tip_message)
        var dialog = LiveRoomRemindFragmentDialog.getInstance(title, message, dialogRotio, false, false)

        // A dialog from getInstance is shown only if it is not already resumed.
        if (!dialog.isResumed) {
            dialog.show(requireActivity().getSupportFragmentManager(), "LiveRoomRemindFragmentDialog")
        }

        dialog.setRemindClickListener(object : RemindClickListener {
            override fun okClick() {
                gotoLiveRoomFinish()
                dialog.dismiss()
            }

            override fun cancleClick() {
                dialog.dismiss()
            }
        })
    }

    /**
     * 将某一个设置成大视频
     */
    fun idSetBigVideo(uId: String) {

        // The new list holds the same LivePosition objects as mLivePositionList, so the type
        // changes below also show up in that list.
        var copyData = ArrayList<LivePosition>()

        copyData.addAll(mLivePositionList)

        var pos = -1

        // Marks the matching user big and turns any other big tile small, so at most one big tile
        // remains unless two entries share an id.
        for (i in 0 until copyData.size) {
            if (uId == copyData[i].dxs_user_id) {
                // 将此改成大窗
                pos = i
                copyData[i].type = LiveRoomAdapter.TYPE_LIVE_BIG
            } else {
                if (copyData[i].type == LiveRoomAdapter.TYPE_LIVE_BIG) {
                    copyData[i].type = LiveRoomAdapter.TYPE_LIVE_SMALL
                }
            }
        }

        // 移动数据，大窗放到所在行的第一个
        when (pos % 3) {
            // Index 0, 3, 6 and so on already start a row, so nothing moves.
            0 -> {

            }
            // For example, pos 4: the tile is copied into index 3, which pushes the original to
            // index 5, and removeAt(5) drops the old copy, so the tile now opens its row. A pos of
            // -1, meaning no match, gives -1 % 3 = -1 in Kotlin, which matches no branch.
            1 -> {
                copyData.add(pos - 1, copyData[pos])
                copyData.removeAt(pos + 1)
            }
            // For example, pos 5: the tile is inserted at 3, the original moves to 6, and
            // removeAt(pos + 1) removes it.
            2 -> {
                copyData.add(pos - 2, copyData[pos])
                copyData.removeAt(pos + 1)
            }
        }

        // The adapter gets a reordered copy, while mLivePositionList keeps its original order, so
        // later calls always start from the unmoved layout.
        mLiveRoomStartStudyAdapter?.setDataList(copyData)
        mLiveRoomStartStudyAdapter?.notifyDataSetChanged()
    }

    /**
     * 恢复小视频
     */
    fun setSmallVideo() {

        // Live tiles, big or small, all become small; non-live types are left alone. Since the
        // objects are shared, this also clears the big type in mLivePositionList.
        var copyData = ArrayList<LivePosition>()

        copyData.addAll(mLivePositionList)

        for (i in 0 until copyData.size) {
            if (copyData[i].type == LiveRoomAdapter.TYPE_LIVE_BIG || copyData[i].type == LiveRoomAdapter.TYPE_LIVE_SMALL) {
                copyData[i].type = LiveRoomAdapter.TYPE_LIVE_SMALL
            }
        }

        mLiveRoomStartStudyAdapter?.setDataList(copyData)
        mLiveRoomStartStudyAdapter?.notifyDataSetChanged()
    }

    /**
     * 设置状态
     * @param isLive 是否直播
     */
    fun setLiveState(isLive: Boolean) {

        // Shows exactly one of the two status rows.
        if (isLive) {
            mView.findViewById<LinearLayout>(R.id.liveState).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.noliveState).visibility = View.GONE
        } else {
            mView.findViewById<LinearLayout>(R.id.liveState).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.noliveState).visibility = View.VISIBLE
        }
    }

    /**
     * 设置加油数字
     */
    fun setComeOnNum(comeOnNum: Int) {
        mComeOnNum = comeOnNum
        // Counts from 10000 are shown in units of ten thousand with one decimal, so 12345 becomes
        // "1.2 万" and 9999 stays "9999".
        if (comeOnNum < 10000) {
            mView.findViewById<TextView>(R.id.tvComeOnNum).text = comeOnNum.toString()
        } else {
            mView.findViewById<TextView>(R.id.tvComeOnNum).text = String.format("%.1f", comeOnNum.toDouble() / 10000) + " 万"
        }
    }

    /**
     * 显示或隐藏举报列表
     */
    fun setReportList(isReport: Boolean = true) {

        // The slide starts before the visibility change; when hiding, the view is set to GONE at
        // once, so the slide-out may not be visible.
        startTranslateX(mView.findViewById<RelativeLayout>(R.id.liveRoomStartReportRoot), isReport)

        if (isReport) {
            mView.findViewById<RelativeLayout>(R.id.liveRoomStartReportRoot).visibility = View.VISIBLE
        } else {
            mView.findViewById<RelativeLayout>(R.id.liveRoomStartReportRoot).visibility = View.GONE
        }

        // 刷新列表
        var copyData = ArrayList<LivePosition>()

        // Every tile shrinks and takes the panel's report flag, and all selections are cleared, so
        // the panel always opens with nothing selected.
        copyData.addAll(mLivePositionList)

        for (i in 0 until copyData.size) {
            if (copyData[i].type == LiveRoomAdapter.TYPE_LIVE_BIG || copyData[i].type == LiveRoomAdapter.TYPE_LIVE_SMALL) {
                copyData[i].type = LiveRoomAdapter.TYPE_LIVE_SMALL
            }
            copyData[i].isReport = isReport
            copyData[i].isReportSelect = false
        }

        // The item-range notice covers the whole new list.
        mLiveRoomStartStudyAdapter!!.setDataList(copyData)
        mLiveRoomStartStudyAdapter!!.notifyItemRangeChanged(0, copyData.size)
    }

    override fun onClick(v: View) {
        // A fast second tap is still tracked for analytics but does nothing else; every exit path
        // below also calls trackViewOnClick.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            R.id.btn_end_live_study -> {
                endOfStudy()
            }
            R.id.rl_self_study_room_bottom -> {
                showTitle()
            }
            R.id.tv_live_room_start_study_share -> {
                showTitle()
                showShare()
            }
            R.id.tv_live_room_start_study_report -> {

                // Opening the panel is refused when nobody is live and the user's own video is
                // off, because no tile could be reported. A null snapshot skips this check.
                if (mLiveRoomRoot != null) {
                    if (mLiveRoomRoot!!.mLivePersonList.size == 0 && mSelfStudyRoomActivity.isOpenVideo == false) {
                        // 非直播状态，没有人，就不进
                        CustomToast.makeText(requireActivity().resources.getString(R.string.kylearn_studyroom_no_live_report_message), Toast.LENGTH_SHORT)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                }
                showTitle()
                setReportList()

                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "report_click", "2")

            }
            R.id.img_live_room_start_report_close -> {
                // 关闭监督框
                setReportList(false)
            }
            // Needs a selected user. After navigating to the report screen, the panel is closed.
            R.id.reportNext -> {
                if (TextUtils.isEmpty(mReportUserId)) {
                    CustomToast.makeText(requireActivity().resources.getString(R.string.kylearn_studyroom_no_live_report_no_id), Toast.LENGTH_SHORT)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                ArouterTurn.gotoLiveRoomReport(mRoomId, mReportUserId, "2")
                setReportList(false)
            }
            R.id.noliveState -> {
                // 还没直播

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)

    }

    /**
     * Does nothing until the first room snapshot arrives, since the share link and name come from
     * it.
     */
    fun showShare() {

        var liveRoomInfo = mLiveRoomRoot ?: return

        var url = liveRoomInfo.h5url
        var liveRoomShare = LiveRoomShareFragmentDialog.getInstance(url, liveRoomInfo.name, mRoomId)

        // Dismissing the share dialog restores full screen.
        liveRoomShare.setShareClickListener(object : LiveRoomShareFragmentDialog.ShareClickListener {
            override fun onDissmiss() {
                mSelfStudyRoomActivity?.setFullScreen()
            }
        })

        if (!liveRoomShare.isResumed()) {
            liveRoomShare.show(requireActivity().getSupportFragmentManager(), "LiveRoomShareFragmentDialog")
        }

        GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_click", "2")

    }

    /**
     * Works as a toggle: a tap while the bar is shown hides it and cancels the timer, and a tap
     * while it is hidden shows it and starts a new timer.
     */
    fun showTitle() {

        if (isShowTitle) {
            startTranslateY(mView.findViewById<RelativeLayout>(R.id.rlTitle), false)
            mView.findViewById<RelativeLayout>(R.id.rlTitle).visibility = View.GONE
            isShowTitle = false
            job?.cancel()
            return
        } else {
            // Runs on the main dispatcher so that the view changes are allowed, and only the delay
            // moves to IO. Because the coroutine runs in GlobalScope, only cancelling job stops it
            // from touching mView after the view is gone.
            job = GlobalScope.launch(Dispatchers.Main) {
                mView.findViewById<RelativeLayout>(R.id.rlTitle).visibility = View.VISIBLE
                startTranslateY(mView.findViewById<RelativeLayout>(R.id.rlTitle), true)
                isShowTitle = true
                withContext(Dispatchers.IO) {
                    delay(titleCloseTime)
                }
                startTranslateY(mView.findViewById<RelativeLayout>(R.id.rlTitle), toBottom = false)
                mView.findViewById<RelativeLayout>(R.id.rlTitle).visibility = View.GONE
                isShowTitle = false
            }

            job!!.start()
        }
    }

    /**
     * Undoes the receiver registration from initOthers and stops the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLogoutReceiver?.let { TalAccSdk.getInstance().application.unregisterReceiver(it) }
        mView.findViewById<Chronometer>(R.id.tvStartStudyTime).stop()
    }

    /**
     * Restores full screen whenever the fragment comes back, for example after a dialog or another
     * screen.
     */
    override fun onResume() {
        super.onResume()

        mSelfStudyRoomActivity?.setFullScreen()
    }

    /**
     * Turns the report panel's next button on or off; onOnClickReprot calls it with the new
     * selection state.
     */
    fun setReportState(isNext: Boolean) {

        if (isNext) {
            mView.findViewById<Button>(R.id.reportNext).setBackgroundResource(R.drawable.kylearn_bg_self_study_room_start)
            mView.findViewById<Button>(R.id.reportNext).setTextColor(resources.getColor(R.color.color_ffffff))
            mView.findViewById<Button>(R.id.reportNext).isEnabled = true
        } else {
            mView.findViewById<Button>(R.id.reportNext).setBackgroundResource(R.drawable.kylearn_bg_self_study_room_no_start)
            mView.findViewById<Button>(R.id.reportNext).setTextColor(resources.getColor(R.color.color_33ffffff))
            mView.findViewById<Button>(R.id.reportNext).isEnabled = false
        }

    }

    /**
     * Asks for confirmation first. Confirming sends the event, posts the end report with endType
     * 0, and leaves once the request finishes.
     */
    fun endOfStudy() {
        var title = requireActivity().resources.getString(R.string.kylearn_live_room_reminder)
        var message = requireActivity().resources.getString(R.string.kylearn_live_room_reminder_message)
        var dialog = LiveRoomRemindTwoButtonFragmentDialog.getInstance(title, message, dialogRotio)

        if (!dialog.isResumed) {
            dialog.show(requireActivity().getSupportFragmentManager(), "LiveRoomRemindTwoButtonFragmentDialog")
        }

        dialog.setRemindClickListener(object : RemindClickListener {
            override fun okClick() {

                // The event name depends on whether the session had video open.
                var type = if (mSelfStudyRoomActivity.isOpenVideo) {
                    "live_over"
                } else {
                    "timing_over"
                }

                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, type, "")

                endStudy(endType = 0, object : OnLiveRoomCheckOut {
                    override fun OnLiveRoomCheckOut() {
                        gotoLiveRoomFinish()
                    }
                })
            }

            override fun cancleClick() {
                dialog.dismiss()
            }
        })

    }

    /**
     * The progress indicator shows while the chat and RTC links close, and leaving happens only in
     * onSuccess.
     */
    fun gotoLiveRoomFinish() {
        XRTCEngine.RTCInstance.closeIrcAndRtc(object : ICloseIrcAndRtc {
            override fun onStart() {
                statusTip!!.showProgress()
            }

            override fun onSuccess() {
                statusTip!!.hideProgress()
                checkCloseTime()
            }
        })
    }

    /**
     * Sessions of at least 60000 ms mark that a learning record exists and open the finish page;
     * shorter ones only show a toast. The activity is finished in both cases.
     */
    private fun checkCloseTime() {

        // 判断时长是否大于一分钟
        if (startTime != 0L && System.currentTimeMillis() - startTime >= 1000 * 60) {
            LearnSettings.getInstance().setStudyRoomIsHaveLearnRecord(true)
            ArouterTurn.gotoLiveRoomFinish(recordId.toString())
        } else {
            // The context check keeps requireContext from throwing when the fragment is already
            // detached.
            if (context != null) {
                Toast(requireContext()).apply {
                    view = LayoutInflater.from(requireContext()).inflate(R.layout.view_liveroom_shorttip, this@LiveRoomStartStudyFragment.view as ViewGroup, false)
                    setGravity(Gravity.CENTER, 0, 0)
                    duration = Toast.LENGTH_LONG
                    show()
                }
            }
        }
        mSelfStudyRoomActivity.finish()
    }

    /**
     * Saves a snapshot of the session to EndLiveRoomStudyDataHelper on every pause, with end_type
     * 1, which keeps the end data available outside this fragment.
     */
    override fun onPause() {
        super.onPause()

        EndLiveRoomStudyDataHelper.getInstance().sid = Integer.parseInt(mRoomId)
        EndLiveRoomStudyDataHelper.getInstance().cheerNum = mComeOnNum

        EndLiveRoomStudyDataHelper.getInstance().recordId = recordId
        EndLiveRoomStudyDataHelper.getInstance().end_type = 1
        EndLiveRoomStudyDataHelper.getInstance().isStudy = true
        EndLiveRoomStudyDataHelper.getInstance().start_time = startTime
        EndLiveRoomStudyDataHelper.getInstance().open_video = mSelfStudyRoomActivity.isOpenVideo
    }

    /**
     * 结束自习
     * @param endType 退出原因，0：用户主动结束
     * @param onLiveRoomCheckOut 请求结束后的回调
     */
    fun endStudy(endType: Int, onLiveRoomCheckOut: OnLiveRoomCheckOut?) {

        // Sends the analytics event before the network request, so the event fires even if the
        // request fails.
        val eventProperty = mutableMapOf<String, Any>()

        // Whole seconds since startTime, for example 125400 ms becomes "125".
        eventProperty["time_duration"] = ((System.currentTimeMillis() - startTime) / 1000).toString() // 时长
        eventProperty["first_study"] = if (ArouterTurn.getLearnService().isHaveLearnRecord()) "false" else "true" // 是否首次自习
        eventProperty["liveroom_id"] = mRoomId // 直播间id
        val loginService = ArouterTurn.getLoginService()
        eventProperty["ky_pid"] = loginService.uid // 用户id
        eventProperty["study_type"] = if (mSelfStudyRoomActivity.isOpenVideo) "直播自习" else "关直播自习" // 直播类型

        GAHelper.sendEvent("KYliveOverEvent", eventProperty)

        // mRoomId must parse as an integer, otherwise Integer.parseInt
        // throws NumberFormatException.
        SyncDataKotlinHelper.getInstance().postLiveStudyEnd(Integer.parseInt(mRoomId), recordId, mComeOnNum, endType, object : SyncDataKotlinHelper.ResponseStatus<InterfaceResponseBaseT<String>> {
            // The response state is read only while the fragment is still added, and no state
            // value changes anything.
            override fun onSuccess(result: String, data: InterfaceResponseBaseT<String>) {
                if (!isAdded()) return
                when (data.state) {
                    "0" -> {
                    }
                    else -> {
                    }
                }
            }

            // The callback runs in onFinish and not in onSuccess, so callers leave the room
            // whether the request succeeded or failed.
            override fun onFinish() {
                onLiveRoomCheckOut?.OnLiveRoomCheckOut()
            }

            override fun onFailure(errorInfo: String) {
            }

            override fun onStart() {
            }
        })
    }


    /**
     * 横向平移动画
     * */
    fun startTranslateX(view: View, toBottom: Boolean) {
        // true slides the view in from the right to its place, and false slides it back out; the
        // offset is two thirds of the screen width, passed through Utility.dp2px.
        val animation: TranslateAnimation

        val fromX: Float
        val toX: Float

        if (toBottom) {
            // Integer division happens before the conversion, so a width of 1080 gives 720.
            fromX = Utility.dp2px((AndroidUtils.getScreenWidth(requireActivity()) * 2 / 3).toFloat(), requireActivity()).toFloat()
            toX = 0F
        } else {
            fromX = 0F
            toX = Utility.dp2px((AndroidUtils.getScreenWidth(requireActivity()) * 2 / 3).toFloat(), requireActivity()).toFloat()
        }

        animation = TranslateAnimation(fromX, toX, 0F, 0F)

        animation.duration = 500

        // Assigning to view.animation sets the animation without starting it, so startNow sets its
        // start time to now.
        animation.startNow()

        view.animation = animation
    }


    /**
     * 纵向平移动画
     * */
    fun startTranslateY(view: View, toBottom: Boolean) {
        // true drops the view down from an offset of Utility.dp2px(-50f) to its place, and false
        // moves it back up; each takes 500 ms.
        val animation: TranslateAnimation

        val fromY: Float
        val toY: Float

        if (toBottom) {
            fromY = Utility.dp2px(-50f, requireActivity()).toFloat()
            toY = 0F
        } else {
            fromY = 0F
            toY = Utility.dp2px(-50f, requireActivity()).toFloat()
        }

        animation = TranslateAnimation(0F, 0F, fromY, toY)

        animation.duration = 500

        animation.startNow()

        view.animation = animation
    }

}
