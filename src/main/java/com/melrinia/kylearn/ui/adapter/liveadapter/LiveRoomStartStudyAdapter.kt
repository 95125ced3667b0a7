/*
 * Adapter that lays out a live study room grid of participant tiles, choosing one of three layouts
 * from each LivePosition's itemType, which is matched against type constants held by
 * LiveRoomAdapter. Binding moves the participant's own live View into the tile's frame, toggles
 * the self and report markers, forwards taps to the OnLiveRoomItemClick listener, starts an
 * elapsed-time Chronometer and loads the avatar through Glide. getItemCount, getItemViewType and
 * onBindViewHolder all read listLivePosition, so it must not change between a notify call and the
 * binds that follow. The self tile's clock depends on startTime, which setStartTimes should set
 * before binding.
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

class LiveRoomStartStudyAdapter(
    var list: List<LivePosition>,
    context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var mOnItemClick: OnLiveRoomItemClick? = null
    val mContext: Context = context
    /**
     * Epoch milliseconds for the local user's clock; the tick listener subtracts it straight from
     * System.currentTimeMillis(), unlike LivePosition.startTime, which is kept in seconds.
     */
    var startTime: Long = 0
    /**
     * The list every callback reads; init copies the constructor's list into it, and setDataList
     * later swaps it without touching the list property.
     */
    var listLivePosition: List<LivePosition>

    fun setOnItemClick(onItemClick: OnLiveRoomItemClick) {
        mOnItemClick = onItemClick
    }

    /**
     * Only replaces the reference and does not notify, so the caller must call a RecyclerView
     * notify method before the new items are drawn.
     */
    fun setDataList(listLivePosition: List<LivePosition>) {
        this.listLivePosition = listLivePosition
    }

    init {
        listLivePosition = list
    }

    fun setStartTimes(startTimes: Long) {
        startTime = startTimes
    }

    /**
     * The else branch inflates the no-live layout but returns DefaultViewHolder, which no branch
     * in onBindViewHolder binds, so such a row shows the layout unfilled.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LiveRoomAdapter.TYPE_LIVE_BIG -> {
                val view = inflater.inflate(
                    R.layout.item_self_study_room_start_live_big,
                    viewGroup,
                    false
                )
                LiveStudyBigViewHolder(view)
            }
            LiveRoomAdapter.TYPE_LIVE_SMALL -> {
                val view = inflater.inflate(
                    R.layout.item_self_study_room_start_live_small,
                    viewGroup,
                    false
                )
                LiveStudySmallViewHolder(view)
            }
            LiveRoomAdapter.TYPE_NO_LIVE_SMALL -> {
                val view = inflater.inflate(
                    R.layout.item_self_study_room_start_no_live_small,
                    viewGroup,
                    false
                )
                NoLiveStudySmallViewHolder(view)
            }
            else -> {
                val view =
                    inflater.inflate(
                        R.layout.item_self_study_room_start_no_live_small,
                        viewGroup,
                        false
                    )
                DefaultViewHolder(view)
            }

        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val liveposition = listLivePosition.get(position)
        // The view type is read again from the item, and each branch also checks the holder class,
        // so a holder of the wrong class is left unbound.
        val itemTypes = getItemViewType(position)
        when (itemTypes) {
            LiveRoomAdapter.TYPE_LIVE_SMALL -> {
                if (viewHolder is LiveStudySmallViewHolder) {
                    setViewHeight(viewHolder.rlLiveSmallRoot)
                    val view: View? = liveposition.view
                    // Clearing first drops whatever live view a recycled holder still shows from
                    // an earlier item.
                    viewHolder.frameLayout.removeAllViews()
                    if (view != null) {
                        // A View can have only one parent, and addView throws
                        // IllegalStateException if it still has one, so the shared live view is
                        // first detached from any tile that held it.
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(view)
                        }
                        viewHolder.frameLayout.addView(view)
                    }
                    // In this holder headIcon and userhead find the same view id, so hiding
                    // headIcon for the local user also hides the avatar and its click target.
                    if (liveposition.isSelf) {
                        viewHolder.startMe.visibility = View.VISIBLE
                        viewHolder.headIcon.visibility = View.GONE
                    } else {
                        viewHolder.startMe.visibility = View.GONE
                        viewHolder.headIcon.visibility = View.VISIBLE
                    }
                    // Report mode shows one of two checkbox states from isReportSelect; outside
                    // report mode both are hidden.
                    if (liveposition.isReport) {
                        if (liveposition.isReportSelect) {
                            viewHolder.reportUnCheck.visibility = View.GONE
                            viewHolder.reportCheck.visibility = View.VISIBLE
                        } else {
                            viewHolder.reportUnCheck.visibility = View.VISIBLE
                            viewHolder.reportCheck.visibility = View.GONE
                        }
                    } else {
                        viewHolder.reportUnCheck.visibility = View.GONE
                        viewHolder.reportCheck.visibility = View.GONE
                    }
                    // Clicks capture the bind-time position, so a reordered list needs a rebind
                    // before they report the new index; in report mode a tap selects for
                    // reporting, otherwise a small tile calls onOnClickBig.
                    viewHolder.frameLayout.setOnClickListener {
                        if(liveposition.isReport){
                            mOnItemClick!!.onOnClickReprot(position)
                        }else {
                            mOnItemClick?.onOnClickBig(position)
                        }
                    }
                    // The avatar ignores taps while report mode is on.
                    viewHolder.userhead.setOnClickListener {
                        if (liveposition.isReport) {
                            return@setOnClickListener
                        }
                        mOnItemClick?.onItemUserHead(position)
                    }


                    setTime(viewHolder.clock, listLivePosition.get(position))


                    ImageManager.loadImageBitmap(
                        Glide.with(
                            mContext
                        ), viewHolder.userhead,
                        liveposition.img, R.drawable.kylearn_user_header_round,
                        R.drawable.kylearn_user_header_round,
                        true
                    )
                }

            }
            LiveRoomAdapter.TYPE_LIVE_BIG -> {
                if (viewHolder is LiveStudyBigViewHolder) {
                    // Passing false sizes this tile at the full two-thirds width instead of the
                    // small tile width.
                    setViewHeight(viewHolder.rlLiveBigRoot, false)
                    val view: View? = liveposition.view
                    viewHolder.frameLayout.removeAllViews()
                    if (view != null) {
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(view)
                        }
                        viewHolder.frameLayout.addView(view)
                    }

                    if (liveposition.isSelf) {
                        viewHolder.startMe.visibility = View.VISIBLE
                        viewHolder.meMessage.visibility = View.GONE
                    } else {
                        viewHolder.startMe.visibility = View.GONE
                        viewHolder.meMessage.visibility = View.VISIBLE
                    }
                    // Unlike the small tile, the report button and the root click are wired here
                    // without any isReport check.
                    viewHolder.mReport.setOnClickListener(View.OnClickListener {
                        mOnItemClick?.onItemReprot(position)
                    })

                    // Tapping the big tile's root calls onOnClickSmall, the counterpart of the
                    // small tile's onOnClickBig.
                    viewHolder.rlLiveBigRoot.setOnClickListener(View.OnClickListener {
                        mOnItemClick?.onOnClickSmall(position)
                    })

                    viewHolder.userhead.setOnClickListener(View.OnClickListener {
                        mOnItemClick?.onItemUserHead(position)
                    })

                    setTime(viewHolder.clock, listLivePosition.get(position))

                    ImageManager.loadImageBitmap(
                        Glide.with(
                            mContext
                        ), viewHolder.userhead,
                        listLivePosition.get(position).img, R.drawable.kylearn_user_header_round,
                        R.drawable.kylearn_user_header_round,
                        true
                    )
                    viewHolder.userName.setText(liveposition.name)
                }
            }
            LiveRoomAdapter.TYPE_NO_LIVE_SMALL -> {
                if (viewHolder is NoLiveStudySmallViewHolder) {
                    setViewHeight(viewHolder.noLiveSmallRoot)
                    // Outside report mode a tap on an item with no live view builds a CustomToast
                    // with the no-live string instead of calling the listener.
                    viewHolder.noLiveSmallRoot.setOnClickListener {
                        if(liveposition.isReport){
                            return@setOnClickListener
                        }
                        CustomToast.makeText(
                            mContext.resources.getString(R.string.kylearn_studyroom_no_live),
                            Toast.LENGTH_SHORT
                        );
                    }

                    if (liveposition.isSelf) {
                        viewHolder.startMe.visibility = View.VISIBLE
                        viewHolder.name.visibility = View.GONE
                    } else {
                        viewHolder.startMe.visibility = View.GONE
                        viewHolder.name.visibility = View.VISIBLE
                    }
                    viewHolder.userhead.setOnClickListener(View.OnClickListener {
                        if(liveposition.isReport){
                            return@OnClickListener
                        }
                        mOnItemClick?.onItemUserHead(position)
                    })

                    setTime(viewHolder.clock, listLivePosition.get(position))

                    ImageManager.loadImageBitmap(
                        Glide.with(
                            mContext
                        ), viewHolder.userhead,
                        liveposition.img, R.drawable.kylearn_user_header_round,
                        R.drawable.kylearn_user_header_round,
                        true
                    )
                    viewHolder.name.setText(liveposition.name)
                }
            }
        }
    }

    /**
     * Stamps LivePosition.startTime on first bind, with 0 meaning unset, and keeps it on the model
     * so a rebound or recycled tile goes on counting from the same moment.
     */
    fun setTime(clock: Chronometer, position: LivePosition) {
        if (position.startTime == 0L) {
            position.startTime = System.currentTimeMillis() / 1000
         }
        // The base here is a count of elapsed seconds, not a SystemClock.elapsedRealtime value, so
        // the text shown comes from the tick listener below.
        clock.base = System.currentTimeMillis() / 1000 - position.startTime
        clock.format = "00:00:00"
        clock.start()
        // setOnChronometerTickListener replaces any earlier listener, so a recycled clock follows
        // only the item it was last bound to.
        clock.setOnChronometerTickListener {
            if (position.isSelf == true) {
                // Calls the imported Chronometer.setTime extension with elapsed milliseconds, e.g.
                // currentTimeMillis 1,090,500 minus startTime 1,000,000 gives 90,500; the
                // one-argument call does not resolve to this two-argument member.
                clock.setTime(System.currentTimeMillis() - startTime)
            } else {
                // Others work in whole seconds, e.g. startTime 1,000 s at 1,090,500 ms gives
                // (1,090 - 1,000) * 1000 = 90,000 ms, so sub-second progress is dropped.
                clock.setTime((System.currentTimeMillis() / 1000 - position.startTime) * 1000)
            }
        }
    }

    /**
     * Holds the big tile's views, looked up once per holder so binds avoid repeated findViewById
     * calls.
     */
    class LiveStudyBigViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val rlLiveBigRoot: RelativeLayout =
            itemView.findViewById(R.id.rl_self_study_room_start_live_big_root)
        val frameLayout: FrameLayout =
            itemView.findViewById(R.id.fl_self_study_room_start_live_big_root)
        val startMe: ImageView =
            itemView.findViewById(R.id.img_self_study_room_start_live_big_me_icon)
        val meMessage: LinearLayout =
            itemView.findViewById(R.id.ll_self_study_room_start_live_big_me_message)
        val mReport: LinearLayout =
            itemView.findViewById(R.id.ll_self_study_room_start_live_big_report)
        val clock: Chronometer =
            itemView.findViewById(R.id.tv_self_study_room_start_live_big_clock)
        var countDownTimer: CountDownTimer? = null
        val userhead: ImageView =
            itemView.findViewById(R.id.img_self_study_room_live_big_head_icon)
        val userName: TextView = itemView.findViewById(R.id.tv_self_study_room_live_big_name)
    }

    class LiveStudySmallViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val rlLiveSmallRoot: RelativeLayout =
            itemView.findViewById(R.id.rl_self_study_room_start_live_root)
        val headIcon: ImageView =
            itemView.findViewById(R.id.img_self_study_room_start_live_small_head_icon)
        val startMe: ImageView =
            itemView.findViewById(R.id.img_self_study_room_start_live_small_me_icon)
        val clock: Chronometer =
            itemView.findViewById(R.id.tv_self_study_room_start_live_small_head_clock)
        var countDownTimer: CountDownTimer? = null
        /**
         * Same view id as headIcon, so both properties refer to one ImageView.
         */
        val userhead: ImageView =
            itemView.findViewById(R.id.img_self_study_room_start_live_small_head_icon)
        val frameLayout: FrameLayout =
            itemView.findViewById(R.id.fl_self_study_room_start_live_small)
        val reportUnCheck: ImageView = itemView.findViewById(R.id.img_live_room_report_un_check)
        val reportCheck: RelativeLayout = itemView.findViewById(R.id.img_live_room_report_check)
    }

    class DefaultViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Tile for a participant with no live view; it shows only the avatar, name, markers and clock.
     */
    class NoLiveStudySmallViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val noLiveSmallRoot: RelativeLayout =
            itemView.findViewById(R.id.rl_self_study_room_start_no_live_small_root)
        val headIcon: ImageView =
            itemView.findViewById(R.id.img_self_study_room_start_no_live_small_head_icon)
        val startMe: ImageView =
            itemView.findViewById(R.id.img_self_study_room_start_no_live_small_me_icon)
        val name: TextView = itemView.findViewById(R.id.tv_self_study_room_start_no_live_small_name)
        val clock: Chronometer =
            itemView.findViewById(R.id.tv_self_study_room_start_no_live_small_clock)
        var countDownTimer: CountDownTimer? = null
        val userhead: ImageView =
            itemView.findViewById(R.id.img_self_study_room_start_no_live_small_head_icon)

    }

    /**
     * Sets only the height, at 0.6 of a width taken from the screen, and leaves the layout's width
     * as it is; it relies on the view already having layoutParams, which inflating with a parent
     * gives.
     */
    fun setViewHeight(view: View, isSmall: Boolean = true) {
        // Integer math: on a 1080 px screen the big width is 720, giving a height of 432.
        var targetWidth = AndroidUtils.getScreenWidth(mContext) * 2 / 3
        if (isSmall) {
            // A small tile is a third of that, less 8dp, e.g. 720 / 3 = 240, minus 24 px at
            // density 3 gives 216 and a height of 129 after truncation.
            targetWidth /= 3
            targetWidth -= AndroidUtils.dp2px(mContext, 8f)
        }
        val targetHeight = (0.6 * targetWidth).toInt()
        val lp = view.layoutParams
        lp.height = targetHeight
        view.layoutParams = lp
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the item's stored type unchanged, so the values must match LiveRoomAdapter's
        // constants or the row falls through to DefaultViewHolder.
        return listLivePosition.get(position).itemType.toInt()
    }

    override fun getItemCount(): Int {
        return listLivePosition.size
    }
}
