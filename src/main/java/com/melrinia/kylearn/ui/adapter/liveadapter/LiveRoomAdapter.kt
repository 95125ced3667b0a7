/*
 * Shows a study room as one mixed list of cells: a title bar, live video tiles in big and small
 * sizes, idle tiles, placeholder tiles and a "start study" tile. The cell kind for each position
 * comes straight from the item's itemType, which getItemViewType returns and onCreateViewHolder
 * and onBindViewHolder both switch on. Video tiles borrow the player view held on each
 * LivePosition and move it into their own FrameLayout, so one video view lives in at most one
 * cell. Taps go out through two host callbacks, OnLiveRoomItemClick and IOnStartStudy. Report
 * mode, read from each item's isReport flag, mutes most taps.
 */
package com.melrinia.kylearn.ui.adapter.liveadapter

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.LivePosition
import com.melrinia.kylearn.ui.ilistenter.OnLiveRoomItemClick
import com.melrinia.kylearn.utils.setTime
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.image.ImageManager
import com.daldaza.util.AndroidUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * The list and context are taken in the primary constructor, but the properties below are only
 * assigned in the init block at the end of the class.
 */
class LiveRoomAdapter(list: List<LivePosition>, mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The item list, read by position on every bind, type lookup and count; its items are also
     * written to, since setTime stamps startTime on them.
     */
    var listLivePosition: List<LivePosition>
    val inflater: LayoutInflater
    /**
     * Host callback for tile, head and report taps; it may be null, and most taps are then simply
     * dropped.
     */
    var mOnItemClick: OnLiveRoomItemClick? = null
    val mContext: Context
    /**
     * Host callback for the "start study" buttons; its Boolean argument is true for live study and
     * false for non-live study.
     */
    var mIOnStartStudy: IOnStartStudy? = null

    fun setOnItemClick(onItemClick: OnLiveRoomItemClick) {
        mOnItemClick = onItemClick
    }

    /**
     * Only swaps the reference; nothing here tells RecyclerView, so the caller must notify the
     * adapter after calling this.
     */
    fun setDataList(listLivePosition: List<LivePosition>) {
        this.listLivePosition = listLivePosition
    }

    fun setIOnStartStudy(mIOnStartStudy: IOnStartStudy) {
        this.mIOnStartStudy = mIOnStartStudy
    }

    /**
     * Picks a layout and holder from the viewType values in the companion object.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_LIVE_TITLE) {//标题栏
            val view = inflater.inflate(R.layout.item_self_study_room_title, viewGroup, false)
            TitleViewHolder(view)
        } else if (viewType == TYPE_LIVE_DEFAULT) {//默认直播 大直播框
            val view = inflater.inflate(R.layout.item_self_study_room_live_default, viewGroup, false)
            DefaultViewHolder(view)
        } else if (viewType == TYPE_LIVE_BIG) {//大直播框直播中
            val view = inflater.inflate(R.layout.item_self_study_room_live_big, viewGroup, false)
            SelfStudyRoomLiveBigViewHolder(view)
        } else if (viewType == TYPE_LIVE_SMALL) {//小直播框直播中
            val view = inflater.inflate(R.layout.item_self_study_room_live_small, viewGroup, false)
            SelfStudyRoomLiveSmallViewHolder(view)
        } else if (viewType == TYPE_LIVE_ADD) {//+号--开始自习
            val view = inflater.inflate(R.layout.item_self_study_room_live_add, viewGroup, false)
            SelfStudyRoomLiveAddViewHolder(view)
        } else if (viewType == TYPE_NO_LIVE_SMALL) {//小直播框--未开始直播/已经直播结束
            val view = inflater.inflate(R.layout.item_self_study_room_no_live_small, viewGroup, false)
            SelfStudyRoomNoLiveSmallViewHolder(view)
        } else if (viewType == TYPE_NO_LIVE_DEFAULT) {// 大直播框--未开始直播/已经直播结束
            val view = inflater.inflate(R.layout.item_self_study_room_no_live_default, viewGroup, false)
            DefaultNoLiveViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_self_study_room_no_live_small, viewGroup, false)
            SelfStudyRoomNoLiveSmallViewHolder(view)
        }
    }

    /**
     * Binds each holder by its view type, re-checking the holder's class with is before using it.
     * Listeners close over livePosition and the bound position. If the list changes without a
     * rebind, a tap reports the old index.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val livePosition = listLivePosition[position]
        val itemViewType = getItemViewType(position)
        if (itemViewType == TYPE_LIVE_ADD) {//+号--开始自习

            if (viewHolder is SelfStudyRoomLiveAddViewHolder) {
                // The add tile uses the small-tile height, a quarter of the screen width less
                // margins; see setViewHeight.
                setViewHeight(viewHolder.roomLiveStart)
                // A titleType of 0 marks the live-study section; any other value is treated as the
                // non-live section. The same flag decides the label wording and the argument to
                // onStartStudy.
                if (livePosition.titleType == 0) {//开始直播自习
                    viewHolder.addSurplusMessage.text = "开始直播自习"
                    viewHolder.addSurplusNum.text = "剩余 " + livePosition.surplusNum + " 个直播位"
                } else {//开始自习
                    viewHolder.addSurplusMessage.text = "开始自习"
                    viewHolder.addSurplusNum.text = "剩余 " + livePosition.surplusNum + " 个自习位"
                }
                // In report mode the tap is still sent to the analytics helper but does not start
                // study. This early-return pattern is repeated in the listeners below.
                viewHolder.roomLiveStart.setOnClickListener(View.OnClickListener {
                    if (livePosition.isReport) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@OnClickListener
                    }
                    if (mIOnStartStudy != null) {
                        mIOnStartStudy!!.onStartStudy(livePosition.titleType == 0)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
            }

        } else if (itemViewType == TYPE_LIVE_TITLE) {//标题栏

            if (viewHolder is TitleViewHolder) {
                if (livePosition.titleType == 0) {//开直播
                    // The count shown is capped at allNum. For example, surplusNum 12 and allNum 9
                    // shows "9/9", while surplusNum 4 shows "4/9".
                    if (livePosition.surplusNum > livePosition.allNum) {
                        viewHolder.titleName.text = livePosition.allNum.toString() + "/" + livePosition.allNum + "人在直播自习"
                    } else {
                        viewHolder.titleName.text = livePosition.surplusNum.toString() + "/" + livePosition.allNum + "人在直播自习"
                    }
                    viewHolder.titleIcon.setBackgroundResource(R.mipmap.kylearn_live_room_title_open_audio)
                } else {//关直播
                    if (livePosition.surplusNum > livePosition.allNum) {
                        viewHolder.titleName.text = livePosition.allNum.toString() + "/" + livePosition.allNum + "人在关直播自习"
                    } else {
                        viewHolder.titleName.text = livePosition.surplusNum.toString() + "/" + livePosition.allNum + "人在关直播自习"
                    }
                    viewHolder.titleIcon.setBackgroundResource(R.mipmap.kylearn_live_room_title_close_audio)
                }
            }
        } else if (itemViewType == TYPE_LIVE_DEFAULT) {//默认直播
            if (viewHolder is DefaultViewHolder) {
                // Passing false gives the full-width height: half of the screen width less 12dp.
                setViewHeight(viewHolder.rlDefaultRoot, false)
                // This placeholder always asks to start live study (true), unlike the add tile,
                // which reads titleType.
                viewHolder.defaultState.setOnClickListener(View.OnClickListener {
                    if (livePosition.isReport) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@OnClickListener
                    }
                    if (mIOnStartStudy != null) {
                        mIOnStartStudy!!.onStartStudy(true)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
            }
        } else if (itemViewType == TYPE_LIVE_SMALL) {//小直播框
            if (viewHolder is SelfStudyRoomLiveSmallViewHolder) {
                setViewHeight(viewHolder.liveRoomSmallRoot)
                setViewHeight(viewHolder.reportCheck)
                // A recycled holder may still hold the video of the item it showed before, so it
                // is emptied before this item's view is attached.
                viewHolder.frameLayout.removeAllViews()
                val videoView = livePosition.view
                if (videoView != null) {
                    // A View can have only one parent, and addView on a view that still has one
                    // throws IllegalStateException. The view is therefore detached from whichever
                    // cell or container holds it now.
                    if (videoView.parent != null) {
                        val nowParent = videoView.parent as ViewGroup
                        nowParent.removeView(videoView) //先释放一下
                    }
                    viewHolder.frameLayout.addView(videoView)
                }
                // Exactly one of the two report markers is shown in report mode, chosen by
                // isReportSelect; outside report mode both are hidden.
                if (livePosition.isReport) {//是否举报状态
                    if (livePosition.isReportSelect) {//是否选中
                        viewHolder.reportUnCheck.setVisibility(View.GONE)
                        viewHolder.reportCheck.setVisibility(View.VISIBLE)
                    } else {
                        viewHolder.reportUnCheck.setVisibility(View.VISIBLE)
                        viewHolder.reportCheck.setVisibility(View.GONE)
                    }
                } else {
                    viewHolder.reportUnCheck.setVisibility(View.GONE)
                    viewHolder.reportCheck.setVisibility(View.GONE)
                }
                // In report mode a tap on the tile selects it for reporting instead of enlarging
                // it. This call uses !!, so the click callback must be set before report mode is
                // entered.
                viewHolder.liveRoomSmallRoot.setOnClickListener(View.OnClickListener {
                    if (livePosition.isReport) {//若在举报状态
                        mOnItemClick!!.onOnClickReprot(position)
                    } else {
                        mOnItemClick?.onOnClickBig(position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                // Head taps are ignored in report mode; otherwise the bound position is passed to
                // onItemUserHead.
                viewHolder.userhead.setOnClickListener(View.OnClickListener {
                    if (livePosition.isReport) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@OnClickListener
                    }
                    mOnItemClick?.onItemUserHead(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                // This reads the same element as livePosition, so the startTime stamped inside
                // setTime is kept on the list item.
                setTime(viewHolder.clock, listLivePosition[position])
                ImageManager.loadImageBitmap(Glide.with(mContext), viewHolder.userhead,
                        livePosition.img, R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)//头像
                viewHolder.userName.setText(livePosition.name)//名字
                // Only liveState 2 counts as running; any other value shows the interrupted-live
                // notice.
                if (livePosition.liveState == 2) {//直播正在进行
                    viewHolder.tvLiveRoomErro.setVisibility(View.GONE)
                } else {//直播中断
                    viewHolder.tvLiveRoomErro.setVisibility(View.VISIBLE)
                }
            }
        } else if (itemViewType == TYPE_LIVE_BIG) {//大直播框直播中

            if (viewHolder is SelfStudyRoomLiveBigViewHolder) {
                // Big tiles use the full-width height; the video is reattached the same way as in
                // the small tile.
                setViewHeight(viewHolder.liveRoomBig, false)
                viewHolder.frameLayout.removeAllViews()
                val videoView = livePosition.view
                if (videoView != null) {
                    if (videoView.parent != null) {
                        val nowParent = videoView.parent as ViewGroup
                        nowParent.removeView(videoView) //先释放一下
                    }
                    viewHolder.frameLayout.addView(videoView)
                }
                // Tapping the big tile asks the host to shrink it. Unlike the other tiles, it is
                // not checked against report mode.
                viewHolder.liveRoomBig.setOnClickListener(View.OnClickListener {
                    mOnItemClick?.onOnClickSmall(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                // The report button on the big tile starts reporting for this position through
                // onItemReprot.
                viewHolder.liveBigReport.setOnClickListener(View.OnClickListener {
                    mOnItemClick?.onItemReprot(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })

                viewHolder.userhead.setOnClickListener(View.OnClickListener {
                    if (livePosition.isReport) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@OnClickListener
                    }
                    mOnItemClick?.onItemUserHead(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                setTime(viewHolder.clock, listLivePosition[position])
                ImageManager.loadImageBitmap(Glide.with(mContext), viewHolder.userhead,
                        livePosition.img, R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)//头像
                viewHolder.userName.setText(livePosition.name)//名字
            }
        } else if (itemViewType == TYPE_NO_LIVE_SMALL) { // 直播未开始，或者直播已经结束
            if (viewHolder is SelfStudyRoomNoLiveSmallViewHolder) {
                setViewHeight(viewHolder.noLiveSmallRoot)
                // Idle tiles have no video to enlarge; outside report mode a tap only shows the
                // no-live message as a toast.
                viewHolder.noLiveSmallRoot.setOnClickListener(View.OnClickListener {
                    if (livePosition.isReport) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@OnClickListener
                    }
                    CustomToast.makeText(mContext.resources.getString(R.string.kylearn_studyroom_no_live), Toast.LENGTH_SHORT)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
                viewHolder.userhead.setOnClickListener {
                    if (livePosition.isReport) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    mOnItemClick?.onItemUserHead(position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

                setTime(viewHolder.clock, listLivePosition[position])
                ImageManager.loadImageBitmap(Glide.with(mContext), viewHolder.userhead,
                        livePosition.img, R.drawable.kylearn_user_header_round, R.drawable.kylearn_user_header_round, true)//头像
                viewHolder.userName.setText(livePosition.name)//名字

            }
        } else if (itemViewType == TYPE_NO_LIVE_DEFAULT) {
            if (viewHolder is DefaultNoLiveViewHolder) {
                // This cell sets its height to the full screen width minus 12dp, without halving
                // it. That makes it twice as tall as a setViewHeight(false) cell on the same
                // screen.
                val liveRoomWidth = AndroidUtils.getScreenWidth(mContext) - AndroidUtils.dp2px(mContext, 12f)
                val defaultNoLiveViewHolder = viewHolder
                val layoutParams = defaultNoLiveViewHolder.llDefaultRoot.layoutParams
                layoutParams.height = liveRoomWidth
                defaultNoLiveViewHolder.llDefaultRoot.layoutParams = layoutParams
                // This idle big tile asks to start non-live study (false), the opposite of the
                // live placeholder.
                defaultNoLiveViewHolder.tvLiveStartStudy.setOnClickListener(View.OnClickListener {
                    if (livePosition.isReport) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@OnClickListener
                    }
                    if (mIOnStartStudy != null) {
                        mIOnStartStudy!!.onStartStudy(false)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                })
            }
        }
    }

    /**
     * Shows how long an item has been live and keeps it ticking. Times are in whole seconds since
     * the epoch, and they are stored on the item so that rebinding or scrolling does not restart
     * the count.
     */
    fun setTime(clock: Chronometer, position: LivePosition) {
        // A startTime of 0 means not yet stamped, so the first bind sets it to now; later binds
        // keep that value.
        if (position.startTime == 0L) {
            position.startTime = System.currentTimeMillis() / 1000
        }
        // The base is derived from the stored start; the text itself is rewritten on each tick
        // below.
        clock.base = System.currentTimeMillis() / 1000 - position.startTime
        clock.format = "00:00:00"
        clock.start()
        // The clock.setTime call here takes a single Long, so it resolves to the setTime extension
        // imported from utils, not to this two-argument method. It gets the elapsed milliseconds;
        // for example, startTime 1000 and now 1090 gives 90 seconds, or 90000.
        clock.onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer: Chronometer? -> clock.setTime((System.currentTimeMillis() / 1000 - position.startTime) * 1000) }
    }

    /*
      *设置直播.自习框高度
      *isSmall 是否是小直播自习框
    */
    fun setViewHeight(view: View, isSmall: Boolean = true) {
        // The small width is half the screen less 16dp, for two tiles per row. The large width is
        // the screen less 12dp. If the screen is 1080px and dp2px returns 48 and 36, the results
        // are 516 and 1044.
        val allRoomWidth: Int = if (isSmall) {
            (AndroidUtils.getScreenWidth(mContext) - AndroidUtils.dp2px(mContext, 16f)) / 2
        } else {
            AndroidUtils.getScreenWidth(mContext) - AndroidUtils.dp2px(mContext, 12f)
        }
        // The height is half of that width, so in the example a small tile is 258px tall and a
        // large one 522px.
        val liveRoomWidth = allRoomWidth / 2
        // This assumes the view already has layout params, which is true once its layout was
        // inflated with a parent.
        val layoutParams = view.layoutParams
        layoutParams.height = liveRoomWidth
        view.layoutParams = layoutParams
    }

    /**
     * The item's own itemType is the view type, so it must be one of the companion constants to
     * get a matching bind branch.
     */
    override fun getItemViewType(position: Int): Int {
        return listLivePosition[position].itemType
    }

    override fun getItemCount(): Int {
        return listLivePosition.size
    }

    /**
     * Holds the title text and icon; the icon background switches between open- and closed-audio
     * images by titleType.
     */
    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleName: TextView
        val titleIcon: ImageView

        init {
            titleIcon = itemView.findViewById(R.id.img_self_study_room_title_icon)
            titleName = itemView.findViewById(R.id.tv_self_study_room_title_name)
        }
    }

    /*
     * 小房间已经在直播
     */
    class SelfStudyRoomLiveSmallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frameLayout: FrameLayout
        val liveRoomSmallRoot: RelativeLayout
        val clock: Chronometer
        val userhead: ImageView
        val userName: TextView
        val tvLiveRoomErro: TextView
        val reportUnCheck: ImageView
        val reportCheck: RelativeLayout
        /**
         * Not read or written anywhere in this adapter; the same holds for the other holders'
         * countDownTimer fields.
         */
        var countDownTimer: CountDownTimer? = null

        init {
            frameLayout = itemView.findViewById(R.id.fl_self_study_room_live_small)
            liveRoomSmallRoot = itemView.findViewById(R.id.rl_live_room_self_small_root)
            clock = itemView.findViewById(R.id.tv_self_study_room_live_small_clock)
            userhead = itemView.findViewById(R.id.img_live_room_small_head_icon)
            userName = itemView.findViewById(R.id.img_live_room_small_head_name)
            tvLiveRoomErro = itemView.findViewById(R.id.tv_live_room_erro)
            reportUnCheck = itemView.findViewById(R.id.img_live_room_report_un_check)
            reportCheck = itemView.findViewById(R.id.img_live_room_report_check)
        }
    }

    /*
     * 大房间还在播放中
     */
    class SelfStudyRoomLiveBigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frameLayout: FrameLayout
        val liveRoomBig: RelativeLayout
        val clock: Chronometer
        val userhead: ImageView
        val userName: TextView
        val liveBigReport: LinearLayout
        var countDownTimer: CountDownTimer? = null

        init {
            frameLayout = itemView.findViewById(R.id.fl_self_study_room_live_big_root)
            liveRoomBig = itemView.findViewById(R.id.rl_self_study_room_live_big_root)
            clock = itemView.findViewById(R.id.tv_self_study_room_live_big_clock)
            userhead = itemView.findViewById(R.id.img_self_study_room_live_big_head_icon)
            userName = itemView.findViewById(R.id.tv_self_study_room_live_big_name)
            liveBigReport = itemView.findViewById(R.id.ll_self_study_room_live_big_report)
        }
    }

    /*
     * 小房间已经结束播放/还没开始播放
     */
    class SelfStudyRoomNoLiveSmallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Idle small tile: it has a clock, head and name, but no video frame and no report
         * markers.
         */
        val noLiveSmallRoot: RelativeLayout
        val clock: Chronometer
        val userhead: ImageView
        val userName: TextView
        var countDownTimer: CountDownTimer? = null

        init {
            noLiveSmallRoot = itemView.findViewById(R.id.rl_self_study_room_no_live_small_root)
            clock = itemView.findViewById(R.id.tv_self_study_room_no_live_small_clock)
            userhead = itemView.findViewById(R.id.img_live_room_no_live_small_user_head)
            userName = itemView.findViewById(R.id.img_live_room_no_live_small_user_name)
        }
    }

    /*
     * 大直播框--未开始直播/已经直播结束
     */
    class DefaultNoLiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLiveStartStudy: TextView
        /**
         * Root whose height onBindViewHolder sets by hand to the screen width less 12dp.
         */
        val llDefaultRoot: LinearLayout

        init {
            tvLiveStartStudy = itemView.findViewById(R.id.tv_live_room_no_live_start_study)
            llDefaultRoot = itemView.findViewById(R.id.ll_live_room_no_live_start_study_root)
        }
    }

    /*
     * 默认占位
     */
    class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root gets the full-width height; defaultState is the button that starts live study.
         */
        val rlDefaultRoot: RelativeLayout
        val defaultState: TextView

        init {
            rlDefaultRoot = itemView.findViewById(R.id.rl_self_study_room_live_default_root)
            defaultState = itemView.findViewById(R.id.tv_self_study_room_live_default_state)
        }
    }

    /*
     * +号--开始自习
     */
    class SelfStudyRoomLiveAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Whole add tile is the tap target; the two texts show the action and the remaining seat
         * count.
         */
        val roomLiveStart: LinearLayout
        val addSurplusNum: TextView
        val addSurplusMessage: TextView

        init {
            roomLiveStart = itemView.findViewById(R.id.ll_self_study_room_live_add_root)
            addSurplusNum = itemView.findViewById(R.id.tv_self_study_room_live_add_num)
            addSurplusMessage = itemView.findViewById(R.id.tv_self_study_room_live_add_message)
        }
    }

    /**
     * Implemented by the host; isLive tells which study mode was chosen.
     */
    interface IOnStartStudy {
        fun onStartStudy(isLive: Boolean)
    }

    /**
     * Values for LivePosition.itemType. They must stay distinct, because both switch methods
     * compare against them in turn.
     */
    companion object {
        val TYPE_LIVE_TITLE = 1//直播标题

        val TYPE_LIVE_DEFAULT = 2// 直播列表-默认态

        val TYPE_LIVE_BIG = 3// 大直播框直播中

        val TYPE_LIVE_SMALL = 4// 小直播框直播中

        val TYPE_LIVE_ADD = 5// +号--开始自习

        val TYPE_NO_LIVE_SMALL = 6// 小直播框--未开始直播/已经直播结束

        val TYPE_NO_LIVE_DEFAULT = 7// 大直播框--未开始直播/已经直播结束
    }

    /**
     * Runs after the property initializers above, so listLivePosition, mContext and inflater are
     * all set before RecyclerView can call any method. The mContext assignment needs this. because
     * the constructor parameter has the same name.
     */
    init {
        listLivePosition = list
        this.mContext = mContext
        inflater = LayoutInflater.from(mContext)
    }
}
