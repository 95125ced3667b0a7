/*
 * Keeps a single ExoPlayer alive inside a bound service. Clients bind, receive the
 * AudioPlayServiceOperate binder, and hand it a lesson with its track list. setPlayInfo turns that
 * list into one concatenated source loaded through OkHttp and prepares it paused. The current
 * track and position are saved to the local database before a new list replaces the old one and
 * when the service is destroyed. Turning the screen off during playback opens the lock-screen
 * activity, and unlocking posts OnScreenPresentEvent. A login change stops playback and drops the
 * lesson.
 */
package com.melrinia.kyaudio.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.melrinia.kyaudio.db.AudioOperate;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.model.AudioModel;
import com.melrinia.kyaudio.model.AudioPlayRecord;
import com.melrinia.kyaudio.model.OnScreenPresentEvent;
import com.melrinia.kyaudio.ui.lockscreen.LockScreenPlayActivity;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.okhttp.KOKHttpClient;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioPlayService extends Service {

    private SimpleExoPlayer mSimpleExoPlayer;

    private AudioPlayServiceOperate mOperate;

    private AudioModel mAudioModel;

    private ArrayList<AudioItemModel> mPlayList;

    /**
     * This receiver handles both actions registered in onCreate. The PushAutoTrackHelper call
     * reports the broadcast to the Sensors analytics SDK.
     */
    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, pContext, pIntent);
            if (pIntent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                showScreenPlayView();
            }
            if (pIntent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                onUserPresent();
            }
        }
    };

    /**
     * Binding is the only way clients reach the player, so every bind returns the same binder
     * created in onCreate.
     */
    @Override
    public IBinder onBind(Intent pIntent) {
        return mOperate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The player must exist before setVolume runs. The receiver is registered in code because
        // ACTION_SCREEN_OFF is delivered only to receivers registered at runtime.
        EventBus.getDefault().register(this);
        initPlayer();
        mOperate = new AudioPlayServiceOperate();
        mSimpleExoPlayer.setVolume(1);
        IntentFilter mScreenOffFilter = new IntentFilter();
        mScreenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOffFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mScreenOffReceiver, mScreenOffFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * The lesson and list are cleared without saving first. With them null, savePlayRecord does
     * nothing, so no record of the old session is written under the new user's UID.
     */
    @Subscribe
    public void onLoginChange(OnLoginChangedEvent event) {
        if (event != null && event.isLoginChanged) {
            if (mSimpleExoPlayer != null) {
                mSimpleExoPlayer.stop();
                mAudioModel = null;
                mPlayList = null;
            }
        }
    }

    /**
     * The adaptive selector picks among the tracks the player offers, using the bandwidth
     * estimate.
     */
    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        mSimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
    }

    /**
     * savePlayRecord runs first, while the fields and the player still describe the old lesson.
     * Each track becomes one window, so the player's window index equals the list index, which
     * savePlayRecord relies on. For example, three tracks give windows 0 to 2. pPlayList must not
     * be null.
     */
    private void setPlayInfo(AudioModel pAudioModel, ArrayList<AudioItemModel> pPlayList, Player.EventListener pEventListener) {
        savePlayRecord();
        this.mAudioModel = pAudioModel;
        this.mPlayList = pPlayList;
        DefaultBandwidthMeter BANDWIDTH_METER1 = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(BaseApplication.getApplication(), Util.getUserAgent(BaseApplication.getApplication(), "kaoyanbang"), BANDWIDTH_METER1);
        // Streams are loaded with the app's shared OkHttp client and its user agent.
        OkHttpDataSourceFactory okHttpDataSourceFactory = new OkHttpDataSourceFactory((Call.Factory) KOKHttpClient.getInstance(BaseApplication.getContext()).getHttpClient(), KOKHttpClient.getInstance(BaseApplication.getContext()).getUserAgent(), BANDWIDTH_METER1);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource mediaSources[] = new MediaSource[mPlayList.size()];
        for (int i = 0; i < mPlayList.size(); i++) {
            mediaSources[i] = new ExtractorMediaSource(Uri.parse(mPlayList.get(i).playurl), okHttpDataSourceFactory, extractorsFactory, null, null);
        }
        ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource(mediaSources);
        // Preparing replaces any earlier source. Playback stays paused until the caller sets
        // playWhenReady.
        mSimpleExoPlayer.prepare(concatenatingMediaSource);
        mSimpleExoPlayer.addListener(pEventListener);
        mSimpleExoPlayer.setPlayWhenReady(false);
    }

    /**
     * The record is saved before release because savePlayRecord reads the player's state and
     * position. Errors from unregistering or from stopForeground are ignored so that
     * super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        if (mSimpleExoPlayer != null) {
            savePlayRecord();
            mSimpleExoPlayer.release();
        }
        try {
            unregisterReceiver(mScreenOffReceiver);
            EventBus.getDefault().unregister(this);
            stopForeground(true);
        } catch (Exception pE) {
        }
        super.onDestroy();
    }

    /**
     * Binder handed to clients. Its private constructor means only the service creates it.
     */
    public class AudioPlayServiceOperate extends Binder {
        private AudioPlayServiceOperate() {
        }

        public SimpleExoPlayer getPlayer() {
            return mSimpleExoPlayer;
        }

        /**
         * stopSelf ends the service once no clients remain bound.
         */
        public void stopService() {
            AudioPlayService.this.stopSelf();
        }

        public void setPlayListToPlay(AudioModel pAudioModel, ArrayList<AudioItemModel> pPlayList, Player.EventListener pEventListener) {
            setPlayInfo(pAudioModel, pPlayList, pEventListener);
        }

        public ArrayList<AudioItemModel> getPlayList() {
            return mPlayList;
        }

        public AudioModel getAudioModel() {
            return mAudioModel;
        }
    }

    /**
     * Saves only in STATE_READY with a window index inside the list, so an idle, buffering or
     * ended player writes nothing. The position is in milliseconds. For example, index 1 at 90000
     * stores track 1 at 90 seconds with the current time as ctime.
     */
    private void savePlayRecord() {
        if (mAudioModel == null || mPlayList == null)
            return;
        if (mSimpleExoPlayer == null || mSimpleExoPlayer.getPlaybackState() != Player.STATE_READY) return;
        try {
            int index = mSimpleExoPlayer.getCurrentWindowIndex();
            long currentPosition = mSimpleExoPlayer.getCurrentPosition();
            if (mPlayList.size() <= 0 || index < 0 || index >= mPlayList.size()) {
                return;
            }
            if (currentPosition < 0)
                return;
            AudioPlayRecord audioPlayRecord = new AudioPlayRecord();
            AudioItemModel audioItemModel = mPlayList.get(index);
            audioPlayRecord.setUid(ArouterTurn.getLoginService().getUID());
            audioPlayRecord.setLessonid(mAudioModel.id);
            audioPlayRecord.setAudioid(audioItemModel.cid);
            audioPlayRecord.setPosition(currentPosition);
            audioPlayRecord.setCtime(System.currentTimeMillis());
            audioPlayRecord.setTitle(audioItemModel.name);
            audioPlayRecord.setPlayurl(audioItemModel.playurl);
            audioPlayRecord.setTimers(audioItemModel.timers);
            AudioOperate.insertAudioPlayRecord(audioPlayRecord);
        } catch (Exception e) {
        }
    }

    /**
     * The lock screen opens only when a source is prepared and playback is meant to run. NEW_TASK
     * is required to start an activity from a service, and EXCLUDE_FROM_RECENTS keeps it out of
     * the recent-apps list.
     */
    private void showScreenPlayView() {
        if (mSimpleExoPlayer == null)
            return;
        if (mSimpleExoPlayer.getPlaybackState() == Player.STATE_IDLE)
            return;
        if (!mSimpleExoPlayer.getPlayWhenReady()) return;
        Intent intent = new Intent(this, LockScreenPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Posts an event so other components can react when the user unlocks the device.
     */
    private void onUserPresent() {
        EventBus.getDefault().post(new OnScreenPresentEvent());
    }
}
