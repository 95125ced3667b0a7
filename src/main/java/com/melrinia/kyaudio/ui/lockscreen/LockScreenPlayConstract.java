/*
 * Pairs the lock-screen playback view with its presenter. The view side takes display data, the
 * ExoPlayer instance, and requests to start, bind or unbind the play service. The presenter side
 * takes volume changes and previous, play, pause and next clicks, plus setInitParams, which
 * accepts a course and its item list and returns a boolean.
 */
package com.melrinia.kyaudio.ui.lockscreen;

import android.content.ServiceConnection;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.model.AudioModel;
import com.melrinia.kyaudio.ui.BasePresenter;
import com.melrinia.kyaudio.ui.BaseView;

import java.util.ArrayList;

public interface LockScreenPlayConstract {

    interface View extends BaseView<Presenter> {

        void finishView();

        void setPlayItemName(String itemName);

        void setAudioCourseTitle(String audioCourseTitle);

        void setAudioPlayerToView(SimpleExoPlayer simpleExoPlayer);

        /**
         * Sets the volume bar's progress; the view forwards only user drags back through
         * onVolumeChange.
         */
        void setVolumeValue(int volumeValue);

        void bindPlayService(ServiceConnection serviceConnection);

        void unBindPlayService(ServiceConnection connection);

        void showAudioImage(String imgUrl);

        void startPlayService();
    }


    interface Presenter extends BasePresenter {

        boolean setInitParams(AudioModel audioModel,ArrayList<AudioItemModel> audioItemList);

        void onVolumeChange(int progress);

        void onDoNextClick();

        void onDoPauseClick();

        void onDoPlayClick();

        void onDoPreClick();
    }
}
