// Stand-in for the Polyv media-player SDK (not served by any registry): its logger, over
// android.util.Log.
package net.torlevo.android.player.sdk.foundation.log

import android.util.Log

class PLVLogger {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}

private val logger = PLVLogger()

fun getLogger(): PLVLogger = logger
