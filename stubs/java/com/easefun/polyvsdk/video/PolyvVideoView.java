// Stand-in for the Polyv VOD SDK (not served by any registry): the video view. The Polyv video
// service can't be had here: a plain, empty view that loads nothing from outside. setVid and
// setVideoPath answer IPolyvOnErrorListener2.onError on the main thread; the state getters answer
// not playing, position and duration 0; the speed set is kept. Volume (0-100) is kept, and the window brightness (0-100)
// is read and set through the Activity's window.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;

public class PolyvVideoView extends PolyvVideoViewListenerEvent {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int volume = 100;
    private float speed = 1.0f;

    public PolyvVideoView(Context context) {
        super(context);
    }

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The loading indicator; nothing loads, so it is kept hidden. */
    public void setPlayerBufferingIndicator(View indicator) {
        if (indicator != null) {
            indicator.setVisibility(View.GONE);
        }
    }

    /** The app's controller view; there is no playback for it to drive. */
    public void setMediaController(View mediaController) {
    }

    public void setAuxiliaryVideoView(PolyvAuxiliaryVideoView auxiliaryVideoView) {
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int seconds) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    public void setNeedGestureDetector(boolean need) {
    }

    public void setLoadTimeoutSecond(boolean check, int seconds) {
    }

    /** Loads nothing: the error listener hears that the video can't be played. */
    public void setVid(String vid, int bitRate, boolean mustFromLocal) {
        reportCannotPlay();
    }

    /** Loads nothing: the error listener hears that the video can't be played. */
    public void setVideoPath(String path) {
        reportCannotPlay();
    }

    private void reportCannotPlay() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IPolyvOnErrorListener2 listener = onErrorListener;
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public boolean isLocalPlay() {
        return false;
    }

    public boolean isPlayState() {
        return false;
    }

    public boolean isInPlaybackState() {
        return false;
    }

    public boolean isCompletedState() {
        return false;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void seekTo(int position) {
    }

    public void start() {
    }

    public void pause() {
    }

    /** Drops a pending "can't play" answer of the video being released. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        onErrorListener = null;
    }

    public void onActivityResume() {
    }

    /** Answers whether the video was playing when the activity stopped: never here. */
    public boolean onActivityStop() {
        return false;
    }

    public void clearGestureInfo() {
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    /** Sound on or off for playback; nothing plays here. */
    public void openSound() {
    }

    public void closeSound() {
    }

    /** The window's brightness override, else the system brightness, as 0-100. */
    public int getBrightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0) {
            return Math.round(windowBrightness * 100);
        }
        try {
            int system = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            return Math.round(system * 100f / 255f);
        } catch (Settings.SettingNotFoundException e) {
            return 50;
        }
    }

    /** Sets the window's brightness override (0-100; 0 is kept just above fully dark). */
    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(1, Math.min(100, brightness)) / 100f;
        activity.getWindow().setAttributes(params);
    }
}
