/*
 * Drives the study-room screen: a two-column grid of live (camera) and non-live study seats, a
 * title bar with audience avatars and headcount, and the start-study, report, share and ranking
 * controls. Room state arrives from the host activity's view model as a LiveRoomRoot; each update
 * resets the start button and then either patches one seat, fills the list the first time, or
 * rebuilds the flat section list from scratch. The adapter holds its own list reference, so every
 * layout change goes through setDataList followed by a notify, and enlarging, shrinking and report
 * mode each work on a copy of mLivePositionList. initView must build the adapter before
 * setListener runs, because setListener dereferences it with !!.
 */
package com.melrinia.kylearn.ui.liveroom.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.listener.ShareResultCallBack
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kylearn.model.livemodel.LiveMessageType
import com.melrinia.kylearn.model.livemodel.LivePosition
import com.melrinia.kylearn.model.livemodel.LiveRoomMessage
import com.melrinia.kylearn.model.livemodel.LiveRoomRoot
import com.melrinia.kylearn.model.livemodel.PostionState
import com.melrinia.kylearn.model.livemodel.StartStudy
import com.melrinia.kylearn.ui.adapter.liveadapter.LiveRoomAdapter
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomCameraFragmentDialog
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomRankingDialogFragment
import com.melrinia.kylearn.ui.dialog.livedialog.LiveRoomRemindFragmentDialog
import com.melrinia.kylearn.ui.dialog.livedialog.LiveUserInfoDialogFragment
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomCheckOut
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomItemClick
import com.melrinia.kylearn.ui.ilistenter.RemindClickListener
import com.melrinia.kylearn.ui.liveroom.LiveRoomActivity
import com.melrinia.kylearn.utils.PermissionUtils
import com.melrinia.kylearn.utils.SyncDataKotlinHelper
import com.melrinia.kylearn.utils.XRTCEngine
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import com.daldaza.util.AndroidUtils
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.garrora.statistics.GAHelper
import com.garrora.user.fusion.manager.TalAccSdk
import com.elbevio.ps.rtcstream.RTCEngine

import kotlinx.android.synthetic.main.fragment_self_study_room.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment for the room screen; it reaches the host through a cast to LiveRoomActivity and shares
 * the isOpenVideo flag and the view model with it.
 */
class LiveRoomFragment : KyBaseFragment(), View.OnClickListener {

    companion object {
        /**
         * The room id is stored as given; endStudy and startStudy later call toInt on it, so it
         * has to be a numeric string or those calls throw NumberFormatException.
         */
        fun newInstance(mRoomId: String): LiveRoomFragment {
            val fragment = LiveRoomFragment()
            fragment.mRoomId = mRoomId
            return fragment
        }
    }

    /**
     * The ordered rows behind the grid: a title row, then seat, placeholder or add rows for the
     * live section, then the same for the non-live section. Copies of it are what the adapter
     * receives in big, small and report modes.
     */
    private val mLivePositionList: MutableList<LivePosition> = mutableListOf()

    var mRoomId: String = ""
    var mRoomName:String = ""
    /**
     * Set only when a seat is selected in report mode and read by the Next button; deselecting
     * leaves the last value in place while the Next button is disabled.
     */
    var mReportUserId: String = ""
    /**
     * dxs_user_id of the enlarged seat, or empty when none is enlarged; updateLiveRoomList applies
     * it again after each rebuild so the enlarged seat survives updates.
     */
    var mBigUserId: String = ""
    private var mLiveRoomRoot: LiveRoomRoot? = null


    /**
     * True while a coroutine started by notifyList is waiting to refresh the adapter; further
     * notifyList calls are dropped during that time, and onDestroy reads it to decide whether to
     * cancel the job.
     */
    var isListNotify: Boolean = false
    val permissionUtils = PermissionUtils()

    lateinit var mView: View


    /**
     * First visible adapter position as of the previous scroll callback; the scroll listener reads
     * it before updating it, so the sticky header lags one callback behind.
     */
    private var mPostion: Int = 0
    /**
     * Index of the last section title row seen under the top of the list, used to tell whether the
     * list is scrolled inside the live section.
     */
    private var mTitlePostion: Int = 0
    private var mHeaderHight: Float = 0F
    private var mLiveRoomAdapter: LiveRoomAdapter? = null
    val dialogRotio: Float = 0.8f //dialog高度比

    /**
     * Lazy cast, so the fragment must be hosted by LiveRoomActivity; any other host throws
     * ClassCastException on first use.
     */
    val mSelfStudyRoomActivity: LiveRoomActivity by lazy {
        activity as LiveRoomActivity
    }

    var job: Job? = null

    private var mLogoutReceiver: BroadcastReceiver? = null

    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View? {
        // Inflates with the given container as the parent so layout params apply, without
        // attaching; the kept mView is what every synthetic view lookup below goes through.
        mView = LayoutInflater.from(context).inflate(R.layout.fragment_self_study_room, container, false)
        return mView
    }

    override fun initOthers() {

        // A cheer tap plays the local thumbs-up animation, sends a PRAISE message through the
        // activity's chat channel and replays the cheer image.
        mView.imgLiveRoomComeon.setOnClickListener { v: View ->
            mView.mGiveTheThumbsUpView.addView()
            val liveRoomMessage = LiveRoomMessage()
            liveRoomMessage.type = LiveMessageType.PRAISE.value
            mSelfStudyRoomActivity.liveChatSendMessage(liveRoomMessage)
            loadGif()
            GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "fighting_click", "")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    @SuppressLint("CheckResult")
    fun loadGif() {
        // Reloads the cheer resource into the same button on every tap; the listener returns false
        // in both callbacks, so Glide still sets the drawable itself and the listener only caps a
        // GIF at one loop.
        Glide.with(this)
                .load(R.mipmap.kylearn_come_on)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // play the cheer animation only once
                        if (resource is GifDrawable) {
                            resource.setLoopCount(1)
                        }
                        return false
                    }
                })
                .into(mView.imgLiveRoomComeon)
    }

    @SuppressLint("CheckResult")
    override fun setListener() {

        (findView(R.id.img_self_study_room_back) as ImageView).setOnClickListener(this)
        (findView(R.id.img_live_room_open_audio) as ImageView).setOnClickListener(this)
        (findView(R.id.img_live_room_vertical_share) as ImageView).setOnClickListener(this)
        (findView(R.id.img_live_room_vertical_warning) as ImageView).setOnClickListener(this)
        (findView(R.id.img_live_room_ranking_list) as ImageView).setOnClickListener(this)

        mView.btnLiveRoomStratStudy.setOnClickListener(this)

        mView.openVideo.setOnClickListener(this)
        mView.btnRoomAllReportCancel.setOnClickListener(this)
        mView.btnRoomAllReportNext.setOnClickListener(this)

        // Starts in live mode each time listeners are set; the room observer below may switch it
        // to non-live or disable the button once real counts arrive.
        mSelfStudyRoomActivity.isOpenVideo = true
        setStartStudyState(true, mSelfStudyRoomActivity.isOpenVideo, false)

        // Every callback indexes the adapter's current list, which can be a reordered copy after
        // enlarging, so positions refer to that list and not to mLivePositionList.
        mLiveRoomAdapter!!.setOnItemClick(object : OnLiveRoomItemClick {
            override fun onOnClickSmall(position: Int) {
                mBigUserId = ""
                setSmallVideo()
            }

            override fun onOnClickBig(position: Int) {
                val userId = mLiveRoomAdapter!!.listLivePosition[position].dxs_user_id
                // "0" and empty both mean the seat has no user, so there is nothing to enlarge.
                if (userId == "0" || TextUtils.isEmpty(userId)) {
                    CustomToast.makeText("用户为空不能放大~", Toast.LENGTH_SHORT)
                    return
                }

                mBigUserId = userId
                idSetBigVideo(userId)
            }

            // Report selection is single-choice: the seat's old flag is read first, every seat is
            // cleared, then the tapped one is toggled. Tapping a selected seat therefore clears
            // all selection and disables Next.
            override fun onOnClickReprot(position: Int) {
                mBigUserId = ""
                val reportSelect = mLiveRoomAdapter!!.listLivePosition[position].isReportSelect
                for (livePositionTmp in mLiveRoomAdapter!!.listLivePosition) {
                    livePositionTmp.isReportSelect = false
                }
                mLiveRoomAdapter!!.listLivePosition[position].isReportSelect = !reportSelect
                mLiveRoomAdapter!!.notifyDataSetChanged()
                if (!reportSelect) {
                    mReportUserId = mLiveRoomAdapter!!.listLivePosition[position].dxs_user_id
                }
                setReportState(!reportSelect)
            }

            override fun onItemReprot(position: Int) {
                var userId = mLiveRoomAdapter!!.listLivePosition[position].dxs_user_id
                ArouterTurn.gotoLiveRoomReport(mRoomId, userId, "1")
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "report_click", "1")
            }

            override fun onItemUserHead(position: Int) {
                val userId = mLiveRoomAdapter!!.listLivePosition[position].uid
                val userDxsId = mLiveRoomAdapter!!.listLivePosition[position].dxs_user_id
                // Opens the profile dialog with both ids of the tapped seat; uid and dxs_user_id
                // are separate fields on LivePosition.
                LiveUserInfoDialogFragment.getInstance(userId, userDxsId).show(activity!!.supportFragmentManager, "LiveUserInfoDialogFragment")
            }

        })

        // Runs on every room update, including the re-post that startStudy does after a successful
        // start.
        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mLiveRoomRoot.observe(this, Observer { mLiveRoomRoot ->
            val allPerson = mLiveRoomRoot.occupantlivenum + mLiveRoomRoot.occupantnlivenum
            mView.tvStudyAllNum.text = "${allPerson}人自习中"
            mView.tvLiveRoomName.text = mLiveRoomRoot.name
            mRoomName = mLiveRoomRoot.name
            mView.audienceNum.text = "${mLiveRoomRoot.headImgListAll.size} 观众"

            //更新按钮状态
            if (mLiveRoomRoot.occupantlivenum + mLiveRoomRoot.occupantnlivenum >=
                    mLiveRoomRoot.livenum + mLiveRoomRoot.nlivenum) {
                setStartStudyState(false, mSelfStudyRoomActivity.isOpenVideo, false)
            } else if (mLiveRoomRoot.occupantlivenum == mLiveRoomRoot.livenum) {
                mSelfStudyRoomActivity.isOpenVideo = false
                setStartStudyState(true, mSelfStudyRoomActivity.isOpenVideo, false)
            } else {
                setStartStudyState(true, mSelfStudyRoomActivity.isOpenVideo, false)
            }

            setAudienceHeadIcon(mLiveRoomRoot.headImgListAll)

            // INVISIBLE rather than GONE keeps the space the avatar strip takes in the title bar.
            if (mLiveRoomRoot.headImgListAll.size == 0) {
                mView.rlLiveRoomTitleHeadIcon.visibility = View.INVISIBLE
            } else {
                mView.rlLiveRoomTitleHeadIcon.visibility = View.VISIBLE
            }
            // Inside run the unqualified mLivePositionList is the root's own list, so the
            // fragment's list is named through this@LiveRoomFragment.
            mLiveRoomRoot.run {
                this@LiveRoomFragment.mLiveRoomRoot = this
                // Audience updates leave the seat list untouched; only the title bar above has
                // been refreshed.
                if (isAudience) {

                } else if (isChangeState == PostionState.CHANGE && this@LiveRoomFragment.mLivePositionList.size > 0) {
                    // A CHANGE update replaces only the view of the affected seat instead of
                    // rebuilding the list.
                    changePosition(mChangeLivePosition)
                } else if (this@LiveRoomFragment.mLivePositionList.size == 0) {
                    // First fill copies the root's list into the list the adapter was constructed
                    // with, so a plain notify is enough.
                    this@LiveRoomFragment.mLivePositionList.addAll(mLivePositionList)
                    mLiveRoomAdapter!!.notifyDataSetChanged()
                } else {
                    Logger.i("LiveRoomViewModel======updateLiveRoomList")
                    // Any other update rebuilds every section row from the root's person maps.
                    updateLiveRoomList(mLiveRoomRoot)
                }
            }
        })

        // Each fabulous-person event adds one thumbs-up animation; the value itself is not read.
        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mFabulousPerson.observe(this, Observer { fabulousPerson ->
            mView.mGiveTheThumbsUpView.addView()
        })

        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mIsLocalUserLogout.observe(this, Observer { isLocalUserLogout ->
            if (isLocalUserLogout) {
                CustomToast.makeText(activity!!.resources.getString(R.string.kylearn_live_room_start_study_logout), Toast.LENGTH_SHORT)
                // Ends the study record with end type 0 and no callback, so the screen stays open
                // after the toast.
                SyncDataKotlinHelper.getInstance().postLiveStudyEnd(mRoomId.toInt(), 0, 0, 0, null)
            }
        })

        mSelfStudyRoomActivity.mLiveRoomViewModel!!.mLiveRoomMessage.observe(this, Observer { message ->
            message.run {
                when (type) {
                    /** 关闭房间 */
                    LiveMessageType.CLOSE_ROOM.value -> {
                        // Closing the room finishes the activity from the end-study callback's
                        // onFinish, so the end request has completed before the screen goes away.
                        endStudy(1, object : OnLiveRoomCheckOut {
                            override fun OnLiveRoomCheckOut() {
                                mSelfStudyRoomActivity.finish()
                            }
                        })
                    }
                    /** 屏蔽全部*/
                    LiveMessageType.NOTICE_ALL.value -> {
                        mSelfStudyRoomActivity.endStudyTip(dialogRotio)
                    }
                }
            }

        })

    }

    /**
     * Looks up the first row whose dxs_user_id matches; on a match only its view is swapped and
     * the whole list is handed back to the adapter, and an unknown user changes nothing.
     */
    fun changePosition(livePosition: LivePosition) {
        var position = -1
        mLivePositionList.forEachIndexed { index, item ->
            if (position == -1 && livePosition.dxs_user_id == item.dxs_user_id) {
                position = index
            }
        }

        if (position != -1) {
            mLivePositionList[position].view = livePosition.view
            mLiveRoomAdapter?.setDataList(mLivePositionList)
            notifyList()
        }
    }

    /**
     * Shows up to three avatars, filled from the right: one avatar uses only the third slot, two
     * use the second and third, three or more use all three, and an empty map hides the strip and
     * the audience count.
     */
    fun setAudienceHeadIcon(headImgListAll: LinkedHashMap<String, String>) {
        mView.imgLiveRoomTitleOne.visibility = View.VISIBLE
        mView.imgLiveRoomTitleTwo.visibility = View.VISIBLE
        mView.imgLiveRoomTitleThree.visibility = View.VISIBLE
        mView.audienceNum.visibility = View.VISIBLE
        // values keeps the LinkedHashMap's insertion order, which getHeadIcon reverses so the
        // latest entries come first.
        var valueList = headImgListAll.values
        var iterator = valueList.iterator()
        if (valueList.size == 1) {
            mView.imgLiveRoomTitleOne.visibility = View.GONE
            mView.imgLiveRoomTitleTwo.visibility = View.GONE
            val list = getHeadIcon(iterator, 1)
            ImageManager.loadImageBitmap(Glide.with(this), mView.imgLiveRoomTitleThree,
                    list[0], R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)

        } else if (valueList.size == 2) {
            mView.imgLiveRoomTitleOne.visibility = View.GONE
            val list = getHeadIcon(iterator, 2)
            ImageManager.loadImageBitmap(Glide.with(this), mView.imgLiveRoomTitleTwo,
                    list[1], R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)

            ImageManager.loadImageBitmap(Glide.with(this), mView.imgLiveRoomTitleThree,
                    list[0], R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)
        } else if (valueList.size >= 3) {
            val list = getHeadIcon(iterator, 3)
            ImageManager.loadImageBitmap(Glide.with(this), mView.imgLiveRoomTitleOne,
                    list[2], R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)
            ImageManager.loadImageBitmap(Glide.with(this), mView.imgLiveRoomTitleTwo,
                    list[1], R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)
            ImageManager.loadImageBitmap(Glide.with(this), mView.imgLiveRoomTitleThree,
                    list[0], R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)

        } else {
            mView.imgLiveRoomTitleOne.visibility = View.GONE
            mView.imgLiveRoomTitleTwo.visibility = View.GONE
            mView.imgLiveRoomTitleThree.visibility = View.GONE
            mView.audienceNum.visibility = View.GONE
        }
    }

    /**
     * Drains the iterator, reverses it and keeps the first index entries. For values [a, b, c, d]
     * and index 3 it returns [d, c, b], so list[0], the last inserted, goes to the third slot. The
     * iterator is used up afterwards.
     */
    fun getHeadIcon(iterator: Iterator<String>, index: Int): List<String> {
        val headList: MutableList<String> = mutableListOf()
        val listHeadTmp: MutableList<String> = mutableListOf()
        while (iterator.hasNext()) {
            listHeadTmp.add(iterator.next())
        }
        listHeadTmp.reverse()

        for (num in listHeadTmp.indices) {
            if (num >= index) {
                break
            }
            headList.add(listHeadTmp[num])
        }
        return headList
    }

    /**
     * Rebuilds the flat list. Example with livenum 4 and three live users: a title with surplusNum
     * 3 and allNum 4, three small seats, and an add row with surplusNum 1. With no live users a
     * single default row stands in for the seats. The non-live section repeats this with nlivenum
     * and titleType 1.
     */
    fun updateLiveRoomList(mLiveRoomRoot: LiveRoomRoot) {
        mLivePositionList.clear()
        mLivePositionList.add(LivePosition().apply {
            type = LiveRoomAdapter.TYPE_LIVE_TITLE
            // In title rows surplusNum holds the occupied count, which the sticky header shows as
            // occupied/total.
            surplusNum = mLiveRoomRoot.mLivePersonList.size
            allNum = mLiveRoomRoot.livenum
            titleType = 0
        })

        if (mLiveRoomRoot.mLivePersonList.size == 0) {
            mLivePositionList.add(LivePosition().apply {
                type = LiveRoomAdapter.TYPE_LIVE_DEFAULT
            })
        } else {
            val mLivePersonList = mLiveRoomRoot.mLivePersonList.values
            // The person objects from the root are retyped in place and added by reference, so the
            // root and this list share the same LivePosition instances.
            mLivePersonList.forEach {
                it.type = LiveRoomAdapter.TYPE_LIVE_SMALL
            }
            // No add row when the section is at or above capacity, so surplusNum is never zero or
            // negative.
            if (mLiveRoomRoot.mLivePersonList.size >= mLiveRoomRoot.livenum) {
                mLivePositionList.addAll(mLivePersonList)
            } else {
                mLivePositionList.addAll(mLivePersonList)
                mLivePositionList.add(LivePosition().apply {
                    type = LiveRoomAdapter.TYPE_LIVE_ADD
                    titleType = 0
                    surplusNum = mLiveRoomRoot.livenum - mLiveRoomRoot.mLivePersonList.size
                })
            }
        }

        mLivePositionList.add(LivePosition().apply {
            type = LiveRoomAdapter.TYPE_LIVE_TITLE
            surplusNum = mLiveRoomRoot.mStudyPersonList.size
            allNum = mLiveRoomRoot.nlivenum
            titleType = 1
        })

        if (mLiveRoomRoot.mStudyPersonList.size == 0) {
            mLivePositionList.add(LivePosition().apply {
                type = LiveRoomAdapter.TYPE_NO_LIVE_DEFAULT
            })
        } else {
            val mStudyPersonList = mLiveRoomRoot.mStudyPersonList.values
            mStudyPersonList.forEach {
                it.type = LiveRoomAdapter.TYPE_NO_LIVE_SMALL
            }

            if (mLiveRoomRoot.mStudyPersonList.size >= mLiveRoomRoot.nlivenum) {
                mLivePositionList.addAll(mLiveRoomRoot.mStudyPersonList.values)
            } else {
                mLivePositionList.addAll(mLiveRoomRoot.mStudyPersonList.values)
                mLivePositionList.add(LivePosition().apply {
                    // The non-live add row also uses TYPE_LIVE_ADD; titleType 1 is what sets it
                    // apart from the live one.
                    type = LiveRoomAdapter.TYPE_LIVE_ADD
                    titleType = 1
                    surplusNum = mLiveRoomRoot.nlivenum - mLiveRoomRoot.mStudyPersonList.size
                })
            }
        }

        // Handed to the adapter before re-enlarging, because idSetBigVideo copies
        // mLivePositionList and replaces the adapter's list again.
        mLiveRoomAdapter!!.setDataList(mLivePositionList)
        if (!TextUtils.isEmpty(mBigUserId)) idSetBigVideo(mBigUserId)
        else {
            try {
                notifyList()
            } catch (e: Exception) {
                Logger.e("Exception直播间刷新异常")
            }
        }
    }

    /**
     * Defers notifyDataSetChanged to a later main-thread pass: the empty IO block suspends the
     * coroutine and it resumes on Main. Calls made while isListNotify is true are skipped, since
     * the pending refresh will show the latest list anyway.
     */
    fun notifyList() {
        if (!isListNotify) {
            job = GlobalScope.launch(Dispatchers.Main) {
                Logger.i("GlobalScope======true")
                isListNotify = true
                withContext(Dispatchers.IO) {}
                Logger.i("GlobalScope======false")
                mLiveRoomAdapter!!.notifyDataSetChanged()
                isListNotify = false
            }
            job!!.start()
        }
    }

    /**
     * Copies the list, but the LivePosition objects are shared, so the type changes also reach
     * mLivePositionList; only the reordering below stays in the copy. Matching seats become big,
     * and every other big or small live seat becomes small.
     */
    fun idSetBigVideo(uId: String) {
        val mLivePositionListTmp: MutableList<LivePosition> = mutableListOf()
        mLivePositionListTmp.addAll(mLivePositionList)
        var position: Int = -1
        mLivePositionListTmp.forEachIndexed { index, livePosition ->
            if (livePosition.dxs_user_id == uId) {
                livePosition.type = LiveRoomAdapter.TYPE_LIVE_BIG
                position = index
            } else if (livePosition.type == LiveRoomAdapter.TYPE_LIVE_BIG
                    || livePosition.type == LiveRoomAdapter.TYPE_LIVE_SMALL) {
                livePosition.type = LiveRoomAdapter.TYPE_LIVE_SMALL
            }
        }

        // Example: [title, A, B, C] with B at index 2 becomes [title, B, A, C]. A full-width row
        // placed after a lone half-width cell would start a new grid row, so the seat before it is
        // moved behind it. A missing user gives position -1, which fails this test.
        if (position % 2 == 0) {
            val tmp = mLivePositionListTmp[position - 1]
            mLivePositionListTmp.remove(tmp)
            mLivePositionListTmp.add(position, tmp)
        }
        mLiveRoomAdapter!!.setDataList(mLivePositionListTmp)
        try {
            mLiveRoomAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.e("Exception直播间刷新异常")
        }
    }

    /**
     * Returns every enlarged seat to small on a copy of the list, leaving the order of
     * mLivePositionList as the adapter's source.
     */
    fun setSmallVideo() {
        val listTmp: MutableList<LivePosition> = mutableListOf()
        listTmp.addAll(mLivePositionList)
        listTmp.forEach {
            if (it.type == LiveRoomAdapter.TYPE_LIVE_BIG || it.type == LiveRoomAdapter.TYPE_LIVE_SMALL) {
                it.type = LiveRoomAdapter.TYPE_LIVE_SMALL
            }
        }
        mLiveRoomAdapter!!.setDataList(listTmp)
        mLiveRoomAdapter!!.notifyDataSetChanged()
    }


    override fun onClick(v: View?) {
        // A fast second tap is ignored, but it is still passed to the click tracker before
        // returning.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v!!.id) {
            R.id.img_self_study_room_back -> mSelfStudyRoomActivity.onBackPressed()
            R.id.img_live_room_open_audio -> {
                CustomToast.makeText(activity!!.resources.getString(R.string.kylearn_studyroom_live_no_audio), Toast.LENGTH_SHORT)
            }
            R.id.openVideo -> {
                // Camera on is refused while the live seats are full (occupantlivenum >= livenum);
                // camera off is always allowed. With no room data yet the switch is allowed.
                if (!mSelfStudyRoomActivity.isOpenVideo) {
                    if (mLiveRoomRoot != null && mLiveRoomRoot!!.occupantlivenum >= mLiveRoomRoot!!.livenum) {
                        CustomToast.makeText(activity!!.resources.getString(R.string.kylearn_studyroom_live_study_no_audio_message), Toast.LENGTH_SHORT)
                    } else {
                        mSelfStudyRoomActivity.isOpenVideo = !mSelfStudyRoomActivity.isOpenVideo
                        setStartStudyState(true, mSelfStudyRoomActivity.isOpenVideo, true)
                    }
                } else {
                    mSelfStudyRoomActivity.isOpenVideo = !mSelfStudyRoomActivity.isOpenVideo
                    setStartStudyState(true, mSelfStudyRoomActivity.isOpenVideo, true)
                }
            }
            R.id.btnLiveRoomStratStudy -> {
                // Live mode needs the camera permissions first; if they are missing, isPermissions
                // shows the dialog and nothing starts. Non-live mode starts straight away.
                if (mSelfStudyRoomActivity.isOpenVideo) {
                    if (isPermissions()) {
                        startStudy()
                        GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "live_start", "")
                        val kyLiveStartEvent = HashMap<String, Any>()
                        // first_study is "true" when the learn service reports no earlier learn
                        // record.
                        kyLiveStartEvent["first_study"] = if (!ArouterTurn.getLearnService().isHaveLearnRecord) "true" else "false"
                        kyLiveStartEvent["liveroom_id"] = mRoomId
                        kyLiveStartEvent["ky_pid"] = ArouterTurn.getLoginService().uid
                        kyLiveStartEvent["study_type"] = "直播自习"
                        GAHelper.sendEvent("KYliveStartEvent", kyLiveStartEvent)
                    }
                } else {
                    startStudy()
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "timing_start", "")
                    val kyLiveStartEvent = HashMap<String, Any>()
                    kyLiveStartEvent["first_study"] = if (!ArouterTurn.getLearnService().isHaveLearnRecord) "true" else "false"
                    kyLiveStartEvent["liveroom_id"] = mRoomId
                    kyLiveStartEvent["ky_pid"] = ArouterTurn.getLoginService().uid
                    kyLiveStartEvent["study_type"] = "关直播自习"
                    GAHelper.sendEvent("KYliveStartEvent", kyLiveStartEvent)
                }
            }
            R.id.img_live_room_vertical_share -> {

                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_click", "1")
                // Sharing needs the room name and h5url, so without room data the tap only sends
                // the invite event.
                if (mLiveRoomRoot == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                ArouterTurn.getShareService().showShareView(fragmentManager, String.format(activity!!.resources
                        .getString(R.string.kylearn_live_room_share_text), mLiveRoomRoot!!.name),
                        activity!!.resources.getString(R.string.kylearn_live_room_share_title), mLiveRoomRoot!!.h5url, "", ShearEnum.ShareContentTypeEnum.OTHER, null, activity!!.resources.getString(R.string.kylearn_live_room_share), object : ShareResultCallBack {
                    override fun onShareClick(type: ShearEnum.SharePlatType?) {
                        // Maps the chosen platform to the action value of the share event; unknown
                        // or null platforms send an empty action.
                        val action: String = when (type) {
                            ShearEnum.SharePlatType.SINA -> {
                                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "weibo")
                                "weibo_sina"
                            }
                            ShearEnum.SharePlatType.WEICHAT -> {
                                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "weixin")
                                "weixin_haoyou"
                            }
                            ShearEnum.SharePlatType.WEIMENT -> {
                                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "moments")
                                "weixin_pengyou"
                            }
                            ShearEnum.SharePlatType.QQ -> {
                                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "qq")
                                "qq_haoyou"
                            }
                            ShearEnum.SharePlatType.QZONE -> {
                                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "qq_space")
                                "qq_zone"
                            }
                            else -> ""
                        }
                        val kyShareEvent = HashMap<String, Any>()
                        kyShareEvent["action"] = action
                        kyShareEvent["content_type"] = "自习室"
                        kyShareEvent["liveroom_id"] = mRoomId
                        kyShareEvent["study_source"] = "直播间"
                        GAHelper.sendEvent("share", kyShareEvent)
                    }

                    override fun onShareCancle() {

                    }

                })
            }
            R.id.img_live_room_vertical_warning -> {
                // Report mode is refused only when room data exists and nobody is live; without
                // room data it still opens.
                if (mLiveRoomRoot != null) {
                    if (mLiveRoomRoot!!.mLivePersonList.size == 0) {
                        CustomToast.makeText(activity!!.resources.getString(R.string.kylearn_studyroom_no_live_report_message), Toast.LENGTH_SHORT)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        return
                    }
                }

                setReportList()
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "report_click", "1")
            }

            R.id.btnRoomAllReportCancel -> {
                setReportList(false)
            }

            R.id.img_live_room_ranking_list ->{
                LiveRoomRankingDialogFragment.getInstance(mRoomId,mRoomName)
                        .show(activity!!.supportFragmentManager,"LiveRoomRankingDialogFragment")
            }

            R.id.btnRoomAllReportNext -> {
                // Navigates with the seat chosen in report mode, then leaves report mode, which
                // also clears every selection.
                ArouterTurn.gotoLiveRoomReport(mRoomId, mReportUserId, "1")
                setReportList(false)
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Changes margins only when the view's layout params support them; other views are left alone.
     */
    fun setMargins(v: View, l: Int = 0, t: Int = 0, r: Int = 0, b: Int = 0) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    /**
     * Returns false and shows the camera dialog when permissions are missing. The tag lookup
     * keeps a dialog that is already shown from being shown again.
     */
    fun isPermissions(): Boolean {
        if (!permissionUtils.hasPermissions(activity)) {
            if (activity!!.supportFragmentManager.findFragmentByTag("LiveRoomCameraFragmentDialog") == null) {
                LiveRoomCameraFragmentDialog.instance.show(activity!!.supportFragmentManager, "LiveRoomCameraFragmentDialog")
            }
            return false
        }
        return true
    }

    /**
     * Enters or leaves report mode. The 124dp bottom margin keeps the grid clear of the report
     * panel, and every row on a copy of the list is shrunk to small with its report flag set and
     * its selection cleared, so entering report mode also drops the enlarged seat from the layout.
     */
    fun setReportList(isReport: Boolean = true) {
        startTranslateY(mView.roomAllReport, isReport)

        if (isReport) {
            mView.roomAllReport.visibility = View.VISIBLE
            setMargins(mView.mRcvSelfStudyRoom, b = AndroidUtils.dp2px(activity, 124f))
        } else {
            mView.roomAllReport.visibility = View.GONE
            setMargins(mView.mRcvSelfStudyRoom, b = AndroidUtils.dp2px(activity, 0f))
        }
        val listTmp: MutableList<LivePosition> = mutableListOf()
        listTmp.addAll(mLivePositionList)
        listTmp.forEach {
            if (it.type == LiveRoomAdapter.TYPE_LIVE_BIG || it.type == LiveRoomAdapter.TYPE_LIVE_SMALL) {
                it.type = LiveRoomAdapter.TYPE_LIVE_SMALL
            }
            it.isReport = isReport
            it.isReportSelect = false
        }
        mLiveRoomAdapter!!.setDataList(listTmp)
        mLiveRoomAdapter!!.notifyDataSetChanged()
    }

    /**
     * Sets up the grid, the adapter, the scroll-driven sticky header and the logout receiver;
     * mLiveRoomAdapter must exist before setListener runs.
     */
    override fun initView() {
        statusTip.setLoadingBackground(android.R.color.transparent)
        var gridLayoutManager = GridLayoutManager(activity!!, 2)
        // Titles, both default placeholders and the enlarged seat take both columns; every other
        // row takes one of the two.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mLiveRoomAdapter!!.listLivePosition[position].itemType == LiveRoomAdapter.TYPE_LIVE_TITLE ||
                        mLiveRoomAdapter!!.listLivePosition[position].itemType == LiveRoomAdapter.TYPE_LIVE_DEFAULT ||
                        mLiveRoomAdapter!!.listLivePosition[position].itemType == LiveRoomAdapter.TYPE_NO_LIVE_DEFAULT ||
                        mLiveRoomAdapter!!.listLivePosition[position].itemType == LiveRoomAdapter.TYPE_LIVE_BIG) 2 else 1
            }
        }
        mView.mRcvSelfStudyRoom.setLayoutManager(gridLayoutManager)
        // The adapter starts out sharing mLivePositionList; later setDataList calls may replace
        // that with copies.
        mLiveRoomAdapter = LiveRoomAdapter(mLivePositionList, activity!!)
        (mView.mRcvSelfStudyRoom.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mView.mRcvSelfStudyRoom.adapter = mLiveRoomAdapter
        mLiveRoomAdapter!!.setIOnStartStudy(object : LiveRoomAdapter.IOnStartStudy {

            // Start-study taps inside the grid set the mode before starting; the live path needs
            // the camera permissions.
            override fun onStartStudy(isLive: Boolean) {
                if (isLive) {
                    if (isPermissions()) {
                        mSelfStudyRoomActivity.isOpenVideo = isLive
                        startStudy()
                    }
                } else {
                    mSelfStudyRoomActivity.isOpenVideo = isLive
                    startStudy()
                }
            }
        })
        mSelfStudyRoomActivity.showLiveRoomConvention()

        mView.mRcvSelfStudyRoom.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mHeaderHight = mView.mHeaderTitle.height.toFloat()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // When the row under the top is a title, the header copies it: index 0 is the live
                // section and any other title index is the non-live one.
                if (mPostion in 0 until mLiveRoomAdapter!!.listLivePosition.size &&
                        mLiveRoomAdapter!!.listLivePosition[mPostion].itemType == LiveRoomAdapter.TYPE_LIVE_TITLE) {
                    mTitlePostion = if (mPostion == 0) mPostion else mPostion
                    val livePosition = mLiveRoomAdapter!!.listLivePosition[mPostion]
                    if (mPostion == 0) {
                        mView.titleName.text = "${livePosition.surplusNum}/${livePosition.allNum}人在直播自习"
                        mView.titleIcon.setBackgroundResource(R.mipmap.kylearn_live_room_title_open_audio)
                    } else {
                        mView.titleName.text = "${livePosition.surplusNum}/${livePosition.allNum}人在关直播自习"
                        mView.titleIcon.setBackgroundResource(R.mipmap.kylearn_live_room_title_close_audio)
                    }
                } else {
                    // Between the first title and the last seen title the top row belongs to the
                    // live section, so the header shows the live title at index 0.
                    if (mPostion in 1..(mTitlePostion - 1)) {
                        val livePosition = mLiveRoomAdapter!!.listLivePosition[0]
                        mView.titleName.text = "${livePosition.surplusNum}/${livePosition.allNum}人在直播自习"
                        mView.titleIcon.setBackgroundResource(R.mipmap.kylearn_live_room_title_open_audio)
                    }
                }

                if (gridLayoutManager.findFirstVisibleItemPosition() != mPostion)
                    mPostion = gridLayoutManager.findFirstVisibleItemPosition()
                // The header is shown once the first row has scrolled out of view, because the
                // first row is the live title itself.
                if (mPostion > 0) {
                    mView.mHeaderTitle.visibility = View.VISIBLE
                } else {
                    mView.mHeaderTitle.visibility = View.GONE
                }
            }
        })
        // A logout broadcast leaves the screen and ends the study record with end type 1 without
        // waiting for a callback.
        mLogoutReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                mSelfStudyRoomActivity.onBackPressed()
                endStudy(1, null)
            }

        }
        // Registered through TalAccSdk and unregistered in onDestroy through its application
        // context.
        TalAccSdk.getInstance().registLogoutBroadcast(mLogoutReceiver)
    }

    /**
     * Builds a new remind dialog on each call; OK finishes the activity, and cancel only closes
     * the dialog.
     */
    fun endTimeStudy() {
        var mLiveRoomRemindFragmentDialog: LiveRoomRemindFragmentDialog? = null
        if (mLiveRoomRemindFragmentDialog == null) {
            val message_title = resources.getString(R.string.kylearn_live_room_end_time_tip_title)
            val message = resources.getString(R.string.kylearn_live_room_end_time_tip_message)
            mLiveRoomRemindFragmentDialog = LiveRoomRemindFragmentDialog.getInstance(message_title, message, dialogRotio, false, false)
        }

        if (!mLiveRoomRemindFragmentDialog.isResumed) {
            mLiveRoomRemindFragmentDialog.show(activity!!.supportFragmentManager, "LiveRoomRemindFragmentDialog")
        }
        mLiveRoomRemindFragmentDialog!!.setRemindClickListener(object : RemindClickListener {
            override fun cancleClick() {
                mLiveRoomRemindFragmentDialog!!.dismiss()
            }

            override fun okClick() {
                mSelfStudyRoomActivity.finish()
                mLiveRoomRemindFragmentDialog!!.dismiss()
            }
        })
    }


    /**
     * Reports the end of the study record. endType is 1 from room close and logout and 0 from the
     * local logout observer. The checkout callback runs from onFinish and not from onSuccess, and
     * the response state is not acted on.
     */
    fun endStudy(endType: Int, onLiveRoomCheckOut: OnLiveRoomCheckOut?) {
        SyncDataKotlinHelper.getInstance().postLiveStudyEnd(mRoomId.toInt(), 0, 0, endType, object : SyncDataKotlinHelper.ResponseStatus<InterfaceResponseBaseT<String>> {

            override fun onStart() {
            }

            override fun onFinish() {
                onLiveRoomCheckOut?.let {
                    it.OnLiveRoomCheckOut()
                }

            }

            override fun onSuccess(message: String, result: InterfaceResponseBaseT<String>) {
                if (!isAdded) return
                val isSuccess = result.state == "0"

            }

            override fun onFailure(error: String) {

            }

        })
    }

    /**
     * Requests a seat in mode 2 (live, camera on) or 1 (non-live), based on isOpenVideo. The
     * status is 0 for no free seat, 1 for started, 2 for banned, with the message shown in a
     * dialog, and 3 for no time left; any other status toasts the server message.
     */
    fun startStudy() {
        SyncDataKotlinHelper.getInstance().postLiveStudyStart(mRoomId.toInt(),
                if (mSelfStudyRoomActivity.isOpenVideo) 2 else 1, object : SyncDataKotlinHelper.ResponseStatus<StartStudy> {

            override fun onStart() {
                statusTip.showProgress()
            }

            override fun onFinish() {
                statusTip.hideProgress()
            }

            override fun onSuccess(message: String, result: StartStudy) {
                // The result can arrive after the fragment is detached, and resources and dialogs
                // need it attached.
                if (!isAdded) return
                statusTip.hideProgress()
                when (result.status) {
                    0 -> {
                        CustomToast.makeText(if (mSelfStudyRoomActivity.isOpenVideo)
                            resources.getString(R.string.kylearn_live_room_live_no_position)
                        else
                            resources.getString(R.string.kylearn_live_room_no_live_no_position), Toast.LENGTH_SHORT)
                    }
                    1 -> {
                        // Status 1 needs mLiveRoomRoot; every live seat is reset to small, so an
                        // enlarged seat is dropped.
                        val listTmp = mLiveRoomRoot!!.mLivePersonList.values
                        listTmp.forEach {
                            it.type = LiveRoomAdapter.TYPE_LIVE_SMALL
                        }
                        val record_id = result.record_id
                        if (mSelfStudyRoomActivity.isOpenVideo) {
                            // Live start opens the RTC video, starts the preview and switches the
                            // engine role to broadcaster before the user's own seat is marked
                            // live.
                            XRTCEngine.RTCInstance.openVideo()
                            XRTCEngine.RTCInstance.mRTCEngine?.startPreview()
                            XRTCEngine.RTCInstance.mRTCEngine?.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster)
                            mLiveRoomRoot!!.mLivePosition.type = LiveRoomAdapter.TYPE_LIVE_SMALL
                            mLiveRoomRoot!!.headImgListAll.remove(ArouterTurn.getLoginService().dxsUserId)
                            // Posting the changed root again makes the room observer rebuild the
                            // grid with the user's own seat, now removed from the audience
                            // avatars.
                            mSelfStudyRoomActivity.mLiveRoomViewModel!!.mLiveRoomRoot.value = mLiveRoomRoot
                        } else {
                            XRTCEngine.RTCInstance.closeVideo()
                            mLiveRoomRoot!!.mLivePosition.type = LiveRoomAdapter.TYPE_NO_LIVE_SMALL
                            mLiveRoomRoot!!.headImgListAll.remove(ArouterTurn.getLoginService().dxsUserId)
                            mSelfStudyRoomActivity.mLiveRoomViewModel!!.mLiveRoomRoot.value = mLiveRoomRoot
                        }
                        mSelfStudyRoomActivity.mLiveRoomViewModel!!.setFabulousPersonNull()
                        mSelfStudyRoomActivity.showLiveRoomStartStudy(record_id)
                    }
                    2 -> {
                        showNoBroadcastMessage(result.msg)
                    }
                    3 -> {
                        CustomToast.makeText(resources.getString(R.string.kylearn_live_room_start_live_no_time), Toast.LENGTH_SHORT)
                    }
                    else -> {
                        CustomToast.makeText(result.msg, Toast.LENGTH_SHORT)

                    }
                }
            }

            override fun onFailure(error: String) {
                statusTip.hideProgress()
            }
        })
    }

    /**
     * isClick false shows the room-full state: the button is disabled and the camera icon shows
     * off, whatever isLive is. isToast is true only for the camera switch, so state refreshes from
     * room updates stay silent.
     */
    fun setStartStudyState(isClick: Boolean, isLive: Boolean, isToast: Boolean = false) {
        mView.btnLiveRoomStratStudy.isEnabled = isClick
        if (isClick) {
            mView.btnLiveRoomStratStudy.setBackgroundResource(R.drawable.kylearn_bg_self_study_room_start)
            mView.btnLiveRoomStratStudy.setTextColor(resources.getColor(R.color.color_ffffff))
            if (isLive) {
                mView.btnLiveRoomStratStudy.text = resources.getString(R.string.kylearn_live_room_start_live_study)
                mView.openVideo.setImageResource(R.mipmap.kylearn_live_room_open_video)
            } else {
                mView.btnLiveRoomStratStudy.text = resources.getString(R.string.kylearn_live_room_start_study)
                mView.openVideo.setImageResource(R.mipmap.kylearn_live_room_close_video)
            }
            if (isToast) {
                CustomToast.makeText(if (isLive) resources.getString(R.string.kylearn_live_room_start_study_camera_on)
                else resources.getString(R.string.kylearn_live_room_start_study_camera_turned_off), Toast.LENGTH_SHORT)
            }
        } else {
            mView.btnLiveRoomStratStudy.setBackgroundResource(R.drawable.kylearn_bg_self_study_room_no_start)
            mView.btnLiveRoomStratStudy.setTextColor(resources.getColor(R.color.color_33ffffff))
            mView.openVideo.setImageResource(R.mipmap.kylearn_live_room_close_video)
            mView.btnLiveRoomStratStudy.text = resources.getString(R.string.kylearn_live_room_start_study_room_is_full)
        }
    }


    /**
     * The Next button is enabled only while a seat is selected; the background and text colour
     * follow the same flag as the start button does.
     */
    fun setReportState(isNext: Boolean) {
        if (isNext) {
            mView.btnRoomAllReportNext.setBackgroundResource(R.drawable.kylearn_bg_self_study_room_start)
            mView.btnRoomAllReportNext.setTextColor(resources.getColor(R.color.color_ffffff))
            mView.btnRoomAllReportNext.isEnabled = true
        } else {
            mView.btnRoomAllReportNext.setBackgroundResource(R.drawable.kylearn_bg_self_study_room_no_start)
            mView.btnRoomAllReportNext.setTextColor(resources.getColor(R.color.color_33ffffff))
            mView.btnRoomAllReportNext.isEnabled = false
        }
    }


    /**
     * Shows the server's ban message in a new remind dialog; both buttons only close it.
     */
    fun showNoBroadcastMessage(message: String) {
        var mLiveRoomRemindFragmentDialog: LiveRoomRemindFragmentDialog? = null
        if (mLiveRoomRemindFragmentDialog == null) {
            val message_title = "禁播说明"
            mLiveRoomRemindFragmentDialog = LiveRoomRemindFragmentDialog.getInstance(message_title, message, 0.8f)
        }

        if (!mLiveRoomRemindFragmentDialog.isResumed) {
            mLiveRoomRemindFragmentDialog.show(activity!!.supportFragmentManager, "LiveRoomRemindFragmentDialog")
        }
        mLiveRoomRemindFragmentDialog.setRemindClickListener(object : RemindClickListener {
            override fun cancleClick() {
                mLiveRoomRemindFragmentDialog?.dismiss()
            }

            override fun okClick() {
                mLiveRoomRemindFragmentDialog?.dismiss()
            }

        })
    }

    /**
     * toBottom true slides the view up from 210dp below into place, and false slides it from its
     * place 210dp down. In both cases the move runs over 500ms on the view's own animation.
     */
    fun startTranslateY(view: View, toBottom: Boolean) {
        var translatePixelsY = Utility.dp2px(210f, activity).toFloat()
        var startY = 0f
        var endY = 0f
        if (toBottom) {
            startY = translatePixelsY
        } else {
            endY = translatePixelsY
        }
        val animation = TranslateAnimation(0f, 0f, startY, endY)
        animation.duration = 500 // animation duration
        animation.startNow()
        view.animation = animation
    }


    /**
     * A refresh coroutine still pending after destroy would touch the adapter, so it is cancelled.
     * The job is only cancelled while isListNotify shows one is in flight. The logout receiver is
     * unregistered, so a later logout no longer reaches this room.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLogoutReceiver?.let { TalAccSdk.getInstance().application.unregisterReceiver(it) }
        if (isListNotify) {
            if (job != null) {
                job!!.cancel()
            }
        }
    }
}
