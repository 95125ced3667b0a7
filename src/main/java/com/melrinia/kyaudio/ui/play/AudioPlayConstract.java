/*
 * Declares the two sides of the audio play screen. The Presenter receives button, list, seek-panel
 * and login events plus player callbacks. The View gives the presenter the calls it uses to render
 * the episode list and title, enable buttons, show status and progress, open URLs, and start, bind
 * and unbind the playback service.
 */
package com.melrinia.kyaudio.ui.play;

import android.content.ServiceConnection;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.ui.BasePresenter;
import com.melrinia.kyaudio.ui.BaseView;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

interface AudioPlayConstract {
    interface Presenter extends BasePresenter {

        /**
         * The presenter returns false for a null or empty id and otherwise stores it. It must be
         * called before onStart, because the album request URL is formatted from that id.
         */
        boolean onInitParams(String audioId);

        void onAskClick();

        void onAfterBuyUpClick();

        void onBuyClick();

        void onEmptyClick();

        void onTextPaperClick();

        void onDownloadDocClick();

        void onPlayListViewItemClick(int itemIndex);

        void onPlayerPreClick();

        void onPlayerNextClick();

        void onDoPlayClick();

        void onDoPauseClick();

        void onPlayEnd();

        void onHideControlClick();

        void onFasterImgClick();

        void onFasterReduceClick();

        void onFasterAddClick();

        void onPlayIndexChange();

        void onPlayError();

        void onLoignChange(OnLoginChangedEvent event);
    }

    interface View extends BaseView<Presenter> {
        /**
         * The presenter hands over the list it keeps and later clears and refills in place. After
         * each change it calls notifyDataSetChange rather than passing a new list.
         */
        void onCreateAdapter(ArrayList<AudioItemModel> data);

        void notifyDataSetChange();

        void setAppTitle(String title);

        void bindAudioService(ServiceConnection serviceConnection);

        void doFinish();

        void setIsAlreadyBuy(boolean isAlreadyBuy);

        void setPlayerToView(SimpleExoPlayer simpleExoPlayer);

        void setHideControlVisiable(boolean isVisiable);

        void setIsPaperEnable(boolean isPaperEnable);

        void setIsExamEnable(boolean isExamEnable);

        void setIsPlayEnable(boolean isPlayEnable);

        void goUrlOperate(String url);

        void setItemListSelection(int itemIndex);

        void showFasterLayout(boolean isShow);

        /**
         * The presenter reads this to toggle the seek panel. It starts or stops its once-a-second
         * time refresh to match.
         */
        boolean isFasterLayoutVisiable();

        void setFasterDurationInfo(String currentSeconds, String totalSeconds);

        void showStatusContent(StatusLayout.STATUS status, String errorMsg, String errorButtonMsg);

        void startPlayService();

        void unBindAudioService(ServiceConnection serviceConnection);
    }
}
