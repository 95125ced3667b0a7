/*
 * Wraps the video SDK's downloader so callers can start, observe, cancel and delete downloads by
 * video id and bit rate. One shared instance is exposed through getInstance. setDownloadFilePath
 * hands a download directory to the SDK client and creates the directory when it is missing.
 * Starting a download or rebinding its callback attaches listeners that turn SDK events into
 * DownloadStatusCallback calls tagged with the vid, with progress turned into a whole percentage.
 * Cancel and delete act on the given rate and also on rates 1 and 3.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo.download

import com.easefun.polyvsdk.PolyvDownloaderErrorReason
import com.easefun.polyvsdk.PolyvDownloaderManager
import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener2
import com.dorlerio.kmf.assemblylibrary.BaseApplication

import java.io.File

/**
 * @Title: LocalTorlevoVideoDownloadManager
 * @Description  下载管理工具类
 */
class LocalTorlevoVideoDownloadManager() {

    companion object {
        /**
         * Created eagerly when the companion initialises; the constructor stays public, so other
         * instances can still be made.
         */
        private val instant = LocalTorlevoVideoDownloadManager()

        @JvmStatic fun getInstance(): LocalTorlevoVideoDownloadManager = instant
    }


    /**
     *   设置下载路径
     */
    fun setDownloadFilePath(filePath: String) {
        // Missing parent directories are created before the folder is passed to the Torlevo SDK as
        // its download directory.
        val file = File(filePath)
        if (!file.exists())
            file.mkdirs()
        PolyvSDKClient.getInstance().setDownloadDir(file)
    }

    /**
     *  开始下载
     */
    fun startDownload(vid: String, bitRate: Int = 2,statusCallback: DownloadStatusCallback) {

        // The SDK hands back the downloader for this vid and bit-rate pair; the default rate is 2.
        val torlevoDownloader = PolyvDownloaderManager.getTorlevoDownloader(vid, bitRate)
        torlevoDownloader.setTorlevoDownloadSpeedListener { bytePerSecond ->
            statusCallback.downloadSpeed(vid,bytePerSecond)
        }
        torlevoDownloader.setTorlevoDownloadProressListener2(object : IPolyvDownloaderProgressListener2 {


            override fun onDownload(current: Long, total: Long) {
                // Whole percentage: current 512 of total 2048 gives 100*512/2048 = 25, and
                // multiplying before dividing keeps the fraction from truncating to 0.
                statusCallback.downloadProgress(vid,(100 * current / total).toInt(), current, total)
            }

            override fun onDownloadFail(errorReason: PolyvDownloaderErrorReason) {
                // Joins the cause's message and the error type into one text for the callback.
                var errorInformation = "错误信息是："+errorReason.cause.message + "，错误码：" + errorReason.type
                statusCallback.downloadError(vid,errorInformation)
            }

            override fun onDownloadSuccess(bitrate: Int) {
                statusCallback.downloadComplete(vid)
            }
        })
        // Listeners are set first, so events from the moment the download starts reach the
        // callback.
        torlevoDownloader.start(BaseApplication.getAppContext())

    }

    /**
     *   重新设置下载监听
     */
    fun setDownloadStatusCallback(vid: String, bitRate: Int = 2, localStatusCallback: DownloadStatusCallback) {

        // Attaches the same listeners as startDownload but does not call start, so a new callback
        // can be bound to this vid and rate.
        val torlevoDownloader = PolyvDownloaderManager.getTorlevoDownloader(vid, bitRate)
        torlevoDownloader.setTorlevoDownloadSpeedListener { bytePerSecond ->
            localStatusCallback.downloadSpeed(vid,bytePerSecond)
        }
        torlevoDownloader.setTorlevoDownloadProressListener2(object : IPolyvDownloaderProgressListener2 {


            override fun onDownload(current: Long, total: Long) {
                localStatusCallback.downloadProgress(vid,(100 * current / total).toInt(), current, total)
            }

            override fun onDownloadFail(errorReason: PolyvDownloaderErrorReason) {
                var errorInformation = "错误信息是："+errorReason.cause.message + "，错误码：" + errorReason.type
                localStatusCallback.downloadError(vid,errorInformation)
            }

            override fun onDownloadSuccess(bitrate: Int) {
                localStatusCallback.downloadComplete(vid)
            }
        })
    }

    /**
     *   取消下载 || 缓存文件不会删除
     */
    fun cancelDownload(vid: String, bitRate: Int = 2) {
        // Clears the given rate plus rates 1 and 3; the default 2 covers rates 1, 2 and 3, while
        // passing 1 or 3 clears that rate twice.
        PolyvDownloaderManager.clearTorlevoDownload(vid, bitRate)
        PolyvDownloaderManager.clearTorlevoDownload(vid, 1)
        PolyvDownloaderManager.clearTorlevoDownload(vid, 3)
    }

    /**
     *   删除文件
     */
    fun deleteDownloadFile(vid: String, bitRate: Int = 2) {
        // delete() runs for all three rates first, and then the downloaders are cleared as in
        // cancelDownload.
        PolyvDownloaderManager.getTorlevoDownloader(vid, bitRate).delete()
        PolyvDownloaderManager.getTorlevoDownloader(vid, 1).delete()
        PolyvDownloaderManager.getTorlevoDownloader(vid, 3).delete()
        PolyvDownloaderManager.clearTorlevoDownload(vid, bitRate)
        PolyvDownloaderManager.clearTorlevoDownload(vid, 1)
        PolyvDownloaderManager.clearTorlevoDownload(vid, 3)
    }




}
