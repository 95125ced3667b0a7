/*
 * Shows the downloads that DownloadVideoManager still reports as unfinished and keeps the rows in
 * step with its callbacks. onCreate inflates the layout and wires the click handlers in initView.
 * initData then loads the list, builds the adapter and registers one DownloadStatusCallback with
 * the manager. That callback updates the row at downloadingPosition, which
 * refreshDownloadingPosition finds by matching the manager's current vid, and it drops rows once
 * they complete. A manage toggle puts the adapter into an edit mode where selected rows are
 * counted into deleteCount and deleted through a confirm dialog, while the start-all and pause-all
 * buttons hand the eligible rows back to the manager.
 */
package com.garrora.qz.curriculumlibrary.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.torlevo.download.DownloadStatusCallback
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.adapter.DownloadingListAdapter
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.dialogs.ConfirmCancelDialog
import com.garrora.qz.curriculumlibrary.download.DownloadVideoManager
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback
import com.elbevio.basedatasupport.asm.MethodAgent
import kotlinx.android.synthetic.main.activity_downloading_file.*

class DownloadingFileActivity : AppCompatActivity(), ItemClickCallback {
    // Built in initData. The handlers set up in initView use it only on a click, which cannot
    // arrive before onCreate has run both methods.
    lateinit  var adapter: DownloadingListAdapter
    lateinit var allDownloadingList: ArrayList<DownloadFileInformation>
    // The start-all handler sets this to 1 and pause-all sets it to 0. Start-all only acts while
    // it is not 1.
    private var startPauseStatus = -1
    // Holds the number of rows with isSelected set and is shown in the delete button label. The
    // delete handler opens its dialog only when this is above zero.
    var deleteCount = 0
    private var isSelectedAll = false
    private var isEditStatus = false
    private lateinit var statusCallback: DownloadStatusCallback
    // Index in allDownloadingList of the row whose vid equals the manager's downloading vid. It
    // equals the list size when no row matches, which makes the bounds checks in the callbacks
    // skip the update.
    private var downloadingPosition = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override makes this call before super with its own number: 0 here, 1 in
        // onStart, 2 in onResume and 3 in onWindowFocusChanged.
        MethodAgent.ActivityManager(this, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloading_file)
        // setContentView has to run first because both of these calls reach the layout's views
        // through the synthetic properties.
        initView()
        initData()

    }

    private fun initData() {
        //获取缓存中全部没有缓存成功的任务的下载列表
        allDownloadingList = DownloadVideoManager.getInstance().getAllDownloadingList() as ArrayList<DownloadFileInformation>
        statusCallback = object : DownloadStatusCallback {
            var fileSize = 0f
            override fun downloadProgress(vid: String, progress: Int, current: Long, total: Long) {
                // Converts the byte total to megabytes, so 5,242,880 bytes gives 5.0.
                fileSize = (total / 1024.0 / 1024.0).toFloat()
                val finalFileSize = fileSize
                // The update goes to the row at downloadingPosition. The guard skips it when
                // refreshDownloadingPosition found no matching row.
                if (downloadingPosition < allDownloadingList.size) {
                    val downloadedBean = allDownloadingList[downloadingPosition]
                    downloadedBean!!.downloadProgress = progress
                    downloadedBean.downloadStatus = 1
                    downloadedBean.fileSize = finalFileSize
                    adapter.notifyItemChanged(downloadingPosition)
                }
            }

            override fun downloadError(vid: String, errorInformation: String) {
                //下载异常，刷新当前position
                refreshDownloadingPosition()
            }

            override fun downloadComplete(vid: String) {
                //通知列表刷新
                if (downloadingPosition < allDownloadingList.size) {
                    val downloadedBean = allDownloadingList[downloadingPosition]
                    downloadedBean!!.downloadStatus = 3
                    downloadedBean.downloadProgress = 100
                    val downloadVideoManager = DownloadVideoManager.getInstance()
                    // Registers this same callback object with the manager again.
                    downloadVideoManager.updateDownloadCallbackStatus(this)
                    // Removing the completed row shifts every later row up one place, so
                    // downloadingPosition is stale until it is recomputed.
                    allDownloadingList!!.remove(downloadedBean)
                    // Resolves to the activity's itemClickCallback. Outside edit mode that call
                    // recomputes downloadingPosition. In edit mode it recounts the selection after
                    // the removal, and the next line recomputes the position instead.
                    itemClickCallback(0)
                    if (isEditStatus) refreshDownloadingPosition()
                    adapter.notifyDataSetChanged()
                }
            }

            override fun downloadSpeed(vid: String, speed: Int) {
                //下载速度，这里不用
            }
        }
        // statusCallback must already exist here, because the adapter receives it.
        adapter = DownloadingListAdapter(this, R.layout.adapter_downloading_list, allDownloadingList, statusCallback)
        adapter.itemClickCallback = this
        rvContent.setLayoutManager(LinearLayoutManager(this))
        rvContent.setAdapter(adapter)
        adapter.setEmptyView(getAdapterEmptyView())
        //注意这里将这个状态的监听传递进去
        val downloadVideoManager = DownloadVideoManager.getInstance()
        downloadVideoManager.updateDownloadCallbackStatus(statusCallback)
        // Has to run after the adapter is assigned, because it calls notifyDataSetChanged on it.
        // It also sets the bar visibility for the loaded list.
        refreshDownloadingPosition()
    }

    /**
     * 刷新当前下载的位置
     */
    fun refreshDownloadingPosition() {
        downloadingPosition = 0
        val downloadingVid = DownloadVideoManager.getInstance().getDownloadingVid()
        val it: Iterator<DownloadFileInformation> = allDownloadingList.iterator()
        while (it.hasNext()) {
            val downloadedBean = it.next()
            // For example, rows with vids A, B and C and downloading vid B stop the loop with
            // downloadingPosition 1. A vid not in the list leaves it at 3.
            if (downloadedBean!!.vid == downloadingVid) {
                break
            }
            downloadingPosition++
        }
        adapter.notifyDataSetChanged()
        // An empty list hides the manage button and both bottom bars. A non-empty list shows the
        // bottom bar for the current mode.
        if (allDownloadingList.isEmpty()) {
            tvManager.visibility = View.GONE
            llBottomView.visibility = View.GONE
            rlBottomEdit.visibility = View.GONE
        } else {
            tvManager.visibility = View.VISIBLE
            if (isEditStatus) {
                rlBottomEdit.visibility = View.VISIBLE
                llBottomView.visibility = View.INVISIBLE
            } else {
                llBottomView.visibility = View.VISIBLE
                rlBottomEdit.visibility = View.INVISIBLE
            }
        }
    }

    private fun initView() {
        tvTitle.text = "正在缓存"
        // isEditStatus is still false when onCreate calls this, so only the else branch runs at
        // startup.
        if (isEditStatus) {
            rlBottomEdit.visibility = View.VISIBLE
            llBottomView.visibility = View.INVISIBLE
        } else {
            llBottomView.visibility = View.VISIBLE
            rlBottomEdit.visibility = View.INVISIBLE
        }
        ivBack.clickWithTrigger(){
            finish()
        }

        tvManager.clickWithTrigger(){
            // Entering edit mode clears every row's selection and the delete bar state, so
            // counting starts from zero. Leaving edit mode keeps the isSelected flags as they are.
            isEditStatus = !isEditStatus
            if (isEditStatus) {
                tvManager.text = "取消"
                rlBottomEdit!!.visibility = View.VISIBLE
                llBottomView.visibility = View.INVISIBLE
                for (downloadedBean in allDownloadingList!!) {
                    downloadedBean!!.isSelected = false
                }
                resetBottomDeleteStatus()
            } else {
                tvManager.text = "管理"
                rlBottomEdit.visibility = View.INVISIBLE
                llBottomView.visibility = View.VISIBLE
            }
            adapter.setEditStatus(isEditStatus)
        }

        llDeleteAll.clickWithTrigger(){
            // Toggles against the stored flag, which itemClickCallback keeps in step when rows are
            // picked one at a time.
            isSelectedAll = !isSelectedAll
            for (downloadedBean in allDownloadingList) {
                downloadedBean!!.isSelected = isSelectedAll
            }
            if (isSelectedAll) {
                ivDeleteAll.setImageResource(R.mipmap.icon_download_selected)
            } else {
                ivDeleteAll.setImageResource(R.mipmap.icon_download_unselected)
            }
            if (isSelectedAll) {
                deleteCount = allDownloadingList!!.size
                tvDelete!!.text = "删除（$deleteCount）"
                tvDelete.setBackgroundResource(R.drawable.shape_corners_20_fff04141)
            } else {
                tvDelete!!.text = "删除"
                deleteCount = 0
                tvDelete.setBackgroundResource(R.drawable.shape_corners_20_66f04141)
            }
            adapter!!.notifyDataSetChanged()

        }

        tvDelete.clickWithTrigger(){
            //删除
            if (deleteCount > 0) {
                val confirmCancelDialog = ConfirmCancelDialog(this)
                confirmCancelDialog.callBack = (object : ItemClickCallback {
                    override fun itemClickCallback(position: Int) {
                        // deleteCount sets only the initial capacity of both lists, and they grow
                        // if more rows match.
                        val selectedList = ArrayList<DownloadFileInformation>(deleteCount)
                        //获取对应的课时信息集合
                        val deleteAllList =
                            ArrayList<DownloadFileInformation>(deleteCount)
                        for (downloadedBean in allDownloadingList) {
                            if (downloadedBean!!.isSelected == true) {
                                // Each selected row expands to every record stored under its
                                // taskId. The manager deletes all of those records, while only the
                                // listed row is removed from the screen.
                                val datas: List<DownloadFileInformation?> =
                                        DownloadVideoManager.getInstance().getAllDownloadListByTaskId(downloadedBean!!.taskId)
                                deleteAllList.addAll(datas as Collection<DownloadFileInformation>)
                                selectedList!!.add(downloadedBean)
                            }

                        }
                        DownloadVideoManager.getInstance().deleteDownloadList(deleteAllList)
                        for (downloadedBean in selectedList!!) {
                            allDownloadingList!!.remove(downloadedBean)
                        }
                        adapter!!.notifyDataSetChanged()
                        // Resets the bar first and then recomputes downloadingPosition, since
                        // deleting rows can shift the downloading row or remove it.
                        resetBottomDeleteStatus()
                        refreshDownloadingPosition()
                    }
                })
                confirmCancelDialog.show()
            }

        }

        tvAllPause.clickWithTrigger(){

            // `startPauseStatus` starts at -1, so the first press of start acts. Pause acts on every
            // press; a second press of start does nothing until pause is pressed.
            run {
                startPauseStatus = 0
                // Rows at status 3, the value downloadComplete sets, are skipped. All other rows
                // are marked 2 and collected.
                val startAllPauseList = ArrayList<DownloadFileInformation>(allDownloadingList!!.size)
                for (downloadedBean in allDownloadingList) {
                    if (downloadedBean!!.downloadStatus != 3) {
                        downloadedBean.downloadStatus = 2
                        startAllPauseList!!.add(downloadedBean)
                    }
                }
                //是否有选中的列表可以操作
                if (startAllPauseList!!.isNotEmpty()) {
                    DownloadVideoManager.getInstance().pauseAllList(startAllPauseList)
                    adapter!!.notifyDataSetChanged()
                }
            }

        }

        tvAllStart.clickWithTrigger(){
            if (startPauseStatus != 1) {
                startPauseStatus = 1
                val startAllPauseList = ArrayList<DownloadFileInformation>(allDownloadingList!!.size)
                for (downloadedBean in allDownloadingList) {
                    // Skips rows at 3 and at 1, the value downloadProgress sets. The remaining
                    // rows are reset to 0 and restarted with statusCallback.
                    if (downloadedBean!!.downloadStatus != 3 && downloadedBean.downloadStatus != 1) {
                        downloadedBean.downloadStatus = 0
                        startAllPauseList!!.add(downloadedBean)
                    }
                }
                //是否有选中的列表可以操作
                if (startAllPauseList!!.isNotEmpty()) {
                    val downloadVideoManager = DownloadVideoManager.getInstance()
                    downloadVideoManager.startAllList(startAllPauseList, statusCallback)
                    // Recomputes downloadingPosition after the rows are handed over, so later
                    // callbacks target the row that the manager now reports.
                    refreshDownloadingPosition()
                    adapter!!.notifyDataSetChanged()
                }
            }

        }

    }

    private fun getAdapterEmptyView(): View {
        // Inflated without a parent, so any layout params on the XML root are not applied.
        return LayoutInflater.from(this).inflate(R.layout.layout_adapter_empty_view, null)
    }

    /**
     * 重置底部的删除状态
     */
    fun resetBottomDeleteStatus() {
        // Called on entering edit mode and after a delete. It clears only the bar state, not the
        // rows' isSelected flags.
        isSelectedAll = false
        deleteCount = 0
        ivDeleteAll.setImageResource(R.mipmap.icon_download_unselected)
        tvDelete.text = "删除"
        tvDelete.setBackgroundResource(R.drawable.shape_corners_20_66f04141)
    }

    override fun itemClickCallback(position: Int) {
        // In edit mode the count is rebuilt from the flags on every call, and the position
        // argument is ignored. For example, 2 of 3 selected rows gives a label count of 2 and
        // clears the select-all icon, while 3 of 3 sets it. An empty list also counts as all
        // selected, since 0 equals 0.
        if (isEditStatus) {
            //获取选中的删除的个数
            deleteCount = 0
            for (downloadedBean in allDownloadingList!!) {
                if (downloadedBean!!.isSelected == true) {
                    deleteCount++
                }
            }
            if (deleteCount == 0) {
                tvDelete.text = "删除"
                tvDelete.setBackgroundResource(R.drawable.shape_corners_20_66f04141)
            } else {
                tvDelete.text = "删除（$deleteCount）"
                tvDelete.setBackgroundResource(R.drawable.shape_corners_20_fff04141)
            }
            //是否选中了全部
            if (deleteCount == allDownloadingList!!.size) {
                isSelectedAll = true
                ivDeleteAll.setImageResource(R.mipmap.icon_download_selected)
            } else {
                isSelectedAll = false
                ivDeleteAll.setImageResource(R.mipmap.icon_download_unselected)
            }
        } else {
            //如果不是编辑状态，这里就是完成了一个缓存，刷新当前的下载位置
            refreshDownloadingPosition()
        }
    }

    override fun onResume() {
        MethodAgent.ActivityManager(this, 2)
        super.onResume()
    }

    override fun onStart() {
        MethodAgent.ActivityManager(this, 1)
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        MethodAgent.ActivityManager(this, 3)
        super.onWindowFocusChanged(hasFocus)
    }

}
