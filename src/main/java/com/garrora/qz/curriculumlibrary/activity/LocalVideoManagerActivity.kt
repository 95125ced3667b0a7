/*
 * Lists finished video downloads grouped by course, shows how many downloads are still running
 * with live progress, and compares free storage with the total size of finished files. Nothing
 * loads until write-storage permission is granted. That happens either at onCreate or through the
 * explanation dialog and a request with code 10. initData() rebuilds the screen from
 * DownloadVideoManager's full download list each time it runs. It is re-run from onResume, from
 * the permission result and when a watched download completes. The adapter is created on the first
 * run and only receives new data after that.
 */
package com.garrora.qz.curriculumlibrary.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.torlevo.download.DownloadStatusCallback
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.adapter.CompleteDownloadListAdapter
import com.garrora.qz.curriculumlibrary.bean.CompleteDownloadListBean
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.download.DownloadVideoManager
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility
import com.elbevio.basedatasupport.asm.MethodAgent

class LocalVideoManagerActivity : AppCompatActivity() {
    /**
     * Set only when the permission was already granted in onCreate; onResume reloads data only
     * while this is true.
     */
    var isGive = false
    var adapter: CompleteDownloadListAdapter? = null
    /**
     * Number of downloads whose status is not 3. It is reset at the start of each initData() and
     * shown in the downloading row.
     */
    var downloadingCount = 0

    /**
     * Each lifecycle override calls MethodAgent.ActivityManager with the same codes as
     * MainActivity, before the superclass call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodAgent.ActivityManager(this, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_video_manager)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the permission, the dialog is shown first. When it is dismissed, choose()
            // decides whether to request the permission or close the activity.
            val dialogView = JurisdictionDialogView(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
            dialogView.setOnCancelListener {
                if (dialogView.choose()) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        10
                    )
                } else {
                    finish()
                }
            }
            dialogView.showjurdialog()
        } else {
            isGive = true
            initViewData()
        }
    }

    override fun onResume() {
        MethodAgent.ActivityManager(this, 2)
        super.onResume()
        if (isGive) {
            initData()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 10 matches the request code used above. A grant loads both views and data here, because
        // isGive stays false on this path and onResume would not load them. A denial shows a toast
        // and closes the screen.
        if (requestCode == 10) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initViewData()
                initData()
            } else {
                Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun initData() {
        downloadingCount = 0
        // Every call starts again from the full list, so repeated calls replace what is shown
        // instead of appending to it.
        val downloadList = DownloadVideoManager.getInstance().getAllDownloadList()
        val completeList = arrayListOf<CompleteDownloadListBean>()
        var fileSize = 0f
        // For a null or empty list, the finished header and the downloading row are both hidden,
        // and the adapter below still receives the empty completeList.
        if (downloadList.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvDownloadComplete).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlDownloading).visibility = View.GONE
        } else {
            val mList = arrayListOf<DownloadFileInformation>()
            //获取总的下载任务数量
            downloadList.forEach {
                // Entries with status 3 are kept as finished for grouping; every other status
                // counts as still downloading.
                if (it!!.downloadStatus == 3) {
                    mList.add(it)
                } else {
                    downloadingCount++
                }
            }
            //处理正在下载的文件
            if (downloadingCount == 0) {//没有正在下载的文件
                findViewById<RelativeLayout>(R.id.rlDownloading).visibility = View.GONE
            } else {//有正在下载的文件
                findViewById<RelativeLayout>(R.id.rlDownloading).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDownloadCount).text = "缓存中…( $downloadingCount )"
                // A callback is registered only when a downloading vid is reported. Its handlers
                // return early once the activity is destroyed, because they touch views.
                if (!DownloadVideoManager.getInstance().getDownloadingVid().isNullOrEmpty()) {
                    DownloadVideoManager.getInstance()
                        .updateDownloadCallbackStatus(object : DownloadStatusCallback {
                            private var fileSizeL = 0f
                            override fun downloadSpeed(vid: String, speed: Int) {

                            }

                            override fun downloadProgress(
                                vid: String,
                                progress: Int,
                                sizeLoading: Long,
                                totalSize: Long
                            ) {
                                if (isDestroyed) return
                                // Progress is written to the single pbProgress bar, whichever vid
                                // reported it.
                                findViewById<ProgressBar>(R.id.pbProgress)?.progress = progress
                                fileSizeL = (totalSize / 1024.0 / 1024.0).toFloat()
                            }

                            override fun downloadError(vid: String, errorInformation: String) {
                                if (isDestroyed) return
                                ToastUtil.getInstance()
                                    .showLongToastCenter(
                                        this@LocalVideoManagerActivity,
                                        errorInformation
                                    )
                            }

                            override fun downloadComplete(vid: String) {
                                if (isDestroyed) return
                                // On completion the same callback object is passed again and
                                // initData() rebuilds everything. That moves the finished file out
                                // of the downloading count and into the grouped list.
                                DownloadVideoManager.getInstance()
                                    .updateDownloadCallbackStatus(this)
                                initData()
                            }
                        })
                }
            }

            //处理下载完成的文件
            if (mList.size > 0) {
                findViewById<TextView>(R.id.tvDownloadComplete).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvContent).visibility = View.VISIBLE
                var currentCourseId = ""
                //对集合进行排序
                if (mList.size > 1)
                    // Sorting by courseId places files of one course next to each other. The
                    // grouping loop below needs this, because it compares each file only with the
                    // previous file's course.
                    mList.sortBy {
                        it.courseId
                    }
                //处理下载完成数据
                mList.forEach {
                    // Example: courseIds b, a, a sort to a, a, b and yield two groups. Course a
                    // gets two files and their summed fileSize; course b gets one. Each group
                    // takes its title from its first file's className.
                    if (it.courseId == currentCourseId) {
                        val courseDownList = completeList[completeList.size - 1]
                        courseDownList.downloadList?.add(it)
                        courseDownList.fileSize = courseDownList.fileSize + it.fileSize
                        courseDownList.courseId = currentCourseId
                        fileSize += it.fileSize
                    } else {
                        currentCourseId = it.courseId
                        val item = CompleteDownloadListBean()
                        val itemList = arrayListOf<DownloadFileInformation>()
                        itemList.add(it)
                        item.title = it.className
                        item.downloadList = itemList
                        item.fileSize = it.fileSize
                        item.courseId = currentCourseId
                        completeList.add(item)
                        fileSize += it.fileSize
                    }
                }
            } else {
                findViewById<TextView>(R.id.tvDownloadComplete).visibility = View.GONE
            }
        }
        // The layout manager and adapter are set up once, with an empty view for when the list is
        // empty. Later calls hand the new list to the existing adapter.
        if (adapter == null) {
            adapter = CompleteDownloadListAdapter(
                context = this@LocalVideoManagerActivity,
                layoutResId = R.layout.adapter_complete_download_list,
                dataList = completeList
            )
            findViewById<RecyclerView>(R.id.rvContent).layoutManager =
                LinearLayoutManager(this@LocalVideoManagerActivity)
            findViewById<RecyclerView>(R.id.rvContent).adapter = adapter
            adapter?.setEmptyView(getAdapterEmptyView())
        } else {
            adapter?.setNewData(completeList)
        }
        // fileSize is the sum of the finished files and is labelled M. Totals above 1024 are
        // divided by 1024 and labelled G, so 1536 shows as 1.50 G.
        var tail = "M"
        if (fileSize > 1024) {
            fileSize = (fileSize / 1024)
            tail = "G"
        }
        // usableSpace is in bytes, and three integer divisions give whole gigabytes rounded down,
        // so 5.9 GiB free shows as 5.
        val nowFileSize = Environment.getExternalStorageDirectory().usableSpace / 1024 / 1024 / 1024
        findViewById<TextView>(R.id.tvSize).text =
            "可用空间: $nowFileSize G / 已选择: ${String.format("%.2f", fileSize)} $tail"

        // The storage line and background image appear only when at least one finished course
        // group exists.
        if (completeList.isEmpty()) {
            findViewById<ImageView>(R.id.ivBackground).visibility = View.GONE
            findViewById<TextView>(R.id.tvSize).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivBackground).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSize).visibility = View.VISIBLE
        }
    }

    /**
     * 实际界面为空时展示这个
     * @return View
     */
    private fun getAdapterEmptyView(): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.layout_adapter_empty_view, null)
    }

    /**
     * Wires the static parts of the screen. The downloading row and the other-course row each hand
     * an in-app action URL to UrlAnalysisUtility, with clickWithTrigger guarding the clicks.
     */
    private fun initViewData() {
        findViewById<TextView>(R.id.tvTitle).text = "我的下载"
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rlDownloading).clickWithTrigger {
            UrlAnalysisUtility().analysisUrl(
                this,
                "qz_dxs://?action=gotoCourseDownloadingFile"
            )
        }
        findViewById<RelativeLayout>(R.id.rlOtherCourse).clickWithTrigger {
            UrlAnalysisUtility().analysisUrl(
                this,
                "qz_dxs://?action=gotoCourseMelriNiaVideoManager"
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        MethodAgent.ActivityManager(this, 3)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStart() {
        MethodAgent.ActivityManager(this, 1)
        super.onStart()
    }
}
