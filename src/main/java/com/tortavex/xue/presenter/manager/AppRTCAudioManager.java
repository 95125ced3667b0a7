/*
 * init records the device's mode, speakerphone and mic-mute settings before it changes them, and
 * close writes those same three back and abandons focus. The mInitialized flag makes a repeated
 * init or close do nothing, so the saved values always come from the first init. The onStateChange
 * callback runs only after a real switch in either direction.
 */
package com.tortavex.xue.presenter.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio routing for a live mic call: init switches the device to communication mode on the
 * speaker with audio focus, close puts back what was set before.
 */
public class AppRTCAudioManager {

    private final AudioManager mAudioManager;
    private final Runnable mOnStateChange;
    private boolean mInitialized;
    private int mSavedMode;
    private boolean mSavedSpeakerphone;
    private boolean mSavedMicrophoneMute;

    private AppRTCAudioManager(Context context, Runnable onStateChange) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mOnStateChange = onStateChange;
    }

    public static AppRTCAudioManager create(Context context, Runnable onStateChange) {
        return new AppRTCAudioManager(context, onStateChange);
    }

    public void init() {
        // With no AudioManager the flag stays false, so a later close also does nothing.
        if (mInitialized || mAudioManager == null) {
            return;
        }
        // These are read before any change so that close can restore the device's own settings.
        mSavedMode = mAudioManager.getMode();
        mSavedSpeakerphone = mAudioManager.isSpeakerphoneOn();
        mSavedMicrophoneMute = mAudioManager.isMicrophoneMute();
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setMicrophoneMute(false);
        mAudioManager.setSpeakerphoneOn(true);
        mInitialized = true;
        if (mOnStateChange != null) {
            mOnStateChange.run();
        }
    }

    public void close() {
        if (!mInitialized) {
            return;
        }
        mAudioManager.setSpeakerphoneOn(mSavedSpeakerphone);
        mAudioManager.setMicrophoneMute(mSavedMicrophoneMute);
        mAudioManager.setMode(mSavedMode);
        // Passes null to match the null listener given when focus was requested in init.
        mAudioManager.abandonAudioFocus(null);
        mInitialized = false;
        if (mOnStateChange != null) {
            mOnStateChange.run();
        }
    }
}
