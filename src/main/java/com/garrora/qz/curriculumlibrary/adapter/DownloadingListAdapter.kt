/*
 * Binds download records to list rows, showing the title, a size or status line, and one of three
 * marks: a round progress view, a completion mark or a selection mark. The mark depends on the
 * download status and on the shared edit-mode flag. In edit mode, tapping a row toggles selection
 * for every record with the same task id. Otherwise, tapping an unfinished record switches it
 * between paused and waiting, stores the change and calls cancelDownload with the status callback.
 * Tapping a finished record builds a scheme URL that opens a player. setEditStatus changes the
 * mode and redraws every row.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.torlevo.download.DownloadStatusCallback
import com.dorlerio.kmf.servicegrouplibrary.view.RoundProgressImageView
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.download.DownloadVideoManager
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility

/**
 * Info: 正在缓存
 */
class DownloadingListAdapter(
    private val activity: Activity,
    layoutResId: Int,
    private val dataList: List<DownloadFileInformation>,
    private val statusCallback: DownloadStatusCallback
) :
    BaseQuickAdapter<DownloadFileInformation, BaseViewHolder>(layoutResId, dataList) {

    /**
     * Read by every bind and click handler; change it only through setEditStatus so that all rows
     * redraw together.
     */
    private var isEditStatus = false

    /**
     * Optional listener that receives the tapped row position in either mode.
     */
    var itemClickCallback: ItemClickCallback? = null

    override fun convert(helper: BaseViewHolder, item: DownloadFileInformation, position: Int) {
        helper.getView<TextView>(R.id.tvTitle).text = item.taskName

        val tvInformation = helper.getView<TextView>(R.id.tvInformation)
        val ivSelectStatus = helper.getView<ImageView>(R.id.ivSelectStatus)
        val ivCompleteTip = helper.getView<ImageView>(R.id.ivCompleteTip)
        val rpivProgress = helper.getView<RoundProgressImageView>(R.id.rpivProgress)



        // Default text, which stays in place when downloadStatus is outside 0 to 3 because the
        // when below has no else branch.
        tvInformation.text = "正在等待…"

        //当前状态  0 等待中   1 下载中   2 已暂停   3 已完成
        when (item.downloadStatus) {
            0 -> {
                tvInformation.text = "正在等待…"
                rpivProgress.setImageResource(R.mipmap.icon_download_pause_tip_round)
            }
            1 -> {
                rpivProgress.setImageResource(R.mipmap.icon_download_pause_tip_round)
                // Integer megabytes done: fileSize 250.7 truncates to 250, and with
                // downloadProgress 40 that gives 250 * 40 / 100 = 100, so the text reads "100M /
                // 250M".
                tvInformation.text =
                    "${item.fileSize.toInt() * item.downloadProgress / 100}M / ${item.fileSize.toInt()}M"
            }
            2 -> {
                tvInformation.text = "已暂停"
                rpivProgress.setImageResource(R.mipmap.icon_download_tip_round)
            }
            // No image is set here, because outside edit mode a finished row hides the progress
            // view and shows the completion mark.
            3 -> {
                tvInformation.text =
                    "${item.fileSize.toInt() * item.downloadProgress / 100}M / ${item.fileSize.toInt()}M"
            }
        }


        // Edit mode hides both the progress view and the completion mark, leaving only the
        // selection mark visible.
        if (isEditStatus) {
            //显示选中状态
            ivSelectStatus.visibility = View.VISIBLE
            rpivProgress.visibility = View.GONE
            ivCompleteTip.visibility = View.GONE

            if (item.isSelected) {
                ivSelectStatus.setImageResource(R.mipmap.icon_download_selected)
            } else {
                ivSelectStatus.setImageResource(R.mipmap.icon_download_unselected)
            }

        } else {
            ivSelectStatus.visibility = View.GONE
            // Outside edit mode, status 3 swaps the progress view for the completion mark.
            if (item.downloadStatus == 3) {
                rpivProgress.visibility = View.GONE
                ivCompleteTip.visibility = View.VISIBLE
            } else {
                ivCompleteTip.visibility = View.GONE
                rpivProgress.visibility = View.VISIBLE
            }
        }

        //进度条
        rpivProgress.setProgress(item.downloadProgress)

        // The listener is attached again on every bind, so it always captures the item and
        // position of the current binding.
        helper.getView<RelativeLayout>(R.id.rlParent).clickWithTrigger {
            if (isEditStatus) {
                //多选操作
                item.isSelected = !item.isSelected

                // Copies the toggled flag to every record that shares the taskId, so duplicates
                // stay consistent before the full redraw.
                for (information in dataList) {
                    if (information.taskId == item.taskId) {
                        information.isSelected = item.isSelected
                    }
                }

                notifyDataSetChanged()
            } else {
                // Statuses 0, 1 and 2 are unfinished and toggle here, while status 3 opens
                // playback instead.
                if (item.downloadStatus < 3) {
                    //暂停或继续下载
                    if (item.downloadStatus != 2) {
                        // Waiting (0) or downloading (1) becomes paused (2), and paused goes back
                        // to waiting. For example, tapping a status-1 row stores 2.
                        item.downloadStatus = 2
                    } else {
                        item.downloadStatus = 0
                    }

                    //更新数据库状态
                    DownloadVideoManager.getInstance().updateDownloadFileStatus(item)

                    //更新下载状态
                    DownloadVideoManager.getInstance().cancelDownload(item, statusCallback)


                    notifyDataSetChanged()
                } else {
                    //跳转到下载资源播放
                    when (item.taskType) {
                        // Only task types 3 and 6 open a screen, and a finished item of any other
                        // type does nothing on tap.
                        3 -> {
                            //跳转到 录播界面
                            Log.e("zhangsan", "跳转录播")

                            val urlAnalysisUtility = UrlAnalysisUtility()
                            // Positional placeholders take courseId, taskId as text, className as
                            // the title, and vid, in that order.
                            val paramaters = String.format(
                                "qz_dxs://?action=gotoIjkVideoActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vid=%4\$s",
                                item.courseId, item.taskId.toString(), item.className, item.vid)
                            //跳转
                            urlAnalysisUtility.analysisUrl(activity, paramaters)
                        }
                        6 -> {
                            //跳转到回放界面
                            Log.e("zhangsan", "跳转回放")

                            val urlAnalysisUtility = UrlAnalysisUtility()
                            // Same as the recorded case, but with the replay action and the vid
                            // sent as the vids parameter.
                            val paramaters = String.format(
                                "qz_dxs://?action=gotoIjkVideoLiveActivity&courseId=%1\$s&taskId=%2\$s&taskTitle=%3\$s&vids=%4\$s",
                                item.courseId, item.taskId.toString(), item.className, item.vid)

                            //跳转
                            urlAnalysisUtility.analysisUrl(activity, paramaters)
                        }
                    }
                }

            }

            // Runs after every branch, including edit-mode toggles and taps on task types that
            // open nothing.
            itemClickCallback?.itemClickCallback(position)
        }

    }

    /**
     * 设置编辑状态
     */
    fun setEditStatus(isEditStatus: Boolean) {
        // The flag must be set before notifyDataSetChanged so that every visible row rebinds with
        // the new visibility.
        this.isEditStatus = isEditStatus
        notifyDataSetChanged()
    }

}
