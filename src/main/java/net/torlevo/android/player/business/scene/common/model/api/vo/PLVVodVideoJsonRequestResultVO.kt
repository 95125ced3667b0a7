/*
 * Decrypts the on-demand video info response and reads its playback flags. decrypt takes the MD5
 * of the video id and splits it into an AES key and IV. It then decrypts the body, reads the
 * result as UTF-8, Base64-decodes it and parses JSON into PLVVodVideoJsonVO. The teaser helpers
 * read the nested player block first and fall back to the top-level fields. getVideoType sorts the
 * video by keepsource, seed and fullmp4, and isNeedVideoToken, isVrmEncrypted and
 * fileSizeMatchVideoType build on its result.
 */
package net.torlevo.android.player.business.scene.common.model.api.vo

import java.nio.charset.Charset
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate
import net.torlevo.android.player.sdk.foundation.data.decryptAES
import net.torlevo.android.player.sdk.foundation.data.decodeBase64
import net.torlevo.android.player.sdk.foundation.data.md5
import net.torlevo.android.player.sdk.foundation.json.decodeFromJson
import net.torlevo.android.player.sdk.foundation.lang.Duration

/**
 * <p/>
 * @描述:解密点播视频信息
 */
internal fun PLVVodVideoJsonRequestResultVO.decrypt(videoId: String): PLVVodVideoJsonVO? {
    // A null body, or any step in the chain that returns null, makes the result null.
    // substring(16, 32) needs an md5 result at least 32 characters long; otherwise it throws.
    return this.body?.let {
        val md5VideoId = videoId.md5()
        val aesKey = md5VideoId.substring(0, 16)
        val aesIv = md5VideoId.substring(16, 32)
        it.decryptAES(aesKey, aesIv)
            ?.toString(Charset.forName("UTF-8"))?.decodeBase64(0)
            ?.decodeFromJson<PLVVodVideoJsonVO>()
    }
}

/**
 * <p/>
 * @描述:是否支持纯音频模式
 */
internal fun PLVVodVideoJsonVO.isSupportAudioOnlyMode(): Boolean {
    return this.aac_link != null
}

/**
 * <p/>
 * @描述: 是否显示头部片花
 *
 */
internal fun PLVVodVideoJsonVO.isShowHeadTeaser(): Boolean {
    // A value of 1 at either level is enough. For example, player.teaser_show = 0 with a top-level
    // teaser_show = 1 still returns true.
    return this.player?.teaser_show == 1 || this.teaser_show == 1
}

/**
 * <p/>
 * @描述: 是否显示尾部片花
 *
 */
internal fun PLVVodVideoJsonVO.isShowTailTeaser(): Boolean {
    return this.player?.tail_show == 1 || this.tail_show == 1
}

/**
 * <p/>
 * @描述: 头部片花播放时长
 *
 */
internal fun PLVVodVideoJsonVO.headTeaserTime(): Duration {
    // The ?: falls back only when player or its teaser_time is null. A non-numeric string such as
    // "abc" fails toIntOrNull and yields 0 seconds rather than the top-level value.
    return Duration.seconds((this.player?.teaser_time ?: this.teaser_time)?.toIntOrNull() ?: 0)
}

/**
 * <p/>
 * @描述: 尾部片花播放时长
 *
 */
internal fun PLVVodVideoJsonVO.tailTeaserTime(): Duration {
    return Duration.seconds((this.player?.tail_time ?: this.tail_time)?.toIntOrNull() ?: 0)
}

/**
 * <p/>
 * @描述: 头部片花地址
 *
 */
internal fun PLVVodVideoJsonVO.headTeaserUrl(): String? {
    return this.player?.teaser_url ?: this.teaser_url
}

/**
 * <p/>
 * @描述: 尾部片花地址
 *
 */
internal fun PLVVodVideoJsonVO.tailTeaserUrl(): String? {
    return this.player?.tail_url ?: this.tail_url
}

/**
 * <p/>
 * @描述: 获取视频视频cdn 域名列表
 *
 */
internal fun PLVVodVideoJsonVO.getCdnTypeList(): List<String> {
    // The string is split on commas and blank entries are dropped, so "a,,b, " gives [a, b]. A
    // null cdn_types gives an empty list.
    return if (this.cdn_types != null) this.cdn_types.split(",").filterNot { it.isBlank() } else null
        ?: listOf()
}

/**
 * <p/>
 * @描述: 获取ts视频cdn列表
 *
 */
internal fun PLVVodVideoJsonVO.getTsCdnList(): List<String> {
    return if (this.tsCdns != null) this.tsCdns.split(",").filterNot { it.isBlank() } else null
        ?: listOf()
}

/**
 * <p/>
 * @描述:是否需要视频token
 */
internal fun PLVVodVideoJsonVO.isNeedVideoToken(): Boolean {
    return this.getVideoType() == PLVVodVideoType.ENCRYPTED_M3U8
}

/**
 * <p/>
 * @描述: 是否允许HTTPDns
 *
 */
internal fun PLVVodVideoJsonVO.isNotAllowHttpDns(): Boolean {
    // Either condition alone returns true: httpDns equal to 0, or hls302 equal to "1".
    return this.httpDns == 0 || this.hls302 == "1"
}

/**
 * <p/>
 * @描述: 视频是否VRM加密
 *
 */
internal fun PLVVodVideoJsonVO.isVrmEncrypted(): Boolean {
    // A null hlsPrivate counts as 0, which means not VRM encrypted.
    return this.getVideoType() == PLVVodVideoType.ENCRYPTED_M3U8 && (this.hlsPrivate ?: 0) > 0
}

/**
 * <p/>
 * @描述:是否不支持MediaCodec
 */
internal fun PLVVodVideoJsonVO.isNotSupportMediaCodec(): Boolean {
    return this.hlsPrivate == 2
}

/**
 * <p/>
 * @描述: 获取视频类型
 *
 */
internal fun PLVVodVideoJsonVO.getVideoType(): PLVVodVideoType {
    // Branch order decides the result, and keepsource "1" beats everything. seed 0 with fullmp4
    // "1" gives UNENCRYPTED_M3U8. seed 1 gives ENCRYPTED_M3U8. A seed that is neither 0 nor 1 with
    // fullmp4 "1" reaches the fourth branch and gives ENCRYPTED_M3U8. Any other case falls to MP4.
    return when {
        this.keepsource == "1" -> PLVVodVideoType.SOURCE
        this.seed == 0 && this.fullmp4 != "1" -> PLVVodVideoType.MP4
        this.seed == 0 && this.fullmp4 == "1" -> PLVVodVideoType.UNENCRYPTED_M3U8
        this.seed == 1 || this.fullmp4 == "1" -> PLVVodVideoType.ENCRYPTED_M3U8
        else -> PLVVodVideoType.MP4
    }
}

/**
 * <p/>
 * @描述: 根据清晰度匹配视频大小
 *
 * @param bitRate 视频清晰度枚举
 * @return 视频对应清晰度大小
 */
internal fun PLVVodVideoJsonVO.fileSizeMatchVideoType(bitRate: PLVMediaBitRate): Long {
    // The size list is indexed by bitRate.index. M3U8 types use tsfilesize when it is present and
    // otherwise filesize. A missing list or an out-of-range index gives 0L.
    return when (this.getVideoType()) {
        PLVVodVideoType.SOURCE -> this.source_filesize
        PLVVodVideoType.MP4 -> this.filesize?.getOrNull(bitRate.index)
        PLVVodVideoType.ENCRYPTED_M3U8 -> (this.tsfilesize
            ?: this.filesize)?.getOrNull(bitRate.index)
        PLVVodVideoType.UNENCRYPTED_M3U8 -> (this.tsfilesize
            ?: this.filesize)?.getOrNull(bitRate.index)
    } ?: 0L
}

/**
 * <p/>
 * @描述: 获取视频截图间隔
 *
 */
internal fun PLVVodVideoJsonVO.getProgressImageInterval(): Duration {
    // The bounds are inclusive: 60 s gives 2 s, 61 s gives 3 s, 600 s gives 5 s and 601 s gives 15
    // s.
    val duration = this.getDurationSeconds()
    return when {
        duration <= 60L -> Duration.seconds(2)
        duration <= 240L -> Duration.seconds(3)
        duration <= 600L -> Duration.seconds(5)
        else -> Duration.seconds(15)
    }
}
