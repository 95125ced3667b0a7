/*
 * Declares the MVP contract for the audio list page. The Presenter takes list taps, pull refreshes
 * and status-layout taps; the View offers adapter creation, change notification, status display,
 * navigation and refresh control.
 */
package com.melrinia.kyaudio.ui.record;

import com.melrinia.kyaudio.model.AudioModel;
import com.melrinia.kyaudio.ui.BasePresenter;
import com.melrinia.kyaudio.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * 说明: 我的拍录界面，MVP契约接口
 */

interface MyAudioConstract {

    interface Presenter extends BasePresenter {

        void onListItemClick(int position);

        /**
         * true reloads from offset 0; false requests the rows after those already loaded.
         */
        void onListRefresh(boolean isFromTop);

        void onEmptyClick();
    }

    interface View extends BaseView<MyAudioConstract.Presenter> {

        void doFinish();

        void onCreateAdapter(ArrayList<AudioModel> dataList);

        void notifyDatasetChange();

        void showStatusContent(StatusLayout.STATUS status, String nothingTip, String errorTip);

        void goAudioDetail(String audioID);

        void stopListRefresh();

        void makeListRefresh();
    }
}
