/*
 * Receives download events keyed by vid: completion, a readable error text, percent progress with
 * raw byte counts, and speed.
 */
package com.dorlerio.kmf.servicegrouplibrary.torlevo.download

interface DownloadStatusCallback {

    /**
     * 下载完成
     */
    fun downloadComplete(vid:String)

    /**
     * 下载错误
     */
    fun downloadError(vid:String,errorInformation:String)

    /**
     * 下载进度
     */
    fun downloadProgress(vid:String, progress:Int, current:Long, total:Long)

    /**
     * 下载速度
     */
    fun downloadSpeed(vid:String, speed:Int)


}
