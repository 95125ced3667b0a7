// Stand-in for the Polyv media-player SDK (not served by any registry): a length of time.
package net.torlevo.android.player.sdk.foundation.lang

class Duration private constructor(val millis: Long) {
    companion object {
        fun seconds(seconds: Int) = Duration(seconds * 1000L)
    }

    override fun equals(other: Any?) = other is Duration && other.millis == millis

    override fun hashCode() = millis.hashCode()
}
