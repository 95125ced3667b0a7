/*
 * Finds a saved playback position in milliseconds, querying up to three sources concurrently on
 * the IO dispatcher and returning -1 when none qualifies. getPlayProgress starts the network
 * lookup, then the local lookups by vid and by path, and takes the first usable result in that
 * fixed order, so a network result wins over local ones.
 */
package com.easefun.polyvsdk.video.progress

import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.log.PolyvCommonLog
import com.easefun.polyvsdk.vo.PolyvVideoVO
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 功能说明：
 *        播放进度查找
 */
object PLVVideoPlayProgressManager {

    fun getPlayProgress(
        video: PolyvVideoVO?,
        videoId: String?,
        viewerId: String?,
        playPath: String?,
        searchNetworkProgress: Boolean,
        searchLocalProgress: Boolean
    ): Long = try {
        // Every started lookup is awaited even when an earlier one already has a value, so the
        // slowest lookup sets the wait.
        runBlocking {
            // A result must exceed 10 000 ms and, when a video is given, stay over 10 s below its
            // duration; a failing require throws, which the catch turns into -1, so 8 000 ms gives
            // -1.
            buildList<Deferred<Long?>> {
                if (searchNetworkProgress) {
                    add(async(Dispatchers.IO) { getNetworkProgress(video, videoId, viewerId) })
                }
                if (searchLocalProgress) {
                    add(async(Dispatchers.IO) { getLocalProgressByVid(videoId) })
                    add(async(Dispatchers.IO) { getProgressByPath(playPath) })
                }
            }
                .map { it.await() }
                .firstOrNull { it != null && it >= 0 }
                ?.also { require(it > 10L.millisFromSeconds) }
                ?.also { require(video == null || it < video.duration2Millisecond - 10L.millisFromSeconds) }
                ?: -1L
        }
    } catch (t: Throwable) {
        t.printStackTrace()
        -1L
    }

    /**
     * Runs only for keep-play videos with a non-blank viewer; the vid is cut before its last
     * underscore, or kept whole without one.
     */
    private suspend fun getNetworkProgress(
        vo: PolyvVideoVO?,
        vid: String?,
        viewerId: String?
    ): Long? = vo
        ?.takeIf { it.isKeepPlay }
        ?.takeIf { viewerId?.isNotBlank() == true }
        ?.let { vid?.substringBeforeLast("_") }
        ?.let {
            try {
                // Taking longer than 3 s yields null rather than an exception.
                withTimeoutOrNull(3L.millisFromSeconds) { fetchNetworkProgress(it, viewerId) }
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
        }

    private suspend fun getLocalProgressByVid(vid: String?): Long? {
        vid ?: return null
        return PolyvSDKClient.getInstance().videoProgressService.getVideoProgress(vid)
            ?.progress
            .also {
                PolyvCommonLog.d("PLVVideoPlayProgressManager", "=== 通过vid查找进度，当前vid是：$vid 进度是： $it")
            }
    }

    private suspend fun getProgressByPath(path: String?): Long? {
        path ?: return null
        return PolyvSDKClient.getInstance().pathProgressService.getPathProgress(path)
            ?.progress
            .also {
                PolyvCommonLog.d("PLVVideoPlayProgressManager", "=== 通过路径查找进度，当前path是：$path 进度是： $it")
            }
    }

    /**
     * Null counts as zero, so 10 becomes 10 000.
     */
    private val Long?.millisFromSeconds get() = (this ?: 0L) * 1_000L

}
