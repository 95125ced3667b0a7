/*
 * Declares a two-way contract for a video player. Its setters push names, times, progress,
 * visibility values and layout params to the implementer. Its getters hand back objects the
 * implementer owns: a SurfaceHolder, the progress maximum, a ConnectivityManager and the current
 * Activity.
 */
package com.tortavex.xue.presenter.viewcallback;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public interface VideoPlayCallBack extends BaseCallBack {
    void setVideoBackGround(int resourceId);

    void setVideoName(String name);

    void setVideoTotalTime(String time);

    void setPlayBack(String url);

    void setSeekProgress(String time);

    void setTipVisibility(int visibility, boolean nojumpNet);

    void setSurfaceViewContainerParams(FrameLayout.LayoutParams params);

    void setSurfaceViewParams(RelativeLayout.LayoutParams params);

    void setPlayGone();

    void goneNight();

    void setMenuVisibility(int visibility);

    void setPlayOption(boolean isNext);

    void setLoadProgressVisibility(int visibility);

    void setSecondaryprogress(int secondaryprogress);

    void setSeekBarVisibility(int visibility, String time, boolean showTime);

    /**
     * Overloads setSeekProgress(String), so an int argument selects this method and a String
     * selects the other one.
     */
    void setSeekProgress(int progress);

    void setLastVideo(String url);

    void setVolumeVisibility(int visibility, String s);

    void setVolumeControlStream(int volume);

    SurfaceHolder getHolder();

    int getProgressMax();

    ConnectivityManager getConnectivityManager();

    Activity getCurrentActivity();
}
