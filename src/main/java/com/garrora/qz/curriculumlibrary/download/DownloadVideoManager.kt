/*
 * Queues video downloads and keeps at most one active at a time. Each task is stored as a row
 * through a Room DAO, and the vid being downloaded is held in currentDownloadId, where empty means
 * idle. Starts go through startDownloadTask, which marks the row as downloading and hands the vid
 * to the download library along with the inner callback. That callback forwards events to the
 * caller's statusCallback. On completion, or on an error for the active vid, it asks the DAO for
 * the next row and starts it, so the queue advances by itself. Deletes and cancels clear
 * currentDownloadId when they touch the active vid.
 */
package com.garrora.qz.curriculumlibrary.download

import android.util.Log

import androidx.room.Room

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.servicegrouplibrary.torlevo.download.DownloadStatusCallback
import com.dorlerio.kmf.servicegrouplibrary.torlevo.download.LocalTorlevoVideoDownloadManager
import com.garrora.qz.curriculumlibrary.database.AppDatabase
import com.garrora.qz.curriculumlibrary.database.bean.DownloadFileInformation
import com.garrora.qz.curriculumlibrary.database.daoFile.DownloadFileInformationDao

class DownloadVideoManager {
    companion object {
        /**
         * Created when the companion loads; getInstance hands back this one object, so the queue
         * state below is shared by every caller.
         */
        private val instant = DownloadVideoManager()

        @JvmStatic
        fun getInstance(): DownloadVideoManager {
            return instant
        }
    }

    /**
     * The caller's listener; library events reach it only by being forwarded from the inner
     * callback.
     */
    private var statusCallback: DownloadStatusCallback? = null
    /**
     * vid of the active download; the empty string means nothing is running, and addDownloadTask
     * and cancelDownload test for it.
     */
    private var currentDownloadId: String = ""
    /**
     * The Room database instance is built once, on first read, and reused. Methods that run several
     * queries read it once into a local.
     */
    private val downloadDao: DownloadFileInformationDao by lazy {
        val dataBase = Room.databaseBuilder(BaseApplication.getAppContext(), AppDatabase::class.java, AppDatabase.dbName)
            .allowMainThreadQueries().build()
        dataBase.getDownloadInformationDao()
    }

    fun getDownloadingVid(): String {
        return currentDownloadId;
    }

    fun updateDownloadFileStatus(downloadFileInformation: DownloadFileInformation) {
        downloadDao.updateDownloadFileInformation(downloadFileInformation)
    }

    private val callback: DownloadStatusCallback = object : DownloadStatusCallback {
        // Last total size seen, in MB, kept from downloadProgress and passed on by
        // downloadComplete; e.g. a total of 52428800 bytes gives 50.0, while 0 makes
        // updateCompleteDownloadStatus skip the row update.
        var fileSize: Float = 0f
        override fun downloadProgress(vid: String, progress: Int, current: Long, total: Long) {
            // 文件总大小换算为 MB
            fileSize = (total / 1024.0 / 1024.0).toFloat()
            statusCallback?.downloadProgress(vid, progress, current, total)
            Log.e("dltrace", "downloadProgress  progress = $progress")
        }

        override fun downloadSpeed(vid: String, speedStr: Int) {
            statusCallback?.downloadSpeed(vid, speedStr)
        }

        override fun downloadError(vid: String, errorInformation: String) {
            statusCallback?.downloadError(vid, errorInformation)
            Log.e("dltrace", "  errorInformation = $errorInformation")
            // Only an error on the active vid clears it and moves on to the next queued row;
            // errors for other vids are just forwarded.
            if (vid == currentDownloadId) {
                currentDownloadId = ""
                try {
                    handleDownloadNext(downloadDao, statusCallback)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun downloadComplete(vid: String) {
            Log.e("dltrace", "downloadComplete  ")
            // Passes this callback itself as the listener, so startDownloadTask's guard leaves
            // statusCallback unchanged for the next task started from here.
            updateCompleteDownloadStatus(fileSize, this)
            statusCallback?.downloadComplete(vid)
        }

    }

    private fun startDownloadTask(downloadFileInformation: DownloadFileInformation, statusCallback: DownloadStatusCallback?, downloadInformationDao: DownloadFileInformationDao) {
        // Skips the inner callback so that a restart from inside it keeps the caller's listener in
        // place.
        if (statusCallback != this.callback) {
            this.statusCallback = statusCallback
        }
        currentDownloadId = downloadFileInformation.vid
        // 1: 下载中
        downloadFileInformation.downloadStatus = 1
        downloadInformationDao.updateDownloadFileInformation(downloadFileInformation)
        Log.e("dltrace", "开始下载任务 currentDownloadId = $currentDownloadId")
        //启动下载任务
        LocalTorlevoVideoDownloadManager.getInstance()
            .startDownload(downloadFileInformation.vid, statusCallback = callback)

    }

    //添加下载任务
    fun addDownloadTask(downloadFileInformation: DownloadFileInformation, statusCallback: DownloadStatusCallback) {
        try {
            val downloadInformationDao = downloadDao
            downloadInformationDao.insertInformation(downloadFileInformation)
            // When idle, this task starts at once; otherwise it only waits in the table, unless
            // the active row already has status 3.
            if (currentDownloadId.isEmpty()) {
                startDownloadTask(downloadFileInformation, statusCallback, downloadInformationDao)
            } else {
                //如果当前任务已下载完成(状态 3) 则开启该任务
                if (downloadInformationDao.getDownloadStatus(currentDownloadId) == 3) {
                    startDownloadTask(downloadFileInformation, statusCallback, downloadInformationDao)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateCompleteDownloadStatus(fileSize: Float, statusCallback: DownloadStatusCallback) {
        try {
            val downloadInformationDao = downloadDao
            // Looks up the row by currentDownloadId, so this must run before handleDownloadNext
            // replaces that id.
            val currentDownloadInFormation = downloadInformationDao.getCurrentDownloadInformation(currentDownloadId)
            // A missing row or a size of 0 (e.g. a total of 0 bytes) skips the update, but the
            // queue still advances below.
            if (currentDownloadInFormation != null && fileSize > 0) {
                currentDownloadInFormation.fileSize = fileSize
                // 3: 已完成
                currentDownloadInFormation.downloadStatus = 3
                currentDownloadInFormation.downloadProgress = 100
                downloadInformationDao.updateDownloadFileInformation(currentDownloadInFormation)
            }
            handleDownloadNext(downloadInformationDao, statusCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleDownloadNext(dao: DownloadFileInformationDao, statusCallback: DownloadStatusCallback?) {
        // The DAO query decides which row comes next; null ends the queue and marks the manager
        // idle.
        val nextDownloadInformation = dao.getNextDownloadInformation()
        if (nextDownloadInformation != null) {
            Log.e("dltrace", "开始下一个下载任务")
            startDownloadTask(nextDownloadInformation, statusCallback, dao)
        } else {
            currentDownloadId = ""
            Log.e("dltrace", "没有下载任务了")
        }
    }


    //更新下载状态回调
    fun updateDownloadCallbackStatus(statusCallback: DownloadStatusCallback) {
        if (statusCallback != this.callback) {
            this.statusCallback = statusCallback
        }
        if (currentDownloadId.isNotEmpty()) {
            // Re-attaches the inner callback to the running download, so its events flow through
            // to the listener just set.
            LocalTorlevoVideoDownloadManager.getInstance().setDownloadStatusCallback(currentDownloadId, localStatusCallback = this.callback)
        }
    }

    //开始一组下载任务
    fun startAllList(dataList: ArrayList<DownloadFileInformation>, statusCallback: DownloadStatusCallback) {
        val downloadInformationDao = downloadDao
        // Writes the caller's rows first, so handleDownloadNext chooses from their new states; it
        // runs whether or not a download is already active.
        downloadInformationDao.updateDownloadListInformation(dataList)
        handleDownloadNext(downloadInformationDao, statusCallback)
    }

    //暂停一组下载任务
    fun pauseAllList(dataList: ArrayList<DownloadFileInformation>) {
        // Saves the rows with whatever status they carry, then cancels the active download and
        // marks the manager idle; nothing restarts until a start call.
        downloadDao.updateDownloadListInformation(dataList)
        if (currentDownloadId.isNotEmpty()) {
            LocalTorlevoVideoDownloadManager.getInstance().cancelDownload(currentDownloadId)
            currentDownloadId = ""
        }
    }

    /**
     * 获取缓存列表数据
     */
    fun getAllDownloadList(): List<DownloadFileInformation> {
        // Any DAO failure is logged and yields an empty list, the same result as having no rows.
        return try {
            downloadDao.getAllList()
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    /**
     * 获取缓存列表数据
     */
    fun getAllDownloadListByTaskId(taskId: Int): List<DownloadFileInformation> {
        return try {
            downloadDao.getAllTaskList(taskId)
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }

    /**
     * 获取某个课程的缓存数据集合
     */
    fun getDownloadMapByCourseId(courseId: String): HashMap<String, DownloadFileInformation> {
        return try {
            val dataList = downloadDao.getAllListByCourseId(courseId)
            // Keyed by vid; if two rows share a vid, the later one in the list wins.
            var map = HashMap<String, DownloadFileInformation>()
            for (download in dataList) {
                map[download.vid] = download
            }
            map
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap()
        }
    }

    /**
     * 获取某个课程的已缓存数据集合
     */
    fun getDownloadCompleteMapByCourseId(courseId: String): HashMap<String, DownloadFileInformation> {
        return try {
            val dataList = downloadDao.getAllCompleteListByCourseId(courseId)
            // Uses the same vid keying, over the rows returned by getAllCompleteListByCourseId.
            var map = HashMap<String, DownloadFileInformation>()
            for (download in dataList) {
                map[download.vid] = download
            }
            map
        } catch (e: Exception) {
            e.printStackTrace()
            HashMap()
        }
    }

    /**
     * 获取正在下载列表数量
     */
    fun getDownloadingCount(): Int {
        return try {
            downloadDao.getDownloadingCount()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 获取正在下载列表
     */
    fun getAllDownloadingList(): List<DownloadFileInformation> {
        return try {
            downloadDao.getAllDownloadingList()
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    //删除缓存列表数据
    fun deleteDownload(information: DownloadFileInformation) {
        try {
            downloadDao.deleteInformation(information)
            // Deleting the active vid marks the manager idle here without starting the next row.
            if (information.vid == currentDownloadId) {
                currentDownloadId = ""
            }
            LocalTorlevoVideoDownloadManager.getInstance().deleteDownloadFile(information.vid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //删除缓存列表数据
    fun deleteDownloadList(list: List<DownloadFileInformation>) {
        try {
            // Removes all rows in one DAO call, then each vid's file in turn; an exception stops
            // the loop at that vid.
            downloadDao.deleteList(list)
            for (information in list) {
                if (information.vid == currentDownloadId) {
                    currentDownloadId = ""
                }
                LocalTorlevoVideoDownloadManager.getInstance().deleteDownloadFile(information.vid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancelDownload(information: DownloadFileInformation, statusCallback: DownloadStatusCallback) {
        try {
            if (currentDownloadId == information.vid) {
                LocalTorlevoVideoDownloadManager.getInstance().cancelDownload(information.vid)
                currentDownloadId = ""
            }
            // Runs when the active vid was just cancelled or nothing was running, so the next row
            // starts; cancelling a waiting vid while another runs changes nothing here.
            if (currentDownloadId == "") {
                handleDownloadNext(downloadDao, statusCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
