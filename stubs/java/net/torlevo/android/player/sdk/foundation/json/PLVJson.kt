// Stand-in for the Polyv media-player SDK (not served by any registry): JSON to objects, handed on to
// Gson; null when the text is not JSON of that shape.
package net.torlevo.android.player.sdk.foundation.json

import com.google.gson.Gson

inline fun <reified T> String.decodeFromJson(): T? = runCatching { Gson().fromJson(this, T::class.java) }.getOrNull()
