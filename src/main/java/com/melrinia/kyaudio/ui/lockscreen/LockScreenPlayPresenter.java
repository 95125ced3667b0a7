/*
 * Mirrors the playback of a bound audio service on the lock screen and sends the user's controls
 * back to it. onStart asks the view to bind the service. When the binder arrives, setViewPlayInfo
 * registers this presenter as a listener on the service's ExoPlayer and pushes to the view that
 * player, the music volume, the current item name, the album title and the album image. Play,
 * previous and next clicks first reload the playlist if the player has gone idle. Player callbacks
 * keep the view in step: the end of playback pauses and rewinds, and a window change updates the
 * item name and the isPlaying flags.
 */
package com.melrinia.kyaudio.ui.lockscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.model.AudioModel;
import com.melrinia.kyaudio.service.AudioPlayService;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.daldaza.BaseApplication;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenPlayPresenter implements LockScreenPlayConstract.Presenter, Player.EventListener{
    private LockScreenPlayConstract.View mView;
    /**
     * Null until the binder arrives and again after the service disconnects; onStart checks it to
     * choose between binding and re-syncing the view.
     */
    private AudioPlayService.AudioPlayServiceOperate mServiceOperate;

    public LockScreenPlayPresenter(LockScreenPlayConstract.View view){
        mView = view;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LockScreenPlayPresenter.this.onServiceConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServiceOperate = null;
        }
    };

    /**
     * A null binder leaves mServiceOperate null, so the next onStart binds again. Otherwise the
     * binder is cast to the service's operate type and the view is synced at once.
     */
    private void onServiceConnected(IBinder service){
        if (service == null){
            return;
        }
        mServiceOperate = (AudioPlayService.AudioPlayServiceOperate) service;
        //同步当前状态
        setViewPlayInfo();
    }

    @Override
    public boolean setInitParams(AudioModel audioModel, ArrayList<AudioItemModel> arrayList) {
        return false;
    }

    @Override
    public void onStart() {
        // Only a start without a held binder binds; later starts push the current state to the
        // view again.
        if (mServiceOperate == null){
            mView.bindPlayService(mServiceConnection);
        }else{
            setViewPlayInfo();
        }

    }

    private void setViewPlayInfo(){
        if (!isServiceInfoValid()){
            return;
        }

        //添加监听
        mServiceOperate.getPlayer().addListener(this);
        //设置播放内核
        mView.setAudioPlayerToView(mServiceOperate.getPlayer());
        //设置当前音量
        mView.setVolumeValue(getSystemVolumeProgress());
        //同步目录信息
        int index = mServiceOperate.getPlayer().getCurrentWindowIndex();
        // A window index outside the playlist leaves the item name unset rather than throwing.
        if (index >= 0  && mServiceOperate.getPlayList() != null && index < mServiceOperate.getPlayList().size()){
            AudioItemModel temp = mServiceOperate.getPlayList().get(index);
            mView.setPlayItemName(temp.name);
        }
        //同步专辑信息
        mView.setAudioCourseTitle(mServiceOperate.getAudioModel().author + "-" + mServiceOperate.getAudioModel().name);
        mView.showAudioImage(mServiceOperate.getAudioModel().bigpic);
    }

    @Override
    public void onViewDestory() {
        // Removes the listener added in setViewPlayInfo so the player stops calling this presenter
        // once the view is gone, then unbinds the connection bound in onStart.
        if (mServiceOperate != null && mServiceOperate.getPlayer() != null){
            mServiceOperate.getPlayer().removeListener(this);
        }
        if (mView != null && mServiceConnection != null){
            mView.unBindPlayService(mServiceConnection);
        }
    }

    @Override
    public void onBackPress() {
        mView.finishView();
    }



    @Override
    public void onDoPlayClick() {
        if (!isServiceInfoValid()){
            return;
        }
        // An idle player has already been reloaded and set to play inside checkIsInIdelAndReset,
        // so nothing is left to do here.
        if (checkIsInIdelAndReset(true)){
            //设置准备就绪，则需要自动播放
            return;
        }
        mServiceOperate.getPlayer().setPlayWhenReady(true);
    }

    @Override
    public void onDoPauseClick() {
        if (!isServiceInfoValid()){
            return;
        }
        mServiceOperate.getPlayer().setPlayWhenReady(false);
    }

    @Override
    public void onDoPreClick() {
        if (!isServiceInfoValid()){
            return;
        }
        if (checkIsInIdelAndReset(true)){
            //设置准备就绪，则需要自动播放
            return;
        }
        // Already on the first item, so there is no earlier window.
        if(mServiceOperate.getPlayer().getCurrentWindowIndex() == 0){
            return;
        }
        // Goes to the start of the previous window, e.g. from index 3 to index 2 at 0 ms.
        mServiceOperate.getPlayer().seekTo(mServiceOperate.getPlayer().getCurrentWindowIndex() - 1, 0);
    }

    @Override
    public void onDoNextClick() {
        if (!isServiceInfoValid()){
            return;
        }
        if (checkIsInIdelAndReset(true)){
            //设置准备就绪，则需要自动播放
            return;
        }
        // With five items the last index is 4, so a click at index 4 does nothing.
        if(mServiceOperate.getPlayer().getCurrentWindowIndex() >=  mServiceOperate.getPlayList().size() - 1){
            return;
        }
        mServiceOperate.getPlayer().seekTo(mServiceOperate.getPlayer().getCurrentWindowIndex() + 1, 0);
    }

    /**
     * Returns true whenever the player is idle, even when isResetPlayer is false, and callers then
     * skip their own action. For a reset, the window index and position are read before
     * setPlayListToPlay reloads the album and list, then restored with seekTo, so playback resumes
     * where it stopped rather than at the first item.
     */
    private boolean checkIsInIdelAndReset(boolean isResetPlayer){
        if (isPlayerInIdleState()){
            if (isResetPlayer){
                int windowindex = mServiceOperate.getPlayer().getCurrentWindowIndex();
                long position = mServiceOperate.getPlayer().getCurrentPosition();
                mServiceOperate.setPlayListToPlay(mServiceOperate.getAudioModel(), mServiceOperate.getPlayList(), this);
                mServiceOperate.getPlayer().seekTo(windowindex, position);
                mServiceOperate.getPlayer().setPlayWhenReady(true);
            }
            return true;
        }
        return false;
    }

    private boolean isPlayerInIdleState(){
        return mServiceOperate.getPlayer().getPlaybackState() == Player.STATE_IDLE;
    }

    /**
     * Pauses and seeks to the start of the current window, so a later play begins that item again.
     */
    private void resetSeekBarOnEnd(){
        if (!isServiceInfoValid()){
            return;
        }
        mServiceOperate.getPlayer().setPlayWhenReady(false);
        mServiceOperate.getPlayer().seekTo(0);
    }


    @Override
    public void onVolumeChange(int value) {
        if (mServiceOperate == null){
            return;
        }
        setSystemVolumeByProgress(value);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED){
            //播完了
            resetSeekBarOnEnd();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Pauses only while the view is still valid. An ExoPlayer error leaves the player idle,
        // and the next play, previous or next click handles that through checkIsInIdelAndReset.
        if (mView.isViewValid()){
            if (isServiceInfoValid()){
                mServiceOperate.getPlayer().setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        if (!isServiceInfoValid()){
            return;
        }
        //判断播放了哪一个视频
        int index = mServiceOperate.getPlayer().getCurrentWindowIndex();

        if (index < 0 || index >= mServiceOperate.getPlayList().size()){
            return;
        }
        //修改播放状态
        for (AudioItemModel temp : mServiceOperate.getPlayList()){
            temp.isPlaying = false;
        }
        AudioItemModel temp = mServiceOperate.getPlayList().get(index);
        temp.isPlaying = true;
        mView.setPlayItemName(temp.name);
    }

    /**
     * Converts the music stream volume to a 0–100 value with integer division, e.g. volume 7 of
     * max 15 gives 700 / 15 = 46. Falls back to 50 when there is no AudioManager, the maximum is
     * 0, or a call throws.
     */
    private int getSystemVolumeProgress(){
        AudioManager audioManager =
                (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null){
            return 50;
        }
        try {
            //获取当前系统音量的最大值
            int streamMaxVolume = audioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
            //获取当前系统音量
            int streamVolume = audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);
            if (streamMaxVolume == 0){
                return 50;
            }else{
                return streamVolume * 100 / streamMaxVolume;
            }
        }catch (Exception e){
            e.printStackTrace();
            return 50;
        }
    }

    /**
     * The inverse mapping also truncates, e.g. 46 with max 15 gives 690 / 100 = 6, so reading the
     * volume and writing it back can lower it by one step. FLAG_PLAY_SOUND asks the system to play
     * its volume feedback sound.
     */
    private void setSystemVolumeByProgress(int volumeProgress){
        AudioManager audioManager =
                (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null){
            return;
        }
        try {
            int streamMaxVolume = audioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
            int progress = streamMaxVolume * volumeProgress / 100;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * All four must be non-null: the operate binder, its player, the album model and the playlist.
     * An empty playlist still counts as valid.
     */
    private boolean isServiceInfoValid(){
        if (mServiceOperate == null
                || mServiceOperate.getPlayer() == null
                || mServiceOperate.getAudioModel() == null
                || mServiceOperate.getPlayList() == null){
            return false;
        }
        return true;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }


    /**
     * On the main thread, closes the lock screen when the event reports a changed login and the
     * view is still valid. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(OnLoginChangedEvent changedEvent) {
        if (changedEvent != null) {
            if (changedEvent.isLoginChanged) {
                //登录信息不一致，关闭当前页面
                if (mView != null && mView.isViewValid()){
                    mView.finishView();
                }
            }
        }
    }
}
