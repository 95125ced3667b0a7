/*
 * Lays out the rows of a course task list (live, replay, material and recorded tasks), picking a
 * title icon, text colours, a schedule line and a download indicator for each row, and routes row
 * taps either to selection or to navigation. convert styles each row from its TaskBean and
 * attaches a click handler. In edit mode the handler flips is_selected and reports the position
 * through selectedStatusCallback; otherwise it calls handleClickJump. handleClickJump uses task
 * type and download state to decide whether to open content directly or first ask
 * CurriculumKotlinSyncDataHelper whether the task is open, and jumpReplay builds the replay URLs.
 * Each navigation path first records the task and its chapter node through setLastClickTask, then
 * hands a custom-scheme URL to UrlAnalysisUtility.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.view.RoundProgressImageView
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.TaskBean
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
 * The divider check in convert reads dataList, the same list handed to the base adapter.
 * isEditMode and isHideDownloadStatus are fixed at construction, so every row of one adapter
 * instance is bound in the same mode.
 */
class CurriculumKnowledgeDetailAdapter(
    private val context: Context,
    private val courseId: String,
    layoutResId: Int,
    private val dataList: List<TaskBean>,
    // 是否是编辑状态
    private val isEditMode: Boolean = false,
    // 是否隐藏下载状态
    private val isHideDownloadStatus: Boolean = false
) : BaseQuickAdapter<TaskBean, BaseViewHolder>(layoutResId, dataList) {
    /* 使用 24 小时（HH:mm）的时间样式格式化 */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())


    /** 选中状态 回调*/
    public var selectedStatusCallback: ItemClickCallback? = null
    // ------------------颜色-----------------------------
    // cc 字体颜色
    private val colorCc000000 = ContextCompat.getColor(context, R.color.color_cc000000)
    // 4d b字体颜色
    private val color4d000000 = ContextCompat.getColor(context, R.color.color_4d000000)
    // 99 字体颜色
    private val color99000000 = ContextCompat.getColor(context, R.color.color_99000000)
    // ffff9e00 字体颜色
    private val colorFfff9e00 = ContextCompat.getColor(context, R.color.color_ffff9e00)
    // -------------------------------------------------

    private val fifteenMinuteTime = 15 * 60 * 1000
    /**
     * Together with fifteenMinuteTime (900,000 ms), this 3,600,000 ms span bounds the live
     * windows. Rows count as live from 15 minutes before the start until the scheduled end.
     * Tapping can still join the room for one hour after that end.
     */
    private val oneHour = 60 * 60 * 1000

    /**
     * Both values are converted to pixels once. dp12 is the text start margin in edit mode, where
     * the selection icon sits before the text; dp20 is used when the icon is gone.
     */
    private val dp12 = dp2Px(12f).toInt()
    private val dp20 = dp2Px(20F).toInt()

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TaskBean, position: Int) {

        // Views are fetched on every bind, and their text, colour, visibility and images are
        // reassigned below, because a recycled holder still carries the settings of the row it
        // showed before.
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvInformation = helper.getView<TextView>(R.id.tvInformation)
        val tvDownloadStatus = helper.getView<TextView>(R.id.tvDownloadStatus)
        val ivSelectedStatus = helper.getView<ImageView>(R.id.ivSelectedStatus)
        val viewLine = helper.getView<View>(R.id.viewLine)
        val rpivProgress = helper.getView<RoundProgressImageView>(R.id.rpivProgress)
        // These plain values are set before the type switch, so a task type not handled below
        // still shows its name and intro.
        tvTitle.text = item.task_name
        tvInformation.text = item.intro
        val parentView = helper.getView<RelativeLayout>(R.id.rlParent)

        // 是否正在直播
        var isLiveTask = false

        // task_type picks the createSpannable icon code and the colours. Per the branch comments,
        // 0 is live, 6 is replay, 2 is material and 3 is recorded.
        when (item.task_type) {
            // 直播
            0 -> {
                // A live task with is_replay == 1 is styled exactly like a type 6 replay row:
                // replay icon, normal colours, intro text.
                if (item.is_replay == 1) {
                    tvTitle.text = createSpannable(3, item.task_name)
                    tvInformation.text = item.intro
                    tvTitle.setTextColor(colorCc000000)
                    tvInformation.setTextColor(color99000000)
                } else {
                    // task_time and task_length are in seconds, so both are multiplied by 1000 to
                    // compare with currentTimeMillis.
                    var liveTime = item.task_time * 1000L
                    val currentTime = System.currentTimeMillis()
                    // Worked case: liveTime 10,000,000 ms and task_length 3,600 give the window
                    // [9,100,000, 13,600,000). Inside it, the row gets the live icon and
                    // isLiveTask becomes true, which later drives the download label. Before or
                    // after the window, the title and intro are dimmed to the 4d colour with the
                    // not-started icon.
                    if (currentTime >= liveTime - fifteenMinuteTime && currentTime < liveTime + item.task_length * 1000) {
                        isLiveTask = true
                        tvTitle.setTextColor(colorCc000000)
                        tvInformation.setTextColor(color99000000)
                        tvTitle.text = createSpannable(4, item.task_name)
                    } else {
                        tvTitle.setTextColor(color4d000000)
                        tvInformation.setTextColor(color4d000000)
                        tvTitle.text = createSpannable(5, item.task_name)
                    }
                    // Only the first teacher name is shown; a null or empty list yields an empty
                    // string after the "|".
                    val teacherNames = item.expand?.teacher_name
                    val teacher = if (teacherNames.isNullOrEmpty()) "" else teacherNames[0]
                    // year holds the full date and time holds only month and day; dayOfTheWeek is
                    // derived from the full date string. year is parsed back at the next step to
                    // read its calendar year.
                    val year = DateUtils.getInstance().getStringChineseTime(liveTime, "yyyy年MM月dd日")
                    val time = DateUtils.getInstance().getStringChineseTime(liveTime, "MM月dd日")
                    val dayOfTheWeek = DateUtils.getInstance().changeBeforeTimeWeek(year)
                    val currentYear = DateUtils.getInstance().getCurrentYear()
                    val calendar = Calendar.getInstance()
                    calendar.time = SimpleDateFormat("yyyy年MM月dd日").parse(year)
                    // A session in the current calendar year omits the year. For example, a start
                    // at 19:00 with task_length 3,600 reads as month/day, weekday, "19:00 - 20:00
                    // | teacher". The end time is liveTime plus task_length × 1000, formatted by
                    // the HH:mm dateFormat.
                    if (calendar.get(Calendar.YEAR).toString() == currentYear) {
                        tvInformation.text =
                            "$time $dayOfTheWeek ${dateFormat.format(Date(liveTime))} - ${
                                dateFormat.format(Date(liveTime + item.task_length * 1000))
                            } | $teacher"
                    } else {
                        tvInformation.text =
                            "$year $dayOfTheWeek ${dateFormat.format(Date(liveTime))} - ${
                                dateFormat.format(Date(liveTime + item.task_length * 1000))
                            } | $teacher"
                    }
                }
            }
            // 回放
            6 -> {
                tvInformation.text = item.intro
                tvTitle.setTextColor(colorCc000000)
                tvInformation.setTextColor(color99000000)
                tvTitle.text = createSpannable(3, item.task_name)
            }
            // 资料
            2 -> {
                tvInformation.text = item.intro
                tvTitle.setTextColor(colorCc000000)
                tvInformation.setTextColor(color99000000)
                tvTitle.text =createSpannable(1, item.task_name)
            }
            // 录播
            3 -> {
                tvInformation.text = item.intro
                tvTitle.setTextColor(colorCc000000)
                tvInformation.setTextColor(color99000000)
                tvTitle.text = createSpannable(2, item.task_name)
            }
        }
        // The casts require tvTitle and tvInformation to sit directly in a RelativeLayout. The
        // params are edited in place and reassigned afterwards.
        val titleMargin = tvTitle.layoutParams as RelativeLayout.LayoutParams
        val infoMargin = tvInformation.layoutParams as RelativeLayout.LayoutParams
        if (isEditMode) {
            ivSelectedStatus.visibility = View.VISIBLE
            // 设置 marginStart 值
            titleMargin.marginStart = dp12
            infoMargin.marginStart = dp12
            // A row whose downloadInformation is set shows the disabled icon and cannot be
            // toggled; the click handler tests the same condition.
            if (item.downloadInformation == null) {
                if (item.is_selected) {
                    // 当前选中
                    ivSelectedStatus.setImageResource(R.mipmap.icon_download_selected)
                } else {
                    // 当前未选中
                    ivSelectedStatus.setImageResource(R.mipmap.icon_download_unselected)
                }
            } else {
                // 此时置灰
                ivSelectedStatus.setImageResource(R.mipmap.icon_download_unenable)
            }
        } else {
            // 设置 marginStart 值
            titleMargin.marginStart = dp20
            infoMargin.marginStart = dp20
            ivSelectedStatus.visibility = View.GONE
        }
        // Reassigning layoutParams makes the views lay out again, so the changed margins take
        // effect on recycled holders.
        tvTitle.layoutParams = titleMargin
        tvInformation.layoutParams = infoMargin

        // Dividers appear only between rows. With 3 items, positions 0 and 1 show the line and
        // position 2 hides it.
        if (position < dataList.size - 1) {
            viewLine.visibility = View.VISIBLE
        } else {
            viewLine.visibility = View.GONE
        }

        // The label text and colour are reset on every bind, because the -1 branch may have
        // changed them to the orange live label on this recycled holder.
        tvDownloadStatus.text = "已下载"
        tvDownloadStatus.setTextColor(color4d000000)
        // 当前下载状态 3:下载完成
        when (item.download_status) {

            // Status 3 means the download is complete. The label is hidden with INVISIBLE rather
            // than GONE, so it still keeps its space in the row.
            3 -> {
                // 已下载
                if (isHideDownloadStatus) {
                    tvDownloadStatus.visibility = View.INVISIBLE
                } else {
                    tvDownloadStatus.visibility = View.VISIBLE
                }
                rpivProgress.visibility = View.GONE
            }

            -1 -> {
                // For status -1 the same TextView serves as a live badge. It shows in orange only
                // when the time check above set isLiveTask, which happens only for non-replay type
                // 0 rows inside the live window. Otherwise it is removed with GONE.
                if (isLiveTask) {
                    tvDownloadStatus.text = "直播中"
                    tvDownloadStatus.setTextColor(colorFfff9e00)
                    tvDownloadStatus.visibility = View.VISIBLE
                } else {
                    tvDownloadStatus.visibility = View.GONE
                }
                rpivProgress.visibility = View.GONE
            }

            else -> {
                // Any other status is treated as a download in progress: the label is hidden and
                // the progress ring is shown. The ring is updated only when downloadInformation is
                // present.
                tvDownloadStatus.visibility = View.INVISIBLE
                rpivProgress.visibility = View.VISIBLE
                if (item.downloadInformation != null) {
                    if (item.downloadInformation!!.downloadProgress == 100) {
                        // 已下载
                        item.download_status = 3
                        if (isHideDownloadStatus) {
                            tvDownloadStatus.visibility = View.INVISIBLE
                        } else {
                            tvDownloadStatus.visibility = View.VISIBLE
                        }
                        rpivProgress.visibility = View.GONE
                    } else {
                        rpivProgress.setProgress(item.downloadInformation!!.downloadProgress)
                    }
                }
            }
        }

        // The handler captures this bind's item and position and is replaced on each bind, so it
        // always acts on the row's current data.
        parentView.clickWithTrigger {
            if (isEditMode) {
                // Rows with downloadInformation ignore taps in edit mode. The selection callback
                // fires only when is_selected actually flips.
                if (item.downloadInformation == null) {
                    item.is_selected = !item.is_selected
                    if (item.is_selected) {
                        // 当前选中
                        ivSelectedStatus.setImageResource(R.mipmap.icon_download_selected)
                    } else {
                        // 当前未选中
                        ivSelectedStatus.setImageResource(R.mipmap.icon_download_unselected)
                    }

                    // 选中状态记录
                    selectedStatusCallback?.itemClickCallback(position)
                }
            } else {
                // Outside edit mode every tap goes to navigation; which screen opens depends on
                // task type and state.
                handleClickJump(item)
            }
        }

    }

    /**
     *  处理点击跳转
     */
    private fun handleClickJump(item: TaskBean) {
        // Live (0) and replay (6) share one branch. A row is handled as a replay when its type is
        // 6 or is_replay is 1, matching how convert styles it.
        when (item.task_type) {
            0, 6 -> {
                // 直播
                if (item.is_replay == 1 || item.task_type == 6) {
                    Log.e("alexdoe", "跳转回放")
                    val downloadInformation = item.downloadInformation
                    // A replay that is downloaded (status 3 on the item or on downloadInformation)
                    // opens with no server check. Otherwise getTaskStatus is asked first: true
                    // opens it, false shows the "task not open" toast, and a failure shows the
                    // returned error text.
                    if (item.download_status == 3 || (downloadInformation?.downloadStatus == 3)) {
                        jumpReplay(item)
                    } else {
                        CurriculumKotlinSyncDataHelper.instance.getTaskStatus(
                            courseId,
                            item.task_id.toString(),
                            object : ResponseStatus<Boolean>{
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
                            }
                        )
                    }
                } else {
                    Log.e("alexdoe", "跳转直播")
                    // Worked case: with liveTime 10,000,000 ms and task_length 3,600, a tap before
                    // 9,100,000 ms, or any tap when expand is missing, gets the "starts 15 minutes
                    // before class" toast. Until 10,000,000 + 3,600,000 + 3,600,000 = 17,200,000
                    // ms the live room opens. After that, a "replay being configured" toast
                    // appears.
                    val liveTime = item.task_time * 1000L
                    val currentTime = System.currentTimeMillis()
                    val expand = item.expand
                    if (expand == null || currentTime < liveTime - fifteenMinuteTime) {
                        ToastUtil.getInstance()
                            .showShortToastCenter(
                                BaseApplication.getAppContext(),
                                "直播将在课前15分钟开始"
                            )
                    } else {
                        if (currentTime < liveTime + item.task_length * 1000 + oneHour) {
                            setLastClickTask(item.task_id, item.chapter_node_id)
                            Log.e("alexdoe", "跳转直播 item.expand ")

                            // Null or empty group ids are sent as "0". Group names and the title
                            // are UTF-8 URL-encoded because they go into the query string; the
                            // other expand fields are inserted as they are.
                            var groupIds = expand.task_group_ids
                            if (groupIds.isNullOrEmpty())
                                groupIds = "0"
                            UrlAnalysisUtility().analysisUrl(
                                context,
                                String.format(
                                    "qz_dxs://?action=gotoGloClassLive&appKey=%1\$s&classId=%2\$s&courseType=%3\$s&role=%4\$s&liveType=%5\$s&groupIds=%6\$s&groupName=%7\$s&title=%8\$s",
                                    expand.app_key,
                                    expand.class_id,
                                    expand.course_type,
                                    expand.role,
                                    expand.live_type,
                                    groupIds,
                                    URLEncoder.encode(expand.task_group_names, "UTF-8"),
                                    URLEncoder.encode(item.task_name, "UTF-8")
                                )
                            )
                        } else {
                            ToastUtil.getInstance()
                                .showShortToastCenter(BaseApplication.getAppContext(), "回放正在配置中")
                        }
                    }
                }
            }
            2 -> {
                // 资料
                Log.e("alexdoe", "跳转资料")
                // Material with no down_url does nothing on tap. Otherwise it opens only after the
                // server reports the task open, passing the encoded download URL to the
                // external-browser action.
                if (!item.down_url.isNullOrEmpty()){
                    CurriculumKotlinSyncDataHelper.instance.getTaskStatus(
                        courseId,
                        item.task_id.toString(),
                        object : ResponseStatus<Boolean>{
                            override fun onSuccess(result: String, data: Boolean) {
                                if (data) {
                                    setLastClickTask(item.task_id, item.chapter_node_id)
                                    UrlAnalysisUtility().analysisUrl(
                                        context,
                                        String.format(
                                            "qz_dxs://?action=gotoOutBrowser&url=%s",
                                            URLEncoder.encode(item.down_url, "UTF-8")
                                        )
                                    )
                                } else {
                                    ToastUtil.getInstance()
                                        .showLongToastCenter(BaseApplication.getAppContext(), "任务未开启")
                                }
                            }

                            override fun onFailure(errorInfo: String) {
                                ToastUtil.getInstance()
                                    .showLongToastCenter(BaseApplication.getAppContext(), errorInfo)
                            }
                        }
                    )
                }
            }
            3 -> {
                // 录播
                Log.e("alexdoe", "跳转录播")
                val downloadInformation = item.downloadInformation
                // A recorded task that is downloaded plays at once. If not, it plays after a
                // successful status check. Both paths build the same player URL and first record
                // the last-clicked task.
                if (item.download_status == 3 || (downloadInformation?.downloadStatus == 3)) {
                    setLastClickTask(item.task_id, item.chapter_node_id)
                    UrlAnalysisUtility().analysisUrl(
                        context,
                        String.format(
                            "qz_dxs://?action=gotoIjkVideoActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vid=%4\$s",
                            courseId,
                            item.task_id.toString(),
                            item.task_name,
                            item.video_id
                        )
                    )
                } else {
                    CurriculumKotlinSyncDataHelper.instance.getTaskStatus(
                        courseId,
                        item.task_id.toString(),
                        object : ResponseStatus<Boolean>{
                            override fun onSuccess(result: String, data: Boolean) {
                                if (data) {
                                    setLastClickTask(item.task_id, item.chapter_node_id)
                                    UrlAnalysisUtility().analysisUrl(
                                        context,
                                        String.format(
                                            "qz_dxs://?action=gotoIjkVideoActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vid=%4\$s",
                                            courseId,
                                            item.task_id.toString(),
                                            item.task_name,
                                            item.video_id
                                        )
                                    )
                                } else {
                                    ToastUtil.getInstance()
                                        .showLongToastCenter(BaseApplication.getAppContext(), "任务未开启")
                                }
                            }

                            override fun onFailure(errorInfo: String) {
                                ToastUtil.getInstance()
                                    .showLongToastCenter(BaseApplication.getAppContext(), errorInfo)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     *  跳转回放
     */
    private fun jumpReplay(item: TaskBean) {
        // Without expand nothing happens. The last click is recorded before video_type is
        // examined, so it is stored even when no URL ends up being opened.
        val expand = item.expand
        if (expand != null) {
            setLastClickTask(item.task_id, item.chapter_node_id)
            // video_type 1：多段视频 id 用","拼接，2：按房间信息回放
            if (expand.video_type == 1) {
                val vids = expand.replay_ids
                if (!vids.isNullOrEmpty()) {
                    val builder = StringBuilder()
                    for (id in vids) {
                        builder.append(id).append(",")
                    }
                    // Worked case: ids ["a","b","c"] build "a,b,c,", and deleting the last
                    // character gives "a,b,c". The non-empty check guarantees a trailing comma
                    // exists to drop.
                    builder.delete(builder.length - 1, builder.length)
                    UrlAnalysisUtility().analysisUrl(
                        context,
                        String.format(
                            "qz_dxs://?action=gotoIjkVideoLiveActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vids=%4\$s",
                            courseId, item.task_id.toString(), item.task_name, builder.toString()
                        )
                    )
                }
            } else if (expand.video_type == 2) {
                // video_type 2 hands the room-based fields (user, room, live, record ids and
                // token) to a separate scheme, with istry and isbuy fixed at 1.
                UrlAnalysisUtility().analysisUrl(
                    context,
                    String.format(
                        "bangxue://?act=ccplayback&userid=%1\$s&roomid=%2\$s&liveid=%3\$s&recordid=%4\$s&token=%5\$s&istry=1&isbuy=1",
                        expand.user_id, expand.room_id, expand.live_id, expand.record_id, expand.token

                    )
                )
            }
        }
    }

    /**
     *  记录最后点击的任务及其章节节点
     */
    private fun setLastClickTask(task_id: Int, node_id: Int) {
        // Keys join the passport ID, courseId and a suffix with no separator. For example,
        // passport "77" and course "12" give "7712expandNodeID" and "7712expandTaskID", so stored
        // values are scoped per user and course.
        val keyNode = "${BaseAppKeyService.getPassPortID()}$courseId" + "expandNodeID"
        val keyTask = "${BaseAppKeyService.getPassPortID()}$courseId" + "expandTaskID"
        BaseQZSharedPreUtil.getInstance(context).putIntValue(keyNode, node_id)
        BaseQZSharedPreUtil.getInstance(context).putIntValue(keyTask, task_id)
    }


    /**
     * 1：资料；2：录播；3：回放；4：直播中；5：直播未开始
     */
    private fun createSpannable(type: Int, content: String): SpannableStringBuilder {
        // Three spaces come before the name, but the span covers only index 0. The icon replaces
        // the first space and the other two keep a gap before the text; for example, "Intro"
        // becomes an icon, two spaces, then "Intro". Codes 1–5 match the doc comment above.
        val builder = SpannableStringBuilder()
        builder.append(" ")
        builder.append(" ")
        builder.append(" ")
        builder.append(content)
        val imageSpan = when (type) {
            1 -> {
                ImageSpan(context, R.mipmap.icon_data_enable, ImageSpan.ALIGN_CENTER)
            }
            2 -> {
                ImageSpan(context, R.mipmap.icon_recording_enable, ImageSpan.ALIGN_CENTER)
            }
            3 -> {
                ImageSpan(context, R.mipmap.icon_play_bak_enable, ImageSpan.ALIGN_CENTER)
            }
            4 -> {
                ImageSpan(context, R.mipmap.icon_living_enable, ImageSpan.ALIGN_CENTER)
            }
            5 -> {
                ImageSpan(context, R.mipmap.icon_living_unenable, ImageSpan.ALIGN_CENTER)
            }
            else -> {
                null
            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of index 0 from joining the
        // image span.
        builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

}
