// Stand-in for the Polyv media-player SDK (not served by any registry): the VOD video information the
// SDK's server answers (the request result carries it encrypted in body), with the fields the
// tree's extension functions read, and the kinds of video source.
package net.torlevo.android.player.business.scene.common.model.api.vo

data class PLVVodVideoJsonRequestResultVO(val code: Int? = null, val body: String? = null)

data class PLVVodVideoJsonVO(
    val aac_link: String? = null,
    val player: Player? = null,
    val teaser_show: Int? = null,
    val teaser_time: String? = null,
    val teaser_url: String? = null,
    val tail_show: Int? = null,
    val tail_time: String? = null,
    val tail_url: String? = null,
    val cdn_types: String? = null,
    val tsCdns: String? = null,
    val httpDns: Int? = null,
    val hls302: String? = null,
    val hlsPrivate: Int? = null,
    val keepsource: String? = null,
    val seed: Int? = null,
    val fullmp4: String? = null,
    val source_filesize: Long? = null,
    val filesize: List<Long>? = null,
    val tsfilesize: List<Long>? = null,
    val duration: Long? = null
) {
    data class Player(
        val teaser_show: Int? = null,
        val teaser_time: String? = null,
        val teaser_url: String? = null,
        val tail_show: Int? = null,
        val tail_time: String? = null,
        val tail_url: String? = null
    )

    /** The length of the video in seconds (0 when unknown). */
    fun getDurationSeconds(): Long = duration ?: 0L
}

enum class PLVVodVideoType {
    SOURCE,
    MP4,
    UNENCRYPTED_M3U8,
    ENCRYPTED_M3U8
}
