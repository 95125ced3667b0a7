// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the CC player on
// ijkplayer. A local file (setOfflineVideoPath, setDataSource) plays through IjkMediaPlayer. Online
// play by video id needs the CC play-info service, which can't be had here: prepareAsync then
// reports an I/O error to the OnErrorListener on the main thread and loads nothing.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWIjkMediaPlayer extends IjkMediaPlayer {
    public static final int NORMAL_DEFINITION = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnErrorListener errorListener;
    private String videoId;
    private int definition = NORMAL_DEFINITION;
    private int drmServerPort = -1;

    public void setDRMServerPort(int port) {
        drmServerPort = port;
    }

    /** Selects online play of this video; nothing is loaded until prepareAsync. */
    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode,
            Context context) {
        this.videoId = videoId;
    }

    /** Selects play of a local file. */
    public void setOfflineVideoPath(String path, Context context) throws IOException {
        setDataSource(path);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        videoId = null;
        super.setDataSource(path);
    }

    /** Online play in this definition; the next prepareAsync asks for it. */
    public void setDefinition(Context context, int definition) {
        this.definition = definition;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        super.setOnErrorListener(listener);
    }

    @Override
    public void prepareAsync() {
        if (videoId == null) {
            super.prepareAsync();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnErrorListener listener = errorListener;
                if (listener != null) {
                    listener.onError(DWIjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                            MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        });
    }
}
