// Stand-in for the Polyv VOD SDK (not served by any registry): the play position saved on the Polyv
// server, which PLVVideoPlayProgressManager asks for. The server can't be had here: nothing is sent
// and the answer is null (no saved position).
package com.easefun.polyvsdk.video.progress

@Suppress("UNUSED_PARAMETER", "RedundantSuspendModifier")
internal suspend fun fetchNetworkProgress(vid: String, viewerId: String?): Long? = null
