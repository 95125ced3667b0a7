/*
 * Singleton entry point for video-on-demand playback. It selects the live API base URL from an
 * environment value and forwards project and product-line values to HttpConfig. It also logs the
 * PSMediaPlayer SDK in with the app, PS and device ids, and keeps one registered VodVideoView so
 * the view can be stopped later. getInstance must be called before anything else. Teardown is
 * split: destroyVideoPlayer stops and drops the view, while destroyVideo logs the SDK out on a
 * background thread.
 */
package com.garrora.glo.vod;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.garrora.glo.live.Configs;
import com.garrora.glo.live.network.config.HttpConfig;
import com.garrora.glo.live.services.GLOMediaPlayerService;
import com.garrora.glo.vod.bean.GLOVodEnterBean;
import com.garrora.glo.vod.media.VodVideoView;

import tv.danmaku.ijk.media.psplayer.PSMediaPlayer;

public class GLOVodManager {

    /**
     * Defaults to 0, but the base URL is only written when setEnvironmentalValue is called.
     */
    private int environmentalValue = 0;
    private Context context;

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static GLOVodManager helper;

    private VodVideoView vodVideoView;


    public int getEnvironmentalValue() {
        return environmentalValue;
    }

    /**
     * 设置环境变量
     * 0-线上，1及其他-测试
     */
    public void setEnvironmentalValue(int environmentalValue) {
        this.environmentalValue = environmentalValue;
        // Example: a value of 2 matches neither check, so the else branch also sets the test host.
        if (environmentalValue == 0) {
            Configs.GLO_LIVE_BASE_URL = "https://api.glo-service.example/";
        } else if (environmentalValue == 1) {
            Configs.GLO_LIVE_BASE_URL = "https://test-api.glo-service.example/";
        } else {
            Configs.GLO_LIVE_BASE_URL = "https://test-api.glo-service.example/";
        }
    }

    public void setBaseValue(String projectValue, String productLineValue) {
        HttpConfig.setBaseParamValue(projectValue, productLineValue);
    }

    private GLOVodManager(Context context) {
        this.context = context;
    }

    public static GLOVodManager getInstance(Context context) {
        // Double-checked locking: the outer check avoids the lock after creation, and the inner
        // check stops two threads that both passed the first one from each building an instance.
        // Later calls ignore their context argument.
        if (helper == null) {
            synchronized (GLOVodManager.class) {
                if (helper == null) {
                    // Keeping the application context means the singleton never holds a
                    // shorter-lived context for the life of the process.
                    helper = new GLOVodManager(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    /**
     * 磐石视频初始化
     */
    public void initVideoPlayer(GLOVodEnterBean glovodenterbean, String deviceId) {
        Log.i("隐私合规", "SDK初始化-磐石" + " deviceId " + deviceId);
        // glovodenterbean must be non-null because its ids are read here. The login outcome is
        // only logged, so nothing records whether the SDK is ready.
        PSMediaPlayer.login(context, glovodenterbean.getAppId(), "", glovodenterbean.getPsId(), "", deviceId, new PSMediaPlayer.LoginCallback() {
            @Override
            public void onSuccess() {
                Log.i("隐私合规", "磐石视频 initVideoPlayer onSuccess.");
            }

            @Override
            public void onError(int i, String s) {
                Log.i("隐私合规", "磐石视频 initVideoPlayer onError.");
            }
        });
    }

    /**
     * Only stores the view, and learning_mode is not read. Registering again replaces the previous
     * view without stopping it.
     */
    public void initVideoPlayerView(String learning_mode, VodVideoView vv_studyhall_television) {
        this.vodVideoView = vv_studyhall_television;
    }

    /**
     * Does nothing if no view was registered. The view reference is cleared afterwards.
     */
    public void destroyVideoPlayer(String learning_mode) {
        if (vodVideoView != null) {
            vodVideoView.stopPlayback();
            vodVideoView.stopBackgroundPlay();
            vodVideoView = null;
        }
    }

    public void destroyVideo() {
        try {
            // Calls getMediaPlayer and the SDK logout off the calling thread. An exception thrown
            // while creating or starting the task is caught and ignored, and the logout callbacks
            // do nothing.
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... strings) {
                    // The returned player is discarded.
                    GLOMediaPlayerService.getMediaPlayer();
                    PSMediaPlayer.logout(new PSMediaPlayer.LogoutCallback() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                    return null;
                }
            }.execute();
        } catch (Exception e) {

        }
    }

    /**
     * Generic callback carrying a description and a typed payload on success or a message on
     * failure; this class does not use it itself.
     */
    public interface ResponseStatus<T> {

        void onSuccess(String desc, T data);

        void onFailure(String message);
    }

}
