// Stand-in for the Polyv media-player SDK (not served by any registry): the application context,
// found from the running app's ActivityThread; null when there is none.
package net.torlevo.android.player.sdk.foundation.app

import android.content.Context

object PLVApplicationContext {
    fun getApplicationContext(): Context? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    }.getOrNull()
}
