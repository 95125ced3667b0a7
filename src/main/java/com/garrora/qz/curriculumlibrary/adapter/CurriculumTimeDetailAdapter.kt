/*
 * Draws one row of a course's task list and routes taps on it. convert reads each NodeBean's
 * task_type, replay flag, start time and download fields to choose a title icon, text colours, a
 * date line, a download badge and a progress ring. The same flags choose a tap action: in edit
 * mode a tap flips the item's selection; otherwise handleClickJump builds an app-scheme URL and
 * hands it to UrlAnalysisUtility. Some paths first ask
 * CurriculumKotlinSyncDataHelper.getTaskStatus whether the task is open, then continue in
 * jumpReplay or a video URL. The rows share one mutable dataList with the caller, and convert
 * writes back into items.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.view.RoundProgressImageView
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.NodeBean
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.curriculumlibrary.network.CurriculumKotlinSyncDataHelper
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * dataList is passed to the base adapter as its data and is also read directly for the divider
 * rule, so both see the same list. isEditMode and isHideDownloadStatus are fixed for the adapter's
 * lifetime; changing either mode needs a new adapter.
 */
class CurriculumTimeDetailAdapter(
    private val context: Context,
    private val courseId: String,
    layoutResId: Int,
    private val dataList: MutableList<NodeBean>,
    private val isEditMode: Boolean = false,
    private val isHideDownloadStatus: Boolean = false
) :
    BaseQuickAdapter<NodeBean, BaseViewHolder>(layoutResId, dataList) {
    /**
     * Formats only hour and minute for the start and end of a live session, in the device locale.
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * The four colours are resolved once from context at construction instead of on every bind.
     */
    private val fontBtnColor = ContextCompat.getColor(context, R.color.color_cc000000)
    private val fontBtnColor4d = ContextCompat.getColor(context, R.color.color_4d000000)
    private val replayInformationColor = ContextCompat.getColor(context, R.color.color_99000000)
    private val liveStatusColor = ContextCompat.getColor(context, R.color.color_ffff9e00)
    /**
     * Milliseconds in 15 minutes. A live task counts as living, and its room can be opened, from
     * this long before the start.
     */
    private val fifteenMinuteTime = 15 * 60 * 1000
    /**
     * Milliseconds in one hour. After a live session's scheduled end, handleClickJump still opens
     * the live room for this long.
     */
    private val oneHour = 60 * 60 * 1000
    /**
     * Set by the host screen; it is called with the row position each time an item's selection
     * flips in edit mode.
     */
    var selectedStatusCallback: ItemClickCallback? = null
    /**
     * Start margins for title and info text: 12dp when the selection icon is shown in edit mode,
     * 20dp otherwise.
     */
    private val dp12 = 12f.dp2Px().toInt()
    private val dp20 = 20f.dp2Px().toInt()
    /**
     * Every view state is set on every bind, because recycled holders keep the values from the row
     * they showed before. A setting the code leaves out would show the previous row's state.
     */
    override fun convert(helper: BaseViewHolder, item: NodeBean, position: Int) {
        val itemTitle = helper.getView<TextView>(R.id.tvTitle)
        val downloadStatus = helper.getView<TextView>(R.id.tvDownloadStatus)
        val itemInformation = helper.getView<TextView>(R.id.tvInformation)
        val downloadLine = helper.getView<View>(R.id.viewLine)
        itemTitle.text = item.task_name
        itemInformation.text = item.intro
        val relativeParent = helper.getView<RelativeLayout>(R.id.rlParent)
        val checkedImageView = helper.getView<ImageView>(R.id.ivSelectedStatus)
        val rpivProgress = helper.getView<RoundProgressImageView>(R.id.rpivProgress)
        // Set only by the upcoming-live branch and read later by the download_status -1 case to
        // show the live badge.
        var isLiving = false

        // Types 0, 2, 3 and 6 get an icon from createSpannable; any other type keeps the plain
        // title and intro set above.
        when (item.task_type) {
            0 -> {
                // A type-0 item with is_replay 1 is shown like type 6, with the replay icon and
                // its intro text. Any other value takes the scheduled-live branch.
                if (item.is_replay == 1) {
                    itemInformation.text = item.intro
                    itemTitle.text = createSpannable(3, item.task_name)
                    itemTitle.setTextColor(fontBtnColor)
                    itemInformation.setTextColor(replayInformationColor)
                } else {
                    // task_time is in seconds, so it is scaled to milliseconds before it is
                    // compared with the clock.
                    val itemStartTime = item.task_time * 1000L
                    val currentTime = System.currentTimeMillis()
                    // Example: start at 10:00 with task_length 3600 gives a living window from
                    // 9:45 up to, but not including, 11:00. Before or after that window the title
                    // and info are dimmed.
                    if (currentTime >= itemStartTime - fifteenMinuteTime && currentTime < itemStartTime + (item.task_length * 1000)) {
                        isLiving = true
                        itemTitle.setTextColor(fontBtnColor)
                        itemInformation.setTextColor(replayInformationColor)
                        itemTitle.text =
                            createSpannable(4, item.task_name)
                    } else {
                        itemTitle.setTextColor(fontBtnColor4d)
                        itemInformation.setTextColor(fontBtnColor4d)
                        itemTitle.text =
                            createSpannable(5, item.task_name)
                    }
                    //设置老师名称
                    var teacherName = ""
                    // Only the first teacher name is shown. With a null expand or an empty list
                    // the line ends with an empty name after the separator.
                    if (item.expand != null && !item.expand!!.teacher_name.isNullOrEmpty()) {
                        teacherName = item.expand!!.teacher_name!![0]
                    }
                    //时间显示
                    val dateTimeStr =
                        DateUtils.getInstance()
                            .getStringChineseTime(itemStartTime, "yyyy年MM月dd日")
                    val date =
                        DateUtils.getInstance()
                            .getStringChineseTime(itemStartTime, "MM月dd日")
                    // Both DateUtils results come from the same start time. dateTimeStr is also
                    // parsed back below to get its year.
                    val beforeWeek = DateUtils.getInstance().changeBeforeTimeWeek(dateTimeStr)
                    val currentYear = DateUtils.getInstance().getCurrentYear()
                    val c = Calendar.getInstance()
                    c.time = SimpleDateFormat("yyyy年MM月dd日").parse(dateTimeStr)
                    // The parsed year is compared as a string with DateUtils' current year. Within
                    // the current year the shorter month-day form is shown; otherwise the full
                    // year-month-day form is used.
                    if (c[Calendar.YEAR].toString() == currentYear) {
                        itemInformation.text =
                            "$date $beforeWeek ${dateFormat.format(Date(itemStartTime))} - ${dateFormat.format(
                                Date(itemStartTime + (item.task_length * 1000))
                            )} | $teacherName"
                    } else {
                        itemInformation.text =
                            "$dateTimeStr $beforeWeek ${dateFormat.format(Date(itemStartTime))} - ${dateFormat.format(
                                Date(itemStartTime + (item.task_length * 1000))
                            )} | $teacherName"
                    }
                }
            }
            // Types 2 and 3, and type 6 below, all keep intro as the info text and use
            // full-strength colours. They differ only in the icon type passed to createSpannable:
            // 1, 2 and 3.
            2 -> {
                itemInformation.text = item.intro
                itemTitle.setTextColor(fontBtnColor)
                itemInformation.setTextColor(replayInformationColor)
                itemTitle.text =
                    createSpannable(1, item.task_name)

            }
            3 -> {
                itemInformation.text = item.intro
                itemTitle.setTextColor(fontBtnColor)
                itemInformation.setTextColor(replayInformationColor)
                itemTitle.text =
                    createSpannable(2, item.task_name)
            }
            6 -> {
                itemInformation.text = item.intro
                itemTitle.setTextColor(fontBtnColor)
                itemInformation.setTextColor(replayInformationColor)
                itemTitle.text =
                    createSpannable(3, item.task_name)
            }
            else -> {
                // Unlisted types get full-strength colours so that dim colours from a recycled
                // upcoming-live row do not carry over.
                itemTitle.setTextColor(fontBtnColor)
                itemInformation.setTextColor(replayInformationColor)
            }
        }
        // The casts assume both text views sit directly inside a RelativeLayout. The params are
        // changed and then assigned back so the new margins take effect.
        val titleParams = itemTitle.layoutParams as RelativeLayout.LayoutParams
        val informationParams = itemInformation.layoutParams as RelativeLayout.LayoutParams
        // In edit mode the selection icon has three states. Selected and unselected apply to items
        // with no downloadInformation. Any item that has downloadInformation gets the disabled
        // icon, and a tap on it does nothing below.
        if (isEditMode) {
            checkedImageView.visibility = View.VISIBLE
            titleParams.marginStart=dp12
            informationParams.marginStart=dp12
            if (item.downloadInformation == null) {
                if (item.is_selected) {
                    checkedImageView.setImageResource(R.mipmap.icon_download_selected)
                } else {
                    checkedImageView.setImageResource(R.mipmap.icon_download_unselected)
                }
            } else {
                checkedImageView.setImageResource(R.mipmap.icon_download_unenable)
            }
        } else {
            titleParams.marginStart=dp20
            informationParams.marginStart=dp20
            checkedImageView.visibility = View.GONE
        }
        itemTitle.layoutParams=titleParams
        itemInformation.layoutParams=informationParams
        // Every row except the last shows the divider. With 4 items, positions 0 to 2 show it and
        // position 3 hides it.
        if (position < dataList.size - 1) {
            downloadLine.visibility = View.VISIBLE
        } else {
            downloadLine.visibility = View.GONE
        }
        //下载状态设置隐藏
        downloadStatus.text = "已下载"
        // The badge text and dim colour are reset first because the -1 branch may have set the
        // live text and colour on this recycled holder.
        downloadStatus.setTextColor(fontBtnColor4d)
        // download_status -1 shows no download badge, only the live badge when isLiving is true.
        // Status 3 shows the badge unless isHideDownloadStatus is set. Any other value shows the
        // progress ring.
        when (item.download_status) {
            -1 -> {
                if (isLiving) {
                    downloadStatus.text = "直播中"
                    downloadStatus.setTextColor(liveStatusColor)
                    downloadStatus.visibility = View.VISIBLE
                } else {
                    downloadStatus.visibility = View.GONE
                }
                rpivProgress.visibility = View.GONE
            }
            3 -> {
                if (isHideDownloadStatus) {
                    downloadStatus.visibility = View.INVISIBLE
                } else {
                    downloadStatus.visibility = View.VISIBLE
                }
                rpivProgress.visibility = View.GONE
            }
            else -> {
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
                // while a download runs.
                downloadStatus.visibility = View.INVISIBLE
                rpivProgress.visibility = View.VISIBLE
                //设置下载进度
                if (item.downloadInformation != null) {
                    // When progress reaches 100 the item is switched to download_status 3 in
                    // place. It then renders as downloaded, and later binds and taps take the
                    // status-3 paths.
                    if (item.downloadInformation!!.downloadProgress == 100) {
                        item.download_status = 3
                        if (isHideDownloadStatus) {
                            downloadStatus.visibility = View.INVISIBLE
                        } else {
                            downloadStatus.visibility = View.VISIBLE
                        }
                        rpivProgress.visibility = View.GONE
                    } else {
                        rpivProgress.setProgress(item.downloadInformation!!.downloadProgress)
                    }
                }
            }
        }
        // The listener captures this bind's item, position and checkbox view and is replaced on
        // every bind.
        relativeParent.clickWithTrigger {
            //编辑模式处理选中逻辑，非编辑模式跳转播放
            if (isEditMode) {
                // The flip changes only the item and the icon, without a rebind; the host learns
                // of it through the callback.
                if (item.downloadInformation == null) {
                    item.is_selected = !item.is_selected
                    if (item.is_selected) {
                        checkedImageView.setImageResource(R.mipmap.icon_download_selected)
                    } else {
                        checkedImageView.setImageResource(R.mipmap.icon_download_unselected)
                    }
                    // The callback gets the position captured at bind time, not one looked up at
                    // click time.
                    selectedStatusCallback?.itemClickCallback(position)
                }
            } else {
                //跳转播放
                handleClickJump(item)
            }
        }

    }

    /**
     * Tapping a task type other than 0, 2, 3 or 6 does nothing.
     */
    private fun handleClickJump(item: NodeBean) {
        when (item.task_type) {
            0, 6 -> {
                // Type 6 always counts as a replay. A local download counts only if
                // download_status is 3 or downloadInformation reports status 3. In those cases
                // jumpReplay opens at once; otherwise getTaskStatus asks the server first.
                if (item.is_replay == 1 || item.task_type == 6) {
                    //跳转回放
                    Log.e("devtag", "跳转回放")
                    if (item.download_status != 3) {
                        if (item.downloadInformation == null) {
                            getTaskStatus(item)
                        } else {
                            if (item.downloadInformation!!.downloadStatus != 3) {
                                getTaskStatus(item)
                            } else {
                                jumpReplay(item)
                            }
                        }
                    } else {
                        jumpReplay(item)
                    }

                } else {
                    Log.e("devtag", "跳转直播")
                    val itemStartTime = item.task_time * 1000L
                    val currentTime = System.currentTimeMillis()
                    // Without expand, or earlier than 15 minutes before the start, only the
                    // starts-soon toast is shown.
                    if (item.expand != null && currentTime >= itemStartTime - fifteenMinuteTime) {
                        // Example: a 10:00 start with task_length 3600 can be opened until just
                        // before 12:00, which is the one-hour grace after the 11:00 end. After
                        // that the configuring toast is shown.
                        if (currentTime < itemStartTime + (item.task_length * 1000) + oneHour) {
                            val expand = item.expand!!
                            Log.e("devtag", "跳转直播 item.expand ")
                            // An empty or null group id list is sent as 0.
                            val groupIds =
                                if (expand.task_group_ids.isNullOrEmpty()) "0" else expand.task_group_ids
                            val urlStr =
                                "qz_dxs://?action=gotoGloClassLive&appKey=%1\$s&classId=%2\$s&courseType=%3\$s&role=%4\$s&liveType=%5\$s&groupIds=%6\$s&groupName=%7\$s&title=%8\$s"

                            // Only the group names and the title are URL-encoded. The other expand
                            // fields are placed into the URL as they are.
                            val urlString = String.format(
                                urlStr,
                                expand.app_key,
                                expand.class_id,
                                expand.course_type,
                                expand.role,
                                expand.live_type,
                                groupIds,
                                URLEncoder.encode(expand.task_group_names, "UTF-8"),
                                URLEncoder.encode(item.task_name, "UTF-8")
                            )
                            // UrlAnalysisUtility parses the scheme URL and performs the action it
                            // names.
                            UrlAnalysisUtility().analysisUrl(context, urlString)
                        } else {
                            ToastUtil.getInstance()
                                .showShortToastCenter(
                                    BaseApplication.getAppContext(),
                                    "回放正在配置中"
                                )
                        }
                    } else {
                        ToastUtil.getInstance()
                            .showShortToastCenter(
                                BaseApplication.getAppContext(),
                                "直播将在课前15分钟开始"
                            )
                    }
                }
            }
            2 -> {
                Log.e("devtag", "跳转资料")
                // Without a down_url the tap does nothing. Otherwise the server is asked whether
                // the task is open before the URL opens in an outside browser.
                if (!item.down_url.isNullOrEmpty()) {
                    // The check runs asynchronously, and whatever the result it ends in a browser
                    // jump or a toast.
                    CurriculumKotlinSyncDataHelper.instance
                        .getTaskStatus(
                            courseId,
                            item.task_id.toString(),
                            object : ResponseStatus<Boolean> {
                                override fun onSuccess(result: String, data: Boolean) {
                                    if (data) {
                                        val urlString =
                                            java.lang.String.format(
                                                "qz_dxs://?action=gotoOutBrowser&url=%s",
                                                URLEncoder.encode(item.down_url, "UTF-8")
                                            )
                                        UrlAnalysisUtility().analysisUrl(context, urlString)
                                    } else {
                                        //任务未开启
                                        ToastUtil.getInstance()
                                            .showLongToastCenter(
                                                BaseApplication.getAppContext(),
                                                "任务未开启"
                                            )
                                    }
                                }

                                override fun onFailure(errorInfo: String) {
                                    ToastUtil.getInstance()
                                        .showLongToastCenter(
                                            BaseApplication.getAppContext(),
                                            errorInfo
                                        )
                                }
                            })
                }
            }
            3 -> {
                Log.e("devtag", "跳转录播")
                //录播
                if (item.download_status != 3) {
                    // The rule matches the replay path: a confirmed local download opens the video
                    // at once, and anything else is checked with the server first.
                    if (item.downloadInformation == null) {
                        getRecordingTaskStatus(item)
                    } else {
                        if (item.downloadInformation!!.downloadStatus != 3) {
                            getRecordingTaskStatus(item)
                        } else {
                            // Unlike the live URL, the task name here is put into the URL without
                            // encoding.
                            val urlStr =
                                "qz_dxs://?action=gotoIjkVideoActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vid=%4\$s"
                            val urlString =
                                java.lang.String.format(
                                    urlStr,
                                    courseId,
                                    item.task_id.toString(),
                                    item.task_name,
                                    item.video_id
                                )
                            UrlAnalysisUtility().analysisUrl(context, urlString)
                        }
                    }
                } else {
                    val urlStr =
                        "qz_dxs://?action=gotoIjkVideoActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vid=%4\$s"
                    val urlString =
                        java.lang.String.format(
                            urlStr,
                            courseId,
                            item.task_id.toString(),
                            item.task_name,
                            item.video_id
                        )
                    UrlAnalysisUtility().analysisUrl(context, urlString)
                }
            }
        }
    }

    /**
     * Does nothing when expand is null, or when video_type is neither 1 nor 2. It also does
     * nothing for type 1 with no replay_ids.
     */
    private fun jumpReplay(item: NodeBean) {
        val expand = item.expand
        if (expand != null) {
            // video_type 1 opens the in-app player with a list of replay ids, and video_type 2
            // opens a replay URL built from the room fields.
            if (expand.video_type == 1) {
                if (!expand.replay_ids.isNullOrEmpty()) {
                    val builder = StringBuilder()
                    for (id in expand.replay_ids!!) {
                        builder.append(id).append(",")
                    }
                    // Removes the trailing comma left by the loop, so ids a and b give "a,b". The
                    // list is known to be non-empty here, so the builder has at least one
                    // character.
                    builder.delete(builder.length - 1, builder.length)
                    val urlStr =
                        "qz_dxs://?action=gotoIjkVideoLiveActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vids=%4\$s"
                    val urlString =
                        String.format(
                            urlStr,
                            courseId,
                            item.task_id.toString(),
                            item.task_name,
                            builder.toString()
                        )
                    UrlAnalysisUtility().analysisUrl(context, urlString)
                }
            } else if (expand.video_type == 2) {
                // All five fields are inserted as they are; istry and isbuy are always 1.
                val urlStr =
                    "bangxue://?act=ccplayback&userid=%1\$s&roomid=%2\$s&liveid=%3\$s&recordid=%4\$s&token=%5\$s&istry=1&isbuy=1"
                val urlString =
                    String.format(
                        urlStr,
                        expand.user_id,
                        expand.room_id,
                        expand.live_id,
                        expand.record_id,
                        expand.token
                    )
                UrlAnalysisUtility().analysisUrl(context, urlString)
            }
        }
    }

    /**
     * Opens jumpReplay only when the server reports the task as open. A false result shows the
     * not-open toast, and a failure shows the server's error text.
     */
    private fun getTaskStatus(item: NodeBean) {
        CurriculumKotlinSyncDataHelper.instance
            .getTaskStatus(courseId, item.task_id.toString(), object : ResponseStatus<Boolean> {
                override fun onSuccess(result: String, data: Boolean) {
                    if (data) {
                        jumpReplay(item)
                    } else {
                        ToastUtil.getInstance()
                            .showLongToastCenter(BaseApplication.getAppContext(), "任务未开启")
                    }
                }

                override fun onFailure(errorInfo: String) {
                    ToastUtil.getInstance()
                        .showLongToastCenter(BaseApplication.getAppContext(), errorInfo)
                }
            })

    }

    // Checks the task status, then opens the recorded video
    private fun getRecordingTaskStatus(item: NodeBean) {
        // Shares the request and toast handling of getTaskStatus and differs only in building the
        // single-video URL on success.
        CurriculumKotlinSyncDataHelper.instance
            .getTaskStatus(courseId, item.task_id.toString(), object : ResponseStatus<Boolean> {
                override fun onSuccess(result: String, data: Boolean) {
                    if (data) {
                        val urlStr =
                            "qz_dxs://?action=gotoIjkVideoActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vid=%4\$s"
                        val urlString =
                            java.lang.String.format(
                                urlStr,
                                courseId,
                                item.task_id.toString(),
                                item.task_name,
                                item.video_id
                            )
                        UrlAnalysisUtility().analysisUrl(context, urlString)
                    } else {
                        ToastUtil.getInstance()
                            .showLongToastCenter(BaseApplication.getAppContext(), "任务未开启")
                    }
                }

                override fun onFailure(errorInfo: String) {
                    ToastUtil.getInstance()
                        .showLongToastCenter(BaseApplication.getAppContext(), errorInfo)
                }
            })

    }

    /**
     * Returns the title with an icon placed in front of it. Type 1 is used for files, 2 for
     * recordings, 3 for replays, 4 for living and 5 for upcoming live; other values give no icon.
     */
    private fun createSpannable(type: Int, content: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        // Three spaces come before the text. The span replaces only the first one, so the other
        // two form a gap between the icon and the title.
        builder.append(" ")
        builder.append(" ")
        builder.append(" ")
        builder.append(content)
        val drawable: ImageSpan? =
            when (type) {
                1 -> {
                    ImageSpan(context, R.mipmap.icon_data_enable, DynamicDrawableSpan.ALIGN_CENTER)
                }
                2 -> {
                    ImageSpan(context, R.mipmap.icon_recording_enable, DynamicDrawableSpan.ALIGN_CENTER)
                }
                3 -> {
                    ImageSpan(context, R.mipmap.icon_play_bak_enable, DynamicDrawableSpan.ALIGN_CENTER)
                }
                4 -> {
                    ImageSpan(context, R.mipmap.icon_living_enable, DynamicDrawableSpan.ALIGN_CENTER)
                }
                5 -> {
                    ImageSpan(context, R.mipmap.icon_living_unenable, DynamicDrawableSpan.ALIGN_CENTER)
                }
                else -> {
                    null
                }
            }

        // Covers only index 0, and EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is
        // inserted at its edges.
        builder.setSpan(
            drawable,
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }
}
