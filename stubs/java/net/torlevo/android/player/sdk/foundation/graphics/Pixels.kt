// Stand-in for the Polyv media-player SDK (not served by any registry): sizes in pixels and in
// density-independent pixels.
package net.torlevo.android.player.sdk.foundation.graphics

data class Pixels(val value: Int)

data class DevicePixels(val value: Int)
