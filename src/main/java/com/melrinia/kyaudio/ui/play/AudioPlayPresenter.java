/*
 * Drives the audio album play screen. On start it requires login, starts and binds the playback
 * service, and fetches album info. It splits the episodes into a display list and a playable list,
 * and takes a resume index and position from the last play record. Once both the data and the
 * service binder exist, checkPlayingInfo either adopts the service's current playlist or prepares
 * to hand it this album. Controls go through checkPlayBeforeOperate and checkIsInIdelAndReset,
 * which reload the service when it holds another album, another buy state, or an idle player.
 * Player callbacks move the highlighted item, and a main-thread handler refreshes the seek panel's
 * times.
 */
package com.melrinia.kyaudio.ui.play;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.melrinia.kyaudio.Constant;
import com.melrinia.kyaudio.R;
import com.melrinia.kyaudio.db.AudioOperate;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.model.AudioModel;
import com.melrinia.kyaudio.model.AudioPlayRecord;
import com.melrinia.kyaudio.model.httpinterface.AudioInfoResponse;
import com.melrinia.kyaudio.service.AudioPlayService;
import com.melrinia.kyaudio.util.AudioUtility;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

class AudioPlayPresenter implements AudioPlayConstract.Presenter, Player.EventListener {

    /**
     * Skip step in milliseconds for the back and forward buttons. For example, 40000 ms back gives
     * 25000 ms, and 40000 ms forward gives 55000 ms.
     */
    private final static long FASTER_DURATION_LONGTH = 15000;
    /**
     * Set by the request's onStart and cleared by its onFinish, so getAudioInfo ignores repeated
     * calls while a request is in flight.
     */
    private boolean isLoading = false;
    private AudioPlayConstract.View mView;
    private AudioModel mAudioModel;
    private String mAudioID;
    /**
     * An index into mPlayList, not into mDataList. It is where playback starts when this album is
     * first handed to the service.
     */
    private int mInitAudioPlayIndex = 0;
    /**
     * The resume offset in milliseconds, from the last play record. It is cleared to 0 in
     * handleResult when it is not inside the resume item's length.
     */
    private long mInitAudioPlayPosition = 0;
    /**
     * Every episode of the album, in server order. It is the same instance given to the view's
     * adapter, so it is only cleared and refilled in place.
     */
    private ArrayList<AudioItemModel> mDataList;
    /**
     * The playable subset of episodes. The player's current window index is used directly as an
     * index into this list, so it must match the list the service plays.
     */
    private ArrayList<AudioItemModel> mPlayList;
    /**
     * Taken from the service binder and null until the service connects. The player-driving
     * methods below dereference it directly.
     */
    private SimpleExoPlayer mSimpleExoPlayer;
    /**
     * Null before the service connects and again after it disconnects. Every path that hands the
     * album to the service first checks this for null.
     */
    private AudioPlayService.AudioPlayServiceOperate mServiceOperate;
    /**
     * Bound to the main looper, so the refresh runnable can update views. onViewDestory clears
     * everything posted to it.
     */
    private Handler mFasterHandler = new Handler(Looper.getMainLooper());
    /**
     * Shows 00-style zero times unless the service is playing this same album with the same buy
     * state. It reposts itself every 1000 ms until removed by onFasterImgClick or onViewDestory.
     */
    private Runnable mFasterDurationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mView == null) {
                return;
            }
            int currentSeconds = 0;
            int totalSeconds = 0;
            AudioModel audioModel = mServiceOperate == null ? null : mServiceOperate.getAudioModel();

            if (audioModel != null
                    && TextUtils.equals(audioModel.id, mAudioModel.id)
                    && audioModel.isbuy == mAudioModel.isbuy
                    && mSimpleExoPlayer != null) {
                // Integer division truncates: a position of 75300 ms shows as 75 seconds.
                currentSeconds = (int) (mSimpleExoPlayer.getCurrentPosition() / 1000);
                // The duration is unknown until the media is prepared; the total then stays 0.
                if (mSimpleExoPlayer.getDuration() != C.TIME_UNSET) {
                    totalSeconds = (int) (mSimpleExoPlayer.getDuration() / 1000);
                }
            }

            String curTime = AudioUtility.getAudioPlayTotalTime(currentSeconds);
            String totalTime = AudioUtility.getAudioPlayTotalTime(totalSeconds);

            mView.setFasterDurationInfo(curTime, totalTime);

            mFasterHandler.postDelayed(this, 1000);
        }
    };

    AudioPlayPresenter(AudioPlayConstract.View view) {
        this.mView = view;
    }

    /**
     * Passed to the view for binding and unbinding. onServiceDisconnected drops only the service
     * handle, so mSimpleExoPlayer keeps its last reference.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AudioPlayPresenter.this.onServiceConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceOperate = null;
        }
    };

    /**
     * The album data and the binder can arrive in either order. Both this method and handleResult
     * call checkPlayingInfo, and it acts only once both are present.
     */
    private void onServiceConnected(IBinder service) {
        if (service != null) {
            mServiceOperate = (AudioPlayService.AudioPlayServiceOperate) service;
            mSimpleExoPlayer = mServiceOperate.getPlayer();

            checkPlayingInfo();
        }
    }

    /**
     * A logout closes the screen. A login, or a change while logged in, reloads the album info.
     */
    @Override
    public void onLoignChange(OnLoginChangedEvent event) {
        if (event == null || !mView.isViewValid()) {
            return;
        }

        if (!ArouterTurn.getLoginService().isUserLogin()) {
            mView.doFinish();
        } else {
            getAudioInfo();
        }
    }

    /**
     * The adapter is created with empty lists before any data arrives. The control overlay stays
     * visible until checkPlayingInfo decides what to show. If the user is not logged in, the login
     * screen opens and this screen finishes.
     */
    @Override
    public void onStart() {
        mView.startPlayService();
        mPlayList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mView.onCreateAdapter(mDataList);
        mView.setAppTitle(BaseApplication.getContext().getString(R.string.audio_play_title));
        mView.bindAudioService(mServiceConnection);
        mView.setHideControlVisiable(true);

        if (ArouterTurn.getLoginService().isUserLogin()) {
            getAudioInfo();
        } else {
            ArouterTurn.goToLogin(false);
            mView.doFinish();
        }
    }

    /**
     * Requests are cancelled by the class's simple name, the same tag getAudioInfo uses. Clearing
     * the handler also stops the seek-panel refresh.
     */
    @Override
    public void onViewDestory() {
        mView.unBindAudioService(mServiceConnection);
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.removeListener(this);
        }
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
        mFasterHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public boolean onInitParams(String audioId) {
        if (TextUtils.isEmpty(audioId)) {
            return false;
        }
        this.mAudioID = audioId;
        return true;
    }

    /**
     * Clears isPlaying on every playable item and sets it on the one at the player's window index.
     * An index outside mPlayList changes nothing.
     */
    @Override
    public void onPlayIndexChange() {
        if (mView.isViewValid() && mAudioModel != null && mPlayList.size() != 0) {
            int curMediaIndex = mSimpleExoPlayer.getCurrentWindowIndex();
            if (curMediaIndex >= 0 && curMediaIndex < mPlayList.size()) {
                for (AudioItemModel item : mPlayList) {
                    item.isPlaying = false;
                }
                AudioItemModel curPlayItem = mPlayList.get(curMediaIndex);
                curPlayItem.isPlaying = true;
                mView.setAppTitle(curPlayItem.name);
                mView.notifyDataSetChange();
            }
        }
    }

    /**
     * Pauses by clearing playWhenReady; the failed item is left selected.
     */
    @Override
    public void onPlayError() {
        if (mView.isViewValid() && mAudioModel != null && mDataList.size() != 0) {
            setIsPausePlay(true);
        }
    }

    /**
     * The position is an index into mDataList and is mapped to mPlayList with indexOf. A paid item
     * (feetype 2) in an unbought album (isbuy 2) only shows a tip. A non-playable item maps to -1,
     * and the item already playing maps to the current index; in both cases nothing happens.
     */
    @Override
    public void onPlayListViewItemClick(int position) {
        if (mView.isViewValid() && mAudioModel != null && mDataList.size() != 0
                && position >= 0 && position < mDataList.size()) {
            if (mAudioModel.isbuy == 2
                    && mDataList.get(position).feetype == 2) {
                mView.showToastTip(BaseApplication.getContext().getString(R.string.audio_play_unbuy_tip));
                return;
            }

            // Passing true makes a freshly loaded album start playing at its resume point.
            if (!checkPlayBeforeOperate(true)) {
                return;
            }

            int toPlayIndex = mPlayList.indexOf(mDataList.get(position));

            if (toPlayIndex >= 0 && toPlayIndex != mSimpleExoPlayer.getCurrentWindowIndex()) {
                // With an idle player, the playlist is reloaded and the target item started from 0
                // there, so this path stops.
                if (checkIsInIdelAndReset(true, toPlayIndex)) return;

                setPlayItem(toPlayIndex, 0, true);
            }
        }
    }

    /**
     * The URL handlers below log an analytics event with the album name (except after-buy
     * consulting) and then open the matching URL from the album model.
     */
    @Override
    public void onTextPaperClick() {
        if (mView.isViewValid() && mAudioModel != null) {

            GAHelper.sendEvent(GAHelper.ga_event_category_yanyin,
                    GAHelper.ga_event_action_yanyin_down_explain,
                    mAudioModel.name);
            mView.goUrlOperate(mAudioModel.texturl);
        }
    }

    @Override
    public void onDownloadDocClick() {
        if (mView.isViewValid() && mAudioModel != null) {
            GAHelper.sendEvent(GAHelper.ga_event_category_yanyin,
                    GAHelper.ga_event_action_yanyin_down_true,
                    mAudioModel.name);
            mView.goUrlOperate(mAudioModel.dataurl);
        }
    }

    @Override
    public void onAfterBuyUpClick() {
        if (mView.isViewValid() && mAudioModel != null) {
            mView.goUrlOperate(mAudioModel.afterconsulturl);
        }
    }

    @Override
    public void onAskClick() {
        if (mView.isViewValid() && mAudioModel != null) {
            GAHelper.sendEvent(GAHelper.ga_event_category_yanyin,
                    GAHelper.ga_event_action_yanyin_test_ask,
                    mAudioModel.name);
            mView.goUrlOperate(mAudioModel.consulturl);
        }
    }

    @Override
    public void onBuyClick() {
        if (mView.isViewValid() && mAudioModel != null) {
            GAHelper.sendEvent(GAHelper.ga_event_category_yanyin,
                    GAHelper.ga_event_action_yanyin_test_buy,
                    mAudioModel.name);
            mView.goUrlOperate(mAudioModel.buyurl);
        }
    }

    /**
     * Retry from the empty or error status view.
     */
    @Override
    public void onEmptyClick() {
        getAudioInfo();
    }

    @Override
    public void onPlayerPreClick() {
        if (!checkPlayBeforeOperate(false)) {
            return;
        }

        int curPlayIndex = mSimpleExoPlayer.getCurrentWindowIndex();

        // At index 0 there is no previous item, so nothing happens.
        if (curPlayIndex > 0 && curPlayIndex < mPlayList.size()) {
            int toPlayIndex = curPlayIndex - 1;

            if (checkIsInIdelAndReset(true, toPlayIndex)) return;

            setPlayItem(toPlayIndex, 0, true);
        }
    }

    @Override
    public void onPlayerNextClick() {
        if (!checkPlayBeforeOperate(false)) {
            return;
        }

        int curPlayIndex = mSimpleExoPlayer.getCurrentWindowIndex();

        // At the last index (size - 1) there is no next item, so nothing happens.
        if (curPlayIndex >= 0 && curPlayIndex < mPlayList.size() - 1) {
            int toPlayIndex = curPlayIndex + 1;

            if (checkIsInIdelAndReset(true, toPlayIndex)) return;

            setPlayItem(toPlayIndex, 0, true);
        }
    }

    @Override
    public void onDoPlayClick() {
        if (!checkPlayBeforeOperate(false)) {
            return;
        }
        // An idle player needs its play list reloaded before play can take effect.
        if (checkIsInIdelAndReset(true)) return;
        setIsPausePlay(false);
    }

    @Override
    public void onDoPauseClick() {
        if (!checkPlayBeforeOperate(false)) {
            return;
        }
        setIsPausePlay(true);
    }

    /**
     * Stops and rewinds to the start of the current item, so playback does not move on by itself
     * after the end.
     */
    @Override
    public void onPlayEnd() {
        resetSeekBarOnEnd();
    }

    /**
     * Hides the overlay and, if the service holds another album or buy state, loads this one and
     * starts playing.
     */
    @Override
    public void onHideControlClick() {
        mView.setHideControlVisiable(false);
        checkPlayBeforeOperate(true);
    }

    /**
     * Reads the panel's visibility before toggling it. The refresh runnable starts when the panel
     * becomes visible and is removed when it is hidden.
     */
    @Override
    public void onFasterImgClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_yanyin,
                GAHelper.ga_event_action_yanyin_fastforward,
                mAudioModel.name);
        boolean isFasterLayoutVisiable = mView.isFasterLayoutVisiable();
        mView.showFasterLayout(!isFasterLayoutVisiable);
        if (isFasterLayoutVisiable) {
            mFasterHandler.removeCallbacks(mFasterDurationRunnable);
        } else {
            mFasterHandler.post(mFasterDurationRunnable);
        }
    }

    @Override
    public void onFasterReduceClick() {
        if (!checkPlayBeforeOperate(true)) {
            return;
        }

        // At position 0 there is nothing to rewind. Otherwise the target is clamped at 0: 10000 -
        // 15000 = -5000 becomes 0.
        if (mSimpleExoPlayer != null
                && mSimpleExoPlayer.getCurrentPosition() > 0) {
            long toSeekPosition = mSimpleExoPlayer.getCurrentPosition() - FASTER_DURATION_LONGTH;
            toSeekPosition = toSeekPosition >= 0 ? toSeekPosition : 0;
            mSimpleExoPlayer.seekTo(toSeekPosition);
        }
    }

    @Override
    public void onFasterAddClick() {
        if (!checkPlayBeforeOperate(true)) {
            return;
        }
        // Skips only when the player is READY and the position is short of the duration. The
        // target itself is not capped, so 290000 ms of a 300000 ms item asks for 305000 ms.
        if (mSimpleExoPlayer != null
                && mSimpleExoPlayer.getPlaybackState() == Player.STATE_READY
                && mSimpleExoPlayer.getCurrentPosition() < mSimpleExoPlayer.getDuration()) {
            mSimpleExoPlayer.seekTo(mSimpleExoPlayer.getCurrentPosition() + FASTER_DURATION_LONGTH);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Only the end of playback is handled here; errors arrive through onPlayerError.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                break;
            case Player.STATE_ENDED:
                onPlayEnd();
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_READY:
                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * ExoPlayer reports seeks and moves to another item here, so the highlighted row and title
     * follow automatic advances too.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        onPlayIndexChange();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        onPlayError();
    }

    /**
     * Returns true when the player is idle, telling the caller to stop. In that case it reloads
     * the service playlist and seeks only if isPlayingWhenReady is set. The same item resumes
     * where it stopped; another item starts at 0. For example, idle at item 2 at 30000 ms: a
     * target of 2 resumes at 30000, and a target of 3 starts at 0.
     */
    private boolean checkIsInIdelAndReset(boolean isPlayingWhenReady, int toPlayIndex) {
        if (isPlayerInIdleState()) {
            if (isPlayingWhenReady) {
                int currentMediaIndex = mSimpleExoPlayer.getCurrentWindowIndex();
                long curPosition = mSimpleExoPlayer.getCurrentPosition();

                int nToPlayIndex = toPlayIndex;
                long toSeekPosition = curPosition;
                // switching to another item starts it from the beginning
                if (currentMediaIndex != toPlayIndex) {
                    toSeekPosition = 0;
                }

                mServiceOperate.setPlayListToPlay(mAudioModel, mPlayList, this);
                setPlayItem(nToPlayIndex, toSeekPosition, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Targets the current item, so an idle player resumes at its last position.
     */
    private boolean checkIsInIdelAndReset(boolean isPlayingWhenReady) {
        return checkIsInIdelAndReset(isPlayingWhenReady, mSimpleExoPlayer.getCurrentWindowIndex());
    }

    private void getAudioInfo() {
        if (isLoading) {
            return;
        }
        Constant constant = new Constant();
        // The interface URL is a format string filled with the album id from onInitParams.
        String url = String.format(constant.INTERFACE_URL_GET_AUDIOINFO, mAudioID);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<AudioInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, AudioInfoResponse response) {
                // A missing body or result shows the "nothing" status; no lists are touched.
                if (response == null || response.res == null) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                    return;
                }
                mAudioModel = response.res.info;
                // The episode list is attached to the model so handleResult can read episodes from
                // mAudioModel alone.
                mAudioModel.channel = response.res.channel;
                handleResult();
            }

            @Override
            public void onStart() {
                isLoading = true;
                // Hides any earlier empty or error status while the new request runs.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                isLoading = false;
                mView.hideProgress();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }
        });
    }

    /**
     * Only isbuy == 1 counts as bought; any other value is treated as not bought.
     */
    private void handleResult() {
        //对分集结果进行处理
        if (mAudioModel == null) return;

        boolean isAlreadyBuy = mAudioModel.isbuy == 1;

        mView.setIsAlreadyBuy(isAlreadyBuy);

        // Both lists are cleared in place because the adapter holds mDataList. The resume index is
        // reset before it is searched again.
        mDataList.clear();
        mPlayList.clear();
        mInitAudioPlayIndex = 0;

        if (mAudioModel.channel != null) {
            // The last record is looked up per user and album. Its audio id is matched against
            // each episode's cid below.
            AudioPlayRecord lastPlayRecord = AudioOperate.getLastPlayRecord(
                    ArouterTurn.getLoginService().getUID(),
                    mAudioModel.id);
            String curAudioId = lastPlayRecord == null ? null : lastPlayRecord.getAudioid();
            mInitAudioPlayPosition = lastPlayRecord == null ? 0 : lastPlayRecord.getPosition();
            for (AudioItemModel item : mAudioModel.channel) {
                item.isAlreadyBuy = isAlreadyBuy;
                mDataList.add(item);
                if (item != null
                        && !TextUtils.isEmpty(item.playurl)
                        && (isAlreadyBuy || item.feetype == 1)) {
                    mPlayList.add(item);

                    // The index is into mPlayList. If no item matches, it stays 0.
                    if(TextUtils.equals(curAudioId, item.cid)) {
                        mInitAudioPlayIndex = mPlayList.indexOf(item);
                    }
                }
            }
        }

        mView.notifyDataSetChange();
        //修改底部按钮状态
        mView.setIsPaperEnable(!TextUtils.isEmpty(mAudioModel.texturl));
        mView.setIsExamEnable(!TextUtils.isEmpty(mAudioModel.dataurl));
        mView.setIsPlayEnable(mPlayList.size() > 0 ? true : false);
        // Restarts an episode whose saved position is at or past its length. For example, timers
        // 300 gives 300000 ms, so a record at 300000 ms resumes at 0.
        if(mPlayList.size() > 0) {
            AudioItemModel item = mPlayList.get(mInitAudioPlayIndex);
            if(item.timers * 1000 <= mInitAudioPlayPosition) {
                mInitAudioPlayPosition = 0;
            }
        }

        // Takes effect now only if the service is already bound; otherwise onServiceConnected runs
        // it later.
        checkPlayingInfo();
    }

    /**
     * Four cases. If the service has no album, this album is loaded paused at its resume point. If
     * another album is playing, the service is left alone and the overlay and resume title are
     * shown. If the buy state differs, this album is reloaded and played. Otherwise the service's
     * playlist is adopted and shown as is.
     */
    private void checkPlayingInfo() {
        if (mAudioModel != null && mServiceOperate != null) {
            AudioModel playAudioModel = mServiceOperate.getAudioModel();

            mView.setPlayerToView(mSimpleExoPlayer);
            mView.setHideControlVisiable(false);

            //未开始播放，则初始化播放列表，不自动播放
            if (playAudioModel == null) {
                checkPlayBeforeOperate(false);
                return;
            }

            //当前播放的专辑信息与要播放的专辑信息不同，提供播放列表，不自动播放
            if ((playAudioModel == null || !TextUtils.equals(playAudioModel.id, mAudioModel.id))) {
                if (mPlayList.size() > 0) {
                    mView.setAppTitle(mPlayList.get(mInitAudioPlayIndex).name);
                }
                mView.setHideControlVisiable(true);
                return;
            }

            //如果分集信息已购买状态不同步，则重置数据到播放中
            if (playAudioModel.isbuy != mAudioModel.isbuy) {
                checkPlayBeforeOperate(true);
                return;
            }

            //当前专辑信息与记录的播放专辑相同，且状态一致同步显示即可
            mSimpleExoPlayer.addListener(this);

            // The service's list replaces the local one so its indices match the player's windows.
            mPlayList.clear();
            //使用服务中的播放列表
            mPlayList.addAll(mServiceOperate.getPlayList());

            for (AudioItemModel playItem : mPlayList) {
                // Each mDataList entry with the same cid is replaced by the service's object, so
                // isPlaying flags set on mPlayList show in the adapter.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (TextUtils.equals(mDataList.get(i).cid, playItem.cid)) {
                        mDataList.set(i, playItem);
                        break;
                    }
                }
            }

            if (mPlayList.size() > 0) {
                mView.setAppTitle(mPlayList.get(mSimpleExoPlayer.getCurrentWindowIndex()).name);
            }

            mView.notifyDataSetChange();
            mView.setPlayerToView(mSimpleExoPlayer);
            mView.setHideControlVisiable(false);
        }
    }

    /**
     * Returns false only when the album info or the service is missing. It reloads the service
     * only when the service holds no album, another album or another buy state. A reload always
     * starts at mInitAudioPlayIndex and mInitAudioPlayPosition, and callers then seek to their own
     * target.
     */
    private boolean checkPlayBeforeOperate(boolean isPlayWhenReady) {
        if (mAudioModel != null && mServiceOperate != null) {
            AudioModel playAudioModel = mServiceOperate.getAudioModel();
            if (playAudioModel == null
                    || !TextUtils.equals(playAudioModel.id, mAudioModel.id)
                    || playAudioModel.isbuy != mAudioModel.isbuy) {
                mView.setPlayerToView(mSimpleExoPlayer);
                mView.setHideControlVisiable(false);

                mServiceOperate.setPlayListToPlay(mAudioModel, mPlayList, this);
                setPlayItem(mInitAudioPlayIndex, mInitAudioPlayPosition, isPlayWhenReady);
            }
            return true;
        }
        return false;
    }

    /**
     * Seeks by window index and a position in milliseconds, then sets whether playback runs once
     * ready.
     */
    private void setPlayItem(int itemToPlay, long positionToPlay, boolean isPlayWhenReady) {
        mSimpleExoPlayer.seekTo(itemToPlay, positionToPlay);
        mSimpleExoPlayer.setPlayWhenReady(isPlayWhenReady);
    }

    /**
     * Pauses first, then seeks to 0 within the current item, leaving the item selected.
     */
    private void resetSeekBarOnEnd() {
        mSimpleExoPlayer.setPlayWhenReady(false);
        mSimpleExoPlayer.seekTo(0);
    }

    private boolean isPlayerInIdleState() {
        return mSimpleExoPlayer.getPlaybackState() == Player.STATE_IDLE;
    }

    /**
     * Unlike the other player helpers, this does nothing before the service connects.
     */
    private void setIsPausePlay(boolean isPause) {
        if (mSimpleExoPlayer == null) {
            return;
        }

        mSimpleExoPlayer.setPlayWhenReady(!isPause);
    }
}
