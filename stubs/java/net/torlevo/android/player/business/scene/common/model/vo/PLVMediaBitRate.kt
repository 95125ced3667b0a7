// Stand-in for the Polyv media-player SDK (not served by any registry): the definitions a VOD video
// comes in; index is the position of that definition in the video's per-definition lists.
package net.torlevo.android.player.business.scene.common.model.vo

enum class PLVMediaBitRate(val index: Int) {
    BITRATE_FLUENCY(0),
    BITRATE_HIGH(1),
    BITRATE_SUPER(2)
}
