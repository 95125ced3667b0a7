package com.example.qzplatformhome.helper

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Tells a listener the music stream's volume each time the system volume changes.
 */
class VolumeChangeHelper(private val activity: Activity) {

    interface VolumeChangeListener {
        fun onVolumeChange(volume: Int)
    }

    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: VolumeChangeListener? = null
    private var receiver: BroadcastReceiver? = null

    fun registerVolumeChangeListener(listener: VolumeChangeListener) {
        this.listener = listener
        if (receiver != null) {
            return
        }
        val volumeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == VOLUME_CHANGED_ACTION &&
                    intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                ) {
                    this@VolumeChangeHelper.listener?.onVolumeChange(
                        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    )
                }
            }
        }
        activity.registerReceiver(volumeReceiver, IntentFilter(VOLUME_CHANGED_ACTION))
        receiver = volumeReceiver
    }

    fun unregisterReceiver() {
        receiver?.let { activity.unregisterReceiver(it) }
        receiver = null
        listener = null
    }

    private companion object {
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
}
